/*
 * Plain holder for one product's share payload: a command string, image and QR links, product
 * name, title and price, and share link text. Every field is a private String whose getter and
 * setter store and return the value unchanged, so unset fields stay null.
 */
package com.dt.abm.model;

public class GoodsShareEntity {

    /**
     * goods_tcommand is kept verbatim as text; nothing in this class parses or validates it.
     */
    private String goods_tcommand;
    // 微信分享保存图片
    private String image_url;

    // 生成商品二维码
    private String qr_url;

    // 商品信息
    private String goods_name;

    private String goods_retail_title;

    /**
     * The retail price is held as a String, so this class does no numeric parsing or rounding;
     * callers must parse it themselves if they need arithmetic.
     */
    private String goods_retail_price;

    // 分享信息
    private String share_url;

    /**
     * share_title, share_desc and share_img go with share_url as the share card's text and
     * picture; share_img is a separate field from image_url above.
     */
    private String share_title;

    private String share_desc;

    private String share_img;


    public String getGoods_tcommand() {
        return goods_tcommand;
    }

    public void setGoods_tcommand(String goods_tcommand) {
        this.goods_tcommand = goods_tcommand;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getQr_url() {
        return qr_url;
    }

    public void setQr_url(String qr_url) {
        this.qr_url = qr_url;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_retail_title() {
        return goods_retail_title;
    }

    public void setGoods_retail_title(String goods_retail_title) {
        this.goods_retail_title = goods_retail_title;
    }

    public String getGoods_retail_price() {
        return goods_retail_price;
    }

    public void setGoods_retail_price(String goods_retail_price) {
        this.goods_retail_price = goods_retail_price;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public void setShare_desc(String share_desc) {
        this.share_desc = share_desc;
    }

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }



}
