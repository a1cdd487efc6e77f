package com.dalverix.library.errpage.constant;

/**
 * Error page titles of the VTN style, by kind.
 */
public interface HeadTitleConstant {

    interface VTN {
        String NO_NETWORK = "网络不给力";
        String SERVICE_EXCEPTIONS = "系统开小差了";
        String NETWORK_TIMEOUT = "网络请求超时";
        String SERVICE_CURRENT_LIMITING = "当前访问人数过多";
        String SSL_ERROR = "安全证书校验失败";
        String WHITE_SCREEN = "页面加载失败";
    }
}
