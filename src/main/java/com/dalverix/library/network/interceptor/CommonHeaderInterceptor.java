package com.dalverix.library.network.interceptor;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Headers every call of the network component carries: the app's version and the system version.
 */
public class CommonHeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("appVersion", String.valueOf(AppUtils.getAppVersionName()))
                .header("osVersion", String.valueOf(Build.VERSION.RELEASE))
                .build());
    }
}
