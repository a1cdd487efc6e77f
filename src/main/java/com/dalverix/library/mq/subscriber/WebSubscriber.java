/*
 * Delivers messages to a web page by calling its named JS function through ACGMsgUtils, passing
 * the topic and the message text.
 */
package com.dalverix.library.mq.subscriber;

import com.dalverix.library.mq.utils.ACGMsgUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A subscription of a web page: each message calls the page's JS function with
 * {"msgType": topic, "msgStr": message}.
 */
public class WebSubscriber extends BaseSubscriber {

    private final WebViewInterface webViewInterface;
    private final String functionCallBack;

    public WebSubscriber(WebViewInterface webViewInterface, String subscribeKey, String topic, String message,
                         String functionCallBack, boolean justOnceAnswer) {
        // subscribeKey serves as pageId and message serves as desc, so unSubscribe must pass these
        // same values to remove this subscription.
        super(subscribeKey, topic, message, justOnceAnswer);
        this.webViewInterface = webViewInterface;
        this.functionCallBack = functionCallBack;
    }

    @Override
    public void onMessage(String msgStr) {
        Map<String, Object> params = new HashMap<>();
        params.put("msgType", msgType);
        params.put("msgStr", msgStr);
        ACGMsgUtils.callJSFunction(webViewInterface, functionCallBack, params);
    }
}
