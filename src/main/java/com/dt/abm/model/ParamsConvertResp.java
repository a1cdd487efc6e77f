/*
 * Holds two strings that Gson binds to the originalInfo and shareEventId keys.
 */
package com.dt.abm.model;

import com.google.gson.annotations.SerializedName;

public class ParamsConvertResp {


    @SerializedName("originalInfo")
    public String originalInfo;
    @SerializedName("shareEventId")
    public String shareEventId;
}
