/*
 * Declares a success callback with a result string, and a failure callback with a page-info map
 * and optional messages.
 */
package com.bravolin.sharedialog.callback;

import java.util.Map;

public interface JsShareCallBack {
    void onSuccess(String result);

    void onFail(Map<String, String> pageInfoMap, String... message);
}
