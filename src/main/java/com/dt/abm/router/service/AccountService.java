/*
 * Implements the account provider that moves the app between users. refreshData stores a user as
 * current and posts an account-change event. logout and logoutByRefreshToken both end in
 * logoutByUserinfo, which starts a worker-thread cleanup of caches, push binding and the stored
 * user, then routes to the login page without waiting for that cleanup. loginSuccess and
 * switchUser both reset H5, Weex and CMS state through updateAccount, which needs the Context
 * given to init. User data is read and written through SPFactory.createUserSP() rather than held
 * in this class.
 */
package com.dt.abm.router.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bravolin.base.LibBaseManager;
import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.tools.AbmAliLogTools;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.other.AcgOtherSpTools;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IAccountProvider;
import com.bravolin.user.utils.LoginHelper;
import com.dalverix.launchIconBadge.IconBadgeUtil;
import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.cms.manager.CMSPageDataManager;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.httpcache.cache.CacheDataManager;
import com.dalverix.library.httpcache.db.HttpCacheDaoManager;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.utils.CommonMsgUtils;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.library.x5webview.manager.H5TxDataManager;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.dt.abm.api.APPApiService;
import com.dt.abm.app.bugly.BuglyHelper;
import com.dt.abm.utils.EnumEventTag;
import com.dt.abm.utils.MQUtils;
import com.dt.abm.weex.WXConfigManager;
import com.sunday.eventbus.SDEventManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AccountService implements IAccountProvider {

    private static final String TAG = "AccountService";

    /**
     * Set by init. updateAccount casts it to Application, so with any other context the cast fails
     * inside its try block, and the Weex and CMS steps are skipped after the H5 cache is already
     * cleared.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void refreshData(UserInfoBean userInfo) {
        // A null user or a negative idCode changes nothing; an idCode of 0 is still stored and is
        // reported through BuglyHelper as not logged in.
        if (userInfo == null || userInfo.getIdCode() < 0) {
            return;
        }

        // The user is saved before NEW_CHANGE_ACCOUNT is posted, so a listener that reads the
        // current user from the user SP on that event gets the new one.
        SPFactory.createUserSP().setCurrentUser(userInfo);
        SDEventManager.post(EnumEventTag.NEW_CHANGE_ACCOUNT.ordinal());

        //每次登陆时，重新生成sessionId
        LibBuriedPointManager.createSessionId();
        EventSendAnalyze.getInstance().sendLoginEventToOss(4);
        // A positive id is passed as text, e.g. 1024 becomes "1024"; only 0 can reach the else
        // branch, since negative ids returned above.
        if (userInfo.getIdCode() > 0) {
            BuglyHelper.setUserId(String.valueOf(userInfo.getIdCode()));
        } else {
            BuglyHelper.setUserId("用户未登录");
        }
    }

    /**
     * The server logout request is sent before the null check, so it goes out even when no local
     * user is known. Its result and errors are not observed. Its token is read here, since the user
     * is cleared below before the request is made on its own thread.
     */
    private void clearCurrLoginUser(UserInfoBean userInfo) {
        //通知服务端账号退出登录
        ApiClient.getInstance().create(APPApiService.class).accountLogout(SPFactory.createUserSP().getToken())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(result -> { }, e -> { });
        if (userInfo == null) {
            return;
        }
        // Only the first entry equal to the user is removed, and the loop breaks right after the
        // removal, so the for-each iterator never advances over the changed list. The list is
        // saved back even when nothing matched.
        List<UserInfoBean> mAccountList = SPFactory.createUserSP().getAccounts();
        if (EmptyUtil.isNotEmpty(mAccountList)) {
            for (UserInfoBean bean : mAccountList) {
                if (userInfo.equals(bean)) {
                    mAccountList.remove(bean);
                    break;
                }
            }
            SPFactory.createUserSP().saveAccounts(mAccountList);
        }
        // The current user is deleted whether or not it was found in the account list.
        SPFactory.createUserSP().delCurrUser();
    }

    @Override
    public void logout() {
        //关闭直播间页面
        ACGMsgManager.getInstance().sendMessage("close_live_page", "");
        // Logs out whoever is stored as current, which may be null; the server logout request is
        // still sent in that case.
        logoutByUserinfo(SPFactory.createUserSP().getCurrentUser());
    }

    private void logoutByUserinfo(UserInfoBean userInfo) {
        // The launcher badge is cleared even when the method stops at the finished-page check
        // below.
        IconBadgeUtil.getInstance(Utils.getApp()).clearLaunchIconNumber();
        Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
        // When the top page is finished, nothing else runs: no cleanup and no jump to login.
        if (CommonUtil.pageIsFinished(lastActivity)) {
            return;
        }
        // unbindCID reads the stored token when it is called, so it runs before clearCurrLoginUser
        // deletes the current user; both network requests then run on io threads.
        ThreadUtil.runOnWorkThread(() -> {
            AbmAliLogTools.sendLogToClearUserInfo();
            //每次退出时，重新生成sessionId
            LibBuriedPointManager.createSessionId();
            //清除CID
            RouterHelper.getInstance().findRouterServer(IAccountProvider.class).unbindCID();
            CacheDataManager.getInstance().removeAll();
            HttpCacheDaoManager.getInstance().deleteTable();
            clearCurrLoginUser(userInfo);
            AcgOtherSpTools.clearABTestTags();
            LibBaseManager.getInstance().setCmsHomeTimestamp(String.valueOf(System.currentTimeMillis()));
            CommonMsgUtils.sendLogoutToMQ();
        });
        // Navigation starts on the calling thread right away, so the login page can open before
        // the worker cleanup finishes.
        LoginHelper.sIsAddAccount = false;
        ARouter.getInstance().build("/login/login")
                .navigation(lastActivity, new NavCallback() {
                    @Override
                    public void onArrival(Postcard postcard) {
                        // The exit event is sent only once the login route arrives.
                        LogUtils.d("ddddd", "onInterrupt-->postcard = " + postcard);
                        //退出登录--OSS埋点
                        EventSendAnalyze.getInstance().sendEventToOss("exit");
                    }
                });
    }

    @Override
    public void logoutByRefreshToken(String refreshToken) {
        // An empty token falls back to logout, which also closes the live page; the branch below
        // does not send that message.
        if (TextUtils.isEmpty(refreshToken)) {
            logout();
            return;
        }

        // The refresh token is passed to getUserInfoFromIdCode. A null result still runs the full
        // logout, with only the local account removal skipped.
        UserInfoBean userInfo = SPFactory.createUserSP().getUserInfoFromIdCode(refreshToken);
        logoutByUserinfo(userInfo);
    }

    @Override
    public void unbindCID() {
        // Without a stored token no unbind request is made.
        String token = SPFactory.createUserSP().getToken();
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ApiClient.getInstance().create(APPApiService.class)
                .unbindCID(token, ACGAppProduct.current().getPushPlatformId())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Observer<BaseRespEntity>() {

                    // Kept so the observer can dispose its own subscription after the first
                    // response or an error; completion needs no action.
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(BaseRespEntity respEntity) {
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void loginSuccess() {
        //关闭直播间页面
        ACGMsgManager.getInstance().sendMessage("close_live_page", "");
        // Caches are reset before the login message is sent to MQ, and that message carries the
        // current user as a map.
        updateAccount();
        //发送消息至MQ
        CommonMsgUtils.sendLoginSuccessToMQ(MQUtils.convertUserInfoBeanBeanToMap(SPFactory.createUserSP()
                .getCurrentUser()));
    }

    @Override
    public void switchUser() {
        // Unlike loginSuccess, switching also resets the CMS home timestamp and the Weex tag, and
        // sends nothing to MQ.
        updateAccount();
        LibBaseManager.getInstance().setCmsHomeTimestamp(String.valueOf(System.currentTimeMillis()));
        WXConfigManager.getInstance().clearWeexTag();
    }

    private void updateAccount() {
        // The three steps share one try, so an exception in one skips the ones after it, and the
        // error is only printed.
        try {
            //清除h5文件缓存
            H5TxDataManager.getInstance().clearH5TxCache();
            //改变weex模板配置,开启定时任务拉取weex模板
            WXConfigManager.getInstance().restartSchedule((Application) mContext);
            //清除CMS首页缓存
            CMSPageDataManager.getInstance().clearCache();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
