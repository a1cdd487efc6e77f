package com.dalverix.sdk.wechat.wxapi.listener;

import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * Gets the WeChat response that WXEntryActivity matched to the key (auth state or transaction)
 * it was registered under in WxCallbackHelper.
 */
public interface OnWxCbListener {

    void onResp(String transaction, BaseResp resp);
}
