/*
 * A write-only parameter object: each field has only a setter, so its values leave the class only
 * when the object is serialized. The snake_case field names, such as share_plat_from, are the only
 * place the key names appear.
 */
package com.dalverix.library.x5webview.share.bean;

/**
 * The "shortLinkParams" of a mini-program code request, sent as JSON.
 */
public class ShareShortLinkParamBean {
    private String apm;
    /**
     * Unset int and long fields hold 0, so a missing value cannot be told apart from a real 0.
     */
    private int share_plat_from;
    /**
     * The two id codes are long, while userIdCode in the share-info beans is an int.
     */
    private long share_idcode;
    private long source_share_idcode;
    private String share_page_id;
    private int s;
    private String biz_id;
    private String biz_type;

    public void setApm(String apm) {
        this.apm = apm;
    }

    public void setShare_plat_from(int share_plat_from) {
        this.share_plat_from = share_plat_from;
    }

    public void setShare_idcode(long share_idcode) {
        this.share_idcode = share_idcode;
    }

    public void setSource_share_idcode(long source_share_idcode) {
        this.source_share_idcode = source_share_idcode;
    }

    public void setShare_page_id(String share_page_id) {
        this.share_page_id = share_page_id;
    }

    public void setS(int s) {
        this.s = s;
    }

    public void setBiz_id(String biz_id) {
        this.biz_id = biz_id;
    }

    public void setBiz_type(String biz_type) {
        this.biz_type = biz_type;
    }
}
