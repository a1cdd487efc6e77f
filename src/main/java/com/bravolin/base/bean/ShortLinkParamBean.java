/*
 * A plain bean of short-link share parameters: share record and source IDs as longs, a source
 * platform code, the string values apm and share_page_id, and an int s. Accessors store and return
 * values without checks. Unset longs and ints read as 0 and unset strings as null. Field and
 * accessor names keep their snake_case form as written.
 */
package com.bravolin.base.bean;

public class ShortLinkParamBean {
    //分享记录ID
    private long share_idcode;
    //分享来源的用户ID
    private long source_share_idcode;
    //分享来源
    private int share_plat_from;

    private String apm;

    private String share_page_id;

    /**
     * Defaults to 0, and setS stores any int unchanged.
     */
    private int s;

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

    public int getShare_plat_from() {
        return share_plat_from;
    }

    public void setShare_plat_from(int share_plat_from) {
        this.share_plat_from = share_plat_from;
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

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }
}
