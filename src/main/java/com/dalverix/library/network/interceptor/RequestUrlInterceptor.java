package com.dalverix.library.network.interceptor;

import android.text.TextUtils;

import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.httpcache.bean.DCAppConfigBean;
import com.dalverix.library.network.RequestManager;
import com.dalverix.library.network.accelerateapi.IAccelerate;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 接口地址拦截器: a call that names its host by a "Domain-Name" header (e.g. "Domain-Name: gate") is
 * sent to that host as the host config holds it now, so a host config change moves every later
 * call. Then a host that the speed test replaced (addAccelerateHost) is swapped for the faster
 * one; when such a call fails on the network, the speed test is run again.
 */
public class RequestUrlInterceptor implements Interceptor {

    private static volatile RequestUrlInterceptor instance;

    /** original host -> the line that replaces it */
    private final Map<String, DCAppConfigBean.AccelerateBean> accelerateHosts = new ConcurrentHashMap<>();
    private volatile IAccelerate iAccelerate;

    private RequestUrlInterceptor() {
    }

    public static RequestUrlInterceptor getInstance() {
        if (instance == null) {
            synchronized (RequestUrlInterceptor.class) {
                if (instance == null) {
                    instance = new RequestUrlInterceptor();
                }
            }
        }
        return instance;
    }

    public void addAccelerateHost(String schemeKey, DCAppConfigBean.AccelerateBean accelerateBean) {
        if (TextUtils.isEmpty(schemeKey) || accelerateBean == null) {
            return;
        }
        accelerateHosts.put(schemeKey, accelerateBean);
    }

    public void setIAccelerate(IAccelerate accelerate) {
        this.iAccelerate = accelerate;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String domainName = request.header(RequestManager.DOMAIN_NAME);
        if (!TextUtils.isEmpty(domainName)) {
            Request.Builder builder = request.newBuilder().removeHeader(RequestManager.DOMAIN_NAME);
            String domainUrl = HostConfigManager.getInstance().obtainHostByScheme(domainName);
            HttpUrl domain = TextUtils.isEmpty(domainUrl) ? null : HttpUrl.parse(domainUrl);
            if (domain != null) {
                url = moveTo(url, domain, true);
            }
            request = builder.url(url).build();
        }
        boolean accelerated = false;
        DCAppConfigBean.AccelerateBean line = accelerateHosts.get(url.host());
        if (line != null && !TextUtils.isEmpty(line.getValue())) {
            String target = line.isIp() ? "http://" + line.getValue() : line.getValue();
            HttpUrl to = HttpUrl.parse(target.contains("://") ? target : url.scheme() + "://" + target);
            if (to != null) {
                url = moveTo(url, to, false);
                request = request.newBuilder().url(url).build();
                accelerated = true;
            }
        }
        try {
            return chain.proceed(request);
        } catch (IOException e) {
            if (accelerated && iAccelerate != null) {
                iAccelerate.runAccelerate();
            }
            throw e;
        }
    }

    /**
     * The url on the host of to (scheme, host, port); with withPath, to's path segments go before
     * the url's own (a host "https://x/gw" puts "a/b" at "/gw/a/b").
     */
    private static HttpUrl moveTo(HttpUrl url, HttpUrl to, boolean withPath) {
        HttpUrl.Builder builder = url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port());
        if (withPath && to.encodedPath().length() > 1) {
            builder.encodedPath("/");
            for (String segment : to.encodedPathSegments()) {
                if (!segment.isEmpty()) {
                    builder.addEncodedPathSegment(segment);
                }
            }
            for (String segment : url.encodedPathSegments()) {
                builder.addEncodedPathSegment(segment);
            }
        }
        return builder.build();
    }
}
