/*
 * Turns app routes and relative H5 paths into full URLs. compatAbnormalPathUrl gives two known
 * page paths a wap-tools host plus device, from and version parameters; urlAppendCommonParams
 * resolves special and routed URLs, appends common parameters, then URL-encodes the b and title
 * values.
 */
package com.dalverix.library.x5webview.utils;

import android.text.TextUtils;

import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.PackageUtil;
import com.dalverix.library.x5webview.manager.X5WebViewManager;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.dalverix.library.x5webview.x5.UrlInterceptManager;
import com.blankj.utilcode.util.Utils;

import java.net.URLEncoder;

public class X5UrlUtils {

    /**
     * 兼容ABM/DT，为缺少host的专题、文章路径补全host和公共参数
     * @param path
     * @return
     */
    public static String compatAbnormalPathUrl(String path) {
        String url = path;
        String packageName = PackageUtil.getPackageName(Utils.getApp());
        String from = "DT";
        // from is "ABM" only for com.bravolin.app and com.vtn.intl.sea. Every other package gets "DT".
        if (!"com.dt.abm".equals(packageName) && !"com.bravolin.intl.sea".equals(packageName)
                && ("com.bravolin.app".equals(packageName) || "com.vtn.intl.sea".equals(packageName))) {
            from = "ABM";
        }
        try {
            // Paths with other prefixes come back unchanged.
            if (path.startsWith("app/specialV2/index") || path.startsWith("app/article/index")) {
                // A null user throws here and is caught, so the path is returned as given.
                String host = X5WebViewManager.getInstance().getIX5User().getH5HostByScheme("wap-tools");
                if (EmptyUtil.isEmpty(host)) {
                    host = "https://wap-tools.shopco.example/";
                }
                // The host is joined straight to the path, so it must end with a slash.
                StringBuilder urlBuilder = new StringBuilder(host);
                urlBuilder.append(path);
                if (url.contains("?")) {
                    urlBuilder.append("&");
                } else {
                    urlBuilder.append("?");
                }
                // For "app/article/index?id=7" with version name V this appends
                // "&device=android&from=DT&dt_version=V&version=V" after the host and path.
                urlBuilder.append("device=android").append("&from=").append(from).append("&dt_version=").append(PackageUtil.getVersionName(Utils.getApp())).append("&version=").append(PackageUtil.getVersionName(Utils.getApp()));
                url = urlBuilder.toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return url;
    }

    /**
     * 追加公共参数
     *
     * @param path
     * @return
     */
    public static String urlAppendCommonParams(String path) {
        String url = UrlInterceptManager.getInstance().dealSpecialUrl(path);
        if (url != null) {
            String host = X5WebViewManager.getInstance().getIX5User().getH5HostByRouter(url);
            if (!TextUtils.isEmpty(host)) {
                // A non-empty router result replaces the whole url, not just its host.
                url = host;
            }
            url = X5CommonUtil.appendCommonParamsToUrl(url);
            try {
                String bParamJson = LinkHandler.getInstance().getQueryParams(url, "b");
                // A JSON object in b, such as {"k":1}, is encoded to %7B%22k%22%3A1%7D; a title
                // containing "|" is encoded the same way below. A failure keeps the url from the
                // last completed step.
                if (EmptyUtil.isNotEmpty(bParamJson) && bParamJson.startsWith("{")) {
                    String newUrl = LinkHandler.getInstance().replace(url, "b", URLEncoder.encode(bParamJson, "UTF-8"));
                    if (EmptyUtil.isNotEmpty(newUrl)) {
                        url = newUrl;
                    }
                }
                String titleParam = LinkHandler.getInstance().getQueryParams(url, "title");
                if (EmptyUtil.isNotEmpty(titleParam) && titleParam.contains("|")) {
                    String newUrl = LinkHandler.getInstance().replace(url, "title", URLEncoder.encode(titleParam, "UTF-8"));
                    if (EmptyUtil.isNotEmpty(newUrl)) {
                        url = newUrl;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }
}
