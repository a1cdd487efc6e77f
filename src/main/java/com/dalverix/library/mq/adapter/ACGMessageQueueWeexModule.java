/*
 * Weex module exposing the same message queue to Weex pages: sendMessage publishes and reports the
 * delivery count through the JS callback, subscribe registers a WeexSubscriber keyed by the
 * instance context's toString(), and unsubscribe removes by that key. Each method ignores an empty
 * topic and is marked to run on the UI thread.
 */
package com.dalverix.library.mq.adapter;

import android.text.TextUtils;

import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.subscriber.WeexSubscriber;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class ACGMessageQueueWeexModule extends WXModule {

    @JSMethod(uiThread = true)
    public void sendMessage(String topic, String message, final JSCallback jsCallback) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        int dataCount = ACGMsgManager.getInstance().sendMessage(topic, message);
        if (jsCallback != null) {
            Map map = new HashMap();
            map.put("count", dataCount);
            jsCallback.invoke(map);
        }
    }

    @JSMethod(uiThread = true)
    public void subscribe(String topic, String message, JSCallback jsCallback, Map<String,String> options) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        String mWeexInstanceId = mWXSDKInstance.getContext().toString();
        // The justOnceAnswer option arrives as a string; "true" in any case gives true, and any
        // other value, a missing key or a null map gives false.
        final WeexSubscriber mWeexSubscriber = new WeexSubscriber(mWeexInstanceId,topic, message, jsCallback, parseOptionParamsByKey("justOnceAnswer",options));
        ACGMsgManager.getInstance().subscribe(mWeexSubscriber);
    }

    private boolean parseOptionParamsByKey(String key,Map<String,String> options){
        if (options ==null){
            return false;
        }
        return Boolean.parseBoolean(options.get(key));
    }

    @JSMethod(uiThread = true)
    public void unsubscribe(String topic, String message) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        // An absent instance or context gives an empty key, which matches only subscriptions
        // stored under that empty key.
        String weexInstanceId = "";
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null){
            weexInstanceId = mWXSDKInstance.getContext().toString();
        }
        ACGMsgManager.getInstance().unSubscribe(weexInstanceId,topic, message);
    }

}
