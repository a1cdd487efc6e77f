/*
 * Callback contract for a share dialog to report a tapped item by its position, or a cancel.
 */
package com.bravolin.sharedialog.callback;

public interface BaseShareDialogListener {

    /**
     * item点击
     *
     * @param position
     */
    void onClick(int position);

    /**
     * 取消
     */
    void onClickCancel();

}
