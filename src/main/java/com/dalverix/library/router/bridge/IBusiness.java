/*
 * Declares the callbacks a host app supplies to the router library: route interception and scheme
 * checks, the WeChat app id, Weex-to-H5 URL mapping, web-view switches and display, and route
 * jumps. RouterAbstractBusiness gives default answers and implements the jump itself.
 */
package com.dalverix.library.router.bridge;

import android.content.Context;

/**
 * desc   : 业务方实现代理周期回调
 */
public interface IBusiness {

    /**
     * 拦截并处理指定路由
     */
    String isSatisfyRouterIntercept(String scheme);

    /**
     * 获取微信APPID
     */
    String wxAppId();

    /**
     * 根据weex路由获取H5得路由对应请求参数key
     */
    String getH5UrlKeyByWeexUrl(String weexUrl);

    String packageH5UrlFromWeexUrl(String weexUrl, String h5RouterHost);

    /**
     * 获取栈顶界面名称
     */
    String getStackTopPageName();

    /**
     * 返回App自身scheme
     */
    String getAppSchemeStr();

    /**
     * 校验是否包含统一路由域名和scheme
     */
    boolean checkSchemeIsContainHost(String scheme);


    /**
     * 大智慧单页是否启用原生跳转
     */
    boolean isDzhWebViewRouter(String url);

    /**
     * 是否原生跳转
     */
    boolean getNativeWebSwitch();

    /**
     * 大智慧单页是否启用原生跳转
     */
    boolean getDzhNativeWebSwitch();

    /**
     * 获取当前Weex环境，用于动态切换Weex环境
     */
    int getMiniProgramEnvType();

    /**
     * 指定Weex路由是否拦截并跳转至原生
     */
    boolean isInterceptEnterNativePage(String weexUrl);

    String getWeexApi();

    String getH5HostByRouter(String weexUrl);

    void showDzhWebView(Context context, String h5url, String title, String... h5Params);

    void showDzhWebViewByH5Path(Context context, String h5Path, String... h5Params);


    void throwAiRoute(String url);

    /**
     * The callback may be null in RouterAbstractBusiness, and the animation arguments are passed
     * straight to the transition of the navigation.
     */
    void jumpByAiRoute(String jumpUrl, int enterAnim, int exitAnim, RouterCallBack callBack);

    void withdrawBankNotification();
}
