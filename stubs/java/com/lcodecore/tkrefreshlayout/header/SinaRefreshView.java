// Stand-in for TwinklingRefreshLayout's SinaRefreshView (com.lcodecore.tkrefreshlayout, not served): a
// header that says "pull", "release" or "refreshing" and spins while refreshing.
package com.lcodecore.tkrefreshlayout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.IHeaderView;

public class SinaRefreshView extends LinearLayout implements IHeaderView {

    private static final String PULL_DOWN = "下拉刷新";
    private static final String RELEASE = "释放刷新";
    private static final String REFRESHING = "正在刷新...";

    private final TextView mText;
    private final ProgressBar mProgress;

    public SinaRefreshView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        mProgress = new ProgressBar(context);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setTextColor(Color.GRAY);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mText.setText(PULL_DOWN);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = size / 2;
        addView(mText, lp);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Unlike the library's header, this stub has no arrow image, so nothing turns while pulling;
     * only the text changes, to the release text once the fraction reaches 1.
     */
    @Override
    public void onPullingDown(float fraction) {
        mProgress.setVisibility(GONE);
        mText.setText(fraction >= 1f ? RELEASE : PULL_DOWN);
    }

    @Override
    public void startAnim() {
        mProgress.setVisibility(VISIBLE);
        mText.setText(REFRESHING);
    }

    @Override
    public void reset() {
        mProgress.setVisibility(GONE);
        mText.setText(PULL_DOWN);
    }
}
