/*
 * Redirects selected page links on one shop host to a tools host when a stored switch is on,
 * logging each redirect.
 */
package com.dalverix.library.x5webview.x5;

import android.text.TextUtils;

import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.x5webview.manager.X5WebViewManager;

import okhttp3.HttpUrl;

/**
 * 用于wap网址拦截
 */
public class UrlInterceptManager {

   private static final String WAP_HOST = "wap.shop.example";
   private static final String WAP_TOOLS_HOST = "wap-tools.shop.example";

   /**
    * Matched as substrings of the link's path, so a path such as /app/article/index.html also
    * counts.
    */
   private String[] pathArray = {"app/recommend_list","app/article/index","app/specialV2/index"};

   private static volatile UrlInterceptManager urlInterceptManager;

   private UrlInterceptManager(){

   }

    /**
     * Double-checked locking; the volatile field makes the created instance visible to threads
     * that skip the lock.
     */
    public static UrlInterceptManager getInstance() {
       if (urlInterceptManager == null) {
           synchronized (UrlInterceptManager.class) {
               if (urlInterceptManager == null) {
                   urlInterceptManager = new UrlInterceptManager();
               }
           }
       }
        return urlInterceptManager;
    }

    public String dealSpecialUrl(String url) {
       if (!TextUtils.isEmpty(url)) {
           String host = LinkHandler.getInstance().getHost(url);
           String path = LinkHandler.getInstance().getPath(url);
           // The host must equal WAP_HOST exactly. The wap_redirect preference defaults to off,
           // which leaves the link unchanged.
           if (WAP_HOST.equals(host)) {
               boolean isSwitch = X5WebViewManager.getInstance().getWebSharePreference().getBoolean("wap_redirect", false);
               if (isSwitch && containSpecialPath(path)) {
                   // The log is sent before parsing, so a link okhttp cannot parse as http or
                   // https is still logged but returned as it was.
                   uploadLog(url);
                   HttpUrl sourceUrl = HttpUrl.parse(url);
                   if (sourceUrl != null) {
                       // Only the host changes; scheme, port, path, query and fragment carry over.
                       HttpUrl newUrl = sourceUrl.newBuilder().host(WAP_TOOLS_HOST).build();
                       url = newUrl.toString();
                   }
               }
           }
       }
       return url;
    }

    private boolean containSpecialPath(String path) {
       if (TextUtils.isEmpty(path)) {
           return false;
       }
       for (String str : pathArray) {
           if (path.contains(str)) {
               return true;
           }
       }
       return false;
    }

    private void uploadLog(String url) {
       AliLogStore.Builder builder = new AliLogStore.Builder();
       builder.setKeyword("wap-url-intercept");
       builder.setContent(url);
       builder.setUrl(url);
       builder.setLogType("business-native");
       AliLogStore aliLogStore = builder.build();
       aliLogStore.i();
    }
}
