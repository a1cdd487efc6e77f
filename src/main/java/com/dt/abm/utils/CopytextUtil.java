/*
 * Copies text, trimmed, to the system clipboard and does nothing for null or empty input.
 */
package com.dt.abm.utils;

import android.content.Context;
import android.text.ClipboardManager;

public class CopytextUtil {
    public static void copy(String msg, Context context) {
        if (msg == null || StringUtils.isEmpty(msg))
            return;
        ClipboardManager clip = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setText(msg.trim());
    }

}
