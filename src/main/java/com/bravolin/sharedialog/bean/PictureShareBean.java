/*
 * Holds the text and image references for a picture share as a plain mutable bean, covering items
 * such as a QR code, user, rank, award and poster details. Every field is a String left null until
 * set, including times, dates and rank values. The class does no parsing or checking, so callers
 * must supply ready-formatted text. Each field has a matching getter and setter that only reads or
 * writes it, with no defaults and no validation.
 */
package com.bravolin.sharedialog.bean;

/**
 * title  : 图片分享model
 */
public class PictureShareBean {
    /**
     * The capitalised field name is kept as is, giving accessors getQRCodeUrl and setQRCodeUrl
     * rather than a lowerCamel pair.
     */
    private String QRCodeUrl;
    private String userName;
    /**
     * Time, date and rank fields are plain Strings, so any ordering done with String comparison is
     * by text, where "10" sorts before "9".
     */
    private String createTime;
    private String promotionDate;
    /**
     * backGroundImg keeps its mixed-case spelling, which matches the getBackGroundImg and
     * setBackGroundImg accessors.
     */
    private String backGroundImg;
    private String rankValue;
    private String sharecontent;
    /**
     * posterUrl and posterData are separate fields; setting one leaves the other unchanged.
     */
    private String posterUrl;
    private String headImage;
    private String rankNo;
    private String awardName;
    private String pictureUrl;
    private String nickname;
    private String teamName;
    private String levelDesc;
    private String specialTitle;
    private String specialDesc;
    private String indexTitle;
    private String posterData;

    public String getBackGroundImg() {
        return backGroundImg;
    }

    public void setBackGroundImg(String backGroundImg) {
        this.backGroundImg = backGroundImg;
    }

    public String getPromotionDate() {
        return promotionDate;
    }

    public void setPromotionDate(String promotionDate) {
        this.promotionDate = promotionDate;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public String getSpecialTitle() {
        return specialTitle;
    }

    public void setSpecialTitle(String specialTitle) {
        this.specialTitle = specialTitle;
    }

    public String getSpecialDesc() {
        return specialDesc;
    }

    public void setSpecialDesc(String specialDesc) {
        this.specialDesc = specialDesc;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public void setIndexTitle(String indexTitle) {
        this.indexTitle = indexTitle;
    }

    public String getRankNo() {
        return rankNo;
    }

    public void setRankNo(String rankNo) {
        this.rankNo = rankNo;
    }

    public String getRankValue() {
        return rankValue;
    }

    public void setRankValue(String rankValue) {
        this.rankValue = rankValue;
    }

    public String getAwardName() {
        return awardName;
    }

    public void setAwardName(String awardName) {
        this.awardName = awardName;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public String getQRCodeUrl() {
        return QRCodeUrl;
    }

    /**
     * Stores the given reference unchanged; passing null clears it.
     */
    public void setQRCodeUrl(String QRCodeUrl) {
        this.QRCodeUrl = QRCodeUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getPosterData() {
        return posterData;
    }

    public void setPosterData(String posterData) {
        this.posterData = posterData;
    }
}
