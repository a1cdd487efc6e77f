/*
 * Gson-mapped picture size; the ad counts as showable only when both dimensions are positive.
 */
package com.bravolin.cms.bean;

import com.google.gson.annotations.SerializedName;

public class CMSPictureImageConfig {

    @SerializedName("width")
    public int width;
    @SerializedName("height")
    public int height;

    public boolean isNeedShowAd() {
        // Fields absent from the JSON stay 0, which makes this false.
        return width > 0 && height > 0;
    }
}
