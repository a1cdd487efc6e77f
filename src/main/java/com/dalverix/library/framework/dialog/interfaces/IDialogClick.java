package com.dalverix.library.framework.dialog.interfaces;

import android.app.Dialog;

/**
 * A button of a framework dialog was tapped; the handler decides whether the dialog closes.
 */
public interface IDialogClick {

    void onClick(Dialog dialog);
}
