/*
 * Image span that centres its drawable vertically on the text line.
 */
package com.dalverix.filemanager.widgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable b) {
        super(b);
    }

    public CenterAlignImageSpan(Bitmap b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // This is twice the baseline y plus ascent (which is negative) and descent, so halving it
        // gives the text centre: y 50, ascent -40 and descent 10 give 35, and a 20 px tall
        // drawable is then shifted down to 25.
        int midY = y + y + fm.ascent + fm.descent;
        int transY = midY / 2 - b.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
