/*
 * Page-level settings mapped by Gson from the keys named in each annotation: title, background
 * colour and image options, share options, a tag id and a description. It has no parcel or logic
 * of its own.
 */
package com.dalverix.library.cms.model;

import com.google.gson.annotations.SerializedName;

public class PageConfigBean {
    @SerializedName("pageTitle")
    public String pageTitle;
    @SerializedName("backGroundColor")
    public String backGroundColor;
    @SerializedName("shareScope")
    public int shareScope;
    @SerializedName("backgroundImageType")
    public String backgroundImageType;
    @SerializedName("shareType")
    public String shareType;
    @SerializedName("hasBackgroundImage")
    public boolean hasBackgroundImage;
    @SerializedName("tagId")
    public String tagId;
    @SerializedName("describe")
    public String describe;
    @SerializedName("shareFlag")
    public boolean shareFlag;
}
