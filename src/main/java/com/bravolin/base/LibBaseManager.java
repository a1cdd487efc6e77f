/*
 * Lazily creates one shared instance that holds a home-data timestamp and shows a non-cancelable
 * re-login dialog over the top activity. The timestamp starts as the instance's creation time in
 * milliseconds, and setCmsHomeTimestamp can replace it. The dialog is kept in a field tied to its
 * owner activity. Repeated calls from the same activity reuse that dialog rather than stacking
 * copies. Confirming the dialog clears the field, so the next call builds a new one.
 */
package com.bravolin.base;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

import com.dalverix.library.framework.dialog.OneBtnDialog;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.dialog.interfaces.IDialogClick;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.blankj.utilcode.util.ColorUtils;

public final class LibBaseManager {
    private static volatile LibBaseManager sInstance;
    /**
     * A mutable public static, so callers can read it directly or overwrite it without going
     * through init.
     */
    public static boolean DEBUG = false;

    public static void init(boolean debug){
        DEBUG = debug;
    }

    /**
     * Double-checked locking: sInstance is volatile, so a thread that sees it non-null also sees a
     * fully built object.
     */
    public static LibBaseManager getInstance() {
        if (sInstance == null) {
            synchronized (LibBaseManager.class) {
                if (sInstance == null) {
                    sInstance = new LibBaseManager();
                }
            }
        }
        return sInstance;
    }

    //首页 数据唯一标识
    private String mCmsHomeTimestamp = String.valueOf(System.currentTimeMillis());

    public String getCmsHomeTimestamp() {
        return mCmsHomeTimestamp;
    }

    /**
     * A static shortcut that goes through getInstance, so calling it creates the singleton if none
     * exists yet.
     */
    public static String getsCmsHomeTimestamp() { return getInstance().getCmsHomeTimestamp(); }

    public void setCmsHomeTimestamp(String cmsHomeTimestamp) {
        mCmsHomeTimestamp = cmsHomeTimestamp;
    }

    private com.dalverix.library.framework.dialog.OneBtnDialog m9001Dlg;
    /**
     * 登录过期弹窗
     */

    public void accountModifyDlg(IDialogClick click) {
        Activity currentActivity = UIStackHelper.getInstance().getLastActivity();
        // Nothing is shown when CommonUtil reports the top activity as finished.
        if (CommonUtil.pageIsFinished(currentActivity)) {
            return;
        }

        // This matches any class whose canonical name contains LoginActivity, so the prompt is
        // skipped while such a screen is on top.
        if (currentActivity.getClass().getCanonicalName().contains("LoginActivity")) {
            return;
        }
        // A cached dialog built for another activity is dropped, so a new one is created for the
        // current activity.
        if (m9001Dlg != null && m9001Dlg.getOwnerActivity() != currentActivity) {
            m9001Dlg = null;
        }
        if (m9001Dlg == null) {
            m9001Dlg = DialogFactory.getOneBtnDialog(currentActivity).showAbmStyle(true)
                    .buildTitle(currentActivity.getString(R.string.base_logout_9001))
                    .buildContent(currentActivity.getString(R.string.base_logout_9001_content), Gravity.CENTER)
                    .buildEnsureText(currentActivity.getString(R.string.base_logout_re_login))
                    .buildCanCancel(false)
                    .setPositiveButton(dialog -> {
                        // Clearing the field before the callback runs makes the next call build a
                        // fresh dialog instead of reusing a dismissed one.
                        m9001Dlg.dismiss();
                        m9001Dlg = null;
                        click.onClick(dialog);
                    });
            m9001Dlg.setOwnerActivity(currentActivity);
        }
        //加上这句，不会重复弹出dialog
        if (!m9001Dlg.isShowing()) {
            // The ensure button is looked up by id on each show and recolored only when the layout
            // has it.
            TextView btn_ensure = (TextView) m9001Dlg.findViewById(R.id.uiSpecs_btn_ensure);
            if (btn_ensure != null) {
                btn_ensure.setTextColor(ColorUtils.getColor(R.color.app_primary_color));
            }

            m9001Dlg.show();
        }
    }
}
