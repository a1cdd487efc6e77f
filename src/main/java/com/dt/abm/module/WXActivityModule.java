/*
 * Weex module for page navigation: push opens a new WXMainActivity with the url taken from a JSON
 * string option, and pop finishes the activity hosting the Weex instance.
 */
package com.dt.abm.module;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dt.abm.ui.activity.WXMainActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

public class WXActivityModule extends WXSDKEngine.DestroyableModule {

    /**
     * The url is forwarded as the "url" extra; a missing key gives a null extra. The activity is
     * started from the Weex instance's context.
     */
    @JSMethod(uiThread = false)
    public void push(String optional , final JSCallback callback) {
        Map<String,String> stringMap = (Map<String, String>) JSON.parse(optional);
        String stringurl = stringMap.get("url");
        Intent intent = new Intent(mWXSDKInstance.getContext(), WXMainActivity.class);
        intent.putExtra("url", stringurl);
        mWXSDKInstance.getContext().startActivity(intent);
    }
    /**
     * 关闭当前Activity
     *
     */
    @JSMethod(uiThread = true)
    public void pop(String optional) {
        ((Activity)mWXSDKInstance.getContext()).finish();
    }

    /**
     * Nothing to release, since the module keeps no state.
     */
    @Override
    public void destroy() {

    }
}
