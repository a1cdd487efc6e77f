/*
 * Process-wide OkHttp and Retrofit setup: init builds the single instance once, getInstance throws
 * until then, and the constructor assembles the interceptor chain and a Retrofit bound to the
 * "globe" host from HostConfigManager. Services come from create, while syncCall and asyncCall
 * send raw JSON or GET requests through the same OkHttpClient, so both paths share the dispatcher,
 * cookie jar, interceptors and event listener. Accelerate settings are forwarded to the
 * RequestUrlInterceptor singleton, which is also in the chain.
 */
package com.dalverix.library.network;

import android.text.TextUtils;

import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.httpcache.bean.DCAppConfigBean;
import com.dalverix.library.httpcache.cache.CacheDataIntercept;
import com.dalverix.library.network.accelerateapi.IAccelerate;
import com.dalverix.library.network.interceptor.AppendToken;
import com.dalverix.library.network.interceptor.CommonHeaderInterceptor;
import com.dalverix.library.network.interceptor.HeaderAddSignatureInterceptor;
import com.dalverix.library.network.interceptor.LoggingInterceptor;
import com.dalverix.library.network.interceptor.RequestUrlInterceptor;
import com.dalverix.library.network.interceptor.SLSLogInterceptor;
import com.dalverix.library.network.interceptor.SetACGUserAgentInterceptor;
import com.dalverix.library.network.listener.RequestEventListener;
import com.dalverix.library.network.manager.NetworkIdleManager;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    private static final String TAG = "ApiClient";
    private Retrofit mBaseRetrofit;
    private OkHttpClient okHttpClient;

    /**
     * Set by init; getInstance throws while it is still null.
     */
    private static volatile ApiClient instance;

    public static ApiClient getInstance() {
        if (instance == null) {
            throw new RuntimeException("No invoke RequestManager create");
        }
        return instance;
    }

    /**
     * Only the first call builds the client; later calls return without touching the existing
     * instance, so their interceptor lists are ignored.
     */
    public static void init(Map<String, String> domainData, List<Interceptor> interceptors,
                            List<Interceptor> networkInterceptors, boolean closeLogUpload) {
        if (instance == null) {
            instance = new ApiClient(interceptors, networkInterceptors, closeLogUpload);
        }
    }

    private ApiClient(List<Interceptor> interceptors, List<Interceptor> networkInterceptors, boolean closeLogUpload) {
        String globalDomain = HostConfigManager.getInstance().obtainHostByScheme("globe");
        Logger.w(TAG, "globalDomain = " + globalDomain);
        // A missing global host stops construction, because Retrofit needs a base URL.
        if (TextUtils.isEmpty(globalDomain) || globalDomain == null) {
            throw new NullPointerException("OkHttp ServerUrl not has global url");
        }

        //init okHttp
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Outside debug builds requests bypass any system proxy; in debug the default proxy
        // selection stays.
        if (!NetContext.getInstance().isDebug()) {
            //kill any proxy
            httpClient.proxy(Proxy.NO_PROXY);
        }

        //设置dispatcher
        httpClient.dispatcher(NetworkIdleManager.getInstance().getDispatcher());
        //设置超时
        httpClient.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        //Header
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // addHeader appends a Content-Type even if the request already has one, while
                // header replaces any existing device value.
                request = request.newBuilder()
                        .addHeader("Content-Type", "application/json")
                        .header("device", "android")
                        .build();
                return chain.proceed(request);
            }
        };
        // Application interceptors run in the order added: this header step, the URL rewriter,
        // caller interceptors, then signature, common headers, log upload, debug logging and last
        // the cache interceptor.
        httpClient.addInterceptor(headerInterceptor);
        //接口地址拦截器
        httpClient.addInterceptor(RequestUrlInterceptor.getInstance());
        if (interceptors != null && interceptors.size() > 0) {
            for (Interceptor interceptor : interceptors) {
                httpClient.addInterceptor(interceptor);
            }
        }
        // Caller network interceptors are registered before the user-agent and token interceptors,
        // so they receive the request before those two add their changes.
        if (networkInterceptors != null && networkInterceptors.size() > 0) {
            for (Interceptor interceptor : networkInterceptors) {
                httpClient.addNetworkInterceptor(interceptor);
            }
        }

        //添加自定义的cookie
        httpClient.cookieJar(new CookieJarImpl());
        //设置UA信息
        httpClient.addNetworkInterceptor(new SetACGUserAgentInterceptor());
        //添加token
        httpClient.addNetworkInterceptor(new AppendToken());
        //header添加签名
        httpClient.addInterceptor(new HeaderAddSignatureInterceptor());
        httpClient.addInterceptor(new CommonHeaderInterceptor());
        //日志上报
        httpClient.addInterceptor(new SLSLogInterceptor());
        //test环境打印详细日志
        if (NetContext.getInstance().isDebug()) {
            httpClient.addInterceptor(new LoggingInterceptor());
        }
        httpClient.addInterceptor(CacheDataIntercept.getInstance());
        //添加监听
        httpClient.eventListenerFactory(RequestEventListener.FACTORY);

        // Kept so syncCall and asyncCall reuse the same configured client as Retrofit.
        okHttpClient = httpClient.build();
        // Retrofit asks converter factories in order, so the scalars converter handles String and
        // primitive bodies as plain text and other types fall through to Gson.
        mBaseRetrofit = new Retrofit.Builder()
                .baseUrl(globalDomain)
                .client(okHttpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public void addAccelerateHost(String schemeKey, DCAppConfigBean.AccelerateBean accelerateBean) {
        RequestUrlInterceptor.getInstance().addAccelerateHost(schemeKey, accelerateBean);
    }

    /**
     * Returns a Retrofit proxy whose calls pass through the chain built above and resolve against
     * the global host.
     */
    public <T> T create(final Class<T> service) {
        return mBaseRetrofit.create(service);
    }

    /**
     * 设置加速接口
     *
     * @param accelerate
     */
    public void setIAccelerate(IAccelerate accelerate) {
        RequestUrlInterceptor.getInstance().setIAccelerate(accelerate);
    }

    /**
     * 同步方式请求
     *
     * @param url
     * @param paramsJosnStr
     * @param heads
     */
    public Response syncCall(String url, String paramsJosnStr, Map<String, String> heads) {

        // A non-null JSON string makes the request a POST with a JSON body and null makes it a
        // GET, so an empty string still produces a POST with an empty body.
        Request.Builder builer = null;
        if (paramsJosnStr != null) {
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), paramsJosnStr);
            builer = new Request.Builder().url(url).post(body);
        } else {
            builer = new Request.Builder().url(url).get();
        }
        if (heads != null) {
            for (Map.Entry<String, String> entry : heads.entrySet()) {
                builer.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = builer.build();
        Call call = okHttpClient.newCall(request);
        // Blocks the calling thread; on IOException the stack trace is printed and null is
        // returned, so callers must check for null and close a returned Response.
        try {
            return call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }


    /**
     * 异步方式请求
     *
     * @param url
     * @param paramsJosnStr
     * @param heads
     * @param callback
     */
    public void asyncCall(String url, String paramsJosnStr, Map<String, String> heads, Callback callback) {

        Request.Builder builer = null;
        if (paramsJosnStr != null) {
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), paramsJosnStr);
            builer = new Request.Builder().url(url).post(body);
        } else {
            builer = new Request.Builder().url(url).get();
        }

        if (heads != null) {
            for (Map.Entry<String, String> entry : heads.entrySet()) {
                builer.addHeader(entry.getKey(), entry.getValue());
            }
        }

        Request request = builer.build();
        Call call = okHttpClient.newCall(request);

        // Without a callback the call is still sent and the response is closed so its connection
        // is released; failures are dropped.
        if (callback == null) {
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                }
            });
        } else {
            call.enqueue(callback);
        }

    }

}
