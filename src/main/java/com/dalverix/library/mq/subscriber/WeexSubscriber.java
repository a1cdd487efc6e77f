package com.dalverix.library.mq.subscriber;

import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * A subscription of a Weex page: each message answers the page's callback with
 * {"msgType": topic, "msgStr": message}; the callback stays alive unless justOnceAnswer.
 */
public class WeexSubscriber extends BaseSubscriber {

    private final JSCallback jsCallback;

    public WeexSubscriber(String instanceId, String topic, String message, JSCallback jsCallback, boolean justOnceAnswer) {
        super(instanceId, topic, message, justOnceAnswer);
        this.jsCallback = jsCallback;
    }

    @Override
    public void onMessage(String msgStr) {
        if (jsCallback == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("msgType", msgType);
        params.put("msgStr", msgStr);
        if (justOnceAnswer) {
            jsCallback.invoke(params);
        } else {
            jsCallback.invokeAndKeepAlive(params);
        }
    }
}
