/*
 * One token upgrade result: an old token paired with the access and refresh tokens returned for
 * it.
 */
package com.bravolin.user.bean;

import com.google.gson.annotations.SerializedName;

public class UpgradeTokenInfo {
    @SerializedName("oldToken")
    public String oldToken;
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("refreshToken")
    public String refreshToken;
}
