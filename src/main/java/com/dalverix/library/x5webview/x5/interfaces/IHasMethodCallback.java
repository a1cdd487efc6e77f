package com.dalverix.library.x5webview.x5.interfaces;

/**
 * Answer of X5WebView.hasMethod: whether the page defines the JS method.
 */
public interface IHasMethodCallback {
    void checkResult(boolean isHasMethod);
}
