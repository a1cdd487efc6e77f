package com.dalverix.library.mq.subscriber;

/**
 * A web view that messages can be answered into (the system WebView and the X5 one both fit).
 */
public interface WebViewInterface {

    void loadUrl(String url);
}
