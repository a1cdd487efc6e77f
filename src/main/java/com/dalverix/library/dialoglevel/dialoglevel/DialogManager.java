package com.dalverix.library.dialoglevel.dialoglevel;

import android.app.Activity;
import android.content.DialogInterface;

import com.dalverix.library.dialoglevel.dialoglevel.controller.DialogLevelController;

/**
 * Entry point of the dialog queue: each Activity shows its queued dialogs one at a time, lower
 * levels first, and the next only after the one before is dismissed.
 */
public class DialogManager {

    public static void showDelay(int level, IHomeDialogChain dialog, Activity activity) {
        showDelay(level, 0L, dialog, activity, null);
    }

    /**
     * @param delayTime ms to wait before the dialog, once its turn comes, is shown
     * @param onDismissListener told when this dialog is dismissed, before the next one is shown
     */
    public static void showDelay(int level, long delayTime, IHomeDialogChain dialog, Activity activity,
                                 DialogInterface.OnDismissListener onDismissListener) {
        if (dialog == null || activity == null) {
            return;
        }
        DialogLevelController.getInstance().safeShow(level, delayTime, dialog, activity, onDismissListener);
    }
}
