package com.dt.abm.module.router;

import android.os.Bundle;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

/**
 * A native destination of the hybrid "router" message that router.yaml maps an action to: it opens
 * its page for the action with the page's parameters and answers the callback.
 */
public abstract class BaseRouterModule {

    public abstract void doPathWithBundle(WXSDKInstance instance, String action, Bundle bundle, JSCallback callback);
}
