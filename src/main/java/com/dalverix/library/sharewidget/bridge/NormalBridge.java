package com.dalverix.library.sharewidget.bridge;

/**
 * The host app's link rewriting for shares.
 */
public interface NormalBridge {

    /**
     * The shared url with its host swapped for the app's current (accelerated) host, when needed.
     */
    String replaceHost(String shareTargetUrl);
}
