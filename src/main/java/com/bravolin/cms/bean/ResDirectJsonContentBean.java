package com.bravolin.cms.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.ScreenUtils;
import com.dalverix.library.cms.model.info.JumpConfigInfo;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.webimage.util.ImageOssUtil;

/**
 * The JSON content of a resource-direct pit position (splash ad, home paster, home ad dialog):
 * picture with its size, title, link type, and where a click leads (jumpUrl or jumpConfig).
 */
public class ResDirectJsonContentBean {
    private String title;
    private String picture;
    private CMSPictureImageConfig picture_imgData;
    private String linkType;
    private String jumpUrl;
    private JumpConfigInfo jumpConfig;

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public JumpConfigInfo getJumpConfig() {
        return jumpConfig;
    }

    /**
     * The picture resized by OSS to the screen width.
     */
    public String getAddOssParamsImageUrl() {
        if (TextUtils.isEmpty(picture)) {
            return picture;
        }
        return ImageOssUtil.processUrl(picture, ScreenUtils.getScreenWidth(), ImageSuffix.suffixOnlyQuality(90));
    }

    /**
     * An ad shows only when its picture has a size.
     */
    public boolean isNeedShowAd() {
        return !TextUtils.isEmpty(picture) && picture_imgData != null && picture_imgData.isNeedShowAd();
    }
}
