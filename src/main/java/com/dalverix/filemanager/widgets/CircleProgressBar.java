/*
 * Draws the button entirely in onDraw from two values, progress and statue. setProgress and
 * setStatue store their value and call invalidate, so the next draw shows it. Each draw fits a
 * square into the smaller side of the view. It strokes a full ring, draws the progress arc over it
 * starting at the top, and fills a glyph at the center.
 */
package com.dalverix.filemanager.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download button of a transfer-list row: a ring filled to the progress (0-100) around a
 * glyph for its state (statue 2: downloading, shows pause bars; 0 or 1: waiting or paused, shows
 * the start triangle).
 */
public class CircleProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint glyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path triangle = new Path();
    private int progress;
    private int statue;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 2dp stroke in pixels, e.g. 6px at density 3, shared by the ring and the arc.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF3C32"));
        glyphPaint.setStyle(Paint.Style.FILL);
        glyphPaint.setColor(Color.parseColor("#FF3C32"));
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: -5 becomes 0 and 150 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setStatue(int statue) {
        this.statue = statue;
        invalidate();
    }

    public int getStatue() {
        return statue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Nothing is drawn until the view has a size.
        if (size <= 0) {
            return;
        }
        float half = ringPaint.getStrokeWidth() / 2;
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // The oval is inset by half the stroke so the stroke stays inside the view. A 60px view
        // with a 6px stroke gives an oval from 3 to 57.
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise. Progress 25 gives 90
        // degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, progressPaint);
        float cx = oval.centerX();
        float cy = oval.centerY();
        // g, one sixth of the size, scales the glyph: 10px in a 60px view.
        float g = size / 6;
        // Any statue other than 2 draws the triangle, not only 0 and 1.
        if (statue == 2) {
            // Two bars, each 2g/3 wide and 2g tall, with a 2g/3 gap centered on cx.
            canvas.drawRect(cx - g, cy - g, cx - g / 3, cy + g, glyphPaint);
            canvas.drawRect(cx + g / 3, cy - g, cx + g, cy + g, glyphPaint);
        } else {
            // The path is cleared of the previous draw's points before being rebuilt. The rebuilt
            // triangle points right, from a base at cx - 0.7g to a tip at cx + g.
            triangle.reset();
            triangle.moveTo(cx - g * 0.7f, cy - g);
            triangle.lineTo(cx + g, cy);
            triangle.lineTo(cx - g * 0.7f, cy + g);
            triangle.close();
            canvas.drawPath(triangle, glyphPaint);
        }
    }
}
