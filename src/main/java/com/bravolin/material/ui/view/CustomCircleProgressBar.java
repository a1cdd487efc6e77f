/*
 * Custom view that draws a grey full ring, an orange arc over it and the percentage centred
 * inside. setProgress and setMaxProgress only store a value and call postInvalidate, which may be
 * called off the UI thread. onDraw recomputes the bounds and the percentage on every pass.
 */
package com.bravolin.material.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The upload progress ring of the publish screens: fills clockwise from the top up to
 * progress/maxProgress and shows the percentage in the middle.
 */
public class CustomCircleProgressBar extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMaxProgress = 100;
    private int mProgress;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(3 * density);
        mRingPaint.setColor(Color.parseColor("#EBEBEB"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(3 * density);
        mProgressPaint.setColor(Color.parseColor("#FF4E00"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
    }

    public void setMaxProgress(int maxProgress) {
        mMaxProgress = maxProgress;
        postInvalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mRingPaint.getStrokeWidth();
        // The stroke width is subtracted so the stroke, centred on the outline, stays inside the
        // view. The square is centred on the shorter side.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        mRect.set((getWidth() - size) / 2f, (getHeight() - size) / 2f, (getWidth() + size) / 2f, (getHeight() + size) / 2f);
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        // Integer percentage capped at 100, and 0 when max is not positive, which avoids dividing
        // by zero: 37 of 50 gives 74, and 60 of 50 gives 100.
        int percent = mMaxProgress <= 0 ? 0 : Math.min(100, mProgress * 100 / mMaxProgress);
        // Starting at -90 puts the arc's start at the top, sweeping clockwise 3.6 degrees per
        // percent.
        canvas.drawArc(mRect, -90, 360f * percent / 100, false, mProgressPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Subtracting half of ascent plus descent puts the text's vertical middle on the view's
        // centre line.
        canvas.drawText(percent + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
    }
}
