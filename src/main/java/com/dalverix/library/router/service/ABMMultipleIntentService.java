/*
 * Starts routes for IABMMultipleIntentProvider callers: executeIntent merges caller parameters
 * into a URL and executeIntentByJson takes the target from a JSON "to" field, and both end in
 * dealWithRouter. Any exception is caught and printed, so a failure gives no jump and nothing
 * reaches the caller.
 */
package com.dalverix.library.router.service;

import android.content.Context;

import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.provider.IABMMultipleIntentProvider;
import com.dalverix.library.x5webview.x5.LinkHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 将参数拼接到路由地址后执行跳转
 */
public class ABMMultipleIntentService extends MultipleIntentService implements IABMMultipleIntentProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void executeIntent(Context context, String url, Map<String, String> params) {
        try {
            if (EmptyUtil.isEmpty(url)){
                return;
            }
            if (EmptyUtil.isNotEmpty(params)) {
                Map<String, String> newParameters = new HashMap<>();
                for (String key : params.keySet()) {
                    // A parameter is kept only when its key is non-empty, its value non-null, and
                    // getQueryParams finds no value for that key in the URL, so an existing query
                    // value is not overwritten by the caller's.
                    if (EmptyUtil.isNotEmpty(key) && params.get(key) != null && LinkHandler.getInstance().getQueryParams(url, key) == null) {
                        newParameters.put(key, params.get(key));
                    }
                }
                // Runs only for a non-empty map; otherwise the URL is routed unchanged.
                url = LinkHandler.getInstance().appendUrl(url, newParameters);
            }
            dealWithRouter(context,url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void executeIntentByJson(Context context, String json) {
        if (EmptyUtil.isEmpty(json)){
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A JSON without "to", or with an empty one, does nothing; malformed JSON lands in the
            // catch below.
            if (jsonObject.has("to")) {
                String to = jsonObject.optString("to","");
                if (EmptyUtil.isEmpty(to)){
                    return;
                }
                dealWithRouter(context,to);
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
}
