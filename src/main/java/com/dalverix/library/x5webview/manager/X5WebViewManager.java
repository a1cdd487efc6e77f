/*
 * Holds process-wide WebView state: the Context and IX5User given to initX5Core, the native
 * listener, load animation, current JsHandler, interception flags, and the WebView config used for
 * pre-heating. getInstance lazily builds one X5WebViewManagerVariants instance with double-checked
 * locking. initX5Core must run before getIX5User, the SharedPreferences getter or H5TxDataManager
 * are used. isUrlInPreHeat matches a URL against configured pages and rules. processPreRule finds
 * the first rule whose page URL contains the URL's path, fills "$" placeholders in its JSON param
 * and fires WebDataUtil.preRequest.
 */
package com.dalverix.library.x5webview.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.dalverix.library.httpcache.bean.DCAppConfigBean;
import com.dalverix.library.x5webview.interfaces.IX5User;
import com.dalverix.library.x5webview.jshandler.JsHandlerApi;
import com.dalverix.library.x5webview.utils.WebDataUtil;
import com.dalverix.library.x5webview.x5.interfaces.X5PageCenterLoadAnim;
import com.dalverix.library.x5webview.x5.interfaces.base.OnNativeListener;
import com.google.gson.Gson;

import java.util.Map;

/**
 * WebView Manager
 */

public class X5WebViewManager {

    public interface PLATFORM_FROM {
        public static final int ABM = 1;
        public static final int VTN = 2;
    }

    private static final String WEB_SP_NAME = "web_persistence";

    protected X5WebViewManager() {
    }

    protected Context mContext;

    protected IX5User mIX5User;

    private OnNativeListener mOnNativeListener;

    private X5PageCenterLoadAnim mLoadAnim;

    private JsHandlerApi mCurrentJsHandler;

    /**
     * volatile so that the double-checked locking in getInstance never exposes a half-built
     * instance to another thread.
     */
    private static volatile X5WebViewManager x5WebViewManager;

    private SharedPreferences webSharePreference;

    public SharedPreferences getWebSharePreference() {
        // Created on first use and stays null until initX5Core has given a Context; mode 0 is
        // MODE_PRIVATE.
        if (webSharePreference == null && mContext != null) {
            webSharePreference = mContext.getSharedPreferences(WEB_SP_NAME, 0);
        }
        return webSharePreference;
    }

    public JsHandlerApi getCurrentJsHandler() {
        return mCurrentJsHandler;
    }

    public void setCurrentJsHandler(JsHandlerApi currentJsHandler) {
        mCurrentJsHandler = currentJsHandler;
    }

    public static X5WebViewManager getInstance() {
        if (x5WebViewManager == null) {
            synchronized (X5WebViewManager.class) {
                if (x5WebViewManager == null) {
                    // The instance is the subclass, so calls such as initX5Core dispatch to
                    // X5WebViewManagerVariants.
                    x5WebViewManager = new X5WebViewManagerVariants();
                }
            }
        }
        return x5WebViewManager;
    }

    public void initX5Core(Context context, IX5User iX5User) {
        mContext = context;
        mIX5User = iX5User;
        H5TxDataManager.getInstance().init(context);
    }

    /**
     * 设置全局页面刷新动画
     *
     * @param animCenterLoadAnim x5PageCenterLoadAnim
     */
    public void setX5PageCenterLoadAnim(X5PageCenterLoadAnim animCenterLoadAnim) {
        mLoadAnim = animCenterLoadAnim;
    }

    /**
     * 获取全局页面刷新动画
     */
    public X5PageCenterLoadAnim getX5PageCenterLoadAnim() {
        return mLoadAnim;
    }

    public void setOnNativeCallBack(OnNativeListener onNativeListener) {
        mOnNativeListener = onNativeListener;
    }

    public OnNativeListener getOnNativeListener() {
        return mOnNativeListener;
    }

    public IX5User getIX5User() {
        if (mIX5User == null)
            throw new NullPointerException("please impl IX5User");
        else
            return mIX5User;
    }

    public Context getContext() {
        return mContext;
    }

    private boolean interceptH5Request = false;

    public boolean isInterceptH5Request() {
        return interceptH5Request;
    }

    public void setInterceptH5Request(boolean interceptH5Request) {
        this.interceptH5Request = interceptH5Request;
    }

    /**
     * Image interception starts on, while H5 request interception starts off.
     */
    private boolean interceptImage = true;

    public boolean isInterceptImage() {
        return interceptImage;
    }

    public void setInterceptImage(boolean interceptImage) {
        this.interceptImage = interceptImage;
    }

    private DCAppConfigBean.WebViewConfig webViewConfig;


    public DCAppConfigBean.WebViewConfig getWebViewConfig() {
        return webViewConfig;
    }

    public void setWebViewConfig(DCAppConfigBean.WebViewConfig webViewConfig) {
        this.webViewConfig = webViewConfig;
    }

    public boolean isUrlInPreHeat(String url) {
        if (webViewConfig == null || url == null) {
            return false;
        }

        if (webViewConfig.getPreHeatPages() != null && webViewConfig.getPreHeatPages().contains(url)) {
            return true;
        } else if (webViewConfig.getPreRules() != null) {
            try {
                Uri uri = Uri.parse(url);
                for (DCAppConfigBean.PreFlightItem item : webViewConfig.getPreRules()) {
                    if (item.getPageUrl().contains(uri.getHost()) && item.getPageUrl().contains(uri.getPath())) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }

        return false;
    }

    public void processPreRule(String url) {
        if (webViewConfig == null || webViewConfig.getPreRules() == null) {
            return;
        }
        try {
            Uri uri = null;
            if (url.contains("redirect_url?")) {
                uri = Uri.parse(Uri.parse(url).getQueryParameter("path"));
            } else {
                uri = Uri.parse(url);
            }
            if (uri != null) {
                // Cuts the path at a trailing slash, "?" or "#", e.g. "/page/" becomes "/page"
                // before it is compared with rule page URLs.
                String path = uri.getPath().split("(/?\\?)|(/$)|(/?#)")[0];
                // Only the first rule whose page URL contains the path is used, because of the
                // break below.
                for (DCAppConfigBean.PreFlightItem item : webViewConfig.getPreRules()) {
                    if (item.getPageUrl().contains(path)) {
                        String param = item.getParam();
                        if (!TextUtils.isEmpty(param)) {
                            // The param JSON is parsed only to find placeholder values;
                            // replacements are made in the raw param text.
                            Map<String, Object> replaceMap = new Gson().fromJson(item.getParam(), Map.class);
                            // values of the form "$name" are placeholders filled from the token or the page query
                            for (Map.Entry<String, Object> entry : replaceMap.entrySet()) {
                                if (entry.getValue() != null && !TextUtils.isEmpty(entry.getValue().toString()) && entry.getValue().toString().charAt(0) == '$') {
                                    String replaceKey = entry.getValue().toString().substring(1);
                                    if ("token".equals(replaceKey)) {
                                        // "$token" takes the user's token, and any other "$name"
                                        // takes that query parameter from the page URL, e.g. "$id"
                                        // becomes "7" for "?id=7".
                                        param = param.replace(entry.getValue().toString(), getIX5User().getToken());
                                    } else {
                                        String value = uri.getQueryParameter(replaceKey);
                                        if (value != null) {
                                            param = param.replace(entry.getValue().toString(), value);
                                        }
                                    }
                                }
                            }
                            // If a "$" remains, for example because the page URL lacks that query
                            // parameter, no pre-request is sent.
                            if (!param.contains("$")) {
                                WebDataUtil.preRequest(item.getUrl(), param, item.getHeader());
                            }
                        } else {
                            WebDataUtil.preRequest(item.getUrl(), null, item.getHeader());
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
