package com.selmeria.chatlibrary.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.smtt.sdk.QbSdk;

import java.util.UUID;

/**
 * Screen and device helpers of the chat.
 */
public class AppUtils {

    /** Drops every HTML tag of a text ("<p>hi</p>" gives "hi"); null gives "". */
    public static String delHTMLTag(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("<[^>]+>", "").trim();
    }

    /** The device's id: ANDROID_ID, or a random id when the system gives none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }

    /** Starts the X5 web core the chat's web pages use (once per process, the SDK ignores repeats). */
    public static void initQbSdk(Context context) {
        QbSdk.initX5Environment(context.getApplicationContext(), null);
    }

    /** Colours the status bar; darkText asks for dark icons on a light bar. */
    public static void setStatusBarColor(Window window, int color, boolean darkText) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
