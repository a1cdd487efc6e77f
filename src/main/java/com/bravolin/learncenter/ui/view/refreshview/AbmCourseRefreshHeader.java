/*
 * Provides a pull-down header for SmartRefreshLayout that shows only a text label. The
 * constructors chain to the three-argument one, which inflates the layout and finds the label.
 * Most RefreshHeader callbacks are left empty. onStateChanged picks between two fixed label texts,
 * and onFinish returns 0 so the layout closes without a pause.
 */
package com.bravolin.learncenter.ui.view.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bravolin.learncenter.R;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

public class AbmCourseRefreshHeader extends LinearLayout implements RefreshHeader {
    private static final String TAG = "AbmRefreshHeader";
    /**
     * Nothing in this class changes this value, so onFinish always returns 0 and the header closes
     * without a delay.
     */
    protected int mFinishDuration = 0;

    private Context mContext;
    private TextView mHeaderText;

    public AbmCourseRefreshHeader(Context context) {
        this(context, null);
    }

    public AbmCourseRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbmCourseRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        View view = View.inflate(mContext, R.layout.module_learncenter_refresh_header, this);
        mHeaderText = view.findViewById(R.id.tv_refreshHeader);
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // With Translate, the header moves together with the content as it is dragged.
        return SpinnerStyle.Translate;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return mFinishDuration;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        // This text is set first as the default. None and PullDownToRefresh replace it, while
        // ReleaseToRefresh, Refreshing and any other state keep it.
        mHeaderText.setText("释放 至上一个分类");
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉 至上一个分类");
                break;
            case ReleaseToRefresh:
                break;
            case Refreshing:
                break;
            default:
        }
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        // Returning false declines every automatic open request, whatever duration or rate is
        // passed.
        return false;
    }
}
