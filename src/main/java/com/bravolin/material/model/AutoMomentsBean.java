package com.bravolin.material.model;

/**
 * One entry of the app config's wechat_key_config: the auto-moments settings of one app version.
 */
public class AutoMomentsBean {
    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }
}
