/*
 * Request body carrying a device ID and the list of old tokens to upgrade.
 */
package com.bravolin.user.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UpgradeTokenVersionReq {
    @SerializedName("deviceId")
    public String deviceId; // 设备ID
    @SerializedName("tokenList")
    public List<String> tokenList; // oldToken列表
}
