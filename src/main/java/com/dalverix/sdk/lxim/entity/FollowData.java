/*
 * Standalone holder of user and device strings, not derived from CommonFollowData even though
 * several field names match. It has setters only, so values can be written but not read back
 * through this class. No field is validated, and unset ones remain null.
 */
package com.dalverix.sdk.lxim.entity;

/**
 * 推送跟随
 */
public class FollowData {
    private String nickName;
    private String appVerssion;
    private String device;
    private String systemVersion;
    private String userLevel;
    private String phone;
    private String Idcode;
    private String detailurl;
    
    public void setAppVerssion(String appVerssion) {
        this.appVerssion = appVerssion;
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
        Idcode = idcode;
    }
    
    public void setDetailurl(String detailurl) {
        this.detailurl = detailurl;
    }
    
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
