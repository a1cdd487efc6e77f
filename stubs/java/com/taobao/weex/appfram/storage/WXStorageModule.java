// Stand-in for the Weex SDK (com.taobao.weex, not served): the engine's "storage" module, a key-value
// store shared by pages and native code (kept in the app's SharedPreferences).
package com.taobao.weex.appfram.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.weex.WXEnvironment;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class WXStorageModule extends WXModule {

    private static final String PREFS = "weex_storage";

    private SharedPreferences prefs() {
        Context context = WXEnvironment.getApplication();
        if (context == null && mWXSDKInstance != null) {
            context = mWXSDKInstance.getContext();
        }
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Answers {"result": "success", "data": value} or {"result": "failed", "data": "undefined"}. */
    @JSMethod(uiThread = false)
    public void getItem(String key, JSCallback callback) {
        SharedPreferences prefs = prefs();
        String value = prefs == null || key == null ? null : prefs.getString(key, null);
        Map<String, Object> result = new HashMap<>();
        result.put("result", value != null ? "success" : "failed");
        result.put("data", value != null ? value : "undefined");
        if (callback != null) {
            callback.invoke(result);
        }
    }

    /** Answers {"result": "success" | "failed", "data": "undefined"}. */
    @JSMethod(uiThread = false)
    public void setItem(String key, String value, JSCallback callback) {
        SharedPreferences prefs = prefs();
        boolean ok = prefs != null && key != null && value != null
                && prefs.edit().putString(key, value).commit();
        Map<String, Object> result = new HashMap<>();
        result.put("result", ok ? "success" : "failed");
        result.put("data", "undefined");
        if (callback != null) {
            callback.invoke(result);
        }
    }
}
