/*
 * Gson model of a tab badge message; fields missing from the JSON keep these defaults, and
 * dotColor is resolved per tenant by TabBadgeColor.
 */
package com.dalverix.library.tabbar.bean;

import com.dalverix.library.tabbar.constants.TabBadgeColor;
import com.google.gson.annotations.SerializedName;

public class TabBadgeBean {

    @SerializedName("path")
    public String path;
    @SerializedName("value")
    public String value;
    @SerializedName("dotColor")
    public String dotColor = TabBadgeColor.resolveDotColor(null);
    @SerializedName("fontSize")
    public int fontSize = 9;
    @SerializedName("style")
    public String style  = "3";//1红点3数字


}
