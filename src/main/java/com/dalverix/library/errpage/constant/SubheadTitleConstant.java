package com.dalverix.library.errpage.constant;

/**
 * Error page subtitles of the VTN style (only the kinds that have one).
 */
public interface SubheadTitleConstant {

    interface VTN {
        String NO_NETWORK = "请检查网络设置后重试";
        String NETWORK_TIMEOUT = "请检查网络后重试";
        String SSL_ERROR = "请检查网络环境或系统时间后重试";
    }
}
