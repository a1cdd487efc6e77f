/*
 * Static bridge that lets a web page publish to, subscribe to and unsubscribe from topics in the
 * shared ACGMsgManager, and every call with an empty topic does nothing. Subscriptions are keyed
 * by the Context's toString(), so unsubscribe must be given the same Context, or null on both
 * sides, to match a subscription made earlier.
 */
package com.dalverix.library.mq.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.subscriber.WebSubscriber;
import com.dalverix.library.mq.subscriber.WebViewInterface;
import com.dalverix.library.mq.utils.ACGMsgUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 给web的接口
 */
public class ACGMessageQueueWebAdapter {

    /**
     * 发送消息
     *
     * @param topic            主题
     * @param message          消息
     * @param functionCallBack 回调
     */
    public static void sendMessage(WebViewInterface webViewInterface, String topic, String message, String functionCallBack) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        int count = ACGMsgManager.getInstance().sendMessage(topic, message);
        // Skips the reply when no callback name is given and a web view exists; otherwise the
        // count is put in a map under the key count and passed to callJSFunction.
        if (functionCallBack==null&&webViewInterface!=null){
            return;
        }
        Map<String,Object> params = new HashMap<>();
        params.put("count",count);
        ACGMsgUtils.callJSFunction(webViewInterface,functionCallBack,params);
    }

    /**
     * 订阅
     *
     * @param topic            主题
     * @param message          消息
     * @param functionCallBack 回调
     */
    public static void subscribe(Context context, WebViewInterface webViewInterface, String topic, String message, String functionCallBack, boolean justOnceAnswer) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }

        if (webViewInterface == null) {
            return;
        }
        String subscribeKey = "";
        if (context != null){
            // A null context leaves the key empty, so all such subscriptions share one key.
            subscribeKey = context.toString();
        }

        final WebSubscriber webSubscriber = new WebSubscriber(webViewInterface,subscribeKey,topic, message, functionCallBack, justOnceAnswer);
        ACGMsgManager.getInstance().subscribe(webSubscriber);
    }

    /**
     * 取消订阅
     *
     * @param topic   主题
     */
    public static void unsubscribe(Context context, String topic, String message) {
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        String subscribeKey = "";
        if (context != null){
            subscribeKey = context.toString();
        }
        ACGMsgManager.getInstance().unSubscribe(subscribeKey,topic, message);
    }


}
