package com.dalverix.library.x5webview.x5.interfaces.base;

import com.dalverix.library.x5webview.buriedpoint.WebViewClkEvent;
import com.dalverix.library.x5webview.buriedpoint.WebViewPageEvent;
import com.dalverix.library.x5webview.share.bean.ShareConfig;

import java.util.Map;

/**
 * What the app does for a web page that the web library cannot do itself: sharing, mini programs,
 * logs and buried points. The app registers one through X5WebViewManager.setOnNativeCallBack.
 */
public interface OnNativeListener {

    void uploadBigDataBuriedPoint(WebViewPageEvent pageEvent, WebViewClkEvent clkEvent, Map<String, String> params);

    void uploadOnCreateLog(String content);

    void uploadExceptionLog(String errType, String logContent, String errorMsg);

    /**
     * The WeChat app id.
     */
    String getAppId();

    /**
     * Whether the native action of this type is routed through the JS bridge instead.
     */
    boolean isCutBridge(String type);

    void openPluginPrivate(String path);

    /**
     * @param type 1 the ABM mini program, 2 the VTN one
     */
    void openMiniProgram(int type, String path);

    void shareRgtClk(ShareConfig shareConfig);

    void shareFail(String message);

    void share(Map<String, String> map, ShareConfig shareConfig);

    void saveImage(String imageUrl);

    void shareWebLink(Map<String, String> map);

    void showDevelopTips();

    void shareABMSpecial(ShareConfig shareConfig);
}
