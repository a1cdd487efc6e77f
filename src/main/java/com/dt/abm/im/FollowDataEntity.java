/*
 * Callers fill the eleven string fields one by one through setters; with no getters, the values
 * are read only by whatever turns the object into JSON, and any field left unset stays null.
 */
package com.dt.abm.im;

/**
 * The user's data handed to the customer-service chat (ChatActivity's "followData" extra, as JSON).
 */
public class FollowDataEntity {

    private String from;
    private String appVersion;
    private String device;
    private String systemVersion;
    /**
     * The level is kept as a string, so a numeric level must be converted before it is set.
     */
    private String userLevel;
    private String phone;
    private String idcode;
    private String detailurl;
    /**
     * The login token travels with the phone and id code, so the JSON built from this object holds
     * the user's credentials.
     */
    private String token;
    private String nickName;
    private String type;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdcode(String idcode) {
        this.idcode = idcode;
    }

    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
