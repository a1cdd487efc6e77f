/*
 * Writes text to and reads text from the system clipboard through the X5WebViewManager context,
 * printing any exception and, for reads, returning "" in that case.
 */
package com.dalverix.library.x5webview.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.dalverix.library.x5webview.manager.X5WebViewManager;

public class X5ClipboardUtil {

    /**
     * 复制
     *
     * @param content
     */
    public static void copy(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                ClipboardManager cmb = (ClipboardManager) X5WebViewManager.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(content.trim());
                ClipData clipData = ClipData.newPlainText(null, content);
                // setPrimaryClip replaces the clip that setText just set, so the untrimmed text
                // wins: " abc " is stored as " abc ".
                cmb.setPrimaryClip(clipData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取剪切板内容
     *
     * @return
     */
    public static String getClipContent() {
        String clipContent = "";
        try {
            ClipboardManager clipboardManager = (ClipboardManager) X5WebViewManager.getInstance().getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboardManager == null) {
                return "";
            }
            if (clipboardManager.getPrimaryClip() == null) {
                return "";
            }
            if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemCount() > 0) {
                // Only the first item's text is read; an item with no text gives "".
                CharSequence text = clipboardManager.getPrimaryClip().getItemAt(0).getText();
                String copy = text == null ? "" : text.toString();
                if (!TextUtils.isEmpty(copy)) {
                    clipContent = copy;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clipContent;
    }
}
