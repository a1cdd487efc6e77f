/*
 * View that fills a trapezoid, whose right edge slants inward toward the bottom, with a horizontal
 * two-colour gradient. onDraw rebuilds the shader and path from the current size on every pass, so
 * setColorValue only stores the colours and requests a redraw.
 */
package com.bravolin.material.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A trapezoid label background (slanted right edge) filled with a left-to-right gradient of two
 * colours.
 */
public class TrapezoidView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mStartColor = 0xFFFF3C32;
    private int mEndColor = 0xFFFF7A45;

    public TrapezoidView(Context context) {
        this(context, null);
    }

    public TrapezoidView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorValue(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        mPaint.setShader(new LinearGradient(0, 0, w, 0, mStartColor, mEndColor, Shader.TileMode.CLAMP));
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(w, 0);
        // The bottom-right corner moves in by half the height: a 100x40 view has a top edge of 100
        // and a bottom edge of 80.
        mPath.lineTo(w - h / 2f, h);
        mPath.lineTo(0, h);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
