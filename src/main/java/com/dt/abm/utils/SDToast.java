package com.dt.abm.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.dt.abm.views.dialog.ABMToastDialog;

/**
 * Short messages: a plain toast, or one of the app's toast dialogs (ToastDialogFactory).
 */
public class SDToast {

    public static void showToast(String text) {
        SDHandlerUtil.runOnUiThread(() -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showDialogToast(ABMToastDialog dialog) {
        if (dialog != null) {
            SDHandlerUtil.runOnUiThread(dialog::show);
        }
    }
}
