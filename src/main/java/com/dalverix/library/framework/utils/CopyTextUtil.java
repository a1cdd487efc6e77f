/*
 * Copies a string to the system clipboard as a plain-text clip, and does nothing when the
 * clipboard service is unavailable.
 */
package com.dalverix.library.framework.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public final class CopyTextUtil {

    private CopyTextUtil() {
    }

    public static void copy(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip label is fixed, and the new clip replaces whatever primary clip the
            // clipboard held before.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
