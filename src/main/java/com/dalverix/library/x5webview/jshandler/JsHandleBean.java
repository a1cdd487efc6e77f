package com.dalverix.library.x5webview.jshandler;

import org.json.JSONObject;

/**
 * One call from the page through the JS bridge: callHandle('{"name": "...", "params": "...",
 * "onSuccess": "...", "onFail": "...", "async": false}'). The handler named by name receives
 * this bean and answers through the onSuccess or onFail JS method.
 */
public class JsHandleBean {
    private String name;
    private String params;
    private String onSuccess;
    private String onFail;
    private boolean async;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getOnSuccess() {
        return onSuccess;
    }

    public void setOnSuccess(String onSuccess) {
        this.onSuccess = onSuccess;
    }

    public String getOnFail() {
        return onFail;
    }

    public void setOnFail(String onFail) {
        this.onFail = onFail;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }

    /**
     * The value of one key of the JSON params, as text; null when the params are not JSON or
     * have no such key.
     */
    public String getParamsByKey(String key) {
        if (params == null || params.isEmpty() || key == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (!jsonObject.has(key) || jsonObject.isNull(key)) {
                return null;
            }
            return jsonObject.optString(key);
        } catch (Exception e) {
            return null;
        }
    }
}
