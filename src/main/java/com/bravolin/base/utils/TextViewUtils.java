/*
 * Turns fake-bold rendering on or off on a TextView's paint. The Blode overloads forward unchanged
 * to the Bold ones.
 */
package com.bravolin.base.utils;

import android.widget.TextView;

public class TextViewUtils {

    public static void setBoldTextview(TextView textView) {
        setBoldTextview(textView,true);
    }

    public static void setBlodeTextview(TextView textView) { setBoldTextview(textView); }

    public static void setBlodeTextview(TextView textView, boolean isBold) { setBoldTextview(textView, isBold); }

    public static void setBoldTextview(TextView textView, boolean isBold) {
        // A null view is ignored. postInvalidate schedules a redraw so the paint change shows, and
        // it may be called off the UI thread.
        if (textView != null) {
            textView.getPaint().setFakeBoldText(isBold);
            textView.postInvalidate();
        }
    }

}
