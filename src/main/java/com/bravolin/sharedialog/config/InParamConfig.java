/*
 * Holds the parameters for showing a share dialog. The nested Builder collects weex price and
 * poster data, single-goods data, a goods list, picture data, course, business and certificate
 * data through chained setters. build() passes the builder to the InParamConfig constructor, which
 * hands it to BaseShowDlgParamConfig and then copies every field across. The builder does no
 * validation, so unset fields stay null, false or 0. The resulting fields are public and
 * non-final, so they can still be changed after build(). getShortLinkType reads from businessData
 * and falls back to -1.
 */
package com.bravolin.sharedialog.config;

import com.bravolin.base.bean.GoodShareMergeData;
import com.bravolin.sharedialog.bean.CertificateShareDialogBean;
import com.bravolin.sharedialog.bean.CourseShareDialogBean;
import com.bravolin.sharedialog.bean.GroupShareGoodsBean;
import com.bravolin.sharedialog.bean.PictureShareBean;
import com.bravolin.sharedialog.bean.WeexShareDialogBean;
import com.dalverix.library.sharewidget.config.BaseShowDlgParamConfig;

import java.util.List;

/**
 * The constructor copies references, not contents, so a list passed to setGoodsList or
 * setPictureShareBeans is the same list object the config holds, and later changes to it show up
 * here.
 */
public class InParamConfig extends BaseShowDlgParamConfig {

    //weex
    public boolean isHasSharePoster;
    public String shareEarnPrice;
    public String head;
    public String goodsImg;
    public String goodsPrice;
    public String goodsDelPrice;

    //商品
    public long goodsId;
    public String goodsName;

    public GoodShareMergeData goodShareMergeData;

    //商品列表
    public List<GroupShareGoodsBean> goodsList;

    //图文
    public PictureShareBean pictureShareBean;

    /**
     * Held separately from the single pictureShareBean. Each is copied on its own, so a caller may
     * set either one, both or neither.
     */
    public List<PictureShareBean> pictureShareBeans;

    public CourseShareDialogBean courseShareDialogBean;

    /**
     * The only source for getShortLinkType. When it is null, that method reports -1.
     */
    public WeexShareDialogBean.ExtraDataBean.BusinessData businessData;

    public CertificateShareDialogBean certificateShareDialogBean;

    /**
     * super(builder) must come first in Java, so the base class gets the builder before any field
     * of this class is assigned. The copy is one to one, with no defaults or conversion.
     */
    public InParamConfig(Builder builder) {
        super(builder);
        this.shareEarnPrice = builder.shareEarnPrice;
        this.head = builder.head;
        this.isHasSharePoster = builder.isHasSharePoster;
        this.goodsId = builder.goodsId;
        this.goodsName = builder.goodsName;
        this.goodsImg = builder.goodsImg;
        this.goodsPrice = builder.goodsPrice;
        this.goodsDelPrice = builder.goodsDelPrice;
        this.goodShareMergeData = builder.goodShareMergeData;
        this.goodsList = builder.goodsList;
        this.pictureShareBean = builder.pictureShareBean;
        this.pictureShareBeans = builder.pictureShareBeans;
        this.businessData = builder.businessData;
        this.certificateShareDialogBean = builder.certificateShareDialogBean;
        this.courseShareDialogBean = builder.courseShareDialogBean;
    }

    /*商品类型分销时短链类型*/
    public int getShortLinkType(){
        // Returns -1 only when businessData is null. Otherwise the value is
        // businessData.shortLinkType as stored, so a businessData with shortLinkType 2 yields 2.
        if(businessData == null){
            return -1;
        }
        return businessData.shortLinkType;
    }

    /**
     * Passes its own type to BaseBuilder, the usual self-typed builder form, so chained calls keep
     * the Builder type.
     */
    public static class Builder extends BaseShowDlgParamConfig.BaseBuilder<Builder> {

        private String shareEarnPrice;
        private String head;
        private boolean isHasSharePoster;
        private long goodsId;
        private String goodsName;
        private String goodsImg;
        private String goodsPrice;
        private String goodsDelPrice;
        private GoodShareMergeData goodShareMergeData;
        //商品列表
        private List<GroupShareGoodsBean> goodsList;
        //图文详情
        private PictureShareBean pictureShareBean;
        private List<PictureShareBean> pictureShareBeans;
        //课程分享
        private CourseShareDialogBean courseShareDialogBean;
        //weex分享
        private WeexShareDialogBean.ExtraDataBean.BusinessData businessData;
        //证书或奖状
        private CertificateShareDialogBean certificateShareDialogBean;

        /**
         * The dialog type and material flag are required up front and go only to the base builder.
         * No field declared here stores them.
         */
        public Builder(String shareDialogType, boolean isMaterial) {
            super(shareDialogType, isMaterial);
        }

        public Builder setShareEarnPrice(String shareEarnPrice) {
            this.shareEarnPrice = shareEarnPrice;
            return this;
        }

        /**
         * Unlike the other setters it has no set prefix, but it still returns this for chaining.
         */
        public Builder isHasSharePoster(boolean hasSharePoster) {
            this.isHasSharePoster = hasSharePoster;
            return this;
        }

        public Builder setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
            return this;
        }

        public Builder setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
            return this;
        }

        public Builder setGoodsDelPrice(String goodsDelPrice) {
            this.goodsDelPrice = goodsDelPrice;
            return this;
        }


        public Builder setHead(String head) {
            this.head = head;
            return this;
        }

        /**
         * goodsId is a primitive long, so a builder that never calls this yields 0, not null.
         */
        public Builder setGoodsId(long goodsId) {
            this.goodsId = goodsId;
            return this;
        }

        public Builder setGoodsName(String goodsName) {
            this.goodsName = goodsName;
            return this;
        }

        public Builder setGoodShareMergeData(GoodShareMergeData goodShareMergeData) {
            this.goodShareMergeData = goodShareMergeData;
            return this;
        }

        public Builder setGoodsList(List<GroupShareGoodsBean> goodsList) {
            this.goodsList = goodsList;
            return this;
        }

        public Builder setPictureShareBean(PictureShareBean pictureShareBean) {
            this.pictureShareBean = pictureShareBean;
            return this;
        }

        public Builder setPictureShareBeans(List<PictureShareBean> pictureShareBeans) {
            this.pictureShareBeans = pictureShareBeans;
            return this;
        }

        public Builder setBusinessData(WeexShareDialogBean.ExtraDataBean.BusinessData businessData) {
            this.businessData = businessData;
            return this;
        }

        public Builder setCertificateShareDialogBean(CertificateShareDialogBean certificateShareDialogBean) {
            this.certificateShareDialogBean = certificateShareDialogBean;
            return this;
        }

        public Builder setCourseShareDialogBean(CourseShareDialogBean courseShareDialogBean) {
            this.courseShareDialogBean = courseShareDialogBean;
            return this;
        }

        /**
         * May be called more than once. Each call makes a new config that shares the same object
         * references the builder holds at that moment.
         */
        public InParamConfig build() {
            return new InParamConfig(this);
        }
    }
}
