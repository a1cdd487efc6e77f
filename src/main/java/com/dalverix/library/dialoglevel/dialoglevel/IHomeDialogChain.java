package com.dalverix.library.dialoglevel.dialoglevel;

import android.content.DialogInterface;

/**
 * Something the dialog queue can show and be told about when it goes away. A Dialog fulfils it
 * with its own show() and setOnDismissListener().
 */
public interface IHomeDialogChain {

    void show();

    void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener);
}
