package com.dalverix.library.network.weex.delegate;

import java.util.Map;

/**
 * One fetch of a Weex page: method, url, body, and its headers in paramMap.
 */
public class HttpRequest {
    public String method;
    public String url;
    public String body;
    public Map<String, String> paramMap;
}
