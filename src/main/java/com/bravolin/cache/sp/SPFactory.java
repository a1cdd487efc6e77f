/*
 * Creates each SharedPreferences wrapper on first request and caches it in a shared map keyed by
 * the preferences file name, so later calls get the same wrapper object. Every create method takes
 * the same path: look up the key, otherwise open the private file of that name, wrap it in the
 * matching type, store it and return it. init() must run before any create method, because the map
 * is null until then.
 */
package com.bravolin.cache.sp;

import android.content.Context;

import com.bravolin.cache.sp.common.AppConfigSp;
import com.bravolin.cache.sp.common.CommonSp;
import com.bravolin.cache.sp.lib_material.MaterialSp;
import com.bravolin.cache.sp.lib_user.UserSp;
import com.bravolin.cache.sp.module.home.HomeAdDlgSp;
import com.bravolin.cache.sp.module.home.HomeSp;
import com.dalverix.library.framework.base.sp.BaseSharedPreferences;
import com.blankj.utilcode.util.Utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 按固定key创建并缓存各个SharedPreferences封装，使用前需先调用init()
 * */
public class SPFactory {
    private static final String USER_KEY = "acg_user";//固定key,存储用户信息
    private static final String DATA_KEY = "acg_data";//固定key,存储部分后台数据
    private static final String OTHER_KEY = "acg_other";//固定key,存储其他数据
    private static final String MATERIAL_KEY = "acg_material_api";//固定key,存储物料库相关数据
    private static final String HOME_KEY = "acg_home_api";//固定key,存储首页相关数据
    private static final String HOME_AD_DLG_KEY = "acg_home_ad_dlg";//固定key,存储首页弹窗广告数据

    /**
     * Unlike the other keys this name has no acg_ prefix, and it is still used as given for both
     * the map key and the file name.
     */
    private static final String APP_CONFIG_KEY = "app_config_key";//存储应用配置数据存储

    /**
     * Null until init(). Calling init() again replaces the map and drops every cached wrapper, so
     * later calls build new wrappers over the same files.
     */
    private static ConcurrentHashMap<String, BaseSharedPreferences> mSpHashMap = null;

    /**
     * Read once when the class is loaded, so the application must already be reachable through
     * Utils at that moment.
     */
    private static Context context=Utils.getApp();

    public static void init() {
        mSpHashMap = new ConcurrentHashMap<>();
    }

    /**
     * 用户信息、服务器下发的用户登录态
     */
    public static UserSp createUserSP() {
        // The key doubles as the preferences file name, so each fixed file is always read through
        // the same wrapper type.
        if (mSpHashMap.get(USER_KEY) != null) {
            return (UserSp) mSpHashMap.get(USER_KEY);
        } else {
            UserSp userSp = new UserSp(context.getSharedPreferences(USER_KEY, Context.MODE_PRIVATE));
            mSpHashMap.put(USER_KEY, userSp);
            return userSp;
        }
    }

    /**
     * 部分后台接口数据key
     */
    public static CommonSp createDataSP() {
        if (mSpHashMap.get(DATA_KEY) != null) {
            return (CommonSp) mSpHashMap.get(DATA_KEY);
        } else {
            CommonSp dataSp = new CommonSp(context.getSharedPreferences(DATA_KEY, Context.MODE_PRIVATE));
            mSpHashMap.put(DATA_KEY, dataSp);
            return dataSp;
        }
    }

    /**
     * 其他杂乱小东西key
     */
    public static CommonSp createOtherSP() {
        if (mSpHashMap.get(OTHER_KEY) != null) {
            return (CommonSp) mSpHashMap.get(OTHER_KEY);
        } else {
            CommonSp otherSp = new CommonSp(context.getSharedPreferences(OTHER_KEY, Context.MODE_PRIVATE));
            mSpHashMap.put(OTHER_KEY, otherSp);
            return otherSp;
        }
    }

    /**
     * 自定义key
     */
    public static CommonSp createCustomizeSP(String key) {
        // Any name can be passed. If it equals a fixed key that is already cached with another
        // type, such as USER_KEY holding a UserSp, the cast throws ClassCastException. A first
        // call with "foo" opens the file foo and caches its wrapper under "foo".
        if (mSpHashMap.get(key) != null) {
            return (CommonSp) mSpHashMap.get(key);
        } else {
            CommonSp otherSp = new CommonSp(context.getSharedPreferences(key, Context.MODE_PRIVATE));
            mSpHashMap.put(key, otherSp);
            return otherSp;
        }
    }

    /**
     * 物料库
     */
    public static MaterialSp createMaterialSP() {
        if (mSpHashMap.get(MATERIAL_KEY) != null) {
            return (MaterialSp) mSpHashMap.get(MATERIAL_KEY);
        } else {
            MaterialSp materialSp = new MaterialSp(
                    context.getSharedPreferences(MATERIAL_KEY, Context.MODE_PRIVATE));
            mSpHashMap.put(MATERIAL_KEY, materialSp);
            return materialSp;
        }
    }

    /**
     * 首页
     */
    public static HomeSp createHomeSP() {
        if (mSpHashMap.get(HOME_KEY) != null) {
            return (HomeSp) mSpHashMap.get(HOME_KEY);
        } else {
            HomeSp materialSp = new HomeSp(context.getSharedPreferences(HOME_KEY, Context.MODE_PRIVATE));
            mSpHashMap.put(HOME_KEY, materialSp);
            return materialSp;
        }
    }

    /**
     * 首页弹窗广告
     */
    public static HomeAdDlgSp createHomeAdDlgSP() {
        if (mSpHashMap.get(HOME_AD_DLG_KEY) != null) {
            return (HomeAdDlgSp) mSpHashMap.get(HOME_AD_DLG_KEY);
        } else {
            HomeAdDlgSp materialSp = new HomeAdDlgSp(context.getSharedPreferences(HOME_AD_DLG_KEY, Context.MODE_PRIVATE));
            mSpHashMap.put(HOME_AD_DLG_KEY, materialSp);
            return materialSp;
        }
    }

    /**
     * app配置数据
     */
    public static AppConfigSp createAppConfigSP() {
        if (mSpHashMap.get(APP_CONFIG_KEY) != null) {
            return (AppConfigSp) mSpHashMap.get(APP_CONFIG_KEY);
        } else {
            AppConfigSp appConfigSp = new AppConfigSp(context.getSharedPreferences(APP_CONFIG_KEY, Context.MODE_PRIVATE));
            mSpHashMap.put(APP_CONFIG_KEY, appConfigSp);
            return appConfigSp;
        }
    }
}
