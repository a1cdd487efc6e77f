/*
 * Mirrors the app's AppSiteInfo into a WebView cookie named access-currency-info and into
 * DataCenterManager, so H5 pages and native code share the same channel data. saveAppChannelInfo
 * writes both for the configured H5 host and reports through the callback; appendCookieToDomain
 * copies the stored info onto another https domain.
 */
package com.dalverix.library.x5webview.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.datacenter.febase.bean.AppSiteInfo;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;

/**
 * 将渠道信息存cookie或者本地
 */
public class ChannelSaveInfoUtils {

    private static final String CHANNEL_INFO_KEY = "access-currency-info";

    public interface WriteH5CookieCallback {
        /**
         * write cookie callback
         *
         * @param isWritten true:已写入cookie,false:未写入
         */
        void onWriteCookieComplete(boolean isWritten);
    }

    public static void saveAppChannelInfo(AppSiteInfo appSiteInfo, WriteH5CookieCallback callback) {
        String urL = HostConfigManager.getInstance().getH5HostByScheme("wap-vtn");
        // A null appSiteInfo writes nothing and reports false.
        if (appSiteInfo != null) {
            writeCookieAndSaveLocal(urL, appSiteInfo, callback);
        } else {
            if (callback != null) {
                callback.onWriteCookieComplete(false);
            }
        }
    }

    /**
     * 更新H5的ChannelInfo
     */
    public static void appendCookieToDomain(String domain) {
        if (TextUtils.isEmpty(domain)) return;
        if (!domain.startsWith("https")) return;
        writeCookie(domain, DataCenterManager.getInstance().getAppSiteInfo());
    }


    /**
     * 写入H5的ChannelInfo并保存到本地，保持跟原生一致性
     */
    private static void writeCookieAndSaveLocal(String url, AppSiteInfo appSiteInfo, WriteH5CookieCallback callback) {
        writeCookie(url, appSiteInfo);
        DataCenterManager.getInstance().saveAppSiteInfo(appSiteInfo);
        if (callback != null) {
            callback.onWriteCookieComplete(true);
        }
    }

    private static void writeCookie(String url, AppSiteInfo appSiteInfo) {
        // The value is the URL-encoded Gson JSON of appSiteInfo, which gives
        // access-currency-info=<encoded>;path=/;max-age=31536000.
        Object[] cookieString = new Object[]{CHANNEL_INFO_KEY, EncodeUtils.urlEncode(GsonUtils.toJson(appSiteInfo)), ";path=/;max-age=31536000"};
        // The old cookie is first expired on the parent domain with max-age=0. A host cookie is
        // then set for 365 days (31536000 seconds), and flush commits it to storage.
        setOldCookieExpires(url, appSiteInfo);
        CookieManager.getInstance().setCookie(url, String.format("%s=%s%s", cookieString));
        CookieManager.getInstance().flush();
    }

    /**
     * 删除旧的cookie
     */
    private static void setOldCookieExpires(String url, AppSiteInfo appSiteInfo) {
        Object[] cookieString = new Object[]{CHANNEL_INFO_KEY, EncodeUtils.urlEncode(GsonUtils.toJson(appSiteInfo)), ";Domain=" + getTopLevelDomain(url) + ";path=/;max-age=0"};
        CookieManager.getInstance().setCookie(url, String.format("%s=%s%s", cookieString));
    }

    /**
     * 获取最高一级域名
     */
    private static String getTopLevelDomain(String urlStr) {
        String domain = "";
        try {
            Uri uri = Uri.parse(urlStr);
            String urlHost = uri.getHost();
            String[] hostArr = urlHost.split("\\.");
            if (hostArr.length >= 2) {
                domain = "." + hostArr[hostArr.length - 2] + "." + hostArr[hostArr.length - 1];
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(domain)) {
            domain = ".webapp.example";
        }
        return domain;
    }

}
