/*
 * Wraps one SharedPreferences file. Each save opens a new editor and commits with apply(), which
 * updates the in-memory values at once and writes to disk in the background without reporting
 * failure. Each read returns either the caller's default or a fixed default when the key is
 * absent.
 */
package com.dalverix.library.framework.base.sp;

import android.content.SharedPreferences;

/**
 * Typed key-value access over one SharedPreferences file; subclasses add their own keys.
 */
public class BaseSharedPreferences {

    private final SharedPreferences mSp;

    public BaseSharedPreferences(SharedPreferences sp) {
        mSp = sp;
    }

    public void saveValue(String key, String value) {
        // A read right after this call already sees the new value, though the disk write may still
        // be pending.
        mSp.edit().putString(key, value).apply();
    }

    /**
     * "" when nothing is stored.
     */
    public String getValue(String key) {
        return getValue(key, "");
    }

    public String getValue(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void saveBoolValue(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolValue(String key) {
        return getBoolValue(key, false);
    }

    public boolean getBoolValue(String key, boolean defValue) {
        // When the key holds a value of another type, SharedPreferences throws ClassCastException
        // instead of returning the default.
        return mSp.getBoolean(key, defValue);
    }

    public void saveIntValue(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public int getIntValue(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public void saveLongValue(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public long getLongValue(String key) {
        // 0 when the key is absent.
        return mSp.getLong(key, 0L);
    }

    /**
     * Drops every key of this file.
     */
    public void clearAll() {
        // Only this wrapped file is cleared; the change is applied in the background like the
        // saves.
        mSp.edit().clear().apply();
    }
}
