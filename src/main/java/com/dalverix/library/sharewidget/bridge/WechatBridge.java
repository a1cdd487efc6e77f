package com.dalverix.library.sharewidget.bridge;

/**
 * The host app's WeChat settings for shares.
 */
public interface WechatBridge {

    String getWxAppId();

    String getMiniProgramUsername();

    int getMiniProgramType();
}
