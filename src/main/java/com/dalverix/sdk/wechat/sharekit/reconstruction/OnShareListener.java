package com.dalverix.sdk.wechat.sharekit.reconstruction;

/**
 * The outcome of a WXManager share, with the share type (4097 web page, 4098 text, 4099 image,
 * 4100 mini program).
 */
public interface OnShareListener {

    void onShareSuccess(int shareType);

    void onShareFailed(int shareType, String errStr);

    void onCancelShare(int shareType, String errStr);
}
