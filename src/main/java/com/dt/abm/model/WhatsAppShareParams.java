/*
 * Share parameters bound by Gson, with a helper that picks one redirect target from two optional
 * fields.
 */
package com.dt.abm.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class WhatsAppShareParams {
    @SerializedName("image")
    public String image;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("appRedirectTo")
    private String appRedirectTo;
    @SerializedName("redirectTo")
    private String redirectTo;

    /**
     * Prefers appRedirectTo, then redirectTo, and returns "" when both are null or empty, so the
     * result is never null; for example, appRedirectTo "" and redirectTo "b" give "b".
     */
    public String getRedirectUrl(){
        if(!TextUtils.isEmpty(appRedirectTo)){
            return appRedirectTo;
        } else {
            if(TextUtils.isEmpty(redirectTo)){
                return "";
            } else {
                return redirectTo;
            }
        }
    }
}
