package com.dalverix.library.x5webview.share.bean;

/**
 * What ShareManager reads from a page address: the kind of page and its id.
 */
public class CategoryInfo {
    private ShareConfig.ShareType type;
    private String id;
    private String tabIndex;
    private String baseParams;

    public ShareConfig.ShareType getType() {
        return type;
    }

    public void setType(ShareConfig.ShareType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTabIndex(String tabIndex) {
        this.tabIndex = tabIndex;
    }

    public void setBaseParams(String baseParams) {
        this.baseParams = baseParams;
    }
}
