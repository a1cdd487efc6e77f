/*
 * Shows one shared loading dialog on the top activity and hides it again; showToast and the
 * three-argument showLoading return false and do nothing.
 */
package com.dt.abm.router.widget;

import android.app.Activity;
import android.content.Context;

import com.bravolin.loading.base.BaseLoadDialog;
import com.bravolin.loading.factory.LoadingDialogFactory;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.router.IWidgetProvider;
import com.dalverix.library.framework.utils.CommonUtil;

public class WidgetProviderImpl implements IWidgetProvider {
    private BaseLoadDialog mLoadingDialog;

    @Override
    public boolean showToast(CharSequence msg) {
        return false;
    }

    @Override
    public boolean showLoading(CharSequence msg) {
        final Activity nActivity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(nActivity)) return true;
        // The dialog is built only when none exists, so msg only sets the text of a new dialog,
        // and an empty msg passes null as the text. Later calls reuse the dialog and keep its text
        // until hideLoading runs. A finishing page shows nothing but still returns true.
        if (mLoadingDialog == null){
            mLoadingDialog = LoadingDialogFactory.Companion.getInstance().createLoadingDialog(
                    nActivity,"loading_dialog_page_load",""
                    .contentEquals(msg) ? null : msg.toString());
        }
        if (!mLoadingDialog.isShowing()){
            mLoadingDialog.show();
        }
        return true;
    }

    @Override
    public boolean showLoading(CharSequence charSequence, int i, int i1) {
        return false;
    }

    @Override
    public void hideLoading() {
        if (mLoadingDialog != null){
            mLoadingDialog.dismiss();
        }
        // Clearing the field makes the next showLoading build a new dialog for the top activity at
        // that time, with its own message.
        mLoadingDialog = null;
    }

    @Override
    public void init(Context context) {

    }
}
