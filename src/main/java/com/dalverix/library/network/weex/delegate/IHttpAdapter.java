package com.dalverix.library.network.weex.delegate;

import java.util.List;
import java.util.Map;

/**
 * Sends the HTTP call of a Weex page's fetch and reports its progress and result.
 */
public interface IHttpAdapter {

    void sendRequest(HttpRequest request, OnHttpListener listener);

    interface OnHttpListener {
        /** the call is about to go out */
        void onHttpStart();

        /** status line and headers arrived */
        void onHeadersReceived(int statusCode, Map<String, List<String>> headers);

        /** the call ended, with an answer or an error code */
        void onHttpFinish(HttpResponse response);
    }
}
