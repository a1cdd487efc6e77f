/*
 * Puts click spans or foreground-color spans on the first occurrence of a string resource's text
 * inside a SpannableString. It also supplies a clickable span base class whose underline follows
 * the app's overseas flag. The text argument must hold the same characters as the SpannableString,
 * because the indexes are found in text and then applied to the span string.
 */
package com.bravolin.base.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.blankj.utilcode.util.StringUtils;

public class SpannableStringUtil {

    /**
     * 给SpannableString对象中的文字设置点击事件
     * 需要给textview设置 textView.setMovementMethod(LinkMovementMethod.getInstance());
     *
     * @param text      文字
     * @param span      需要添加的事件，需要事件重写UnunderlinedClickableSpan抽象类
     * @param clickText 需要设置ClickableSpan的文字
     */
    public static void setClickSpan(String text, SpannableString spannableString, ClickableSpan span, @StringRes int clickText) {
        String str = StringUtils.getString(clickText);
        // A missing or empty resource string is skipped; otherwise indexOf("") would return 0 and
        // set an empty span.
        if (!TextUtils.isEmpty(str)) {
            // Only the first match gets the span. For example, text "Read the Terms" with str
            // "Terms" gives start 9 and a span over [9, 14).
            int start = text.indexOf(str);
            if (start != -1) {
                int strLength = str.length();
                // With INCLUSIVE_EXCLUSIVE, text inserted at the start boundary joins the span and
                // text inserted at the end does not.
                spannableString.setSpan(span, start, start + strLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 给SpannableString对象中的文字设置颜色事件
     *
     * @param text      文字
     * @param color     需要设置的颜色
     * @param clickText 需要设置ColorSpan的文字
     */
    public static void setColorSpan(String text, SpannableString spannableString, int color, @StringRes int clickText) {
        String str = StringUtils.getString(clickText);
        if (!TextUtils.isEmpty(str)) {
            int start = text.indexOf(str);
            if (start != -1) {
                int strLength = str.length();
                // Same lookup as setClickSpan. A new ForegroundColorSpan is created on each call,
                // so each range has its own span object.
                spannableString.setSpan(new ForegroundColorSpan(color), start, start + strLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 抽象类
     */
    public static abstract class UnunderlinedClickableSpan extends ClickableSpan {

        /**
         * Underline is drawn only when the current product is overseas. super is not called, so
         * ClickableSpan's default link color is not applied to the paint.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(ACGAppProduct.current().isOverseas());
        }
    }
}
