/*
 * Static helpers over two private SharedPreferences files. The typed save and get methods all go
 * through getSP, which opens the file named by the app_name string of the application instance;
 * getValue, saveValue and clearWeex use a separate file, "DTABMWeex", opened from a Context the
 * caller passes. Writes go through apply, which returns before the data reaches disk, except
 * clearWeex, which uses commit and waits. The WeChat app id helpers sit on the main file and fall
 * back to a fixed id.
 */
package com.dt.abm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dt.abm.R;
import com.dt.abm.app.AbmApplicationLike;

/**
 * 缓存管理
 */
public class SharedPreferencesUtil {
    /**
     * Key names offered to callers; none of them is referenced inside this class.
     */
    public static final String ACCOUNT_ID = "id";
    public static final String STATUS = "status";
    public static final String USERNAME = "user_name";
    public static final String VERIFY = "verify";
    public static final String HEADIMG = "headimg";
    public static final String NICKNAME = "nickname";
    public static final String LEVEL_NAME = "level_name";
    public static final String MOBILE = "mobile";
    public static final String TOKEN = "token";
    public static final String INVITECODE = "invite_code";
    public static final String SERVER_DEBUG_API_URL_MID = "server_debug_api_url_mid";


    /**
     * The file name is resolved on every call from the app_name resource, so all typed helpers
     * share one file; changing that string points them at a different, empty file.
     */
    public static SharedPreferences getSP() {
        String appName = AbmApplicationLike.getAppInstance().getResources().getString(R.string.app_name);
        return AbmApplicationLike.getAppInstance().getSharedPreferences(appName, Context.MODE_PRIVATE);
    }


    /**
     * An absent key returns an empty string, so callers cannot tell a missing entry from a stored
     * empty one.
     */
    public static String getValue(Context context, String key) {
        String SP_WEEX = "DTABMWeex";
        SharedPreferences sp = context.getSharedPreferences(SP_WEEX, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }


    public static void saveValue(Context context, String key, String value) {
        String SP_WEEX = "DTABMWeex";
        SharedPreferences sp = context.getSharedPreferences(SP_WEEX, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background.
        editor.apply();
    }

    public static void clearWeex(Context context) {
        // A null Context is ignored rather than failing.
        if (context == null) {
            return;
        }

        String TX_WEEX = "DTABMWeex";
        SharedPreferences.Editor prefEditor = context.getSharedPreferences(TX_WEEX, Context.MODE_PRIVATE).edit();
        prefEditor.clear();
        // commit blocks until the cleared file is written, unlike the apply used by the other
        // writers.
        prefEditor.commit();
    }


    public static void saveBoolean(String key, boolean value) {
        SharedPreferences sp = getSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences sharedPreferences = getSP();
        return sharedPreferences.getBoolean(key, defValue);
    }


    public static void saveString(String key, String value) {
        SharedPreferences sp = getSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        SharedPreferences sharedPreferences = getSP();
        return sharedPreferences.getString(key, defValue);

    }

    public static void saveLong(String key, long value) {
        SharedPreferences sp = getSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        editor.apply();
    }


    public static void saveInt(String key, int value) {
        SharedPreferences sp = getSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }


    public static int getInt(String key, int defValue) {
        SharedPreferences sharedPreferences = getSP();
        return sharedPreferences.getInt(key, defValue);
    }


    /**
     * The boxed Float is unboxed for putFloat, so passing null throws a NullPointerException.
     */
    public static void saveFloat(String key, Float value) {
        SharedPreferences sp = getSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Reads the stored float and widens it to double; the boxed default is unboxed, so a null
     * default also throws.
     */
    public static double getFloat(String key, Float value) {
        SharedPreferences sharedPreferences = getSP();
        return sharedPreferences.getFloat(key, value);
    }


    /**
     * Stores exactly as saveInt does, so saveLevel and saveInt with the same key overwrite each
     * other, and getInt can read a level.
     */
    public static void saveLevel(String key, int value) {
        SharedPreferences sp = getSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static int getLevel(String key, int value) {
        SharedPreferences sharedPreferences = getSP();
        return sharedPreferences.getInt(key, value);
    }


    public static void setWXAppID(String appid) {
        SharedPreferences sp = getSP();
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("dt_wx_appid", appid);
        editor.apply();
    }

    public static String getWXAppID() {
        // A missing or empty stored id falls back to the fixed id below.
        String appID = SharedPreferencesUtil.getString("dt_wx_appid", "");
        if (StringUtils.isEmpty(appID)) {
            appID = "YOUR_WX_APP_ID";
        }
        return appID;
    }


    /**
     * Unlike getWXAppID, ignores any value saved by setWXAppID and always returns the fixed id.
     */
    public static String getWXLogin_AppID() {
        String appID = "YOUR_WX_APP_ID";
        return appID;
    }

}
