/*
 * Mutable holder of string fields describing a user, their device and app version. Each field is
 * read and written through a plain getter and setter with no validation or default, so any field
 * never set stays null. DealerData extends it with further fields and inherits all of these
 * accessors.
 */
package com.dalverix.sdk.lxim.entity;

public class CommonFollowData {
    private String ip;
    private String appVerssion;
    private String device;
    private String systemVersion;
    /**
     * The field name starts with a capital letter, which is why setIdcode assigns it without a
     * this prefix.
     */
    private String Idcode;
    private String phone;
    private String higherPhone;
    private String userLevel;
    private String timeLine;
    private String tag;
    
    public String getIp() {
        return ip;
    }
    
    public void setIp(String ip) {
        this.ip = ip;
    }
    
    public String getAppVerssion() {
        return appVerssion;
    }
    
    public void setAppVerssion(String appVerssion) {
        this.appVerssion = appVerssion;
    }
    
    public String getDevice() {
        return device;
    }
    
    public void setDevice(String device) {
        this.device = device;
    }
    
    public String getSystemVersion() {
        return systemVersion;
    }
    
    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }
    
    public String getIdcode() {
        return Idcode;
    }
    
    public void setIdcode(String idcode) {
        Idcode = idcode;
    }
    
    public String getPhone() {
        return phone;
    }
    
    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    public String getHigherPhone() {
        return higherPhone;
    }
    
    public void setHigherPhone(String higherPhone) {
        this.higherPhone = higherPhone;
    }
    
    public String getUserLevel() {
        return userLevel;
    }
    
    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }
    
    public String getTimeLine() {
        return timeLine;
    }
    
    public void setTimeLine(String timeLine) {
        this.timeLine = timeLine;
    }
    
    public String getTag() {
        return tag;
    }
    
    public void setTag(String tag) {
        this.tag = tag;
    }
}
