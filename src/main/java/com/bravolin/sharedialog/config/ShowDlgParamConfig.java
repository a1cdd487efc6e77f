/*
 * Bundles everything one share dialog may need: tracking values, QR-code and link data, images,
 * clipboard text, file paths, goods data, picture beans, extension strings and mini-program,
 * certificate and course beans. Unlike the other config builders, this Builder creates its config
 * object in the constructor and writes every setter straight into it, so build() only hands that
 * object back. Fields that are never set stay null, and isHasSharePoster stays false.
 */
package com.bravolin.sharedialog.config;

import com.bravolin.base.bean.GoodShareMergeData;
import com.bravolin.sharedialog.bean.CertificateShareDialogBean;
import com.bravolin.sharedialog.bean.CourseShareDialogBean;
import com.bravolin.sharedialog.bean.GroupShareGoodsBean;
import com.bravolin.sharedialog.bean.MiniProgramBean;
import com.bravolin.sharedialog.bean.PictureShareBean;
import com.bravolin.sharedialog.bean.ShareBottomBean;
import com.bravolin.sharedialog.bean.WeexShareDialogBean;

import java.util.List;

/**
 * All fields are public, so the dialog code and callers can read or overwrite them directly after
 * build().
 */
public class ShowDlgParamConfig {

    //手打分享的打点的apm埋点
    public String apm;
    //手打分享的打点的参数
    public String from;
    //是否有分享海报
    public boolean isHasSharePoster;
    //二维码url
    public String shareContentUrl;
    //二维码标题
    public String shareContentTitle;
    //视频链接
    public String shareLink;
    //分享的图片URL
    public String shareImage;
    //分享的额外的ID
    public String shareUniqueId;
    //一键分享的图片URL
    public String goodsImg;
    //自动复制到粘贴板的内容
    public String autoClipboardText;
    //图文分享的图片或视频的导出的链接地址
    public List<String> imageOrVideoLinks;
    //直接分享文件的路径
    public String filePath;
    //商品分享的合并数据
    public GoodShareMergeData goodShareMergeData;
    //分享的商品列表
    public List<GroupShareGoodsBean> goodsList;
    public PictureShareBean pictureShareBean;
    public List<PictureShareBean> pictureShareBeans;
    public WeexShareDialogBean.ExtraDataBean.BusinessData businessData;
    public ShareBottomBean shareBottomBean;
    /**
     * Filled by setExtensionParams. Calling it with no arguments stores an empty array, while
     * never calling it leaves null.
     */
    public String[] objs;
    public String appId;
    //小程序分享的参数
    public MiniProgramBean miniProgramBean;
    //结业证书分享的参数
    public CertificateShareDialogBean certificateShareDialogBean;
    //课程分享的参数
    public CourseShareDialogBean courseShareDialogBean;

    public static class Builder {

        /**
         * The single instance that every setter mutates and that build() returns.
         */
        private ShowDlgParamConfig mConfig;

        /**
         * apm and the hasRight flag are the only required inputs, so every config carries a
         * tracking value and an entry-point label.
         */
        public Builder(String apm, boolean hasRight) {
            mConfig = new ShowDlgParamConfig();
            mConfig.apm = apm;

            // Example: hasRight true stores 右上角 (top-right corner) in from, and false stores 正文
            // (body text).
            mConfig.from = hasRight ? "右上角" : "正文";
        }

        public Builder setShareContentUrl(String url) {
            mConfig.shareContentUrl = url;
            return this;
        }

        public Builder setShareContentTitle(String title) {
            mConfig.shareContentTitle = title;
            return this;
        }

        public Builder setShareLink(String url) {
            mConfig.shareLink = url;
            return this;
        }

        public Builder setShareImage(String image) {
            mConfig.shareImage = image;
            return this;
        }

        public Builder setShareUniqueId(String shareUniqueId) {
            mConfig.shareUniqueId = shareUniqueId;
            return this;
        }

        /**
         * Despite the is prefix, this is a chained setter that returns the Builder. It is not a
         * query.
         */
        public Builder isHasSharePoster(boolean isHasSharePoster) {
            mConfig.isHasSharePoster = isHasSharePoster;
            return this;
        }

        public Builder setGoodsImg(String url) {
            mConfig.goodsImg = url;
            return this;
        }

        public Builder setAutoClipboardText(String clipboardText) {
            mConfig.autoClipboardText = clipboardText;
            return this;
        }

        /**
         * The caller's list is stored by reference, so later changes to it show up in the config.
         */
        public Builder setImageOrVideoLinks(List<String> imageOrVideoLinks) {
            mConfig.imageOrVideoLinks = imageOrVideoLinks;
            return this;
        }

        public Builder setFilePath(String filePath) {
            mConfig.filePath = filePath;
            return this;
        }

        public Builder setGoodShareMergeData(GoodShareMergeData goodShareMergeData) {
            mConfig.goodShareMergeData = goodShareMergeData;
            return this;
        }

        public Builder setGoodsList(List<GroupShareGoodsBean> goodsList) {
            mConfig.goodsList = goodsList;
            return this;
        }

        public Builder setPictureShareBean(PictureShareBean pictureShareBean) {
            mConfig.pictureShareBean = pictureShareBean;
            return this;
        }

        public Builder setPictureShareBeans(List<PictureShareBean> pictureShareBeans) {
            mConfig.pictureShareBeans = pictureShareBeans;
            return this;
        }

        public Builder setBusinessData(WeexShareDialogBean.ExtraDataBean.BusinessData businessData) {
            mConfig.businessData = businessData;
            return this;
        }

        public Builder setShareBottomBean(ShareBottomBean shareBottomBean) {
            mConfig.shareBottomBean = shareBottomBean;
            return this;
        }

        /**
         * Varargs lets callers pass any number of strings inline. An explicit String[] argument is
         * stored as that same array.
         */
        public Builder setExtensionParams(String... objs) {
            mConfig.objs = objs;
            return this;
        }

        public Builder setAppId(String appId) {
            mConfig.appId = appId;
            return this;
        }

        public Builder setMiniProgramBean(MiniProgramBean miniProgramBean) {
            mConfig.miniProgramBean = miniProgramBean;
            return this;
        }

        public Builder setCertificateShareDialogBean(CertificateShareDialogBean certificateShareDialogBean) {
            mConfig.certificateShareDialogBean = certificateShareDialogBean;
            return this;
        }

        public Builder setCourseShareDialogBean(CourseShareDialogBean courseShareDialogBean) {
            mConfig.courseShareDialogBean = courseShareDialogBean;
            return this;
        }

        /**
         * Returns the instance made in the constructor every time. Setter calls made after build()
         * therefore still change a config that was already returned, and two build() calls give
         * one shared object.
         */
        public ShowDlgParamConfig build() {
            return mConfig;
        }
    }

}
