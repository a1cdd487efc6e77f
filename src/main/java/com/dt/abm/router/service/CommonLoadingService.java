/*
 * Shows one non-cancelable loading dialog over the top activity and acts as the Runnable that
 * hides it. Each showLoading replaces any visible dialog and schedules run on the main handler 30
 * seconds later. dismissLoading and that timeout both hide the dialog and cancel the pending run.
 */
package com.dt.abm.router.service;

import android.app.Activity;
import android.content.Context;

import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.bravolin.router.provider.ICommonLoadingProvider;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dt.abm.R;

public class CommonLoadingService implements ICommonLoadingProvider, Runnable {

    private BaseLoadDialog loadingDialog;

    @Override
    public void init(Context context) {

    }

    @Override
    public void showLoading() {
        showLoading(StringUtils.getString(R.string.app_loading));
    }

    @Override
    public void showLoading(String message) {
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        // With no live page to attach to, no dialog is shown and no timeout is scheduled.
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        loadingDialog = LoadingDialogFactory.Companion.getInstance()
                .createLoadingDialog(activity, "loading_dialog_page_load");
        loadingDialog.setMsg(message);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Removing the earlier timeout first gives each show its own full 30 seconds: a second
        // show at 20 s hides the dialog at 50 s, not at 30 s.
        ThreadUtils.getMainHandler().removeCallbacks(this);
        ThreadUtils.runOnUiThreadDelayed(this, 30 * 1000L);
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The timeout is cancelled even when no dialog was showing.
        ThreadUtils.getMainHandler().removeCallbacks(this);
    }

    @Override
    public boolean isShowing() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        } else {
            return false;
        }
    }

    @Override
    public void run() {
        dismissLoading();
    }
}
