package com.dalverix.library.network.weex.delegate;

import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the adapter's events into the page's fetch answers: readyState 1 when the call opens and 2
 * with status and headers when they arrive (through the progress callback, kept alive), then the
 * final answer with the headers (one value per name) to the response callback.
 */
public class WXStreamHttpListener implements IHttpAdapter.OnHttpListener {

    private final IResponseCallback callback;
    private final JSCallback progressCallback;
    private final Map<String, Object> progress = new HashMap<>();
    private Map<String, String> responseHeaders = new HashMap<>();

    public WXStreamHttpListener(IResponseCallback callback, JSCallback progressCallback) {
        this.callback = callback;
        this.progressCallback = progressCallback;
    }

    @Override
    public void onHttpStart() {
        if (progressCallback != null) {
            progress.put("readyState", 1);
            progressCallback.invokeAndKeepAlive(new HashMap<>(progress));
        }
    }

    @Override
    public void onHeadersReceived(int statusCode, Map<String, List<String>> headers) {
        Map<String, String> simple = new HashMap<>();
        if (headers != null) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null && !e.getValue().isEmpty()) {
                    simple.put(e.getKey(), e.getValue().get(0));
                }
            }
        }
        responseHeaders = simple;
        if (progressCallback != null) {
            progress.put("readyState", 2);
            progress.put("status", statusCode);
            progress.put("headers", simple);
            progressCallback.invokeAndKeepAlive(new HashMap<>(progress));
        }
    }

    @Override
    public void onHttpFinish(HttpResponse response) {
        if (callback != null) {
            callback.onResponse(response, responseHeaders);
        }
    }
}
