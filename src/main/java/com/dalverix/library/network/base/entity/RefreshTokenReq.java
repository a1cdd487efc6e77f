package com.dalverix.library.network.base.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the token refresh call.
 */
public class RefreshTokenReq {
    @SerializedName("refreshToken")
    public String refreshToken;
}
