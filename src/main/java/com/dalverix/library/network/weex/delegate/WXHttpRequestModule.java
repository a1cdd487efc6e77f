/*
 * Weex module that exposes fetch to JavaScript. It validates the options, normalises the method,
 * collects the headers and a user agent into HttpOptions, and sends the request through one of two
 * adapter singletons, chosen by the app's package name. The result comes back through
 * WXStreamHttpListener into an IResponseCallback. That callback builds the map passed to the JS
 * callback: status, ok, decoded and optionally parsed data, statusText and headers. When the Weex
 * context is an unfinished BasePerformanceActivity, fetch marks content-ready before the callback
 * and content-render after it.
 */
package com.dalverix.library.network.weex.delegate;

import android.net.Uri;
import android.text.TextUtils;

import com.dalverix.library.framework.base.performance.BasePerformanceActivity;
import com.dalverix.library.framework.utils.CommonUtil;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.http.Status;
import com.taobao.weex.http.WXHttpUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * weex自定义网络请求的模块
 */

public class WXHttpRequestModule extends WXModule {
    public static final String STATUS = "status";
    public static final String STATUS_TEXT = "statusText";
    /**
     * Matches lower case only, so readAsString lowercases the header first; "text/html;
     * charset=GBK" yields "gbk".
     */
    static final Pattern CHARSET_PATTERN = Pattern.compile("charset=([a-z0-9-]+)");
    final IWXHttpAdapter mAdapter;
    /**
     * Set by fetch when the Weex context is a BasePerformanceActivity, and otherwise left
     * unchanged; the response callback reads it later.
     */
    private BasePerformanceActivity mActivity;

    public WXHttpRequestModule() {
        this(null);
    }

    public WXHttpRequestModule(IWXHttpAdapter adapter) {
        mAdapter = adapter;
    }

    @JSMethod(uiThread = false)
    public void fetch(final JSONObject options, final JSCallback callback, final JSCallback progressCallback) {
        // With no options or no url, the callback gets ok=false and ERR_INVALID_REQUEST at once,
        // and no request is sent.
        if (options == null || options.getString("url") == null) {
            if (callback != null) {
                Map<String, Object> response = new HashMap<>();
                response.put("ok", false);
                response.put("statusText", "ERR_INVALID_REQUEST");
                callback.invoke(response);
            }
            return;
        }
        try {
            Class<?> cls = Class.forName("com.dalverix.library.framework.base.performance.BasePerformanceActivity");
            // The activity is kept only when the instance's context is one; other contexts leave
            // the field as it was.
            if (cls != null && (mWXSDKInstance.getContext() instanceof BasePerformanceActivity)) {
                mActivity = (BasePerformanceActivity) mWXSDKInstance.getContext();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        String method = options.getString("method");
        String url = options.getString("url");
        JSONObject headers = options.getJSONObject("headers");
        String body = options.getString("body");
        String type = options.getString("type");
        // Gives 0 when "timeout" is absent.
        int timeout = options.getIntValue("timeout");
        //标准化method书写
        if (method != null) {
            // Upper-casing lets "post" match the whitelist below.
            method = method.toUpperCase();
        }

        // A missing or unlisted method is sent as GET; for example, "OPTIONS" becomes GET.
        HttpOptions.Builder builder = new HttpOptions.Builder().setMethod(
                "GET".equals(method) || "POST".equals(method) || "PUT".equals(method) || "DELETE".equals(method)
                    || "HEAD".equals(method) || "PATCH".equals(method) ? method : "GET").setUrl(url).setBody(body).setType(
                type).setTimeout(timeout);
        extractHeaders(headers, builder);

        final HttpOptions httpOptions = builder.createOptions();

        sendRequest(httpOptions, new IResponseCallback() {
            @Override
            public void onResponse(HttpResponse response, Map<String, String> responseHeaders) {
                if (callback != null) {
                    // isCoreApi(1) is true whenever the activity's page is not finished.
                    if (isCoreApi(1)) {
                        mActivity.collectContentReady();
                    }
                    Map<String, Object> resMap = new HashMap<>();
                    // The value "-1" is reported as a connection failure. Any other status,
                    // including numeric error codes from the adapter, is parsed and reported as
                    // the status.
                    if (response != null && !"-1".equals(response.statusCode)) {
                        int statusCode = Integer.parseInt(response.statusCode);
                        resMap.put(STATUS, statusCode);
                        // The range is inclusive, so 204 is ok while 304 and 100006 are not.
                        resMap.put("ok", statusCode >= 200 && statusCode <= 299);
                        if (response.originalData == null) {
                            resMap.put("data", null);
                        } else {
                            // With no response headers, "" is passed and readAsString decodes as
                            // UTF-8.
                            String contentType = responseHeaders == null ? "" : getHeader(
                                    responseHeaders, "Content-Type");
                            String responseData = readAsString(response.originalData, contentType);
                            try {
                                resMap.put("data", parseData(responseData, httpOptions.getType()));
                            } catch (JSONException e) {
                                resMap.put("ok", false);
                                resMap.put("data", "{'err':'Data parse failed!'}");
                            }
                        }
                        //这里只处理429,不处理500的情况
                        if (statusCode == 429) {
                            // Uses the text the adapter stored in toastMsg for 429.
                            resMap.put(STATUS_TEXT, response.toastMsg);
                        } else {
                            // Other codes take the status text from Weex's Status table.
                            resMap.put(STATUS_TEXT, Status.getStatusText(response.statusCode));
                        }
                    } else {
                        resMap.put(STATUS, -1);
                        resMap.put(STATUS_TEXT, "ERR_CONNECT_FAILED");
                    }
                    // Response headers are passed through as received, null included.
                    resMap.put("headers", responseHeaders);
                    callback.invoke(resMap);
                    if (isCoreApi(1)) {
                        mActivity.collectContentRender();
                    }
                }

            }
        }, progressCallback);

    }

    /**
     * True only for type 1 while the page is not finished; every other type gives false.
     */
    private boolean isCoreApi(int type) {

        if (CommonUtil.pageIsFinished(mActivity)) {
            return false;
        }

        if (type == 1) {
            return true;
        }

        return false;
    }

    /**
     * The text and default types return the string unchanged. json parses the whole string. jsonp
     * parses what lies between the first "(" and the last ")"; for example, cb({"a":1}) gives
     * start 3 and end 10, so {"a":1} is parsed.
     */
    Object parseData(String data, HttpOptions.Type type) throws JSONException {
        Object resData = data;
        if (type == HttpOptions.Type.json) {
            resData = JSONObject.parse(data);
        } else if (type == HttpOptions.Type.jsonp) {
            if (data == null || data.isEmpty()) {
                resData = new JSONObject();
            } else {
                int start = data.indexOf("(") + 1, end = data.lastIndexOf(")");
                // No "(" makes start 0, and a ")" before the "(" makes start >= end; both give an
                // empty object.
                if (start == 0 || start >= end || end <= 0) {
                    resData = new JSONObject();
                } else {
                    String jsonStr = data.substring(start, end);
                    resData = JSONObject.parse(jsonStr);
                }
            }
        }
        return resData;
    }

    /**
     * Tries the exact key, then its lower-case form, so a mixed form such as "content-Type" is not
     * found.
     */
    static String getHeader(Map<String, String> headers, String key) {
        if (headers == null || key == null) {
            return null;
        }
        if (headers.containsKey(key)) {
            return headers.get(key);
        } else {
            return headers.get(key.toLowerCase());
        }
    }

    /**
     * Falls back to UTF-8 when no charset is named, and to the platform default when the named
     * charset is unsupported.
     */
    static String readAsString(byte[] data, String contentType) {
        String charset = "utf-8";
        if (contentType != null) {
            contentType = contentType.toLowerCase();
            Matcher matcher = CHARSET_PATTERN.matcher(contentType);
            if (matcher.find()) {
                charset = matcher.group(1);
            }
        }
        try {
            return new String(data, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data);
        }
    }

    /**
     * extract headers, and create default UA
     */
    void extractHeaders(final JSONObject headers, HttpOptions.Builder builder) {
        // The Weex-assembled user agent is the default. Only a key spelled exactly "user-agent"
        // overrides it; other spellings are not treated as the override.
        String ua =
                WXHttpUtil.assembleUserAgent(WXEnvironment.getApplication(), WXEnvironment.getConfig());
        if (headers != null) {
            for (String key : headers.keySet()) {
                if (key.equals("user-agent")) {
                    ua = headers.getString(key);
                } else {
                    builder.putHeader(key, headers.getString(key));
                }
            }
        }
        builder.putHeader("user-agent", ua);
    }

    /**
     * Converts HttpOptions into an HttpRequest. The URL is passed through the instance's
     * rewriteUri with the "request" type, and the headers go into paramMap, either assigned or
     * merged.
     */
    private void sendRequest(HttpOptions httpOptions, final IResponseCallback callback, JSCallback progressCallback) {
        HttpRequest request = new HttpRequest();
        request.method = httpOptions.getMethod();
        request.url = mWXSDKInstance.rewriteUri(Uri.parse(httpOptions.getUrl()), "request").toString();
        request.body = httpOptions.getBody();

        if (httpOptions.getHeaders() != null) {
            if (request.paramMap == null) {
                request.paramMap = httpOptions.getHeaders();
            } else {
                request.paramMap.putAll(httpOptions.getHeaders());
            }
        }
        // The package name decides which adapter sends the request; both adapters get the same
        // listener wrapper around the callbacks.
        if (TextUtils.equals(AppUtils.getAppPackageName(), "com.bravolin.app")) {
            WXHttpRequestAdapter.getInstance().sendRequest(request, new WXStreamHttpListener(callback,
                    progressCallback
            ));
        } else {
            ABMWXHttpRequestAdapter.getInstance().sendRequest(request, new WXStreamHttpListener(callback,
                    progressCallback
            ));
        }
    }
}
