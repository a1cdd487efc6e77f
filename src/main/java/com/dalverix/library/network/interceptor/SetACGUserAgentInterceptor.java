/*
 * Replaces every request's User-Agent with the app alias, the app version name and the Android
 * release, in the form "alias version (Android release;)".
 */
package com.dalverix.library.network.interceptor;

import android.os.Build;

import com.blankj.utilcode.util.AppUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 设置来源
 */
public class SetACGUserAgentInterceptor implements Interceptor {
    /**
     * User-Agent 值
     */
    private static String ACG_USER;

    public SetACGUserAgentInterceptor() {
        // ACG_USER is static, so each construction rewrites the value shared by all instances.
        ACG_USER = String.format("%s %s (Android %s;)", getAppAliases(), AppUtils.getAppVersionName(), Build.VERSION.RELEASE);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Removing before adding leaves exactly one User-Agent header.
        return chain.proceed(
                chain.request().newBuilder().removeHeader("User-Agent").addHeader("User-Agent", ACG_USER).build());
    }

    private String getAppAliases() {
        // Known package names map to fixed short aliases; any other package falls back to the
        // app's display name.
        switch (AppUtils.getAppPackageName()) {
            case "com.bravolin.app":
                return "VTN";
            case "com.dt.abm":
                return "abm";
            case "com.tengju.app":
                return "TJ";
            case "com.vtn.intl.sea":
                return "NTX";
            case "com.bravolin.intl.sea":
                return "NTXBiz";
            default:
                return AppUtils.getAppName();
        }
    }
}
