package com.dalverix.library.x5webview.share.interfaces;

/**
 * Result of a web share request.
 */
public interface WCallback<T> {
    void getResult(T result);

    void failResult();
}
