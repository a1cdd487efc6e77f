/*
 * Builds a javascript: URL that calls the function with params as JSON, then loads it on the main
 * thread, at once if the caller is already there.
 */
package com.dalverix.library.mq.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalverix.library.mq.subscriber.WebViewInterface;

import org.json.JSONObject;

import java.util.Map;

/**
 * Calls a page's JS function with a JSON object argument, on the main thread.
 */
public class ACGMsgUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void callJSFunction(final WebViewInterface webViewInterface, String function, Map<String, Object> params) {
        if (webViewInterface == null || TextUtils.isEmpty(function)) {
            return;
        }
        // For example, function "onMsg" gives "javascript:onMsg(" followed by the JSON of params
        // and ")".
        final String js = "javascript:" + function + "(" + new JSONObject(params).toString() + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webViewInterface.loadUrl(js);
        } else {
            MAIN_HANDLER.post(() -> webViewInterface.loadUrl(js));
        }
    }
}
