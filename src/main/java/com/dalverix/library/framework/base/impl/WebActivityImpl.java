/*
 * Web screen whose pages can ask the app to open a native ARouter route through a JavaScript
 * interface. The page then gets the current token back through a JS function it named. A
 * WebViewClient records the host of each page as it starts loading. The bridge and the resume hook
 * act only while that host matches the host of the screen's url. startNative stores the callback
 * name for later resumes, and onResume passes the subclass's token to that function.
 */
package com.dalverix.library.framework.base.impl;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalverix.library.framework.R;
import com.dalverix.library.framework.base.web.AppJavaScript;
import com.dalverix.library.framework.base.web.BaseWebActivity;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONObject;

/**
 * 描述: H5页面 带 登陆逻辑实现
 */
public abstract class WebActivityImpl extends BaseWebActivity {

    /**
     * 与js交互的接口名
     */
    protected abstract String interfaceName();

    /**
     * 登陆完成后的回调方法名
     */
    private String methodName;

    /**
     * The host of the page shown.
     */
    private volatile String pageHost;

    @Override
    public void initView() {
        super.initView();
        // Links still open inside this page; the host of each page shown is kept.
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                // Written on the WebView's page-start callback and read from the JavaScript bridge
                // thread, which is why the field is volatile.
                pageHost = Uri.parse(pageUrl).getHost();
            }
        });
        // Registered under the subclass's interfaceName(), so page scripts call startNative on
        // that object.
        getWebView().addJavascriptInterface(new AppJavaScript(getWebView()) {
            @Override
            public void startNative(String route, String callback) {
                // Requests are ignored when the route is empty or when the current page's host
                // differs from the opened url's host.
                if (TextUtils.isEmpty(route) || !isOpenedHostPage()) {
                    return;
                }
                // Kept so that onResume and onLost can call the page back later.
                methodName = callback;
                String arouterPath;
                if (route.contains(":/")) {
                    String[] strings = route.split((":/"));
                    // For example, "app:/" splits into just "app" because the trailing empty piece
                    // is dropped, so the page is answered with callback(null).
                    if (strings.length <= 1) {
                        getWebView().loadUrl("javascript:" + callback + "(null)");
                        return;
                    }
                    arouterPath = strings[1];
                } else {
                    arouterPath = route;
                }

                Bundle bundle = new Bundle();
                // For example, "/user/info?id=7&tab=2" becomes the path "/user/info" and a bundle
                // with id="7" and tab="2".
                if (arouterPath.contains("?")) {
                    StringBuilder sb = new StringBuilder(arouterPath);

                    int index = arouterPath.indexOf("?");
                    arouterPath = sb.substring(0, index);
                    String query = sb.substring(index + 1, sb.length());
                    bundle = getBundle(query);
                }
                Postcard postcard = ARouter.getInstance().build(arouterPath).with(bundle);
                // Only the login route slides in from the bottom.
                if (TextUtils.equals("/login/login", arouterPath)) {
                    postcard.withTransition(R.anim.module_framework_slide_in_from_bottom, 0);
                }
                postcard.navigation(WebActivityImpl.this, new NavigationCallback() {
                    @Override
                    public void onFound(Postcard postcard) {

                    }

                    @Override
                    public void onLost(Postcard postcard) {
                        // An unknown route answers the page with null.
                        loginCallback(null);
                    }

                    @Override
                    public void onArrival(Postcard postcard) {

                    }

                    @Override
                    public void onInterrupt(Postcard postcard) {

                    }
                });
            }
        }, interfaceName());
    }

    private void loginCallback(String s) {
        // %s prints a null token as the JS literal null. Otherwise JSONObject.quote makes the
        // token a JS string, e.g. abc becomes cb("abc").
        getWebView().loadUrl(String.format("javascript:" + methodName + "(%s)", s == null ? null : JSONObject.quote(s)));
    }

    /**
     * Whether the page shown is on the host of the address this screen opened, not an outside site
     * a link led to.
     */
    private boolean isOpenedHostPage() {
        return pageHost != null && !TextUtils.isEmpty(url) && pageHost.equals(Uri.parse(url).getHost());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // methodName is not cleared, so after one startNative call every later resume on the same
        // host resends the current token.
        if (!TextUtils.isEmpty(methodName) && isOpenedHostPage()) {
            loginCallback(getToken());
        }
    }

    /**
     * 抽取 token 方法，自定义 BaseWebActivity 实现类只需 提供 自己的 token String
     *
     * @return
     */
    protected abstract String getToken();

    private Bundle getBundle(String s) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(s)) {
            String[] split = s.split("&");
            for (String str : split) {
                if (!TextUtils.isEmpty(str)) {
                    // Values are not URL-decoded. "k=v=w" and "k=" do not split into exactly two
                    // parts and are skipped, and a repeated key keeps its last value.
                    String[] params = str.split("=");
                    if (params.length == 2) {
                        bundle.putString(params[0], params[1]);
                    }
                }
            }
        }
        return bundle;
    }
}
