/*
 * Holds one queued dialog for the dialog-level code: the constructor stores its level, its delay
 * time, the IHomeDialogChain to show and the caller's dismiss listener in final fields. The
 * getters return them unchanged.
 */
package com.dalverix.library.dialoglevel.dialoglevel.model;

import android.content.DialogInterface;

import com.dalverix.library.dialoglevel.dialoglevel.IHomeDialogChain;

/**
 * One queued dialog with its level, its delay and the caller's dismiss listener.
 */
public class DialogLevelModel {

    private final int level;
    private final long delayTime;
    private final IHomeDialogChain dialog;
    private final DialogInterface.OnDismissListener onDismissListener;

    /**
     * No argument is checked, so a null dialog or listener is stored as given and handed back by
     * the getters.
     */
    public DialogLevelModel(int level, long delayTime, IHomeDialogChain dialog,
                            DialogInterface.OnDismissListener onDismissListener) {
        this.level = level;
        this.delayTime = delayTime;
        this.dialog = dialog;
        this.onDismissListener = onDismissListener;
    }

    public int getLevel() {
        return level;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public IHomeDialogChain getDialog() {
        return dialog;
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }
}
