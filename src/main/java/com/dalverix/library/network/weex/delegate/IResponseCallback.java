package com.dalverix.library.network.weex.delegate;

import java.util.Map;

/**
 * Gets a finished fetch with its response headers (one value per name).
 */
public interface IResponseCallback {
    void onResponse(HttpResponse response, Map<String, String> headers);
}
