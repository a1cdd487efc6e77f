package com.dalverix.library.errpage.constant;

/**
 * The error page's kinds (ABM style): title, subtitle and whether the refresh button shows.
 * Codes: "1"/unknown no network, "2" service error, "3" timeout, "4" rate limited, "5" SSL error,
 * "6" white screen.
 */
public enum ErrorPageConstant {

    NO_NETWORK("网络异常", "网络连接失败，请检查网络设置后重试", true),
    SERVICE_EXCEPTIONS("系统异常", "服务开小差了，请稍后重试", true),
    NETWORK_TIMEOUT("网络超时", "网络请求超时，请检查网络后重试", true),
    SERVICE_CURRENT_LIMITING("系统繁忙", "当前访问人数过多，请稍后重试", true),
    SSL_ERROR("安全证书校验失败", "请检查网络环境或系统时间后重试", true),
    WHITE_SCREEN("页面加载失败", "页面内容加载失败，请刷新重试", true);

    public final String headTitleContent;
    public final String subheadTitleContent;
    public final boolean refreshButtonStatus;

    ErrorPageConstant(String headTitleContent, String subheadTitleContent, boolean refreshButtonStatus) {
        this.headTitleContent = headTitleContent;
        this.subheadTitleContent = subheadTitleContent;
        this.refreshButtonStatus = refreshButtonStatus;
    }
}
