/*
 * Reads and writes app configuration as raw JSON strings in the file that
 * SPFactory.createAppConfigSP supplies, with no parsing here.
 */
package com.bravolin.cache.sp.common;

import android.content.SharedPreferences;

import com.dalverix.library.framework.base.sp.BaseSharedPreferences;

/**
 * app全局配置项存储
 * */
public class AppConfigSp extends BaseSharedPreferences {
    private static final String NORMAL_CONFIG_DATA = "normal_config_data";//普通开关数据

    public AppConfigSp(SharedPreferences sp) {
        super(sp);
    }

    public String getCommonConfigData(){
        return getValue(NORMAL_CONFIG_DATA);
    }

    /**
     * Overwrites the previously stored string, and the caller owns the JSON format.
     */
    public void saveCommonConfigData(String json){
        saveValue(NORMAL_CONFIG_DATA, json);
    }

    public String getGrayConfigData(){
        return getValue(NORMAL_CONFIG_DATA);
    }

    public void saveGrayConfigData(String json){
        saveValue(NORMAL_CONFIG_DATA, json);
    }
}
