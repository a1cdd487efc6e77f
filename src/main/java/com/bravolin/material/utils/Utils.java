package com.bravolin.material.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.text.TextPaint;

import com.bravolin.material.R;

/**
 * Small helpers of the material and community screens: dp to px, screen width, copying text,
 * the app version, and whether a card text needs the "全文" toggle.
 */
public class Utils {
    private static final int LINE_COUNT = 6;

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void clipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Estimates the text's line count on a card (screen width less 72dp, 15sp text, plus one line
     * per newline) and tells whether it reaches six lines, when the card folds it.
     */
    public static boolean calculateShowCheckAllText(Context context, String contentStr) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.lib_widgets_sp_15));
        int newRowCount = 0;
        for (int i = 0; i < contentStr.length(); i++) {
            if (contentStr.charAt(i) == '\n') {
                newRowCount++;
            }
        }
        int maxTextWidth = getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_72);
        int lineNum = Math.round(paint.measureText(contentStr) / Math.max(1, maxTextWidth) + newRowCount);
        return lineNum >= LINE_COUNT;
    }
}
