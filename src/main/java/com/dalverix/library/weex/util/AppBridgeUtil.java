package com.dalverix.library.weex.util;

/**
 * State the app shares with its Weex pages.
 */
public class AppBridgeUtil {

    /**
     * Whether the page now in front is a Weex tab, whose view is refreshed when it starts.
     */
    private static volatile boolean sIsRefreshWeexViewStart;

    public static void setIsRefreshWeexViewStart(boolean isRefreshWeexViewStart) {
        sIsRefreshWeexViewStart = isRefreshWeexViewStart;
    }
}
