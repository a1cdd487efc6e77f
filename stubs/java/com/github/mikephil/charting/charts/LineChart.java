// Stand-in for MPAndroidChart 3.0.x's LineChart (com.github.mikephil.charting, not served): scales the
// LineData into the area inside its axes and draws grid lines, axis lines, the formatted axis labels,
// each data set as a straight or horizontal-bezier line (with circles and values when enabled) and
// the highlight lines; a tap highlights the nearest x (a tap on the highlighted one clears it) and
// tells the OnChartValueSelectedListener. No pinch zoom is offered, so setScaleEnabled only records it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Only single taps are handled in this stub. The library's LineChart also pans, zooms with a pinch
 * or a double tap, and moves the highlight while dragging.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private boolean mScaleEnabled = true;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mContent = new RectF();
    private final Path mPath = new Path();
    private float mXMin, mXMax, mYMin, mYMax;
    private float mDownX, mDownY;

    public LineChart(Context context) {
        super(context);
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public LineData getLineData() {
        return mData;
    }

    private boolean computeRanges() {
        boolean any = false;
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getValues()) {
                any = true;
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (!any) return false;
        if (xMin == xMax) {
            xMin -= 1;
            xMax += 1;
        }
        // This stub honours only the left axis's custom minimum and uses a fixed 10 % space below
        // the data. The library also applies a custom maximum and the axis's own bottom spacing.
        // It also gives the right axis its own range, where drawData here reuses the left one.
        float min = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : yMin;
        float max = yMax;
        float range = Math.abs(max - min);
        if (range == 0f) {
            max += 1f;
            min -= 1f;
            range = 2f;
        }
        if (!mAxisLeft.isAxisMinCustom()) min -= range / 100f * 10f;
        max += range / 100f * mAxisLeft.getSpaceTop();
        mXMin = xMin;
        mXMax = xMax;
        mYMin = min;
        mYMax = max;
        return true;
    }

    private float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    private float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    private float widestYLabel(YAxis axis, float interval) {
        float widest = 0;
        for (float v : labels(mYMin, mYMax, interval)) {
            widest = Math.max(widest, mAxisPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return widest;
    }

    /** The label positions from min to max, interval apart (at most 100 of them). */
    private static float[] labels(float min, float max, float interval) {
        double first = Math.ceil(min / interval) * interval;
        int n = 0;
        while (n < 100 && first + n * (double) interval <= max) n++;
        float[] out = new float[n];
        for (int k = 0; k < n; k++) out[k] = (float) (first + k * (double) interval);
        return out;
    }

    @Override
    protected void drawData(Canvas canvas) {
        if (!computeRanges()) return;
        mAxisPaint.setTextSize(dp(10));
        float textHeight = mAxisPaint.getTextSize();
        float yInterval = mAxisLeft.labelInterval(mYMax - mYMin);
        boolean leftLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        boolean rightLabels = mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled();
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        float left = dp(10) + (leftLabels ? widestYLabel(mAxisLeft, yInterval) + dp(5) : 0);
        float right = getWidth() - dp(10) - (rightLabels ? widestYLabel(mAxisRight, yInterval) + dp(5) : 0);
        float top = dp(10);
        float bottom = getHeight() - dp(10) - (mLegend.isEnabled() ? dp(15) : 0);
        if (xLabels) {
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom -= textHeight + dp(5);
            else top += textHeight + dp(5);
        }
        mContent.set(left, top, right, bottom);
        mViewPortHandler.getContentRect().set(mContent);
        if (mContent.width() <= 0 || mContent.height() <= 0) return;

        // y grid lines and labels
        mAxisPaint.setStrokeWidth(1f);
        for (float v : labels(mYMin, mYMax, yInterval)) {
            float y = py(v);
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(mContent.left, y, mContent.right, y, mAxisPaint);
            }
            if (leftLabels) {
                mAxisPaint.setColor(mAxisLeft.getTextColor());
                mAxisPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(v, mAxisLeft),
                        mContent.left - dp(5), y + textHeight / 3f, mAxisPaint);
            }
            if (rightLabels) {
                mAxisPaint.setColor(mAxisRight.getTextColor());
                mAxisPaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(mAxisRight.getValueFormatter().getFormattedValue(v, mAxisRight),
                        mContent.right + dp(5), y + textHeight / 3f, mAxisPaint);
            }
        }
        // x grid lines and labels
        float xInterval = mXAxis.labelInterval(mXMax - mXMin);
        boolean xBottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        for (float v : labels(mXMin, mXMax, xInterval)) {
            float x = px(v);
            if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
                mAxisPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mAxisPaint);
            }
            if (xLabels) {
                mAxisPaint.setColor(mXAxis.getTextColor());
                mAxisPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), x,
                        xBottom ? mContent.bottom + dp(3) + textHeight : mContent.top - dp(3), mAxisPaint);
            }
        }
        // axis lines
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mAxisLeft.getAxisLineColor());
            mAxisPaint.setStrokeWidth(dp(mAxisLeft.getAxisLineWidth()));
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mAxisPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mAxisRight.getAxisLineColor());
            mAxisPaint.setStrokeWidth(dp(mAxisRight.getAxisLineWidth()));
            canvas.drawLine(mContent.right, mContent.top, mContent.right, mContent.bottom, mAxisPaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(mXAxis.getAxisLineColor());
            mAxisPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
            float y = xBottom ? mContent.bottom : mContent.top;
            canvas.drawLine(mContent.left, y, mContent.right, y, mAxisPaint);
        }

        // the lines, revealed up to mPhaseX
        int saveId = canvas.save();
        canvas.clipRect(mContent.left, mContent.top - dp(5), mContent.right, mContent.bottom);
        List<LineDataSet> sets = mData.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = sets.get(s);
            List<Entry> values = set.getValues();
            int count = (int) Math.ceil(values.size() * mPhaseX);
            if (count == 0) continue;
            mPath.reset();
            Entry prev = values.get(0);
            mPath.moveTo(px(prev.getX()), py(prev.getY()));
            for (int i = 1; i < count; i++) {
                Entry cur = values.get(i);
                if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                    float cx = (px(prev.getX()) + px(cur.getX())) / 2f;
                    mPath.cubicTo(cx, py(prev.getY()), cx, py(cur.getY()), px(cur.getX()), py(cur.getY()));
                } else {
                    mPath.lineTo(px(cur.getX()), py(cur.getY()));
                }
                prev = cur;
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(set.getColor(0));
            mLinePaint.setStrokeWidth(dp(set.getLineWidth()));
            canvas.drawPath(mPath, mLinePaint);

            for (int i = 0; i < count; i++) {
                Entry e = values.get(i);
                float x = px(e.getX());
                float y = py(e.getY());
                // Circles here always have 4 dp and 2 dp radii with a white hole. The library uses
                // the data set's circle radius, hole radius and hole colour, which default to 8
                // dp, 4 dp and white.
                if (set.isDrawCirclesEnabled()) {
                    mLinePaint.setStyle(Paint.Style.FILL);
                    mLinePaint.setColor(set.getCircleColor());
                    canvas.drawCircle(x, y, dp(4), mLinePaint);
                    if (set.isDrawCircleHoleEnabled()) {
                        mLinePaint.setColor(Color.WHITE);
                        canvas.drawCircle(x, y, dp(2), mLinePaint);
                    }
                }
                if (mData.isDrawValues()) {
                    mTextPaint.setColor(mData.getValueTextColor());
                    mTextPaint.setTextSize(dp(mData.getValueTextSize()));
                    mTextPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(mData.getValueFormatter().getFormattedValue(e.getY(), e, s, mViewPortHandler),
                            x, y - dp(6), mTextPaint);
                }
            }
        }
        canvas.restoreToCount(saveId);

        // highlight lines
        if (mIndicesToHighlight != null) {
            for (Highlight h : mIndicesToHighlight) {
                float[] pos = drawPosition(h);
                if (pos == null) continue;
                LineDataSet set = sets.get(h.getDataSetIndex());
                mLinePaint.setStyle(Paint.Style.STROKE);
                mLinePaint.setColor(set.getHighLightColor());
                mLinePaint.setStrokeWidth(dp(set.getHighlightLineWidth()));
                canvas.drawLine(pos[0], mContent.top, pos[0], mContent.bottom, mLinePaint);
                if (set.isHorizontalHighlightIndicatorEnabled()) {
                    canvas.drawLine(mContent.left, pos[1], mContent.right, pos[1], mLinePaint);
                }
            }
        }
    }

    @Override
    protected float[] drawPosition(Highlight h) {
        if (mData == null || h.getDataSetIndex() >= mData.getDataSets().size() || mContent.width() <= 0) return null;
        Entry e = mData.getDataSets().get(h.getDataSetIndex()).getEntryForX(h.getX());
        if (e == null) return null;
        return new float[]{px(e.getX()), py(e.getY())};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null || mData.getDataSets().isEmpty() || mContent.width() <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - mDownX) <= slop && Math.abs(event.getY() - mDownY) <= slop) {
                    performClick();
                    Entry nearest = nearestEntry(event.getX());
                    if (nearest == null) return true;
                    if (mIndicesToHighlight != null && mIndicesToHighlight[0].getX() == nearest.getX()
                            && mIndicesToHighlight[0].getDataSetIndex() == 0) {
                        highlightValues(null);
                        if (mSelectionListener != null) mSelectionListener.onNothingSelected();
                    } else {
                        highlightValue(nearest.getX(), 0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The nearest entry is sought only in the first data set, and the tap always highlights data
     * set 0. The library's highlighter picks the closest entry across all data sets by on-screen
     * distance.
     */
    private Entry nearestEntry(float touchX) {
        float x = mXMin + (touchX - mContent.left) / mContent.width() * (mXMax - mXMin);
        Entry nearest = null;
        for (Entry e : mData.getDataSets().get(0).getValues()) {
            if (nearest == null || Math.abs(e.getX() - x) < Math.abs(nearest.getX() - x)) nearest = e;
        }
        return nearest;
    }
}
