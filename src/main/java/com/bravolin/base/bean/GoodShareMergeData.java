/*
 * A mutable holder that gathers what is needed to share one product. It keeps display data such as
 * background and product images, name, price text and description, plus mini-program routing
 * values like app id, path, original id and a web fallback URL. Every field has a plain getter and
 * setter with no checks, so any string may be null. Only miniProgramType has a default, which is
 * 0.
 */
package com.bravolin.base.bean;

/**
 * 商品分享合并数据类
 */
public class GoodShareMergeData {

    /**
     * Reads as 0 until a setter call changes it, and setMiniProgramType accepts any int without a
     * range check.
     */
    private int miniProgramType = 0;
    private String backgroundUrl;
    private String imageUrl;
    private String name;
    /**
     * The price and its title are stored as text, and no parsing or formatting happens here, so
     * callers must supply the display form.
     */
    private String sharePrice;
    private String sharePriceTitle;
    private String desc;
    private String data;
    /**
     * Like the price, this is a string, so nothing here compares or adds amounts.
     */
    private String maxProfit;    // 最大分享收益
    private String appId;

    private String miniPath;                //小程序路径
    private String miniProgramUsername;     //小程序原始id
    /**
     * Stored alongside the mini-program path and original id, and like them it is simply held
     * until read.
     */
    private String miniProgramWebUrl;
    /**
     * Kept as a string with no generation or uniqueness check in this class.
     */
    private String shareUniqueId;
    //商品id
    private String spuId;
    private String apm;

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSharePrice() {
        return sharePrice;
    }

    public void setSharePrice(String sharePrice) {
        this.sharePrice = sharePrice;
    }

    public String getSharePriceTitle() {
        return sharePriceTitle;
    }

    public void setSharePriceTitle(String sharePriceTitle) {
        this.sharePriceTitle = sharePriceTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMaxProfit() {
        return maxProfit;
    }

    public void setMaxProfit(String maxProfit) {
        this.maxProfit = maxProfit;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public String getMiniProgramUsername() {
        return miniProgramUsername;
    }

    public void setMiniProgramUsername(String miniProgramUsername) {
        this.miniProgramUsername = miniProgramUsername;
    }

    public String getMiniProgramWebUrl() {
        return miniProgramWebUrl;
    }

    public void setMiniProgramWebUrl(String miniProgramWebUrl) {
        this.miniProgramWebUrl = miniProgramWebUrl;
    }

    public int getMiniProgramType() {
        return miniProgramType;
    }

    public void setMiniProgramType(int miniProgramType) {
        this.miniProgramType = miniProgramType;
    }

    public String getApm() {
        return apm;
    }

    public void setApm(String apm) {
        this.apm = apm;
    }

    public String getShareUniqueId() {
        return shareUniqueId;
    }

    public void setShareUniqueId(String shareUniqueId) {
        this.shareUniqueId = shareUniqueId;
    }

    /**
     * Returns whatever was last set, or null if setSpuId was never called.
     */
    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }
}
