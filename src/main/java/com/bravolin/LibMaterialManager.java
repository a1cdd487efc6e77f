/*
 * Holds process-wide state that init sets: a Context, a debug flag and one HttpProxyCacheServer
 * capped at five cached files. Until init runs, the getters return null or false.
 */
package com.bravolin;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class LibMaterialManager {
    //上下文
    private static Context sContext;
    //是否debug,默认fasle
    private static boolean sIsDebug;
    //代理缓存server
    private static HttpProxyCacheServer sProxyCacheServer;

    public static void init(Context context, boolean isDebug) {
        sContext = context;
        sIsDebug = isDebug;
        // Later init calls replace the context and flag but keep the first proxy, so the proxy
        // stays bound to the context from the first call.
        if (sProxyCacheServer == null) {
            sProxyCacheServer = newProxy(context);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static HttpProxyCacheServer getProxy() {
        return sProxyCacheServer;
    }

    private static HttpProxyCacheServer newProxy(Context context) {
        return new HttpProxyCacheServer.Builder(context).maxCacheFilesCount(5).build();
    }

}
