package com.dalverix.library.x5webview.interfaces;

/**
 * Result of saving files for a web page.
 */
public interface IResultCallback {
    void onSuccess();

    void onFail();

    void noPermission();
}
