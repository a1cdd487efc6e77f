package com.dalverix.library.x5webview.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalverix.library.framework.utils.PackageUtil;
import com.dalverix.library.x5webview.interfaces.IX5User;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.dalverix.library.x5webview.x5.WebPools;
import com.blankj.utilcode.util.Utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Common helpers of the web container.
 */
public class X5CommonUtil {

    /**
     * Adds the app's common parameters to a page address: the user's token (for the H5 hosts the
     * user's token is meant for) and the app version. An address already carrying one keeps it,
     * except a token, which is replaced with the current one. Addresses marked "acginp=1"
     * (external pages) get nothing.
     */
    public static String appendCommonParamsToUrl(String url) {
        if (TextUtils.isEmpty(url) || url.contains(WebPools.KEY_DO_NOT_APPEND_PARAMS)) {
            return url;
        }
        Map<String, String> params = new HashMap<>(4);
        IX5User user = X5WebViewManager.getInstance().getIX5User();
        if (isTokenDomain(user, url)) {
            String token = user.getToken();
            if (!TextUtils.isEmpty(token)) {
                if (LinkHandler.getInstance().getQueryParams(url, "token") == null) {
                    params.put("token", token);
                } else {
                    url = LinkHandler.getInstance().replace(url, "token", token);
                }
            }
            String accessToken = user.getH5AccessToken(url);
            if (!TextUtils.isEmpty(accessToken) && LinkHandler.getInstance().getQueryParams(url, "access_token") == null) {
                params.put("access_token", accessToken);
            }
            String refreshToken = user.getH5RefreshToken(url);
            if (!TextUtils.isEmpty(refreshToken) && LinkHandler.getInstance().getQueryParams(url, "refresh_token") == null) {
                params.put("refresh_token", refreshToken);
            }
        }
        if (TextUtils.isEmpty(LinkHandler.getInstance().getQueryParams(url, "appVersion"))) {
            String version = PackageUtil.getVersionName(Utils.getApp());
            if (version != null) {
                params.put("appVersion", version);
            }
        }
        return LinkHandler.getInstance().appendUrl(url, params);
    }

    /**
     * Whether the address is on one of the hosts the user's token is appended for: the app's own
     * H5 hosts.
     */
    public static boolean isTokenDomain(IX5User user, String url) {
        String host = LinkHandler.getInstance().getHost(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        Collection<String> domains = user.getNeedAppendTokenDomainList();
        if (domains == null) {
            return false;
        }
        for (String domain : domains) {
            if (!TextUtils.isEmpty(domain) && host.equals(LinkHandler.getInstance().getHost(domain))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the dialer with the number; false when no app can take it.
     */
    public static boolean openDialer(Context context, String number) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
