/*
 * Request body asking for tokens for one device ID and a list of domain names. Gson writes the
 * fields under their @SerializedName keys.
 */
package com.bravolin.user.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FetchDomainTokenReq {
    @SerializedName("deviceId")
    public String deviceId; // 设备ID
    @SerializedName("domain")
    public List<String> domain; // 接口请求域名名称


    public FetchDomainTokenReq(String deviceId, List<String> domain) {
        this.deviceId = deviceId;
        this.domain = domain;
    }
}
