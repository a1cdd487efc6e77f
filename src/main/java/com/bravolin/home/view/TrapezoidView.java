/*
 * Fills a four-sided shape across the view's bounds. The top edge spans the full width, while the
 * bottom edge stops 4 dp short of the right side, so the right side slants inward toward the
 * bottom. The fill color comes from colorValue, which defaults to a translucent white, and
 * setColorValue replaces it and requests a redraw.
 */
package com.bravolin.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dalverix.library.framework.utils.DensityUtil;

public class TrapezoidView extends View {

    private Paint mPaint;

    private int colorValue = Color.parseColor("#33FFFFFF");

    public TrapezoidView(Context context) {
        this(context,null);
    }

    public TrapezoidView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TrapezoidView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setColor(0xFF000000);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // The color is reapplied on every draw, so the black set in initPaint never reaches
            // the canvas.
            mPaint.setColor(colorValue);
            mPaint.setAntiAlias(true);
            Path mPath = new Path();
            mPath.moveTo(0,0);
            mPath.lineTo(0,getHeight());
            // The bottom-right corner sits 4 dp left of the right edge, so in a view narrower than
            // 4 dp this x becomes negative.
            mPath.lineTo(getWidth()- DensityUtil.dipToPx(4.0F),getHeight());
            mPath.lineTo(getWidth(),0);
            mPath.lineTo(0,0);
            mPath.close();
            canvas.drawPath(mPath,mPaint);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setColorValue(int colorValue) {
        this.colorValue = colorValue;
        invalidate();
    }
}
