package com.dalverix.sdk.captcha.ty;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.dalverix.sdk.captcha.ITianYuJsBridgeCallback;

/**
 * The object the captcha page calls as window.jsBridge. The page calls it on the web view's
 * JavaScript thread, so each call is handed to the main thread before it reaches the callback.
 */
class JsBridge {
    private final ITianYuJsBridgeCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    JsBridge(ITianYuJsBridgeCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void verificationResult(final String data) {
        if (callback != null) {
            mainHandler.post(() -> callback.verificationResult(data));
        }
    }

    @JavascriptInterface
    public void pageReady(final String data) {
        if (callback != null) {
            mainHandler.post(() -> callback.pageReady(data));
        }
    }
}
