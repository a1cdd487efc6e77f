package com.dalverix.library.framework.utils;

import android.widget.TextView;

/**
 * 加粗文字
 * TextView 通用工具
 */
public class TextViewBoldUtil {
    /***
     * 设置TextView文字加粗
     *
     * @param textView 控件
     * @param isBold true为加粗 false为取消加粗
     */
    public static void setBoldTextView(TextView textView, boolean isBold) {
        if (textView != null) {
            try {
                // Fake bold thickens the stroke of the current typeface. A null view is a no-op.
                textView.getPaint().setFakeBoldText(isBold);
                textView.postInvalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
