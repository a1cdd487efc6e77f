package com.dalverix.library.datacenter.febase.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Where a Google Play install came from, kept by DataCenterManager.
 */
public class GooglePlayInstallReferrerInfo {

    @SerializedName("installReferrer")
    public String installReferrer;

    @SerializedName("referrerClickTimestampSeconds")
    public long referrerClickTimestampSeconds;

    @SerializedName("installBeginTimestampSeconds")
    public long installBeginTimestampSeconds;
}
