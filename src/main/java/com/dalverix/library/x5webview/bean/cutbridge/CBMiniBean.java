package com.dalverix.library.x5webview.bean.cutbridge;

/**
 * Params of the JS bridge's openMiniPrograms when a native call is routed through the bridge:
 * {"appId": "...", "userName": "...", "path": "..."}.
 */
public class CBMiniBean {
    private String appId;
    private String userName;
    private String path;

    public CBMiniBean(String appId, String userName) {
        this.appId = appId;
        this.userName = userName;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
