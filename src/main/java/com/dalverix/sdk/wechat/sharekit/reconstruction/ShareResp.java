package com.dalverix.sdk.wechat.sharekit.reconstruction;

/**
 * What WXShareTask hands from its background work to onPostExecute: whether the request went
 * out, the failure text, and the share's builder (null when there is nobody to tell).
 */
class ShareResp {
    final boolean isSuccess;
    final String msg;
    final WXManager.Builder builder;

    ShareResp(boolean isSuccess, String msg, WXManager.Builder builder) {
        this.isSuccess = isSuccess;
        this.msg = msg;
        this.builder = builder;
    }
}
