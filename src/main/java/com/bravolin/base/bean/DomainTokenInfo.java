/*
 * A Gson-mapped token pair with a domain. getDomain turns null into an empty string, and isInvalid
 * is true when either token is null or empty, so a pair is usable only when both are present.
 */
package com.bravolin.base.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class DomainTokenInfo {
    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("refreshToken")
    public String refreshToken;

    @SerializedName("domain")
    private String domain;

    public String getDomain() {
        if(TextUtils.isEmpty(domain)){
            return "";
        }
        return domain;
    }

    public boolean isInvalid(){
        return TextUtils.isEmpty(refreshToken) ||
                TextUtils.isEmpty(accessToken);
    }
}
