/*
 * Singleton that supplies the app-specific hooks the Router library calls. It maps app scheme
 * links to H5 pages, decides which weex URLs open native web views, rebuilds H5 URLs from weex
 * query parameters, and reads web view switches from shared preferences. initRouter registers this
 * instance as the business hooks on a Router.Builder.
 */
package com.dt.abm.router;

import android.content.Context;
import android.text.TextUtils;

import com.bravolin.base.bean.BaseInfoBean;
import com.bravolin.base.utils.MiniProgramTypeUtils;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.dzhwebview.activity.LeTaxX5Activity;
import com.bravolin.dzhwebview.activity.XiaMenBankX5Activity;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.hostconfig.config.ServerConfig;
import com.dalverix.library.router.Router;
import com.dalverix.library.router.bridge.RouterAbstractBusiness;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.blankj.utilcode.util.Utils;
import com.dt.abm.R;
import com.dt.abm.router.mapping.RouterMappingManager;
import com.lidroid.xutils.http.client.util.URIBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 构建用户模块内部路由业务
 */

public class RouterBuilder extends RouterAbstractBusiness {

    /**
     * The holder class creates INSTANCE on first use of getInstance, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class UserSingletonHolder {
        private static final RouterBuilder INSTANCE = new RouterBuilder();
    }

    private RouterBuilder() {
    }

    public static RouterBuilder getInstance() {
        return UserSingletonHolder.INSTANCE;
    }

    /**
     * 初始化Router
     */
    public void initRouter(Context context) {
        Router.Builder build = new Router.Builder(context);
        build.setPackageId("com.dt.abm");
        // The weex path ends in "?url=" so that a target address can be appended directly after
        // it.
        build.setWeexJs("web/webView.weex.js?url=");
        build.setIvAbstractBusiness(this);
    }

    @Override
    public void throwAiRoute(String url) {
        if (!EmptyUtil.isEmpty(url) && url.contains("abm://study/index")) {
            Map<String, String> params = LinkHandler.splitQueryParameters(url);
            BaseInfoBean baseInfoBean = new BaseInfoBean(BaseInfoBean.BaseType.SHOW_LEARN_CENTER);
            baseInfoBean.setContext(Router.context);
            if (EmptyUtil.isNotEmpty(params) && params.containsKey("frmPush")) {
                baseInfoBean.setFrmPush(params.get("frmPush"));
            }
            EventBus.getDefault().postSticky(baseInfoBean);
        }
    }

    @Override
    public String isSatisfyRouterIntercept(String scheme) {
        if (EmptyUtil.isEmpty(scheme)) {
            return "";
        }
        // Returns "" both for an empty scheme and for one with no mapped H5 address.
        String url = getMappingUrl(scheme);
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // 获取url上的params参数
        Map<String, String> urlParams = LinkHandler.splitQueryParameters(scheme);
        if (EmptyUtil.isEmpty(urlParams)) {
            urlParams = new HashMap<>();
        }
        Map<String, String> tempParams = new HashMap<>();
        // Copies the link parameters, renaming "from" to "fromType", then forces fullScreen to
        // "1". For example, a mapped link with ?from=push&id=3 gets fromType=push, id=3 and
        // fullScreen=1 appended to its H5 address.
        for (String key : urlParams.keySet()) {
            String value = urlParams.get(key);
            if ("from".equals(key)) {
                key = "fromType";
            }
            tempParams.put(key, value);
        }
        tempParams.put("fullScreen", "1");
        return LinkHandler.getInstance().appendUrl(url, tempParams);
    }

    /**
     * 获取html 链接
     */
    private String getMappingUrl(String scheme) {
        return RouterMappingManager.getInstance().getMappingUrl(generateSchemeByJumpUrl(scheme));
    }

    /**
     * 获取scheme 需要处理问号
     */
    private String generateSchemeByJumpUrl(String jumpUrl) {
        if (TextUtils.isEmpty(jumpUrl)) {
            return "";
        }
        // The '?' is escaped because split takes a regex. split returns at least one element, so
        // "a?b" gives "a" and a link without a query stays whole.
        String[] split = jumpUrl.split("\\?");
        return split[0];
    }


    @Override
    public boolean checkSchemeIsContainHost(String host) {
        if (EmptyUtil.isEmpty(host)) {
            return false;
        }
        Map<String, String> hostList = HostConfigManager.getInstance().getHostMap();
        // True only when the host is present in the host map with a non-null value.
        return EmptyUtil.isNotEmpty(hostList) && hostList.get(host) != null;
    }

    @Override
    public String getH5HostByRouter(String scheme) {
        return HostConfigManager.getInstance().getH5HostByRouter(scheme);
    }

    @Override
    public String getWeexApi() {
        return ServerConfig.getWeexCodeBaseUrl(true);
    }

    @Override
    public int getMiniProgramEnvType() {
        return MiniProgramTypeUtils.getInstance().getMiniProgramType();
    }

    @Override
    public boolean getNativeWebSwitch() {
        // Native web view switch, true when never stored; the dzh switch below defaults to false.
        return SPFactory.createOtherSP().getBoolValue("native_webview_switch", true);
    }

    @Override
    public boolean getDzhNativeWebSwitch() {
        return SPFactory.createOtherSP().getBoolValue("dzh_native_webview_switch", false);
    }

    @Override
    public boolean isDzhWebViewRouter(String weexUrl) {
        if (EmptyUtil.isEmpty(weexUrl)) {
            return false;
        }
        // These two weex pages are handled by dedicated X5 activities in showDzhWebView; anything
        // else is decided by the base class.
        if (weexUrl.contains("wallet/webLeTaxView.weex.js")
                || weexUrl.contains("web/webNewWordXIaMen.weex.js")) {
            return true;
        }
        return super.isDzhWebViewRouter(weexUrl);
    }

    @Override
    public String wxAppId() {
        return DataCenterManager.getInstance().getWeiXinAppId();
    }

    @Override
    public boolean isInterceptEnterNativePage(String weexUrl) {
        // 判空
        if (EmptyUtil.isEmpty(weexUrl)) {
            return false;
        }
        // The "webView.weex.js" check also matches the "web/webView.weex.js" prefix set in
        // initRouter, so those routes open natively.
        if (weexUrl.contains("webView.weex.js") ||
                weexUrl.contains("web/webImageView.weex.js")) {
            return true;
        }
        if (isDzhWebViewRouter(weexUrl)) {
            return true;
        }
        return super.isInterceptEnterNativePage(weexUrl);
    }

    @Override
    public String getH5UrlKeyByWeexUrl(String weexUrl) {
        if (EmptyUtil.isNotEmpty(weexUrl)) {
            // The LeTax page carries its H5 address under "leTaxPath"; every other page uses
            // "url".
            if (weexUrl.contains("wallet/webLeTaxView.weex.js")) {
                return "leTaxPath";
            }
        }
        return "url";
    }

    @Override
    public String packageH5UrlFromWeexUrl(String weexUrl, String key) {
        try {
            Map<String, String> weexUrlParms = LinkHandler.splitQueryParameters(weexUrl);
            if (EmptyUtil.isNotEmpty(weexUrlParms) && weexUrlParms.containsKey(key)) {
                String h5url = URLDecoder.decode(weexUrlParms.get(key), "UTF-8");
                if (EmptyUtil.isNotEmpty(h5url)) {
                    if (!h5url.contains("?")) {
                        h5url = URLDecoder.decode(h5url, "UTF-8");
                    }
                    URIBuilder uriBuilder = new URIBuilder((h5url));
                    // Copies the other weex parameters onto the H5 address, skipping the key
                    // itself, "title", and any value that is empty or the strings "undefined" or
                    // "null".
                    for (Map.Entry<String, String> entry : weexUrlParms.entrySet()) {
                        if (key.equals(entry.getKey()) || "title".equals(entry.getKey())) {
                            continue;
                        }
                        if (EmptyUtil.isNotEmpty(entry.getValue()) && !"undefined".equals(entry.getValue())
                                && !"null".equals(entry.getValue())) {
                            uriBuilder.addParameter(entry.getKey(), entry.getValue());
                        }
                    }
                    return uriBuilder.build(StandardCharsets.UTF_8).toString();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.packageH5UrlFromWeexUrl(weexUrl, key);
    }

    @Override
    public void showDzhWebView(Context activity, String channel, String fullUrl, String... titles) {
        // The base behaviour runs first, and then one of the dedicated activities is started for
        // the two known channels; channel must not be null for the contains checks.
        super.showDzhWebView(activity, channel, fullUrl, titles);
        if (channel.contains("wallet/webLeTaxView.weex.js")) {
            LeTaxX5Activity.executeStartActivity(fullUrl, activity);
        } else if (channel.contains("web/webNewWordXIaMen.weex.js")) {
            XiaMenBankX5Activity.executeStartActivity(fullUrl, activity);
        }
    }

    @Override
    public String getAppSchemeStr() {
        // The app scheme comes from string resources through the application context held by
        // Utils.
        return Utils.getApp().getString(R.string.app_scheme);
    }

    @Override
    public void withdrawBankNotification() {

    }
}
