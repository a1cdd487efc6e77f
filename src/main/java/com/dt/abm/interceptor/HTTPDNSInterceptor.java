/*
 * Rewrites each outgoing request so it goes to an IP address resolved by DnsManager instead of its
 * host name, keeping the original name in a Host header. A per-host on/off map, read once from the
 * "dns" shared-preferences entry when the single instance is built, decides which hosts skip the
 * rewrite; hosts not in the map are rewritten. A request can also opt out through an IsDisableDNS
 * header. getInstance hands out the shared instance, and setUserDnsMap replaces the map wholesale.
 */
package com.dt.abm.interceptor;

import android.text.TextUtils;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.common.CommonSp;
import com.dalverix.library.network.manager.DnsManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 拦截器用于将请求域名替换为DNS解析出的IP
 */
public class HTTPDNSInterceptor implements Interceptor {
    /**
     * Maps a host to its enabled flag; a host mapped to false or null is sent unchanged. The field
     * is volatile so a map swapped in by setUserDnsMap is seen by request threads.
     */
    private volatile Map<String, Boolean> userDnsMap = new HashMap<>();
    private static volatile HTTPDNSInterceptor interceptor;

    {
        // Runs before the constructor body. The stored value is a JSON array such as
        // [{"host":"a.com","httpdns_opend":false},{"host":"b.com"}], which yields {a.com=false,
        // b.com=true}, because a missing flag counts as true.
        CommonSp sp = SPFactory.createCustomizeSP("dns");
        String data = sp.getValue("data", "");
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                boolean is_user;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String host = jsonObject.optString("host", "");
                    boolean httpdns_opened = jsonObject.optBoolean("httpdns_opend", true);
                    // Only the first entry's flag is saved, as the text "true" or "false", under
                    // "is_user".
                    if (i == 0) {
                        is_user = httpdns_opened;
                        sp.saveValue("is_user", is_user + "");
                    }
                    // An entry with no host is not mapped, but as the first entry it still sets
                    // "is_user".
                    if (!TextUtils.isEmpty(host)) {
                        userDnsMap.put(host, httpdns_opened);
                    }
                }
            } catch (JSONException e) {
                // On malformed JSON, the entries parsed before the error stay in the map.
                e.printStackTrace();
            }
        }
    }

    public static HTTPDNSInterceptor getInstance() {
        // Double-checked locking; the volatile field ensures other threads see a fully built
        // instance.
        if (interceptor == null) {
            synchronized (HTTPDNSInterceptor.class) {
                if (interceptor == null) {
                    interceptor = new HTTPDNSInterceptor();
                }
            }
        }
        return interceptor;
    }

	@Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();
        HttpUrl url = originRequest.url();
        String domain = url.host();

        if (TextUtils.equals(originRequest.headers().get("IsDisableDNS"), "true")) {
            // The marker header is removed before sending, so it never reaches the server, and no
            // IP rewrite happens.
            return chain.proceed(originRequest.newBuilder().removeHeader("IsDisableDNS").build());
        }
        if (userDnsMap.containsKey(domain)) {
            Boolean isOpen = userDnsMap.get(domain);
            if (isOpen == null || !isOpen) {
                return chain.proceed(originRequest);
            }
        }

        // A null or empty result leaves the URL as it is, so the request goes to the original host
        // name.
        String ipAddress = DnsManager.getInstance().getIp(domain);
        if (!TextUtils.isEmpty(ipAddress)) {
            Request.Builder builder = originRequest.newBuilder();
            HttpUrl.Builder httpBuilder = url.newBuilder().host(ipAddress);
            // Replaces any existing host header, so the server still receives the domain after the
            // URL host becomes an IP.
            builder.header("host", domain);
            originRequest = builder.url(httpBuilder.build()).build();
        }
        return chain.proceed(originRequest);
    }

    public void setUserDnsMap(Map<String, Boolean> userDnsMap) {
        // Assigns the caller's map itself, so later changes to that map affect lookups.
        this.userDnsMap = userDnsMap;
    }
}
