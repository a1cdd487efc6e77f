/*
 * Completes a login. It merges the user into the saved account list, clears HTTP caches and starts
 * a new buried-point session. It then routes the UI by the two static add-account flags, notifies
 * the account provider, reports statistics and follows any saved router URI. The flags are read at
 * login time and decide whether the current user changes. The class also offers AES encryption
 * with URL encoding of a value.
 */
package com.bravolin.user.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.helper.OnLineLogErrHelper;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_user.UserSp;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.RouterToUriUtils;
import com.bravolin.router.provider.IAccountProvider;
import com.bravolin.user.login.LoginActivity;
import com.dalverix.library.accelerate.AccelerateManager;
import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.AESEncryptUtil;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.httpcache.cache.CacheDataManager;
import com.dalverix.library.httpcache.db.HttpCacheDaoManager;
import com.dalverix.library.ndk.ConfigurationManager;
import com.alibaba.android.arouter.launcher.ARouter;

import java.net.URLEncoder;
import java.util.List;

public class LoginHelper {
    /**
     * Set for logins from the add-account page; the current user is then left unchanged.
     */
    public static boolean sIsAddAccount;
    /**
     * Set for add-account from the push preview page; it is checked only when sIsAddAccount is
     * false.
     */
    public static boolean sIsPreViewAddAccount;


    /***
     * @param loginWay     登录方式，大于0时上报登录统计
     */
    public static void loginWithBackTo(UserInfoBean userInfoBean, int loginWay) {
        // Delegates with isSpecialLogin false, so a positive loginWay is reported as it is.
        loginWithBackTo(userInfoBean, loginWay, false);
    }

    /***
     * @param loginWay     登录方式，大于0时上报登录统计
     */
    public static void loginWithBackTo(UserInfoBean userInfoBean, int loginWay, boolean isSpecialLogin) {
        UserSp userSp = SPFactory.createUserSP();
        List<UserInfoBean> userInfoBeans = userSp.getAccounts();
        //切换账号表清空
        HttpCacheDaoManager.getInstance().deleteTable();
        //清除本地接口缓存
        CacheDataManager.getInstance().removeAll();
        boolean isExist = false;
        for (int i = 0; i < userInfoBeans.size(); i++) {
            // Accounts are matched by idCode; a match is replaced in place, keeping list order,
            // and otherwise the user is appended at the end.
            if (userInfoBeans.get(i).getIdCode() == userInfoBean.getIdCode()) {
                isExist = true;
                userInfoBeans.set(i, userInfoBean);
                break;
            }
        }
        if (!isExist) {
            userInfoBeans.add(userInfoBean);
        }
        // The list is saved before branching, so every path persists the merged accounts.
        userSp.saveAccounts(userInfoBeans);

        //重新生成session
        LibBuriedPointManager.createSessionId();

        // Both add-account branches refresh the provider and leave the current user as it was;
        // only the last branch sets the current user and opens the main page.
        if (LoginHelper.sIsAddAccount) {
            //从添加账号页面登录进来的
            RouterHelper.getInstance().findRouterServer(IAccountProvider.class).refreshData(userInfoBean);
            UIStackHelper.getInstance().backTo(LoginActivity.class);
            UIStackHelper.getInstance().pop(LoginActivity.class);
        } else if (LoginHelper.sIsPreViewAddAccount) {
            //进入打开push时预览页面的添加账号
            SPFactory.createDataSP().saveValue("input_mobile", userInfoBean.getMobile());
            // Unlike the branch above, this one also remembers the mobile as the last input.
            RouterHelper.getInstance().findRouterServer(IAccountProvider.class).refreshData(userInfoBean);
            UIStackHelper.getInstance().backTo(LoginActivity.class);
            UIStackHelper.getInstance().pop(LoginActivity.class);
        } else {
            //从登录页面登录进来的
            userSp.setCurrentUser(userInfoBean);
            // The mobile is remembered so the login page can prefill it next time.
            SPFactory.createDataSP().saveValue("input_mobile", userInfoBean.getMobile());
            UIStackHelper.getInstance().backTo(LoginActivity.class);
            //newTask 在新任务中启动,clearTop 清除栈中已存在的activity
            ARouter.getInstance().build("/app/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
        }

        //通知登录成功
        RouterHelper.getInstance().findRouterServer(IAccountProvider.class).loginSuccess();

        // 数据统计
        if (loginWay > 0) {
            // Special logins are always reported as type 5 rather than their loginWay; a loginWay
            // of 0 or below reports nothing.
            if (isSpecialLogin) {
                EventSendAnalyze.getInstance().sendLoginEventToOss(5);
            } else {
                EventSendAnalyze.getInstance().sendLoginEventToOss(loginWay);
            }
        }

        // 登录之后，刷新诊断userId信息
        AccelerateManager.getInstance().updateDiagnosisIdCode(userInfoBean.getId() + "");
        // 上报用户id异常日志
        OnLineLogErrHelper.apiUserIdErrLogReport(userInfoBean);

        // 登录成功时,如果有跳转到h5的路由，则进行跳转
        intentToUri();
    }

    /**
     * 登录成功时,如果有跳转到h5的路由，则进行跳转
     */
    private static void intentToUri() {
        // With the empty default, nothing is opened when no URI was stored.
        String toUri = SPFactory.createOtherSP().getValue("router_to_uri", "");
        if (EmptyUtil.isNotEmpty(toUri)) {
            Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
            // The URI opens only from a last activity that is not finishing, and the stored value
            // is not cleared here.
            if (!CommonUtil.pageIsFinished(lastActivity)) {
                RouterToUriUtils.getInstance().intentToUri(lastActivity, Uri.parse(toUri));
            }
        }
    }

    /**
     * 获取aes加密并url编码后的结果
     */
    public static String getEncodeAndAESMobile(String value) throws Exception {
        // The algorithm string is read from native configuration.
        String am = ConfigurationManager.getAesAlgorithmstr();
        // The ciphertext is URL-encoded as UTF-8 so it can travel in a URL; any encryption or
        // encoding failure propagates through throws Exception.
        String aesMobile = URLEncoder.encode(AESEncryptUtil.encrypt(am, value, "AES_KEY_PLACEHLD"), "UTF-8");
        return aesMobile;
    }

}
