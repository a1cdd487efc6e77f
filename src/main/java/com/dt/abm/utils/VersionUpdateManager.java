/*
 * Asks the server for the app's version config and shows an AppUpgradeVersionDialog on the given
 * activity when an upgrade is due. checkVersion records the start type and sends the request on
 * the io scheduler, with the result delivered on the main thread. The success callback decides
 * through judgeNeedShowUpdateDialog. Type 1 marks a manual check, which compares against the
 * built-in version and shows a toast when nothing is newer. onDestroy cancels a dialog that is
 * still showing.
 */
package com.dt.abm.utils;

import android.app.Activity;
import android.content.Context;

import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.dialoglevel.dialoglevel.DialogManager;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.hostconfig.config.ServerUtil;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.toast.ToastUtils;
import com.dt.abm.R;
import com.dt.abm.api.APPApiService;
import com.dt.abm.model.VersionBean;
import com.dt.abm.view.dialog.AppUpgradeVersionDialog;
import com.dt.abm.views.dialog.APPVersionDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 程序版本更新工具
 *
 */
public class VersionUpdateManager {

    private final APPApiService apiServer;
    private APPVersionDialog appVersionDialog;
    /**
     * 1 means a manual check and any other value an automatic one; the field is read in the
     * asynchronous callback, so a second checkVersion before the first reply changes how the first
     * reply is judged.
     */
    private int mStartType = 0;

    public VersionUpdateManager() {
        apiServer = ApiClient.getInstance().create(APPApiService.class);
    }

    public void checkVersion(Context context, int type) {
        mStartType = type;
        requestCheckVersion(context);
    }

    /**
     * 发送远程接口到服务端，获取版本信息并进行比较，
     *
     */
    private void requestCheckVersion(final Context context) {
        // Environment type 2 sends ABM_PRE and any other type sends DT, but overseas products send
        // their legacy from value instead.
        String env = ServerUtil.getInstance().getNativeEvnType() == 2 ? "ABM_PRE" : "DT";
        Map<String, String> map = new HashMap<>(3);
        map.put("from", ACGAppProduct.current().isOverseas() ? ACGAppProduct.current().getLegacyFrom() : env);
        map.put("device", "android");
        map.put("version", "5.0.4");
        apiServer.getAPPConfig(map)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(new INetCallBack<VersionBean>() {
                    @Override
                    public void onSuccess(VersionBean baseModel) {
                        // A null body, a non-zero code or missing data is ignored without any
                        // message, as is a network failure in onFailed.
                        if (baseModel == null || baseModel.getCode() != 0 || baseModel.getData() == null) {
                            return;
                        }
                        VersionBean.DataBean bean = baseModel.getData();
                        boolean validateStart = mStartType == 1 ? true : false;
                        if (judgeNeedShowUpdateDialog(bean, validateStart)) {
                            //显示升级更新对话框
                            showDialogUpgrade(context, bean);
                        } else {
                            if (validateStart) {
                                ToastUtils.show(com.blankj.utilcode.util.StringUtils.getString(R.string.app_image_latest_version));
                            }
                        }
                    }

                    @Override
                    public void onFailed(String code, VersionBean data) {

                    }
                }));
    }

    //Upgrade为0表示不升级
    private boolean judgeNeedShowUpdateDialog(VersionBean.DataBean bean, boolean validateStart) {
        // Order matters: a forced update shows the dialog even when upgrade is 0. Otherwise a
        // stable version of 505 against a local 504 shows it, and a stable version of 504 or lower
        // does not.
        if (bean.getIsForceUpdate() == 1) {
            return true;
        }
        if (bean.getUpgrade() == 0) {
            return false;
        }
        if (getNativeVersion(validateStart, bean) < bean.getStableAppVersion()) {
            return true;
        }
        return false;
    }

    private int getNativeVersion(boolean validateStart, VersionBean.DataBean bean) {
        //手动检查时直接使用当前版本
        if (validateStart) {
            return 504;
        }
        // A pointRate of 1 also uses the built-in version instead of the cached one.
        if (bean.getPointRate() == 1) {
            return 504;
        }
        //否则读取缓存的版本，默认当前版本
        return SPFactory.createDataSP().getIntValue("app_check_version", 504);
    }

    /**
     * 有新版本，弹出框，提示更新
     */
    private void showDialogUpgrade(final Context context, final VersionBean.DataBean bean) {
        // Needs an Activity context; with any other context or with null data nothing is shown.
        if (null == bean || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        appVersionDialog = new AppUpgradeVersionDialog(activity).setData(bean);
        // Shown through DialogManager after a delay of 100; the field keeps the dialog so that
        // onDestroy can cancel it.
        DialogManager.showDelay(100, appVersionDialog, activity);
    }

    public void onDestroy() {
        if (appVersionDialog != null && appVersionDialog.isShowing()) {
            appVersionDialog.cancel();
        }
    }
}
