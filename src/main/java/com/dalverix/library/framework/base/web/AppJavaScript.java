package com.dalverix.library.framework.base.web;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * The object a web page reaches through addJavascriptInterface: the page asks the app to open a
 * native route and names the js method to call back with the result.
 */
public abstract class AppJavaScript {

    protected final WebView mWebView;

    public AppJavaScript(WebView webView) {
        mWebView = webView;
    }

    /**
     * @param route    native route, e.g. "abm://login/login?from=h5" or "/login/login"
     * @param callback js function the page wants called when the route comes back
     */
    @JavascriptInterface
    public abstract void startNative(String route, String callback);
}
