/*
 * Prefetches H5 API responses so a later request with the same key can be answered from memory.
 * processPreflights and preRequest send asynchronous calls through ApiClient, store each Response
 * in rMap under the key from getKeyByUrlAndParam, and getLocalResponse removes it, so a stored
 * response is handed out at most once. While a preRequest call runs, its key sits in rFlights:
 * isUrlRequesting reports that state, addFlightCallback chains waiters onto the key, and the
 * preRequest callback removes the entry and forwards the result. A waiter is only called if it
 * registers while such a call is still pending.
 */
package com.dalverix.library.x5webview.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.dalverix.library.framework.utils.MD5Util;
import com.dalverix.library.httpcache.bean.DCAppConfigBean;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.x5webview.interfaces.IX5User;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Description : h5数据预请求
 */
public class WebDataUtil {
    /**
     * Prefetched responses by request key, with each body left unread here; the network thread
     * puts an entry and the caller of getLocalResponse takes it.
     */
    public static Map<String, Response> rMap = new ConcurrentHashMap<>();
    /**
     * Keys of running preRequest calls, mapped to the waiter chain or to null when nobody waits
     * yet; a synchronized HashMap accepts those null values, which a ConcurrentHashMap would
     * reject.
     */
    private static Map<String, Callback> rFlights = Collections.synchronizedMap(new HashMap<>());
    /**
     * 预请求专题数据
     * @param aliasTitle
     */
    public static void preloadSubjectQuery(String aliasTitle) {
        IX5User mX5User = X5WebViewManager.getInstance().getIX5User();
        if(mX5User == null || TextUtils.isEmpty(aliasTitle))return;
        if (!X5WebViewManager.getInstance().isInterceptH5Request()) return;
        //url
        String url = "https://gate.shopco.example/api/market-adcontent/cms/subject/detail/query";
        //参数
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("subjectId","");
        jsonParams.addProperty("aliasTitle",aliasTitle);
        jsonParams.addProperty("type",2);
        jsonParams.addProperty("env",0);
        jsonParams.addProperty("token",mX5User.getToken());
        //请求头
        Map<String, String> headers = new HashMap<>();
        headers.put("Origin","https://wap-tools.shopco.example");
        headers.put("Access-Control-Request-Method","POST");
        headers.put("Accept","*/*");
        headers.put("Access-Control-Request-Headers","clienttime,content-type,dc-trace-id,token");
        headers.put("Sec-Fetch-Mode","cors");
        // No callback is given, so this response never reaches rMap and getLocalResponse cannot
        // return it.
        ApiClient.getInstance().asyncCall(url, jsonParams.toString(), headers,null);
    }

    /**
     * 预请求
     * @param preFlightItemsList
     */
    public static void processPreflights(List<DCAppConfigBean.PreFlightItem>  preFlightItemsList) {
        if (preFlightItemsList == null) return;
        if (!X5WebViewManager.getInstance().isInterceptH5Request()) return;
        // A malformed header in any item throws JsonSyntaxException, which ends the whole loop:
        // items before it have already been sent and the rest are skipped.
        try {

            // 创建 Gson 实例
            Gson gson = new Gson();

            // 遍历数据
            for (DCAppConfigBean.PreFlightItem item : preFlightItemsList) {
                String url = item.getUrl();

                // 将 header 反序列化为一个字典（Map<String, String>）
                Map<String, String> header = null;
                if (item.getHeader() != null) {
                    header = gson.fromJson(item.getHeader(), Map.class);
                }
                ApiClient.getInstance().asyncCall(url, item.getParam(), header, new Callback(){

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The key is built from the same url and param that were sent, so a later
                        // getLocalResponse with a matching path and body finds it; an unclaimed
                        // older response under that key is replaced.
                        String key = getKeyByUrlAndParam(url, item.getParam());
                        rMap.put(key, response);
                    }

                });
            }

        } catch (JsonSyntaxException e) {
        }
    }


    /**
     * 预请求，并记录为请求中，结果回调给之后登记的callback
     * @param url
     * @param body
     * @param header
     */
    public static void preRequest(String url, String body, String header) {
        try {
            Map<String, String> headerMap = null;
            if (header != null) {
                headerMap = new Gson().fromJson(header, Map.class);
            }
            if (headerMap != null) {
                headerMap.put("ignoreCache", "true");
            }
            String key = getKeyByUrlAndParam(url, body);
            // Registering the key before sending keeps isUrlRequesting true for the whole call, so
            // a duplicate request arriving meanwhile can attach with addFlightCallback instead of
            // going out again.
            rFlights.put(key, null); // url已经发出，遇到重复的可以hold住
            ApiClient.getInstance().asyncCall(url, body, headerMap, new Callback(){

                @Override
                public void onFailure(Call call, IOException e) {
                    // Nothing is stored in rMap on failure; removing the key sends later requests
                    // to the network, and any chained waiters get the failure.
                    Callback removeCallback = rFlights.remove(key);
                    if (removeCallback != null) {
                        removeCallback.onFailure(call, e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Stored before the waiter is told, so isUrlRequesting is already false and
                    // the waiter takes it with getLocalResponse.
                    rMap.put(key, response);
                    Callback removeCallback = rFlights.remove(key);
                    if (removeCallback != null) {
                        removeCallback.onResponse(call, response);
                    }
                }

            });
        } catch (JsonSyntaxException e) {
        }
    }

    /**
     * 从预请求数组数中取
     * @param url
     * @param body
     * @return
     */
    public static Response getLocalResponse(String url, String body) {
        String key = getKeyByUrlAndParam(url, body);
        // Removing rather than reading makes each response one-shot: a second call with the same
        // url and body returns null, as does a key never prefetched.
        return rMap.remove(key);
    }

    public static void addFlightCallback(String url, String body, Callback callback) {
        String key = getKeyByUrlAndParam(url, body);
        // 防止有相同的url和body的请求正在处理之中;
        synchronized (rFlights) {
            Callback first = rFlights.get(key);
            // The first waiter is stored as is and each later one wraps the current entry:
            // registering A, B, then C runs A, B, C in that order on completion. A null left by
            // preRequest counts as no waiter.
            rFlights.put(key, first == null ? callback : new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    first.onFailure(call, e);
                    callback.onFailure(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    first.onResponse(call, response);
                    callback.onResponse(call, response);
                }

            });
        }
    }

    public static boolean isUrlRequesting(String url, String body) {
        String key = getKeyByUrlAndParam(url, body);
        // Once preRequest's callback has put the response into rMap this is false, even before the
        // rFlights entry is removed, so the caller reads rMap instead of waiting.
        return rFlights.containsKey(key) && !rMap.containsKey(key);
    }

    /**
     * Only the URL path enters the key, so scheme, host and query are ignored. A body with
     * aliasTitle that is not a JSON object or has no aliasTitle value is keyed by path and body;
     * any other exception yields "".
     */
    public static String getKeyByUrlAndParam(String url, String body) {
        try {
            Uri parsedUrl = Uri.parse(url);
            String path = parsedUrl.getPath();
            // 带aliasTitle的请求只以path和aliasTitle作为key
            if (body != null && body.contains("aliasTitle")) {
                Object alias = null;
                try {
                    Map map = new Gson().fromJson(body, Map.class);
                    alias = map == null ? null : map.get("aliasTitle");
                } catch (JsonSyntaxException e) {
                }
                if (alias != null) {
                    // For path /a/b and body {"aliasTitle":"x","token":"t"} this hashes
                    // "/a/b?aliasTitle=x", so bodies differing only in other fields share one key.
                    // Gson parses numbers as Double, so an alias of 5 becomes "5.0".
                    return MD5Util.getMD5ofStr(path + "?aliasTitle=" + alias.toString());
                }
            }
            return MD5Util.getMD5ofStr(path + (body == null ? "" : body));
        } catch (Exception e) {
        }
        return "";
    }

}
