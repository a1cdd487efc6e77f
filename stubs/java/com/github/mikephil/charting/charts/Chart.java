// Stand-in for MPAndroidChart 3.0.x's Chart (com.github.mikephil.charting, not served by the
// registry): a view holding ChartData that draws it (or the no-data text), the description, the
// legend and, at each highlighted entry, the marker; highlights are reported to the
// OnChartValueSelectedListener and animateX reveals the data from left to right.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected String mNoDataText = "No chart data available.";
    protected boolean mTouchEnabled = true;
    protected MarkerView mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight[] mIndicesToHighlight;
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected float mPhaseX = 1f;
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** Highlights the entry at x in the given data set and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        Entry e = null;
        if (mData != null && dataSetIndex >= 0 && dataSetIndex < mData.getDataSets().size()) {
            e = mData.getDataSets().get(dataSetIndex).getEntryForX(x);
        }
        if (e == null) {
            mIndicesToHighlight = null;
            invalidate();
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
            return;
        }
        Highlight h = new Highlight(e.getX(), dataSetIndex);
        mIndicesToHighlight = new Highlight[]{h};
        invalidate();
        if (mSelectionListener != null) mSelectionListener.onValueSelected(e, h);
    }

    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            mPhaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        mPhaseX = 0f;
        animator.start();
    }

    protected float dp(float value) {
        return value * mDensity;
    }

    /** Draws the data sets; returns nothing, marks highlighted entries' draw positions. */
    protected abstract void drawData(Canvas canvas);

    /** Where the entry of this highlight is drawn, or null when it is not on the chart. */
    protected abstract float[] drawPosition(Highlight h);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(dp(12));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        mViewPortHandler.getContentRect().set(0, 0, getWidth(), getHeight());
        drawData(canvas);
        drawLegendAndDescription(canvas);
        drawMarkers(canvas);
    }

    private void drawLegendAndDescription(Canvas canvas) {
        mTextPaint.setTextSize(dp(9));
        if (mDescription != null && mDescription.isEnabled() && mDescription.getText() != null
                && !mDescription.getText().isEmpty()) {
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - dp(5), getHeight() - dp(5), mTextPaint);
        }
        // The legend here is always one row at the bottom-left corner. The library lays it out
        // from the Legend's alignment, orientation and form settings.
        if (mLegend.isEnabled()) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            float x = dp(5);
            float y = getHeight() - dp(5);
            for (int i = 0; i < mData.getDataSets().size(); i++) {
                DataSet<? extends Entry> set = mData.getDataSets().get(i);
                if (mLegend.getForm() != Legend.LegendForm.NONE) {
                    mTextPaint.setColor(set.getColor(0));
                    canvas.drawRect(x, y - dp(8), x + dp(8), y, mTextPaint);
                    x += dp(11);
                }
                if (set.getLabel() != null) {
                    mTextPaint.setColor(mLegend.getTextColor());
                    canvas.drawText(set.getLabel(), x, y, mTextPaint);
                    x += mTextPaint.measureText(set.getLabel()) + dp(10);
                }
            }
        }
    }

    /**
     * Unlike the library, this stub draws markers for entries that animateX has not revealed yet.
     * It also draws markers whose position lies outside the view port, where the library skips
     * both cases.
     */
    private void drawMarkers(Canvas canvas) {
        if (mMarker == null || mIndicesToHighlight == null) return;
        for (Highlight h : mIndicesToHighlight) {
            if (h.getDataSetIndex() >= mData.getDataSets().size()) continue;
            Entry e = mData.getDataSets().get(h.getDataSetIndex()).getEntryForX(h.getX());
            float[] pos = drawPosition(h);
            if (e == null || pos == null) continue;
            h.setDraw(pos[0], pos[1]);
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }
}
