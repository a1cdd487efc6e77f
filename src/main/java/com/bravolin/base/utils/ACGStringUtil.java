package com.bravolin.base.utils;

import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;

import com.blankj.utilcode.util.StringUtils;

/**
 * Puts a link span on the part of a text that equals a string resource.
 */
public class ACGStringUtil {

    /**
     * Marks the first occurrence of the text of linkTextResId inside text as clickable. Nothing
     * happens when it does not occur.
     */
    public static void setClickSpan(String text, Spannable spannable, ClickableSpan clickableSpan, int linkTextResId) {
        String linkText = StringUtils.getString(linkTextResId);
        int start = text == null || linkText == null ? -1 : text.indexOf(linkText);
        if (start < 0 || linkText.isEmpty()) {
            return;
        }
        spannable.setSpan(clickableSpan, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Same as setClickSpan, and underlines the link text too.
     */
    public static void setClickSpanAndUnderLineSpan(String text, Spannable spannable, ClickableSpan clickableSpan, int linkTextResId) {
        String linkText = StringUtils.getString(linkTextResId);
        int start = text == null || linkText == null ? -1 : text.indexOf(linkText);
        if (start < 0 || linkText.isEmpty()) {
            return;
        }
        spannable.setSpan(clickableSpan, start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), start, start + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
