/*
 * Turns an error-page status code into what the page shows: an image resource, a headline, a
 * subheadline and whether a refresh button appears. All four lookups test the same codes "2" to
 * "6" in the same order. Anything else, including null, an empty string or an unknown code, goes
 * to the NO_NETWORK entry. A new status must therefore be added to every method for the page to
 * stay consistent.
 */
package com.dalverix.library.errpage.utils;

import com.dalverix.library.errpage.R;
import com.dalverix.library.errpage.constant.ErrorPageConstant;

public class ContentUtils {

    /**
     * Codes "3" and "5" share the no-network image with the fallback, so only "2", "4" and "6" get
     * images of their own. For example, "4" returns lib_errpage_number_toomuch while "7" returns
     * lib_errpage_no_network.
     */
    public static int getImagePlaceholder(String status) {
        // Calling equals on the literal keeps a null status from throwing; null matches no branch
        // and reaches the fallback.
        if ("2".equals(status)) { //service-exceptions--服务异常
            return R.drawable.lib_errpage_system_error;
        } else if ("3".equals(status)) { //network-timeout--网络超时
            return R.drawable.lib_errpage_no_network;
        } else if ("4".equals(status)) { //service-current-limiting -- 系统繁忙
            return R.drawable.lib_errpage_number_toomuch;
        } else if ("5".equals(status)) { //ssl-error -- ssl证书失败
            return R.drawable.lib_errpage_no_network;
        } else if ("6".equals(status)) { //white-screen -- 白屏加载失败页
            return R.drawable.lib_errpage_loading_error;
        }
        // no-network-- nr 网络异常
        return R.drawable.lib_errpage_no_network;
    }

    /**
     * Reads headTitleContent from the ErrorPageConstant entry picked by the status, e.g. "5" gives
     * SSL_ERROR's headline and null gives NO_NETWORK's.
     */
    public static String getHeadTitleContent(String status) {
        if ("2".equals(status)) { //service-exceptions--服务异常
            return ErrorPageConstant.SERVICE_EXCEPTIONS.headTitleContent;
        } else if ("3".equals(status)) { //network-timeout--网络超时
            return ErrorPageConstant.NETWORK_TIMEOUT.headTitleContent;
        } else if ("4".equals(status)) { //service-current-limiting -- 系统繁忙
            return ErrorPageConstant.SERVICE_CURRENT_LIMITING.headTitleContent;
        } else if ("5".equals(status)) { //ssl-error -- ssl证书失败
            return ErrorPageConstant.SSL_ERROR.headTitleContent;
        } else if ("6".equals(status)) { //white-screen -- 白屏加载失败页
            return ErrorPageConstant.WHITE_SCREEN.headTitleContent;
        }
        // no-network-- nr 网络异常
        return ErrorPageConstant.NO_NETWORK.headTitleContent;
    }

    /**
     * Uses the same selection as the headline lookup but reads subheadTitleContent, so the
     * headline and subheadline for one status always come from the same entry.
     */
    public static String getSubHeadTitleContent(String status) {
        if ("2".equals(status)) { //service-exceptions--服务异常
            return ErrorPageConstant.SERVICE_EXCEPTIONS.subheadTitleContent;
        } else if ("3".equals(status)) { //network-timeout--网络超时
            return ErrorPageConstant.NETWORK_TIMEOUT.subheadTitleContent;
        } else if ("4".equals(status)) { //service-current-limiting -- 系统繁忙
            return ErrorPageConstant.SERVICE_CURRENT_LIMITING.subheadTitleContent;
        } else if ("5".equals(status)) { //ssl-error -- ssl证书失败
            return ErrorPageConstant.SSL_ERROR.subheadTitleContent;
        } else if ("6".equals(status)) { //white-screen -- 白屏加载失败页
            return ErrorPageConstant.WHITE_SCREEN.subheadTitleContent;
        }
        // no-network-- nr 网络异常
        return ErrorPageConstant.NO_NETWORK.subheadTitleContent;
    }

    /**
     * Returns the refreshButtonStatus flag of the entry chosen the same way as the texts, with
     * unknown codes using NO_NETWORK's flag.
     */
    public static boolean getShowRefreshButton(String status) {
        if ("2".equals(status)) { //service-exceptions--服务异常
            return ErrorPageConstant.SERVICE_EXCEPTIONS.refreshButtonStatus;
        } else if ("3".equals(status)) { //network-timeout--网络超时
            return ErrorPageConstant.NETWORK_TIMEOUT.refreshButtonStatus;
        } else if ("4".equals(status)) { //service-current-limiting -- 系统繁忙
            return ErrorPageConstant.SERVICE_CURRENT_LIMITING.refreshButtonStatus;
        } else if ("5".equals(status)) { //ssl-error -- ssl证书失败
            return ErrorPageConstant.SSL_ERROR.refreshButtonStatus;
        } else if ("6".equals(status)) { //white-screen -- 白屏加载失败页
            return ErrorPageConstant.WHITE_SCREEN.refreshButtonStatus;
        }
        // no-network-- nr 网络异常
        return ErrorPageConstant.NO_NETWORK.refreshButtonStatus;
    }
}
