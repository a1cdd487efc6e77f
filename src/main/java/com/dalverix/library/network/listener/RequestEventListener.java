/*
 * Measures the phases of one OkHttp call in milliseconds and reports them through the log builder
 * that SLSLogInterceptor tags onto the request. Start events store nanoTime stamps in timeMap. End
 * events turn them into durations in map, alongside DNS, protocol, token and URL entries.
 * responseHeadersEnd picks up the builder. callEnd or callFailed then fills in missing timings and
 * emits the entry, unless the response was an image or no builder was found.
 */
package com.dalverix.library.network.listener;

import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.network.utils.TokenUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class RequestEventListener extends EventListener {
    //用来获取收到的消息的content-type
    private static final String KEY_HTTP_HEAD_CONTENT_TYPE = "content-type";
    /**
     * The factory creates one listener per call, so map and timeMap hold only that call's events.
     */
    public static final Factory FACTORY = new Factory() {
        public EventListener create(Call call) {
            return new RequestEventListener(call.request().url(), System.nanoTime());
        }
    };
    private long callStartNanos;
    /**
     * Values sent as the log's other fields; the content type is kept here only for the image
     * check and is removed before sending.
     */
    private HashMap<String, String> map;
    /**
     * Phase start times in System.nanoTime units, keyed by phase name.
     */
    private HashMap<String, Long> timeMap;
    //DNSHost  DNSToIP  DNSTime  connectTime  requestTime  responseTime  totalTime
    private AliLogStore.Builder builder;


    public RequestEventListener(HttpUrl url, long callStartNanos) {
        this.callStartNanos = callStartNanos;
        this.map = new HashMap<>();
        this.builder = null;
        this.timeMap = new HashMap<>();
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // Overwrites the factory's timestamp, so totalTime is measured from callStart.
        this.callStartNanos = System.nanoTime();
    }

    private void recordEventLog(String key, long timeStamp) {
        // The first value wins, so a totalTime recorded at responseBodyEnd is kept when callEnd or
        // callFailed records it again. A duration of 12,500,000 ns is stored as "12.5".
        if (map.containsKey(key)) return;
        long time = System.nanoTime() - timeStamp;
        map.put(key, String.valueOf(time / 1000000F));
    }


    /**
     * 判断是否为图片请求,图片请求不上报
     */
    private boolean isImgRequest() {
        String contentType = map.get(KEY_HTTP_HEAD_CONTENT_TYPE);
        if (contentType == null) return false;
        return contentType.contains("image");
    }


    private void sendEventLog(String nameKey) {
        // Only the two final events send a log, so each call yields at most one entry.
        if (!(nameKey.equalsIgnoreCase("callEnd") || nameKey.equalsIgnoreCase("callFailed")))
            return;
        if (isImgRequest()) return;
        map.remove(KEY_HTTP_HEAD_CONTENT_TYPE);
        // Zero is filled in when no DNS or connect phase was recorded for this call.
        if (!map.containsKey("DNSTime")) map.put("DNSTime", "0");
        if (!map.containsKey("connectTime")) map.put("connectTime", "0");
        // builder is set only in responseHeadersEnd, so a call that fails before response headers
        // arrive, or whose request lacks the tag, sends nothing.
        if (builder != null) {
            builder.setKeyword("networkTimingData");
            builder.setLogType("network");
            builder.setOther(map);
            builder.setUrl(map.get("requestUrl"));
            builder.build().i();
        }

    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        timeMap.put("dnsStart", System.nanoTime());
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        if (timeMap.get("dnsStart") != null) {
            recordEventLog("DNSTime", timeMap.get("dnsStart"));
        }
        if (inetAddressList != null && inetAddressList.size() > 0) {
            // Only the first resolved address is reported.
            InetAddress address = inetAddressList.get(0);
            map.put("DNSToIP", address.getHostAddress());
            map.put("DNSHost", address.getHostName());
        }

    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        timeMap.put("connectStart", System.nanoTime());

    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        if (timeMap.get("connectStart") != null) {
            recordEventLog("connectTime", timeMap.get("connectStart"));
        }
        if (protocol != null) {
            map.put("protocol", protocol.name());
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        timeMap.put("requestHeadersStart", System.nanoTime());

    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        String tokenVersion = TokenUtils.getTokenVersion(request.header("token"));
        map.put("token30", tokenVersion);


    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        timeMap.put("responseHeadersStart", System.nanoTime());
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        if (response == null) return;
        if (response.request() != null && response.request().url() != null) {
            map.put("requestUrl", response.request().url().toString());
            // This is the same builder instance that SLSLogInterceptor attached and filled, so the
            // emitted entry carries both its fields and these timings.
            builder = response.request().tag(AliLogStore.Builder.class);
        }
        if (response.protocol() != null) {
            map.put("protocol", response.protocol().name());
        }
        // OkHttp header lookup ignores case, so the lowercase key matches "Content-Type".
        map.put(KEY_HTTP_HEAD_CONTENT_TYPE, response.header(KEY_HTTP_HEAD_CONTENT_TYPE));

    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);

    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        // requestTime runs from requestHeadersStart and responseTime from responseHeadersStart,
        // both up to the end of the response body.
        if (timeMap.get("requestHeadersStart") != null)
            recordEventLog("requestTime", timeMap.get("requestHeadersStart"));
        if (timeMap.get("responseHeadersStart") != null)
            recordEventLog("responseTime", timeMap.get("responseHeadersStart"));
        recordEventLog("totalTime", callStartNanos);
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        recordEventLog("totalTime", callStartNanos);
        sendEventLog("callEnd");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        recordEventLog("totalTime", callStartNanos);
        sendEventLog("callFailed");
    }
}
