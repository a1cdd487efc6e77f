package com.dalverix.library.x5webview.x5.interfaces;

import com.dalverix.library.x5webview.share.bean.ShareConfig;
import com.dalverix.library.x5webview.x5.interfaces.base.OnNativeListener;

import java.util.Map;

/**
 * The VTN app's native actions for web pages.
 */
public interface OnNativeVtnListener extends OnNativeListener {

    void handleLuckyDrawShare(Map<String, Object> urlParams, ShareConfig shareConfig);

    /**
     * Whether the current token is a visitor's.
     */
    boolean isVisitorToken();

    void showLogin();
}
