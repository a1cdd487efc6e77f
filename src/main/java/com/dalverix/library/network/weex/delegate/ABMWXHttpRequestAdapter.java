package com.dalverix.library.network.weex.delegate;

import com.dalverix.library.network.interceptor.SLSLogInterceptor;

import java.util.HashMap;

/**
 * The fetch adapter of this app's Weex pages: the call goes out like WXHttpRequestAdapter's, marked
 * (LOG_REQUEST_WAY: weex) so the network log files it under "network-weex".
 */
public class ABMWXHttpRequestAdapter implements IHttpAdapter {

    private static final ABMWXHttpRequestAdapter INSTANCE = new ABMWXHttpRequestAdapter();

    private ABMWXHttpRequestAdapter() {
    }

    public static ABMWXHttpRequestAdapter getInstance() {
        return INSTANCE;
    }

    @Override
    public void sendRequest(HttpRequest request, OnHttpListener listener) {
        if (request.paramMap == null) {
            request.paramMap = new HashMap<>();
        }
        request.paramMap.put(SLSLogInterceptor.LOG_REQUEST_WAY, SLSLogInterceptor.LOG_REQUEST_WEEX);
        WXHttpRequestAdapter.getInstance().sendRequest(request, listener);
    }
}
