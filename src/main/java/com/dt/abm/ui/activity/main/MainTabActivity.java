/*
 * Base for the main tabbed screen. It wires two presenters, queues startup popups through
 * DialogManager, handles loading dialogs, and handles the back key for switching tabs and leaving
 * the app. onCreate reads the start tab and registers for the event bus before calling the base
 * class. Data loading in initData and onResume starts presenter requests whose callbacks
 * (getAlert, getCeoAlert, getImportantNotificationSuccess, upgradeTokenVersionSuccess) build
 * dialogs, but only while the page is not finished. The page counts as the main page, so the
 * analytics base sends no browse or duration events for it.
 */
package com.dt.abm.ui.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.home.model.AlertLogBean;
import com.bravolin.home.model.ImportantNotificationResp;
import com.bravolin.home.model.MedalAlertResponse;
import com.bravolin.home.model.ShowMedalBean;
import com.bravolin.home.view.dialog.AdvertiseCmsDialog;
import com.bravolin.home.view.dialog.ImportantNotificationDialog;
import com.bravolin.home.view.dialog.MedalDialog;
import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.service.bean.CeoAlertResponse;
import com.bravolin.service.ui.view.dialog.CeoReplyDialog;
import com.bravolin.sharedialog.utils.FileShareUtil;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.dialoglevel.dialoglevel.DialogManager;
import com.dalverix.library.framework.base.IPresenter;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.toast.ToastUtils;
import com.dt.abm.R;
import com.dt.abm.mvp.p.HomePresenter;
import com.dt.abm.mvp.p.MainTabPresenter;
import com.dt.abm.mvp.v.HomeView;
import com.dt.abm.mvp.v.MainTabView;
import com.dt.abm.ui.activity.base.BaseBuriedPointLinkAppActivity;
import com.dt.abm.ui.fragment.base.ITabFragment;
import com.dt.abm.utils.EnumEventTag;
import com.dt.abm.utils.Util;
import com.dt.abm.utils.VersionUpdateManager;
import com.sunday.eventbus.SDBaseEvent;
import com.sunday.eventbus.SDEventManager;
import com.sunday.eventbus.SDEventObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public abstract class MainTabActivity<T extends IPresenter> extends BaseBuriedPointLinkAppActivity<T> implements HomeView, SDEventObserver, MainTabView {

    /**
     * Current tab position. onBackPressed treats values above 0 as "not on the first tab".
     */
    protected int mShowIndex = 0;
    protected int mExtraTabIndex = 0;
    /**
     * 上次点击返回键的时间
     */
    private long mExitTime;
    protected Activity mContext;

    protected UserInfoBean mUser;

    protected MainTabPresenter mMainTabPresenter;
    /**
     * 领奖弹窗
     */
    private MedalDialog mMedalDialog;
    private BaseLoadDialog mLoadingDialog;
    protected HomePresenter mHomePresenter;

    private VersionUpdateManager mVersionUpdateManager;

    private CompositeDisposable mCompositeDisposable;

    private AdvertiseCmsDialog mAdvertiseDialog;

    @Override
    public boolean isNeedHandleStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.mContext = this;

        // Runs before super.onCreate, so the tab index and event-bus registration are in place
        // before the base class starts its own setup.
        if (getIntent().hasExtra("tabIndex")) {
            mExtraTabIndex = Util.convertStrToInt(getIntent().getStringExtra("tabIndex"));
        }
        baseInit();
        super.onCreate(savedInstanceState);
    }

    @Override
    public T initPresenter() {
        // Creates both presenters here and returns null, so the base class holds no generic
        // presenter. The other methods reach the presenters through the two fields and check them
        // for null.
        mMainTabPresenter = new MainTabPresenter(this);
        mHomePresenter = new HomePresenter(this);
        return null;
    }

    // 基础通用初始化
    private void baseInit() {
        SDEventManager.register(this);

        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), true);


    }

    @Override
    public void initView() {
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void bindDisposable(Disposable disposable) {
        // Creates the container lazily in case a disposable is bound before initView or after
        // onDestroy has cleared the field.
        if(mCompositeDisposable == null){
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mUser = SPFactory.createUserSP().getCurrentUser();

        // The preload creates the advert dialog. showAdDialog depends on that and does nothing
        // while the field is null.
        showAdDataPreload();

        showAdDialog();
        if (mMainTabPresenter != null) {
            mMainTabPresenter.getImportantNotification(); //重磅公告弹框
            mMainTabPresenter.getCeoAlert();
            mMainTabPresenter.requestUpgradeTokenVersion();
        }
        mVersionUpdateManager = new VersionUpdateManager();
        // Passes the activity and 2 to the version check. The manager is kept so that the exit
        // path in onBackPressed can call its onDestroy.
        mVersionUpdateManager.checkVersion(mContext,2);
    }


    // 选择默认赛道
    public void showMainAreaDialog() {
        // Opens the channel picker only for a loaded user with no selected channel.
        if (mUser != null && TextUtils.isEmpty(mUser.getCurrentSelectedChannel())) {
            CRouterHelper.getInstance().build("/selectChannel/showDialog").withString("from", "mainActivity").navigation();
        }
    }

    @Override
    protected void onResume() {
        // These calls repeat on every return to the screen, so medal alerts, user details and
        // policy checks are refreshed each time.
        super.onResume();
        if (mMainTabPresenter != null) {
            // 拉取勋章弹框
            mMainTabPresenter.getAlert();
            // 拉取用户信息
            mMainTabPresenter.getUserDetailInfo();
            // 校验用户是否要重新同意
            checkPolicyIsNeedUpgrade();
        }
    }

    public void checkPolicyIsNeedUpgrade() {
        if (mMainTabPresenter != null) {
            mMainTabPresenter.checkPolicyIsNeedUpgrade();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the event bus registration made in baseInit. After disposing, the field is
        // set to null so that a later bindDisposable starts a new container.
        SDEventManager.unregister(this);
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showLoading() {
        showLoading("");
    }

    @Override
    public void showLoading(CharSequence text) {
        // The dialog is created once and then reused. The message is replaced only for non-empty
        // text, so showLoading() with no argument keeps the last message.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(this, "loading_dialog_page_load");
        }
        if (EmptyUtil.isNotEmpty(text)) {
            mLoadingDialog.setMsg(text.toString());
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void showAdDataPreload() {
        if (mAdvertiseDialog == null) {
            mAdvertiseDialog = new AdvertiseCmsDialog(this);
            mAdvertiseDialog.setCancel(false);
        }
        mAdvertiseDialog.preloadResDirectInfo();
    }

    protected void showAdDialog() {
        // Shows nothing for a user who has not chosen a channel. The loaded callback checks that
        // the page is still alive before it queues the dialog, because it can arrive after the
        // page has finished.
        if (mAdvertiseDialog != null && mUser != null && mUser.isSelectedChannel()) {
            mAdvertiseDialog.loadResDirectInfo(()->{
                if (!CommonUtil.pageIsFinished(mContext)) {//页面未销毁
                    DialogManager.showDelay(88,mAdvertiseDialog,mContext);
                    mAdvertiseDialog.setOnShowListener(dialog -> mAdvertiseDialog.bindData());
                }
            });
        }
    }

    /**
     * 设置当前展示的页面
     *
     * @param index index
     */
    protected abstract void setCurrentPage(int index);

    /**
     * Used both by the back-key logic and by the analytics base to name the visible tab.
     */
    public abstract Fragment getCurrFgt();

    @Override
    public boolean isMainAct() {
        // Returns true, so the analytics base skips the entry and duration events and never
        // replaces the trace id on resume.
        return true;
    }


    /**
     * 勋章领奖弹框
     */
    @Override
    public void getAlert(MedalAlertResponse response) {
        // Callbacks can arrive after the page is gone. Each one therefore stops early when the
        // page is finished.
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        if (EmptyUtil.isEmpty(response) || EmptyUtil.isEmpty(response.getData())) {
            return;
        }
        MedalAlertResponse.DataBean dataBean = response.getData();
        if (dataBean.isNeedAlert()) {
            int type = dataBean.getType();
            // A need-alert response with type 0 shows nothing.
            if (type == 0) {
                return;
            }
            int rate = dataBean.getAchievementRate();// 当前完成率
            String topTitle = dataBean.getTopTitle();
            String title = dataBean.getTitle();
            String jumpLink = dataBean.getJumpLink();

            mMedalDialog = new MedalDialog(this);
            List<MedalAlertResponse.DataBean.ObtainedMadelListVOBean.ListBean> list = dataBean.getObtainedMadelListVO().getList();

            List<ShowMedalBean> showList = new ArrayList<>();
            showList.clear();
            // Copies only the image, jump URL and title of each obtained medal into the dialog's
            // display beans.
            for (MedalAlertResponse.DataBean.ObtainedMadelListVOBean.ListBean bean : list) {
                ShowMedalBean showMedalBean = new ShowMedalBean();
                showMedalBean.setImage(bean.getImage());
                showMedalBean.setJumpUrl(bean.getJumpUrl());
                showMedalBean.setTitle(bean.getTitle());
                showList.add(showMedalBean);
            }
            mMedalDialog.setData(type, rate, topTitle, title, jumpLink, showList);
            if (!mMedalDialog.isShowing()) {
                DialogManager.showDelay(87,1800,mMedalDialog,this,null);
                // The log records the rate and type captured above, and it is posted only when the
                // dialog actually shows.
                mMedalDialog.setOnShowListener(dialog -> {
                    // 弹出后，记录LOG
                    AlertLogBean logBean = new AlertLogBean();
                    logBean.setAchievementRate(rate);
                    logBean.setType(type);
                    if (mMainTabPresenter != null) {
                        mMainTabPresenter.getAlertLog(logBean);// 记录LOG
                    }
                });
            }
        }
    }

    /**
     * CEO回复
     */
    @Override
    public void getCeoAlert(CeoAlertResponse response) {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        if (EmptyUtil.isEmpty(response)) {
            return;
        }
        // The dialog is built only when the server sets needAlert. The response is passed to the
        // dialog whole.
        boolean needAlert = response.getData().getNeedAlert();
        if (needAlert) {
            CeoReplyDialog mCeoReplyDialog = new CeoReplyDialog(this);
            mCeoReplyDialog.setData(response);
            DialogManager.showDelay(89,1500,mCeoReplyDialog,this,null);
        }
    }

    @Override
    public void getImportantNotificationSuccess(WrapperRespEntity<ImportantNotificationResp> imResp) {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        if (EmptyUtil.isEmpty(imResp)) {
            return;
        }
        ImportantNotificationResp data = imResp.data;
        // Queues the notification dialog for any non-empty response, with no extra flag checked.
        DialogManager.showDelay(90,1200,new ImportantNotificationDialog(this,data),this,null);
    }

    @Override
    public void upgradeTokenVersionSuccess() {
        // After the token version upgrade succeeds, asks the home presenter to check the H5 host
        // token.
        mHomePresenter.verifyH5HostHasToken();
    }

    @Override
    public void onEvent(SDBaseEvent event) {
    }

    @Override
    public void onEventMainThread(SDBaseEvent event) {
        EnumEventTag tag = EnumEventTag.valueOf(event.getTagInt());
        switch (tag) {
            default:
                break;
        }
    }

    @Override
    public void onEventBackgroundThread(SDBaseEvent event) {
    }

    @Override
    public void onEventAsync(SDBaseEvent event) {
    }

    private void showExitToast() {
        Toast toast = new Toast(getApplication());
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_exit_app_toast, null);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * 返回首页判断，退出时文件清理
     */
    @Override
    public void onBackPressed() {
        // Example: a back press at 10000 ms on the first tab shows the toast and sets mExitTime to
        // 10000. A second press at 11500 ms is 1500 ms later, within 2000, so the app goes to the
        // home screen and shared images are deleted.
        if (System.currentTimeMillis() - mExitTime <= 2000) {
            if (mVersionUpdateManager != null){
                mVersionUpdateManager.onDestroy();
            }
            EventSendAnalyze.getInstance().sendEventToOss("quit", true);
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            // Sends the launcher home intent instead of finishing this activity, so the app is
            // moved to the background rather than closed.
            mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            startActivity(mHomeIntent);
            //退出时清理文件
            FileShareUtil.deleteShareImage();
        } else {
            // On any tab other than the first, back returns to tab 0 instead of starting the exit
            // timer. A tab fragment that implements ITabFragment can handle the press first and
            // switch later through the callback. The early returns leave mExitTime unchanged.
            if (mShowIndex > 0) {
                Fragment currFragment = getCurrFgt();
                if (currFragment instanceof ITabFragment) {
                    ((ITabFragment) currFragment).onBackPress(() ->
                            setCurrentPage(0)
                    );
                    return;
                }
                setCurrentPage(0);
                return;
            }else {
                showExitToast();
            }
        }
        // Also updated after a confirmed exit, so a third quick press is timed from this one.
        mExitTime = System.currentTimeMillis();
    }

    @Override
    public String getPageType() {
        return "native";
    }
}
