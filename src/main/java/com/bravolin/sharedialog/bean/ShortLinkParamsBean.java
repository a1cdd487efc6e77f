/*
 * Carries the parameters for building a short link: two numeric share id codes plus platform, page
 * id and apm strings, each with a plain getter and setter.
 */
package com.bravolin.sharedialog.bean;

public class ShortLinkParamsBean {
    /**
     * Id codes are primitive longs, so an unset one reads as 0 rather than null.
     */
    private long share_idcode;
    private long source_share_idcode;
    private String share_plat_form;
    private String share_page_id;

    public long getShare_idcode() {
        return share_idcode;
    }

    public void setShare_idcode(long share_idcode) {
        this.share_idcode = share_idcode;
    }

    public long getSource_share_idcode() {
        return source_share_idcode;
    }

    public void setSource_share_idcode(long source_share_idcode) {
        this.source_share_idcode = source_share_idcode;
    }

    public String getShare_plat_form() {
        return share_plat_form;
    }

    public void setShare_plat_form(String share_plat_form) {
        this.share_plat_form = share_plat_form;
    }

    public String getApm() {
        return apm;
    }

    public void setApm(String apm) {
        this.apm = apm;
    }

    public String getShare_page_id() {
        return share_page_id;
    }

    public void setShare_page_id(String share_page_id) {
        this.share_page_id = share_page_id;
    }

    /**
     * Declared after the accessors but an ordinary field like the others, and null until setApm is
     * called.
     */
    private String apm;
}
