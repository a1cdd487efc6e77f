/*
 * Routes a JavaScript call to a native handler chosen by the "type" field of its JSON params. The
 * asset hybrid.yaml maps each type to a class name. That class is created by reflection on first
 * use, cached by class name, and passed the Weex instance, the raw params and the callback. The
 * cached handlers also receive the page's resume, activity-result and destroy events, so the cache
 * is the state that links dispatch to the lifecycle methods.
 */
package com.dt.abm.module;

import android.content.Intent;

import com.dalverix.library.weex.module.hybrid.BaseMessageModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.yaml.snakeyaml.Yaml;

public class WXHybridModule extends WXSDKEngine.DestroyableModule {

    /**
     * Keyed by class name, not by type, so two types mapped to the same class share one handler
     * instance; destroy sets it to null.
     */
    private Map<String, BaseMessageModule> modules = new HashMap<>();

    /**
     * Runs on the UI thread and reopens and parses hybrid.yaml on every call. If the type is
     * absent from the map, or the class is not a BaseMessageModule, nothing happens and the
     * callback is never invoked.
     */
    @JSMethod(uiThread = true)
    public void doActionWithParams(String params, JSCallback callback) {

        if (mWXSDKInstance == null) {
            return;
        }

        if (mWXSDKInstance.getContext() == null) {
            return;
        }

        InputStream inputStream = null;
        try {
            JSONObject json = new JSONObject(params);
            String type = json.getString("type");
            inputStream = mWXSDKInstance.getContext().getAssets().open("hybrid.yaml");
            Yaml yaml = new Yaml();
            HashMap<String, String> maps = yaml.loadAs(inputStream, HashMap.class);
            if (maps.containsKey(type)) {
                String className = maps.get(type);
                if (className == null) {
                    return;
                }

                // A cached handler is reused and the method returns; a null cached value falls
                // through and a fresh instance replaces it.
                if (modules.containsKey(className)) {
                    BaseMessageModule messageMoudle = modules.get(className);
                    if (messageMoudle != null) {
                        messageMoudle.doActionWithMessage(mWXSDKInstance, params, callback);
                        return;
                    }
                }

                // Needs a public no-argument constructor; an unknown class or a failed
                // construction ends in the catch block.
                Object objectModule = Class.forName(className).newInstance();
                if (objectModule instanceof BaseMessageModule) {
                    BaseMessageModule messageModule = (BaseMessageModule) objectModule;
                    modules.put(className, messageModule);
                    messageModule.doActionWithMessage(mWXSDKInstance, params, callback);
                }

            }
        } catch (Exception e) {
            // Malformed JSON, a missing "type", a missing asset and reflection errors all report
            // {"result":"failed"} to the callback.
            e.printStackTrace();

            if (callback != null) {
                HashMap<String, String> data = new HashMap<>();
                data.put("result", "failed");
                callback.invoke(data);
            }
        } finally {
            // The asset stream is closed here on success, early return and failure alike.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void destroy() {
        // Each cached handler gets onActivityDestroy before the map is emptied and dropped; the
        // null checks in the other lifecycle methods allow for calls after this.
        if (modules != null && !modules.isEmpty()) {
            for (Map.Entry<String, BaseMessageModule> entry : modules.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onActivityDestroy();
                }
            }
            modules.clear();
            modules = null;
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // Only handlers already created by a dispatch receive resume; types never called have no
        // instance to notify.
        if (modules != null && !modules.isEmpty()) {
            for (Map.Entry<String, BaseMessageModule> entry : modules.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onActivityResume();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (modules != null && !modules.isEmpty()) {
            for (Map.Entry<String, BaseMessageModule> entry : modules.entrySet()) {
                if (entry.getValue() != null) {
                    entry.getValue().onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
