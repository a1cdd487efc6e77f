/*
 * Routes a URL string to the destination chosen by its scheme: weex pages, H5 pages wrapped in the
 * weex container, AI-routed or other-app container schemes, and WeChat mini programs. Every public
 * executeIntent overload funnels into dealWithRouter, which may swap the URL for an interception
 * target before pkgDealWithRouter picks a branch. The H5 and weex branches both end by navigating
 * to the "/weex/weex" route with a built "url" string. Mini program branches build a launch
 * request and send it through the shared WXApiImpl instance. The optional RouterCallBack is told
 * of success or failure in some branches, and most dispatches end with a router log report.
 */
package com.dalverix.library.router.service;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalverix.library.accelerate.AccelerateManager;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.DCPostcard;
import com.dalverix.library.router.Router;
import com.dalverix.library.router.bridge.RouterCallBack;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.router.utils.RouterLogTools;
import com.dalverix.library.router.utils.RouterUtils;
import com.dalverix.library.router.utils.UrlInterceptor;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.blankj.utilcode.util.ThreadUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class MultipleIntentService implements IMultipleIntentProvider {

    /**
     * Holds no state, so there is nothing to set up.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void executeIntent(Context context, String routerUrl) {
        // Delegates with a null callback, so no outcome is reported to the caller.
        executeIntent(context, routerUrl, null);
    }

    @Override
    public void executeIntent(Context context, String routerUrl, RouterCallBack callBack) {
        // Passes -1 for both animation ids when the caller gives none.
        executeIntent(context, routerUrl, -1, -1, callBack);
    }

    @Override
    public void executeIntent(Context context, String routerUrl, int enterAnim, int exitAnim, RouterCallBack callBack) {
        dealWithRouter(context, routerUrl, enterAnim, exitAnim, callBack);
    }

    protected void dealWithRouter(final Context context, final String routerUrl) {
        dealWithRouter(context, routerUrl, -1, -1, null);
    }

    /**
     * A null context or empty URL returns at once without touching the callback.
     */
    protected void dealWithRouter(final Context context, final String routerUrl, final int enterAnim, final int exitAnim, final RouterCallBack callBack) {

        if (context == null || EmptyUtil.isEmpty(routerUrl)) {
            return;
        }
        // A non-empty result replaces the original URL entirely, so the interception target is
        // dispatched instead of routerUrl.
        String satisfyRouterIntercept = Router.business.isSatisfyRouterIntercept(routerUrl);
        //是否在路由拦截对象中
        if (EmptyUtil.isNotEmpty(satisfyRouterIntercept)) {
            pkgDealWithRouter(context, satisfyRouterIntercept, enterAnim, exitAnim, callBack);
            return;
        }
        pkgDealWithRouter(context, routerUrl, enterAnim, exitAnim, callBack);
    }


    /**
     * 是否符合路由规范跳转
     *
     * @param callBack 跳转回调
     */
    protected void pkgDealWithRouter(final Context context, final String jumpToUrl, final int enterAnim, final int exitAnim, final RouterCallBack callBack) {
        // Dispatch table keyed on the parsed scheme; any exception inside it is only logged under
        // code "1002", and the callback is not told.
        if (context == null || EmptyUtil.isEmpty(jumpToUrl)) {
            return;
        }
        String scheme;
        try {
            scheme = LinkHandler.getInstance().getScheme(jumpToUrl);
            //验证路由格式
            if (scheme == null) {
                //不符合路由标准  兼容旧h5跳转
                if (jumpToUrl.startsWith("app/")) {
                    intentToH5(context, jumpToUrl, callBack);
                } else {
                    invokeRouterJumpFailedCallback(callBack, "");
                }
                return;
            }
            //weex页面跳转
            if ("weex".equals(scheme)) {
                intentToWeex(context, jumpToUrl, callBack);

                //ai路由
            } else if ("dc".equals(scheme)) {
                // The AI route jump is posted to the UI thread here, while the container branch
                // below calls the same method on the current thread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Router.business.jumpByAiRoute(jumpToUrl, enterAnim, exitAnim, callBack);
                    }
                });
            } else if (isContainerScheme(scheme)) {
                // Container schemes are either handed to another app, reported as success right
                // after the launch call, or sent to the AI route.
                if (RouterUtils.isOpenOtherApp(scheme)) {
                    RouterUtils.openOtherApp(context, jumpToUrl);
                    invokeRouterJumpSuccessCallback(callBack);
                } else {
                    Router.business.jumpByAiRoute(jumpToUrl, enterAnim, exitAnim, callBack);
                }
            }
            //h5 h5跳转
            else if ("http".equals(scheme) || "https".equals(scheme)) {
                intentToH5(context, jumpToUrl, callBack);
                //私有插件直播回调
            } else if ("plugin-private".equals(scheme)) {
                // Only two package ids are handled; for any other package this scheme does nothing
                // and the callback is not called.
                if ("com.bravolin.app".equals(Router.packageId)) {
                    jumpLive(context, Router.business.wxAppId(), "gh_000000000001", jumpToUrl, callBack);

                } else if ("com.dt.abm".equals(Router.packageId)) {
                    jumpLive(context, Router.business.wxAppId(), "gh_000000000001", jumpToUrl, callBack);
                }
                //小程序跳转
            } else if ("miniprogram-vtn".equals(scheme)) {
                String path = jumpToUrl.substring(jumpToUrl.indexOf("//") + 1);
                if ("com.bravolin.app".equals(Router.packageId)) {
                    jumpMiniProgram(context, Router.business.wxAppId(), "gh_000000000001", path, callBack);
                } else if ("com.dt.abm".equals(Router.packageId)) {
                    jumpMiniProgram(context, Router.business.wxAppId(), "gh_000000000001", path, callBack);
                }
            } else if ("miniprogram-abm".equals(scheme)) {
                if ("com.dt.abm".equals(Router.packageId)) {
                    String path = jumpToUrl.substring(jumpToUrl.indexOf("//") + 1);
                    jumpMiniProgram(context, Router.business.wxAppId(), "gh_000000000002", path, callBack);
                }

            } else if ("miniprogram-abmtg".equals(scheme)) {
                if ("com.dt.abm".equals(Router.packageId)) {
                    String path = jumpToUrl.substring(jumpToUrl.indexOf("//") + 1);
                    jumpMiniProgram(context, Router.business.wxAppId(), "gh_000000000002", path, callBack);
                }

            } else if ("miniprogram".equals(scheme)) {
                //host为小程序原始id，path参数为小程序页面路径
                Uri uri = Uri.parse(jumpToUrl);
                String applet = uri.getHost();
                String appletId = uri.getQueryParameter("path");
                jumpMiniProgram(context, Router.business.wxAppId(), applet, appletId, callBack);
            } else {
                // Schemes known to carry an H5 host are mapped to that host; if the mapping is
                // empty, nothing opens and the callback is not called.
                if (Router.business.checkSchemeIsContainHost(scheme)) {
                    final String h5Host = Router.business.getH5HostByRouter(jumpToUrl);
                    if (EmptyUtil.isNotEmpty(h5Host)) {
                        intentToH5(context, h5Host, callBack);
                    }
                } else {
                    if (callBack != null) {
                        callBack.handleException("该路由地址无法解析");
                    }
                    RouterLogTools.sendLogByRouterException(jumpToUrl, "路由地址无法解析", "1001");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            RouterLogTools.sendLogByRouterException(jumpToUrl, "路由解析时出现异常", "1002");
        }
        //路由日志上报
        if (CommParamManager.logIsCanUse()) {
            RouterLogTools.sendRouterLog(jumpToUrl);
        }
    }

    //判断是否是容器跳转路由
    private boolean isContainerScheme(String scheme) {
        boolean isContainerScheme = false;
        ACGAppProduct[] appProduct = ACGAppProduct.values();
        for (ACGAppProduct product : appProduct) {
            if (TextUtils.equals(product.getScheme(), scheme)) {
                isContainerScheme = true;
                break;
            }
        }
        return isContainerScheme;
    }

    /**
     * Success is signalled with a null postcard.
     */
    private void invokeRouterJumpSuccessCallback(RouterCallBack routerCallBack) {
        if (routerCallBack != null) {
            routerCallBack.onArrival(null);
        }
    }

    private void invokeRouterJumpFailedCallback(RouterCallBack routerCallBack, String errorMsg) {
        if (routerCallBack != null) {
            routerCallBack.handleException(errorMsg);
        }
    }

    /**
     * Same request building as jumpMiniProgram: the path gets a "ym" query parameter holding the
     * accelerate host code as decimal text, appended after any existing query. Success is reported
     * right after sendReq, whatever WeChat later does.
     */
    protected void jumpLive(final Context context, final String wxAppId, final String originalId, final String pathStr, final RouterCallBack callBack) {
        WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId;
        if (!TextUtils.isEmpty(pathStr)) {
            Uri.Builder uriBuilder = Uri.parse(pathStr).buildUpon();
            int accelerateHostCode = AccelerateManager.getInstance().getAccelerateHostCode();
            uriBuilder.appendQueryParameter("ym", accelerateHostCode + "");
            req.path = uriBuilder.build().toString();
        }
        req.miniprogramType = Router.business.getMiniProgramEnvType();
        WXApiImpl.getInstance().sendReq(req);
        invokeRouterJumpSuccessCallback(callBack);
    }

    /**
     * An empty path leaves req.path unset, so only the original id and environment type are sent.
     */
    protected void jumpMiniProgram(final Context context, final String wxAppId, final String originalId, final String pathStr, final RouterCallBack callBack) {
        WXAPIFactory.createWXAPI(context.getApplicationContext(), wxAppId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId;
        if (!TextUtils.isEmpty(pathStr)) {
            Uri.Builder uriBuilder = Uri.parse(pathStr).buildUpon();
            int accelerateHostCode = AccelerateManager.getInstance().getAccelerateHostCode();
            uriBuilder.appendQueryParameter("ym", accelerateHostCode + "");
            req.path = uriBuilder.build().toString();
        }
        req.miniprogramType = Router.business.getMiniProgramEnvType();
        WXApiImpl.getInstance().sendReq(req);
        invokeRouterJumpSuccessCallback(callBack);
    }

    /**
     * 路由跳转weex
     */
    protected void intentToWeex(Context context, String routerUrl, RouterCallBack callBack) {
        try {
            String weexApi = Router.business.getWeexApi();
            if (routerUrl == null || "".equals(routerUrl)) {
                return;
            }
            Uri uri = Uri.parse(routerUrl);
            String host = uri.getAuthority();
            String path = uri.getPath();
            String param = uri.getEncodedQuery();
            String excludeWeexParamRouterUrl = weexApi + host + path;
            if (!TextUtils.isEmpty(param)) {
                excludeWeexParamRouterUrl = excludeWeexParamRouterUrl + "?" + param;
            }
            //是否在路由拦截对象中
            if (Router.business.isInterceptEnterNativePage(excludeWeexParamRouterUrl)) {
                String h5Url;
                String interceptH5Url;
                boolean dzhNativeWebSwitch = Router.business.getDzhNativeWebSwitch();
                if (Router.business.getNativeWebSwitch() || dzhNativeWebSwitch) {
                    try {
                        excludeWeexParamRouterUrl = URLDecoder.decode(excludeWeexParamRouterUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    h5Url = Router.business.packageH5UrlFromWeexUrl(excludeWeexParamRouterUrl, Router.business.getH5UrlKeyByWeexUrl(excludeWeexParamRouterUrl));
                } else {
                    String weexParamRouterUrl = excludeWeexParamRouterUrl;
                    h5Url = Router.business.packageH5UrlFromWeexUrl(weexParamRouterUrl, Router.business.getH5UrlKeyByWeexUrl(weexParamRouterUrl));
                }
                boolean dzhWebViewRouter = Router.business.isDzhWebViewRouter(excludeWeexParamRouterUrl);
                if (EmptyUtil.isNotEmpty(h5Url)) {
                    // With the dzh switch on and a dzh router URL, the dzh web view opens instead
                    // of the weex page, whether or not an H5 URL was found.
                    if (dzhNativeWebSwitch && dzhWebViewRouter) {
                        Router.business.showDzhWebView(context, excludeWeexParamRouterUrl, h5Url);
                        return;
                    }
                    interceptH5Url = h5Url;
                    // If the URL interceptor consumes the H5 URL, no weex page opens; otherwise
                    // the code falls through to the weex route.
                    if (UrlInterceptor.INSTANCE.interceptUrl(context, interceptH5Url)) {
                        return;
                    }
                } else if (dzhNativeWebSwitch && dzhWebViewRouter) {
                    Router.business.showDzhWebView(context, excludeWeexParamRouterUrl, h5Url);
                    return;
                }
            }
            DCPostcard build = CRouterHelper.getInstance()
                    .build("/weex/weex");
            // The "intercept=1" flag from the original URL is carried over as an extra to the weex
            // page.
            String interceptResult = LinkHandler.getInstance().getQueryParams(routerUrl, "intercept");
            if ("1".equals(interceptResult)) {
                build.withString("intercept", "1");
            }

            build.withString("url", excludeWeexParamRouterUrl)
                    .navigation(callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 路由跳转H5
     */
    protected void intentToH5(Context context, String h5Url, RouterCallBack callBack) {
        try {
            if (!EmptyUtil.isEmpty(h5Url)) {
                // An intercepted URL counts as success and skips the weex page.
                if (UrlInterceptor.INSTANCE.interceptUrl(context, h5Url)) {
                    invokeRouterJumpSuccessCallback(callBack);
                    return;
                }
                String weexApi = Router.business.getWeexApi();
                // Router.weexJs overrides the default script path and must end ready for the
                // encoded URL to be appended.
                String weexJs = TextUtils.isEmpty(Router.weexJs) ? "web/webView.weex.js?url=" : Router.weexJs;
                StringBuilder packageUrlStr = new StringBuilder(weexApi + weexJs + URLEncoder.encode(h5Url, "utf-8"));
                String title = LinkHandler.getInstance().getQueryParams(h5Url, "title");
                String fullScreen = LinkHandler.getInstance().getQueryParams(h5Url, "fullScreen");
                // HashMap iteration order decides whether title or fullScreen is appended first; a
                // parameter whose value is null is skipped.
                Map<String, String> params = new HashMap<>();
                params.put("title", title);
                params.put("fullScreen", fullScreen);
                for (Map.Entry<String, String> stringEntry : params.entrySet()) {
                    if (EmptyUtil.isNotEmpty(stringEntry.getKey()) && stringEntry.getValue() != null) {
                        packageUrlStr.append("&").append(stringEntry.getKey()).append("=").append(URLEncoder.encode(stringEntry.getValue(), "utf-8"));
                    }
                }
                CRouterHelper.getInstance()
                        .build("/weex/weex")
                        .withString("url", packageUrlStr.toString())
                        .navigation(callBack);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
