package com.dalverix.library.weex.module.hybrid;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

/**
 * One handler of the Weex hybrid bridge (WXHybridModule.doActionWithParams): the hybrid.yaml
 * asset names a handler class per message "type". The page instance is handed in with each
 * message; the page's activity events are passed on.
 */
public abstract class BaseMessageModule {

    protected WXSDKInstance mWXSDKInstance;

    public void doActionWithMessage(WXSDKInstance instance, String message, JSCallback callback) {
        mWXSDKInstance = instance;
        doActionWithMessage(message, callback);
    }

    /**
     * Handles one message (the whole JSON the page sent) and answers through the callback.
     */
    public abstract void doActionWithMessage(String message, JSCallback callback);

    public void onActivityResume() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onActivityDestroy() {
    }
}
