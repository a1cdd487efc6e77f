/*
 * Routes a link string to a screen or action by its scheme. Weex links open WXMainActivity with a
 * rewritten module URL. http(s) and "app/" links open a web page, abm links go to the router or
 * account provider, danchuang and tj links fire as ACTION_VIEW intents, and miniprogram and plugin
 * links go to WXManager. Schemes listed as H5 host keys are first mapped to a host URL. The three
 * public entry points all end in dealWithRouter, and each routing method catches and prints its
 * own exceptions, so a failed route just does nothing.
 */
package com.dt.abm.router.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.learncenter.interceptors.UrlInterceptor;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IAccountProvider;
import com.bravolin.router.provider.IMultipleIntentProvider;
import com.bravolin.router.provider.IRouterProvider;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.hostconfig.config.ServerConfig;
import com.dalverix.library.router.Router;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.dt.abm.ApkConstant;
import com.dt.abm.ui.activity.WXMainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MultipleIntentService implements IMultipleIntentProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public void executeIntent(Context context, String url) {
        dealWithRouter(context, url);
    }

    @Override
    public void executeIntent(Context context, String url, Map<String, String> intentParams) {
        try {
            if (EmptyUtil.isEmpty(url)) return;
            if (EmptyUtil.isNotEmpty(intentParams)) {
                Map<String, String> intentAppendParams = new HashMap<>();
                for (String intentKey : intentParams.keySet()) {
                    if (EmptyUtil.isNotEmpty(intentKey) && intentParams.get(intentKey) != null) {
                        String intentValue = LinkHandler.getInstance().getQueryParams(url, intentKey);
                        if (intentValue == null) {
                            intentAppendParams.put(intentKey, intentParams.get(intentKey));
                        }
                    }
                }
                // appendUrl is called even when every key was filtered out, in which case it gets
                // an empty map.
                url = LinkHandler.getInstance().appendUrl(url, intentAppendParams);
            }
            dealWithRouter(context, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void executeIntentByJson(Context context, String json) {
        if (EmptyUtil.isEmpty(json)) return;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("to")) {
                String url = jsonObject.optString("to", "");
                if (EmptyUtil.isEmpty(url)) return;
                dealWithRouter(context, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intentToWeex(Context context, String url) {
        try {
            if (EmptyUtil.isEmpty(url)) {
                return;
            }
            String rawUrl = url;
            String weexApi = ServerConfig.moduleApi(true);
            Uri uri = Uri.parse(url);
            String authority = uri.getAuthority();
            String path = uri.getPath();
            String query = uri.getEncodedQuery();
            url = weexApi + authority + path;
            if (!TextUtils.isEmpty(query)) {
                url = url + "?" + query;
            }
            if (!TextUtils.isEmpty(url)) {
                // For the two web-view Weex pages, the page's "url" parameter is rebuilt into a
                // standalone link so UrlInterceptor can claim it before any Weex page opens.
                if (url.contains("webView.weex.js") || url.contains("web/webImageView.weex.js")) {
                    //开启H5原生开关时先对url解码
                    boolean needUrlDecoder = Router.business.getNativeWebSwitch();
                    if (needUrlDecoder) {
                        try {
                            url = URLDecoder.decode(url, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    String newurl = LinkHandler.getInstance().getQueryParams(url, "url");
                    // A value with no literal "?" is taken as still percent-encoded and decoded
                    // once. A value that already shows "?" is used as is.
                    if (EmptyUtil.isNotEmpty(newurl) && !newurl.contains("?")) {
                        newurl = URLDecoder.decode(newurl, "UTF-8");
                    }
                    StringBuffer sb = new StringBuffer(newurl == null ? "" : newurl);
                    boolean hasProps = false;
                    if (!TextUtils.isEmpty(sb)) {
                        Map<String, String> mapStr = LinkHandler.splitQueryParameters(url);
                        if (EmptyUtil.isNotEmpty(mapStr)) {
                            int index = 0;
                            // Every other parameter with a value other than empty, "undefined" or
                            // "null" is copied onto the inner link after a "?" or "&" separator.
                            sb.append(sb.toString().contains("?") ? "&" : "?");
                            for (Map.Entry<String, String> entry : mapStr.entrySet()) {
                                index++;
                                if (!("url".equals(entry.getKey()))) {
                                    if (EmptyUtil.isNotEmpty(entry.getValue())
                                            && !"undefined".equals(entry.getValue())
                                            && !"null".equals(entry.getValue())) {
                                        sb.append(entry.getKey());
                                        sb.append("=");
                                        sb.append(entry.getValue());
                                        if (index < mapStr.size()) {
                                            sb.append("&");
                                        }
                                    }
                                }
                            }
                            // A trailing "&" appears when the last entry written was not the map's
                            // last entry. That happens when a later entry such as "url" was
                            // skipped, and the trailing "&" is cut off in the next step. If
                            // nothing is copied, the link ends with the separator added above.
                            if ("&".equals(sb.substring(sb.length() - 1))) {
                                hasProps = true;
                            }
                        }
                        String newUrl = hasProps ? sb.substring(0, sb.length() - 1) : sb.toString();
                        if (UrlInterceptor.INSTANCE.interceptUrl(context, newUrl)) {
                            return;
                        }
                    }
                }
            }
            Intent weexIntent = new Intent(context, WXMainActivity.class);
            weexIntent.putExtra("url", url);
            // Read from rawUrl because url may have been rebuilt and decoded above, so the
            // original link's "intercept=1" is what gets passed on.
            if ("1".equals(LinkHandler.getInstance().getQueryParams(rawUrl, "intercept")) ) {
                weexIntent.putExtra("intercept", "1");
            }
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                weexIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(weexIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intentToH5(Context context, String url) {
        try {
            if (EmptyUtil.isEmpty(url)) {
                return;
            }
            // The interceptor gets the first chance at every web link; when it returns true, no
            // page is opened.
            if (UrlInterceptor.INSTANCE.interceptUrl(context, url)) {
                return;
            }
            String title = LinkHandler.getInstance().getQueryParams(url, "title");
            String fullScreen = LinkHandler.getInstance().getQueryParams(url, "fullScreen");
            // The native_webview_switch preference defaults to true, so the native X5 page is used
            // unless it was stored as false. Title and fullScreen are appended again with "&"
            // after the full original URL.
            if (SPFactory.createOtherSP().getBoolValue("native_webview_switch", true)) {
                StringBuilder sb = new StringBuilder(url);
                if (EmptyUtil.isNotEmpty(title)) {
                    sb.append("&");
                    sb.append("title=");
                    sb.append(title);
                }
                if (EmptyUtil.isNotEmpty(fullScreen)) {
                    sb.append("&");
                    sb.append("fullScreen=");
                    sb.append(fullScreen);
                }
                X5Activity.executeStartActivity(sb.toString(), context);
            } else {
                String weexUrl = ApkConstant.getWeexServerAPi();
                Intent intent = new Intent(context, WXMainActivity.class);

                // The Weex fallback passes the whole target as an encoded "url" parameter of the
                // Weex web-view page. Title and fullScreen are added only when not null, each
                // encoded, in HashMap order.
                StringBuilder sb = new StringBuilder(weexUrl + "web/webView.weex.js" + "?url=" + URLEncoder.encode(url, "utf-8"));
                Map<String, String> mapStr = new HashMap<>();
                mapStr.put("title", title);
                mapStr.put("fullScreen", fullScreen);
                for (Map.Entry<String, String> entry : mapStr.entrySet()) {
                    if (EmptyUtil.isNotEmpty(entry.getKey()) && entry.getValue() != null) {
                        sb.append("&");
                        sb.append(entry.getKey());
                        sb.append("=");
                        sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));
                    }
                }
                intent.putExtra("url", sb.toString());
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 检测scheme是否属于H5域名配置的key
     */
    private boolean checkContainHotKet(String urlParmat) {
        try {
            List<String> hostKey = HostConfigManager.getInstance().getH5HostKeyMap();
            if (EmptyUtil.isNotEmpty(hostKey)) {
                for (String key : hostKey) {
                    if (urlParmat.equals(key)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void dealWithRouter(Context context, String url) {
        try {
            if (EmptyUtil.isEmpty(url)) return;
            // A null scheme means no scheme was found. Of those links, only ones starting with
            // "app/" are opened, as web pages, and the rest are ignored.
            String urlParmat = LinkHandler.getInstance().getScheme(url);
            if (urlParmat == null) {
                if (url.startsWith("app/")) {
                    intentToH5(context, url);
                }
                return;
            }
            // The fixed schemes are tested before the H5 host keys, so a host key equal to one of
            // them is never reached through checkContainHotKet.
            if ("weex".equals(urlParmat)) {
                intentToWeex(context, url);
            } else if ("abm".equals(urlParmat)) {
                // Logout is matched by substring before general navigation, so an abm link
                // containing the logout path never reaches IRouterProvider.
                if (url.contains("abm://accountManagement/logout")) {
                    RouterHelper.getInstance().findRouterServer(IAccountProvider.class).logout();
                    return;
                }
                RouterHelper.getInstance().findRouterServer(IRouterProvider.class).navigation(url);
            } else if ("danchuang".equals(urlParmat)) {
                // Only links with the exact "router?" prefix are fired. They are skipped when
                // CommonUtil.pageIsFinished reports the context's page as finished, and the flag
                // is always added here, even for an Activity context.
                if (url.startsWith("danchuang://router?")) {
                    if (CommonUtil.pageIsFinished(context)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if ("tj".equals(urlParmat)) {
                if (url.startsWith("tj://router?")) {
                    if (CommonUtil.pageIsFinished(context)) {
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else if ("http".equals(urlParmat) || "https".equals(urlParmat)) {
                intentToH5(context, url);
            } else if ("plugin-private".equals(urlParmat)) {
                WXManager.getInstance().jumpLive(context, "YOUR_WX_APP_ID", "YOUR_MINI_PROGRAM_ID_VTN", url);
            } else if ("miniprogram-vtn".equals(urlParmat)) {
                String token = url.substring(url.indexOf("//") + 1);
                WXManager.getInstance().jumpMiniProgram(context, "YOUR_WX_APP_ID", "YOUR_MINI_PROGRAM_ID_VTN", token);
            } else if ("miniprogram-abm".equals(urlParmat)) {
                String token = url.substring(url.indexOf("//") + 1);
                WXManager.getInstance().jumpMiniProgram(context, "YOUR_WX_APP_ID", "YOUR_MINI_PROGRAM_ID_ABM", token);
            } else if (checkContainHotKet(urlParmat)) {
                // The host-key link is turned into a full H5 address; an empty result opens
                // nothing.
                String cityUrl = HostConfigManager.getInstance().getH5HostByRouter(url);
                if (EmptyUtil.isNotEmpty(cityUrl)) {
                    intentToH5(context, cityUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
