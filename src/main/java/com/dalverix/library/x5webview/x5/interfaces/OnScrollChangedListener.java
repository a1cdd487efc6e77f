package com.dalverix.library.x5webview.x5.interfaces;

/**
 * Scroll position changes of the web view.
 */
public interface OnScrollChangedListener {
    void onScroll(int l, int t, int oldl, int oldt);
}
