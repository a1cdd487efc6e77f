/*
 * Handles navigation requests from Weex pages. push builds an address from the Weex server base
 * plus "url" and "param", then opens a native web view through one of two routes, each behind a
 * switch from Router.business, or falls back to a new WXMainActivity carrying the address. The
 * other methods open a "to" link, close the current activity, and finish login or registration by
 * posting LOGIN_SUCCESS on SDEventManager and opening MainActivity. Several methods cast the
 * instance context to Activity or WXMainActivity, so they act only when the Weex page is hosted by
 * one.
 */
package com.dt.abm.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bravolin.base.tools.AbmAliLogTools;
import com.bravolin.dzhwebview.activity.XiaMenBankX5Activity;
import com.bravolin.learncenter.interceptors.UrlInterceptor;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.Router;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.alibaba.fastjson.JSON;
import com.dt.abm.ApkConstant;
import com.dt.abm.R;
import com.dt.abm.ui.activity.MainActivity;
import com.dt.abm.ui.activity.WXMainActivity;
import com.dt.abm.utils.EnumEventTag;
import com.dt.abm.utils.StringUtils;
import com.lidroid.xutils.http.client.util.URIBuilder;
import com.sunday.eventbus.SDEventManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Weex控制嵌入标题模块
 */
public class WXTitleBarModule extends WXModule {

    private static final String TAG = "WXTitleBarModule";

    /**
     * Params are a JSON object with string fields url, param and intercept, any of which may be
     * absent; jsCallback is never invoked. If UrlInterceptor consumes the param string, no page is
     * opened.
     */
    @JSMethod(uiThread = false)
    public void push(String params, JSCallback jsCallback) {

        Context mContext = mWXSDKInstance.getContext();
        Map<String, Object> maps = (Map<String, Object>) JSON.parse(params);
        String url = (String) maps.get("url");
        String param = (String) maps.get("param");
        String intercept = (String) maps.get("intercept");

        if(UrlInterceptor.INSTANCE.interceptUrlParams(mContext, param)) {
            return;
        }

        // With a server base B, url "web/webView.weex.js" and param
        // "url=https%3A%2F%2Fx.com&fullScreen=1", finalUrl is
        // "Bweb/webView.weex.js?url=https%3A%2F%2Fx.com&fullScreen=1".
        StringBuilder str = new StringBuilder(ApkConstant.getWeexServerAPi());
        if (!TextUtils.isEmpty(url)) {
            str.append(url);
        }
        if (!TextUtils.isEmpty(param)) {
            str.append("?");
            str.append(param);
        }
        String finalUrl = str.toString();
        LogUtils.d(TAG, "url = " + finalUrl);

        // An empty url skips native routing and opens the assembled address as a Weex page.
        if (EmptyUtil.isNotEmpty(url)) {
            try {
                //跳转原生h5页面或者h5页面
                Map<String, String> paramsMap = LinkHandler.splitQueryParameters(finalUrl);

                // Exact "http" or "https", or either web-view bundle name, selects the generic
                // native web route. It applies only when param has a "url" key and the native web
                // switch is on; otherwise execution falls through to the Weex page.
                if ("http".equals(url) || "https".equals(url) || url.contains("webView.weex.js") || url.contains("web/webImageView.weex.js")) {
                    boolean abmNativeWeb = Router.business.getNativeWebSwitch();
                    if (paramsMap.containsKey("url") && abmNativeWeb) {
                        String webUrl = URLDecoder.decode(paramsMap.get("url"), "UTF-8");
                        Map<String, String> paramsMaps = new HashMap<>();
                        if (paramsMap.containsKey("fullScreen")) {
                            paramsMaps.put("fullScreen", paramsMap.get("fullScreen"));
                        }
                        // The flag is inverted: a non-empty intercept from JS sends "false", while
                        // an absent or empty one sends "true".
                        paramsMaps.put("intercept", (EmptyUtil.isNotEmpty(intercept) ? "false" : "true"));
                        String resultUrl = LinkHandler.getInstance().appendUrl(webUrl, paramsMaps);
                        // The decoded target, with fullScreen and intercept appended, is opened by
                        // whatever provider is registered for IMultipleIntentProvider.
                        CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(mContext, resultUrl);
                        return;
                    }
                } else if (Router.business.isDzhWebViewRouter(url)) {

                    boolean dzhNativeWeb = Router.business.getDzhNativeWebSwitch();
                    if (paramsMap.containsKey("url") && dzhNativeWeb) {
                        // This target is handed to the builder without the decode used by the
                        // generic route.
                        String webUrl = paramsMap.get("url");
                        URIBuilder builder = new URIBuilder(webUrl);
                        // Only these listed keys are copied from param onto the target; any other
                        // keys are dropped.
                        if (paramsMap.containsKey("from")) {
                            builder.addParameter("from", paramsMap.get("from"));
                        }
                        if (paramsMap.containsKey("fromPage")) {
                            builder.addParameter("fromPage", paramsMap.get("fromPage"));
                        }
                        if (paramsMap.containsKey("fromUpgradeBlack")) {
                            builder.addParameter("fromUpgradeBlack", paramsMap.get("fromUpgradeBlack"));
                        }
                        if (paramsMap.containsKey("directFromBlack")) {
                            builder.addParameter("directFromBlack", paramsMap.get("directFromBlack"));
                        }
                        if (paramsMap.containsKey("isFromBond")) {
                            builder.addParameter("isFromBond", paramsMap.get("isFromBond"));
                        }
                        if (paramsMap.containsKey("upLevelFrom")) {
                            builder.addParameter("upLevelFrom", paramsMap.get("upLevelFrom"));
                        }
                        if (paramsMap.containsKey("targetLevel")) {
                            builder.addParameter("targetLevel", paramsMap.get("targetLevel"));
                        }
                        if (paramsMap.containsKey("fullScreen")) {
                            builder.addParameter("fullScreen", paramsMap.get("fullScreen"));
                        }
                        if (paramsMap.containsKey("title")) {
                            builder.addParameter("title", paramsMap.get("title"));
                        }
                        // Decoding the built address also unescapes the added values, so a target
                        // that already carried a query can end up with two "?".
                        String resultUrl = URLDecoder.decode(builder.build(StandardCharsets.UTF_8).toString(), "UTF-8");

                        // 将多余的"?"替换为"&"
                        int indexOfParam = resultUrl.indexOf("?");
                        int lastIndex = resultUrl.lastIndexOf("?");
                        if (lastIndex > indexOfParam) {
                            StringBuilder buffer = new StringBuilder(resultUrl);
                            buffer.replace(lastIndex, lastIndex + 1, "&");
                            resultUrl = buffer.toString();
                        }

                        XiaMenBankX5Activity.executeStartActivity(resultUrl, mContext);
                        return;
                    }

                }
            } catch (Exception e) {
                // Any failure while building a native route falls back to the Weex page with the
                // unmodified finalUrl, and logs that address with the raw param.
                e.printStackTrace();
                showWeexPage(mContext, finalUrl, intercept);
                AbmAliLogTools.sendLogToTitleBarPushException(finalUrl, param);
                return;
            }
        }
        showWeexPage(mContext, finalUrl, intercept);
    }

    private void showWeexPage(Context context, String url, String intercept) {
        if (context == null) {
            return;
        }

        // The new activity receives the full address and the raw intercept value, which may be
        // null.
        Intent intent = new Intent(context, WXMainActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("intercept", intercept);
        context.startActivity(intent);
    }

    @JSMethod
    public void target(String params, JSCallback jsCallback) {
        Context context = mWXSDKInstance.getContext();
        // Does nothing on a finishing page, empty params, or a missing or empty "to"; JSON errors
        // are only printed.
        if (CommonUtil.pageIsFinished(context) || EmptyUtil.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("to")) {
                String to = jsonObject.optString("to", "");
                if (EmptyUtil.isEmpty(to)) {
                    return;
                }
                // The "to" value is passed unchanged to the multiple-intent provider.
                CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(context, to);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JSMethod(uiThread = false)
    public void pop(String params) {
        // The context is cast to Activity before the null check; the params argument is not used.
        Activity activity = (Activity) mWXSDKInstance.getContext();
        if (activity != null) {
            activity.finish();
        }
    }

    @JSMethod(uiThread = false)
    public void registSuccess() {
        if (mWXSDKInstance.getContext() == null) {
            return;
        }
        // Only a WXMainActivity host reacts; any other host ignores the call.
        if (mWXSDKInstance.getContext() instanceof WXMainActivity) {
            WXMainActivity activity = (WXMainActivity) mWXSDKInstance.getContext();
            SDEventManager.post(EnumEventTag.LOGIN_SUCCESS.ordinal());
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }

    @JSMethod(uiThread = false)
    public void loginSuccess(String from) {
        if (EmptyUtil.isEmpty(from)) {
            return;
        }
        if (mWXSDKInstance.getContext() instanceof WXMainActivity) {
            WXMainActivity activity = (WXMainActivity) mWXSDKInstance.getContext();
            // "login" broadcasts and opens MainActivity, "add" only broadcasts, and any other
            // value posts nothing; in every case the Weex activity then finishes.
            switch (from) {
                case "login":
                    SDEventManager.post(EnumEventTag.LOGIN_SUCCESS.ordinal());
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    break;
                case "add":
                    SDEventManager.post(EnumEventTag.LOGIN_SUCCESS.ordinal());
                    break;
            }
            activity.finish();
        }
    }

    @JSMethod(uiThread = false)
    public void startAnim(String params) {

        Map<String, Object> maps = (Map<String, Object>) JSON.parse(params);
        String url = (String) maps.get("url");
        // Only type 3 opens a WXMainActivity, with the url and exit=false; every other type does
        // nothing.
        int type = StringUtils.toInt(maps.get("type"));

        Activity activity = (Activity) mWXSDKInstance.getContext();
        if (activity != null) {
            Intent intent = new Intent();
            if (type == 3) {
                intent.setClass(activity, WXMainActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("exit", false);
                activity.startActivity(intent);
            }
        }
    }

    @JSMethod(uiThread = false)
    public void finishAnim() {

        // FINISH_LAST is posted before this activity finishes. Calling overridePendingTransition
        // right after finish gives no enter animation and the slide-to-bottom exit.
        SDEventManager.post(EnumEventTag.FINISH_LAST.ordinal());
        Activity activity = (Activity) mWXSDKInstance.getContext();
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(0, R.anim.dialog_exit_sliding_to_bottom);
        }
    }
}
