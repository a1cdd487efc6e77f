package com.dalverix.sdk.wechat.sharekit;

import android.graphics.Bitmap;

/**
 * Follows WXShareManager's download of the shared picture: it starts, then it ends with the
 * picture (failed is true when there is none).
 */
public interface OnShareDownloadListener {

    void onStart();

    void onExecute(Bitmap bitmap, boolean failed);
}
