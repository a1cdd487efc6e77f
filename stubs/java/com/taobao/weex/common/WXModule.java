// Stand-in for the Weex SDK (com.taobao.weex, not served): base of a module a page calls by name.
package com.taobao.weex.common;

import android.content.Intent;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

public abstract class WXModule {

    /** the page this module serves; set when the page first calls the module */
    public WXSDKInstance mWXSDKInstance;

    protected final WXComponent findComponent(String ref) {
        return mWXSDKInstance == null ? null : mWXSDKInstance.getComponent(ref);
    }

    public void onActivityCreate() {
    }

    public void onActivityResume() {
    }

    public void onActivityDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
