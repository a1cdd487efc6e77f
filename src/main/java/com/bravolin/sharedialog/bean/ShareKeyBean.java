/*
 * Groups the string values that describe one share: its channel type, a per-channel unique id,
 * short and landing-page links, content type, title and status. Fields use snake_case names with
 * matching accessors such as getShare_type. Each accessor only reads or writes its field, and
 * nothing here is derived or validated.
 */
package com.bravolin.sharedialog.bean;

public class ShareKeyBean {
    /**
     * 分享类型
     */
    private String share_type;
    /**
     * 分享UTM 根据分享渠道生成
     */
    private String share_unique_id;
    /**
     * 短链
     */
    private String share_url;
    /**
     * 带分享落地页的连接
     */
    private String share_content_url;
    /**
     * 分享类型，小程序、图片、文本、链接
     */
    private String share_content_type;
    /**
     * 标题
     */
    private String share_content_title;
    /**
     * 分享状态
     */
    private String share_status;

    public String getShare_type() {
        return share_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    /**
     * The unique id is whatever the caller computed; nothing in this class derives it from the
     * channel.
     */
    public String getShare_unique_id() {
        return share_unique_id;
    }

    public void setShare_unique_id(String share_unique_id) {
        this.share_unique_id = share_unique_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_content_url() {
        return share_content_url;
    }

    public void setShare_content_url(String share_content_url) {
        this.share_content_url = share_content_url;
    }

    public String getShare_content_type() {
        return share_content_type;
    }

    public void setShare_content_type(String share_content_type) {
        this.share_content_type = share_content_type;
    }

    public String getShare_content_title() {
        return share_content_title;
    }

    public void setShare_content_title(String share_content_title) {
        this.share_content_title = share_content_title;
    }

    /**
     * Status is kept as a String rather than a boolean or enum, so any value a caller sets is
     * stored as is.
     */
    public String getShare_status() {
        return share_status;
    }

    public void setShare_status(String share_status) {
        this.share_status = share_status;
    }
}
