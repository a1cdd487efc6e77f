/*
 * A WebView that shows the captcha page from the bundled captcha.html asset, with its startup
 * parameters written in as JavaScript globals. init turns on JavaScript and registers a JsBridge
 * under the name jsBridge, which passes page calls to the given callback. init must run before
 * startLoad, because a JavaScript interface only reaches pages loaded after it is added.
 */
package com.dalverix.sdk.captcha.ty;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalverix.sdk.captcha.ITianYuJsBridgeCallback;
import com.blankj.utilcode.util.MetaDataUtils;
import com.blankj.utilcode.util.ResourceUtils;

public class TianYuWebView extends WebView {
    /**
     * Serves as both the base URL and the history URL of the injected HTML, so the page runs under
     * this origin and its relative URLs resolve against it.
     */
    private static final String CAPTCHA_BASE_URL = "https://turing.captcha.qcloud.com";

    public TianYuWebView(Context context) {
        this(context, null);
    }

    public TianYuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(ITianYuJsBridgeCallback jsBridgeCallback) {
        initSetting();

        addJavascriptInterface(new JsBridge(jsBridgeCallback), "jsBridge");
    }

    /**
     * 初始化WebView设置
     */
    private void initSetting() {
        // Remote debugging of web contents follows the app's debuggable flag, so it is on only in
        // debuggable builds. The setting is static and applies to every WebView in the process.
        setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // A colour value of 0 is fully transparent, so the host layout shows through until the
        // page draws.
        setBackgroundColor(0);
        WebSettings webSettings = getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Each load fetches resources from the network and does not use the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
    }

    public void startLoad(String aid, String language, String bizStateForCaptcha) {
        String html = ResourceUtils.readAssets2String("captcha.html");
        StringBuilder stringBuilder = new StringBuilder();
        String formattedLanguage = CaptchaLanguageResolver.resolve(language);
        // The language comes from the resolver and is always one of three fixed codes, so it is
        // written without escaping.
        stringBuilder.append("window.language").append("=").append("'").append(formattedLanguage).append("';");
        stringBuilder.append("window.aidEncrypted").append("=").append("'").append(escapeJs(aid)).append("';");

        // The app id is read from the manifest meta-data key TY_APP_ID and written into the script
        // unchanged.
        String metaDataInApp = MetaDataUtils.getMetaDataInApp("TY_APP_ID");
        stringBuilder.append("window.appId").append("=").append("'").append(metaDataInApp).append("';");
        stringBuilder.append("window.bizState").append("=").append("'").append(escapeJs(bizStateForCaptcha)).append("';");
        // Every occurrence of PARAMS_PLACEHOLDER in the asset becomes the generated script, e.g.
        // window.language='en';window.aidEncrypted='...';window.appId='...';window.bizState='...';.
        html = html.replace("PARAMS_PLACEHOLDER", stringBuilder.toString());
        loadDataWithBaseURL(CAPTCHA_BASE_URL, html, "text/html", "utf-8", CAPTCHA_BASE_URL);
    }

    /**
     * 转义后放入单引号JS字符串，避免参数内容跳出字符串或脚本标签
     */
    private static String escapeJs(String value) {
        // String.valueOf turns null into the text "null" instead of throwing. Backslashes are
        // doubled first so the backslashes added by the later replacements are not doubled again,
        // e.g. a'b becomes a\'b. '<' becomes \x3c so a value cannot close the script tag.
        return String.valueOf(value)
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("<", "\\x3c");
    }
}
