package com.dalverix.library.x5webview.interfaces;

import android.app.Activity;
import android.content.Context;

import com.dalverix.library.x5webview.jshandler.JsHandlerApi;
import com.dalverix.library.x5webview.x5.X5WebView;

import java.util.Collection;

/**
 * The token getters take the page URL, so an implementation may answer per URL. The shown code
 * sets no null or empty rule for any return value.
 */
public interface IX5User {

    /**
     * 扩展x5参数设置
     * @param webView webView
     * @param context 上下文
     */
    void X5InitExpand(X5WebView webView, Context context);

    /**
     * 根据url 获取h5 的access_token
     *
     * @param url 路径
     */
    String getH5AccessToken(String url);

    /**
     * 获取h5用户刷新的token
     * @param url 路径
     */
    String getH5RefreshToken(String url);

    /**
     * 获取路由中的host 根据路由
     * @param router 路由
     * @return  路由的host
     */
    String getH5HostByRouter(String router);

    /**
     * 获取路由中的host 根据scheme
     * @param scheme 路径
     */
    String getH5HostByScheme(String scheme);

    /**
     * 获取邀请码
     */
    String getInviteCode();

    /**
     * 获取JS对象
     */
    JsHandlerApi getJsHandlerApi();

    String getName();

    /**
     * 获取token
     */
    String getToken();

    /**
     * 获取userId
     */
    String getUserId();

    String getUserTag();

    /**
     * 是否为游客
     */
    boolean isVisitor();


    void isIntercept(Activity activity, boolean isRefresh);

    /**
     * 需要自动拼接token的域名列表
     */
    Collection<String> getNeedAppendTokenDomainList();

    /**
     * The length and order of the returned array are fixed only by the implementation.
     */
    String[] getTaskTopPageInfo();
}
