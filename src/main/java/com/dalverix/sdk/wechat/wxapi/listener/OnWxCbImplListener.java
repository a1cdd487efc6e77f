package com.dalverix.sdk.wechat.wxapi.listener;

/**
 * A WeChat request's listener that is also told when the WeChat app is not installed, so the
 * request could not be sent at all.
 */
public interface OnWxCbImplListener extends OnWxCbListener {

    void noWxAppNotInstall();
}
