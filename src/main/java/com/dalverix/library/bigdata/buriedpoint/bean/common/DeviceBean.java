/*
 * Flat, serializable holder for the device node. Every field starts at Java's default (null, or 0
 * for the numbers) until a setter fills it, and no setter checks or changes its value. The
 * snake_case field names are kept as they stand, so a reflective serializer such as Gson would use
 * them unchanged as keys. Renaming a field would then rename its key.
 */
package com.dalverix.library.bigdata.buriedpoint.bean.common;

import java.io.Serializable;

/**
 * The "device" node of a buried-point record.
 */
public class DeviceBean implements Serializable {

    private String os;
    private String platform_type;
    private String site_id;
    private String app_version;
    /**
     * Stays 0 until set. MemoryUtil.getTotalMemory also returns 0 when the activity service is
     * missing and otherwise gives bytes, so 0 here can mean either unknown or unset.
     */
    private long memory;
    /**
     * DeviceUtil.getAndroidID turns a missing secure-settings id into an empty string rather than
     * null.
     */
    private String android_id;
    private String os_version;
    private String device_name;
    private String device_model;
    private String device_manufactory;
    /**
     * Width and height stay 0 until set. AliLogHelper.screenWH returns them in that order, width
     * first, as pixels.
     */
    private int screen_width;
    private int screen_height;
    /**
     * A plain String rather than a CpuBean, so the CPU details must be flattened to text before
     * they are stored here.
     */
    private String cpu;
    private String device_lang;
    private String app_lang;
    private String channel;
    private String tenant;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(String platform_type) {
        this.platform_type = platform_type;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public long getMemory() {
        return memory;
    }

    public void setMemory(long memory) {
        this.memory = memory;
    }

    public String getAndroid_id() {
        return android_id;
    }

    public void setAndroid_id(String android_id) {
        this.android_id = android_id;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getDevice_model() {
        return device_model;
    }

    public void setDevice_model(String device_model) {
        this.device_model = device_model;
    }

    public String getDevice_manufactory() {
        return device_manufactory;
    }

    public void setDevice_manufactory(String device_manufactory) {
        this.device_manufactory = device_manufactory;
    }

    public int getScreen_width() {
        return screen_width;
    }

    public void setScreen_width(int screen_width) {
        this.screen_width = screen_width;
    }

    public int getScreen_height() {
        return screen_height;
    }

    public void setScreen_height(int screen_height) {
        this.screen_height = screen_height;
    }

    public String getCpu() {
        return cpu;
    }

    public void setCpu(String cpu) {
        this.cpu = cpu;
    }

    public String getDevice_lang() {
        return device_lang;
    }

    public void setDevice_lang(String device_lang) {
        this.device_lang = device_lang;
    }

    public String getApp_lang() {
        return app_lang;
    }

    public void setApp_lang(String app_lang) {
        this.app_lang = app_lang;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTenant() {
        return tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

}
