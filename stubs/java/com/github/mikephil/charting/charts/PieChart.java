// Stand-in for MPAndroidChart 3.0.x's PieChart (com.github.mikephil.charting, not served): draws each
// entry of the PieDataSet as a slice in the set's colours, clockwise from the top, with an optional
// centre hole (holeRadius in percent of the radius) and the formatted values on the slices; a
// highlighted slice moves out by the selection shift. The callers' entries carry no labels or icons,
// so setDrawEntryLabels (and the data set's icon settings) are only recorded.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Slice sweeps are the share of the absolute total times 360 times mPhaseX, worked out separately
 * in the arc loop and the value-text loop, so both loops must change together.
 */
public class PieChart extends Chart<PieData> {
    private static final float START_ANGLE = 270f;

    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private boolean mDrawEntryLabels = true;
    private final Paint mSlicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBox = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    private boolean isHighlighted(int index) {
        if (mIndicesToHighlight == null) return false;
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) return true;
        }
        return false;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        List<PieEntry> entries = set.getValues();
        float total = 0;
        for (PieEntry e : entries) total += Math.abs(e.getValue());
        if (total <= 0) return;

        float shift = dp(set.getSelectionShift());
        float radius = Math.min(getWidth(), getHeight()) / 2f - shift;
        if (radius <= 0) return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float sliceSpaceAngle = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);

        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(mData.getValueTextSize()));
        float angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * 360f * mPhaseX;
            float mid = (float) Math.toRadians(angle + sweep / 2f);
            float dx = 0, dy = 0;
            if (isHighlighted(i)) {
                dx = (float) Math.cos(mid) * shift;
                dy = (float) Math.sin(mid) * shift;
            }
            mCircleBox.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            mSlicePaint.setColor(set.getColor(i));
            float drawSweep = entries.size() > 1 ? Math.max(0f, sweep - sliceSpaceAngle) : sweep;
            canvas.drawArc(mCircleBox, angle + (sweep - drawSweep) / 2f, drawSweep, true, mSlicePaint);
            angle += sweep;
        }
        // Only an opaque white hole is drawn here, while MPAndroidChart by default also draws a
        // half-transparent ring just outside the hole.
        if (mDrawHole) {
            mSlicePaint.setColor(Color.WHITE);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mSlicePaint);
        }
        if (!mData.isDrawValues()) return;
        mTextPaint.setColor(mData.getValueTextColor());
        float labelRadius = mDrawHole ? radius * (1f + mHoleRadiusPercent / 100f) / 2f : radius * 0.7f;
        angle = START_ANGLE;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = Math.abs(e.getValue()) / total * 360f * mPhaseX;
            float mid = (float) Math.toRadians(angle + sweep / 2f);
            String text = mData.getValueFormatter().getFormattedValue(e.getValue(), e, 0, mViewPortHandler);
            canvas.drawText(text, cx + (float) Math.cos(mid) * labelRadius,
                    cy + (float) Math.sin(mid) * labelRadius + mTextPaint.getTextSize() / 3f, mTextPaint);
            angle += sweep;
        }
    }

    @Override
    protected float[] drawPosition(Highlight h) {
        // The marker always sits at the view's centre, unlike MPAndroidChart, which places it over
        // the highlighted slice.
        return new float[]{getWidth() / 2f, getHeight() / 2f};
    }
}
