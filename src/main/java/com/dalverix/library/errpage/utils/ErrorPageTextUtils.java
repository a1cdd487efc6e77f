/*
 * Makes a TextView's text bold or regular by toggling fake-bold on its paint, then requests a
 * redraw; a null view is ignored and any exception is only printed.
 */
package com.dalverix.library.errpage.utils;

import android.widget.TextView;

public class ErrorPageTextUtils {

    public static void setBoldTextView(TextView textView) {
        setBoldTextView(textView,true);
    }

    public static void setBoldTextView(TextView textView, boolean isBoldTextView) {
        try {
            if (textView != null) {
                textView.getPaint().setFakeBoldText(isBoldTextView);//加粗
                textView.postInvalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
