/*
 * Separate Retrofit client for a configuration host, built once by init with a fixed interceptor
 * set: JSON and device headers, an optional caller interceptor, log upload outside debug or
 * detailed logging in debug, and a user-agent network interceptor. getInstance throws until init
 * has run.
 */
package com.dalverix.library.network;

import com.dalverix.library.network.interceptor.LoggingInterceptor;
import com.dalverix.library.network.interceptor.SLSLogInterceptor;
import com.dalverix.library.network.interceptor.SetACGUserAgentInterceptor;

import java.io.IOException;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class CiApiClient {
    private static final String TAG = "ApiClient";
    private Retrofit mBaseRetrofit;

    private static volatile CiApiClient instance;

    public static CiApiClient getInstance() {
        if (instance == null) {
            throw new RuntimeException("No init CiApiClient");
        }
        return instance;
    }

    /**
     * Base URL for Retrofit; the two-argument init overwrites it first, and it is read only when
     * the instance is created.
     */
    private static String HOST = "https://config.example/";

    public static void init(Interceptor logInterceptor) {
        if (instance == null) {
            instance = new CiApiClient(logInterceptor);
        }
    }

    /**
     * HOST changes even when an instance already exists, yet that instance keeps the base URL it
     * was built with.
     */
    public static void init(Interceptor logInterceptor,String host) {
        HOST = host;
        if (instance == null) {
            instance = new CiApiClient(logInterceptor);
        }
    }

    private CiApiClient(Interceptor logInterceptor) {

        //init okHttp
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        if (!NetContext.getInstance().isDebug()) {
            //kill any proxy
            httpClient.proxy(Proxy.NO_PROXY);
        }

        //设置超时
        httpClient.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);

        //Header
        Interceptor headerInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // Unlike ApiClient, header replaces any Content-Type instead of appending a second
                // one.
                request = request.newBuilder()
                        .header("Content-Type", "application/json")
                        .header("device", "android")
                        .build();
                return chain.proceed(request);
            }
        };

        //添加自定义的cookie
        httpClient.cookieJar(new CookieJarImpl());
        httpClient.addInterceptor(headerInterceptor);
        if (logInterceptor != null) {
            httpClient.addInterceptor(logInterceptor);
        }
        //test环境打印详细日志，prod环境不打印，改为上报
        if (!NetContext.getInstance().isDebug()) {
            httpClient.addInterceptor(new SLSLogInterceptor());
        } else {
            httpClient.addInterceptor(new LoggingInterceptor());
        }

        //设置UA信息
        httpClient.addNetworkInterceptor(new SetACGUserAgentInterceptor());

        // Only the Gson converter is registered, unlike ApiClient, which puts a scalars converter
        // first.
        mBaseRetrofit = new Retrofit.Builder()
                .baseUrl(HOST)
                .client(httpClient.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Returns a Retrofit proxy resolved against HOST as it was at construction time.
     */
    public <T> T create(final Class<T> service) {
        return mBaseRetrofit.create(service);
    }

}
