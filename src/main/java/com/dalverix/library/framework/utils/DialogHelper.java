package com.dalverix.library.framework.utils;

import android.app.Activity;

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.dialog.CommonToastDialog;
import com.dalverix.library.framework.helper.UIStackHelper;

/**
 * Short icon toasts (CommonToastDialog) on the page in front.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * An error message with the failure icon.
     */
    public static void showErrToast(String msg) {
        show(R.drawable.module_framework_failure_icon, msg);
    }

    /**
     * A hint with the prompt icon.
     */
    public static void showPromptToast(String msg) {
        show(R.drawable.module_framework_prompt_icon, msg);
    }

    private static void show(int iconRes, String msg) {
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(activity)) {
            return;
        }
        new CommonToastDialog.Builder(activity)
                .setDrawableRes(iconRes)
                .setMessage(msg)
                .build()
                .show();
    }
}
