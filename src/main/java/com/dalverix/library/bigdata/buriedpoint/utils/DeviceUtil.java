/*
 * Supplies two device ids. One is a random id made once and stored in the "lib_buried_point"
 * preferences; the other is the system's secure-settings Android id.
 */
package com.dalverix.library.bigdata.buriedpoint.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.util.UUID;

/**
 * Device ids for buried points.
 */
public final class DeviceUtil {

    private static final String SP_NAME = "lib_buried_point";
    private static final String KEY_DEVICE_ID = "device_id";

    private DeviceUtil() {
    }

    /**
     * An id made once per install and kept in shared preferences.
     */
    public static synchronized String getDeviceIdSp() {
        // The method is synchronized, so two first calls cannot each see an empty value and store
        // different ids.
        SPUtils sp = SPUtils.getInstance(SP_NAME);
        String id = sp.getString(KEY_DEVICE_ID);
        if (TextUtils.isEmpty(id)) {
            // A 36-character UUID with its 4 dashes removed leaves 32 hex characters. The id is
            // regenerated only if the stored value is cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            sp.put(KEY_DEVICE_ID, id);
        }
        return id;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null becomes an empty string, so callers never receive null.
        return id == null ? "" : id;
    }
}
