/*
 * Lets a file fragment report whether its list is empty and when the selection changes.
 */
package com.dalverix.filemanager.callback;

public interface OnFileFragmentCallback {
    void onShowData(boolean empty);
    void onSelect(boolean isSelect, int selectSize);
}
