/*
 * Draws a run of text in place of its characters, with an optional fixed size and one of two
 * colours, centred vertically in the line box. Measuring and drawing both build their paint
 * through the same helper. As a result, the width reported to layout matches the size used to
 * draw.
 */
package com.bravolin.widgets.view.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

import com.dalverix.library.framework.utils.DensityUtil;

public class VerticalAlignTextSpan extends ReplacementSpan {

    /**
     * sp为单位的文本大小
     */
    private int fontSizeSp = -1;
    /**
     * 字体颜色是否选中(橙色选中：FE4B0E,灰色666666)
     */
    private boolean isSelected;

    public VerticalAlignTextSpan() {
    }

    public VerticalAlignTextSpan(int fontSizeSp, boolean isSelected) {
        this.fontSizeSp = fontSizeSp;
        this.isSelected = isSelected;
    }

    /**
     * Width comes only from measureText on the resized paint; fm is left untouched, so the line's
     * height still follows the surrounding paint.
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        TextPaint textPaint = getCustomTextPaint(paint);
        return (int) textPaint.measureText(text, start, end);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //获取文本画笔
        TextPaint textPaint = getCustomTextPaint(paint);
        textPaint.setColor(Color.parseColor(isSelected ? "#FE4B0E" : "#666666"));
        //计算y方向的位移
        Paint.FontMetricsInt fmPaint = textPaint.getFontMetricsInt();
        // transY is the distance from the line's centre down to the text's centre (baseline plus
        // half of ascent+descent). Example: y=40, ascent=-30, descent=8 gives a text centre of 29;
        // top=0 and bottom=50 give a line centre of 25. So transY=4, and the baseline is drawn at
        // 40-4+2=38.
        int transY = ((y + y + fmPaint.ascent + fmPaint.descent) / 2 - (top + bottom) / 2);
        //绘制文本
        canvas.drawText(text, start, end, x + DensityUtil.dipToPx(2), y - transY + 2, textPaint);
    }

    /**
     * Copies the caller's paint so its size and colour stay unchanged. A fontSizeSp of -1, the
     * no-arg default, keeps the copied size; any other value is multiplied by the paint's density.
     */
    private TextPaint getCustomTextPaint(Paint srcPaint) {
        TextPaint textPaint = new TextPaint(srcPaint);
        if (fontSizeSp != -1) {
            textPaint.setTextSize(fontSizeSp * textPaint.density);
        }
        return textPaint;
    }
}
