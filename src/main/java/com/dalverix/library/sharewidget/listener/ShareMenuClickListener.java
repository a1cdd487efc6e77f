package com.dalverix.library.sharewidget.listener;

/**
 * Taps on the share sheet: a channel (by position) or cancel.
 */
public interface ShareMenuClickListener {

    void onClick(int position);

    void onClickCancel();
}
