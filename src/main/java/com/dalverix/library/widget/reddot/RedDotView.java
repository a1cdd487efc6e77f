/*
 * Shows a red badge that is either a plain dot or a pill holding a number. The constructor
 * inflates the badge layout into this view itself. init then finds the child views, reads the
 * onlyRedDot attribute, which defaults to true, and sizes the badge. Dot mode hides the number and
 * uses a 7dp square. Number mode shows the number with wrap-content width and 14dp height.
 * setTvNumber later switches a badge into number mode at runtime, whatever the attribute said.
 */
package com.dalverix.library.widget.reddot;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalverix.library.widget.R;

public class RedDotView extends FrameLayout {
    private FrameLayout mFrameLayout;
    private TextView mTv_number;
    private boolean mOnlyRedDot;

    public RedDotView(@NonNull Context context) {
        this(context, null);
    }

    public RedDotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedDotView(@NonNull Context context, @Nullable AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 1.加载布局
        inflate(context, R.layout.module_widget_reddot_layout, this);
        // init must come after inflate, because it looks up children that exist only once the
        // layout has been added to this view.
        init(context, attrs);
    }

    private void initTypeArray(Context context, AttributeSet attrs) {
        //获取属性值
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.module_widgets_RedDotView);
        // When the attribute is absent, or attrs is null from the one-argument constructor, the
        // badge defaults to dot-only mode.
        mOnlyRedDot = typedArray.getBoolean(R.styleable.module_widgets_RedDotView_module_widgets_onlyRedDot,
                true);
        typedArray.recycle();
    }

    private void init(Context context, AttributeSet attrs) {
        mFrameLayout = findViewById(R.id.frameLayout);
        mTv_number = findViewById(R.id.tv_number);
        // The attribute has to be read before the branch below, because mOnlyRedDot decides both
        // the visibility and the size.
        initTypeArray(context, attrs);
        ViewGroup.LayoutParams layoutParams = mFrameLayout.getLayoutParams();
        if (mOnlyRedDot) {
            mTv_number.setVisibility(View.GONE);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.module_widgets_dp_7);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.module_widgets_dp_7);
            mFrameLayout.setLayoutParams(layoutParams);
        } else {
            mTv_number.setVisibility(View.VISIBLE);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height =
                    getResources().getDimensionPixelSize(R.dimen.module_widgets_dp_14);
        }
    }

    /**
     * Setting text also makes the number visible and switches to wrap-width, 14dp-high sizing, so
     * a badge created in dot mode turns into a number pill.
     */
    public void setTvNumber(String str) {
        if (mTv_number != null) {
            mTv_number.setText(str);
            mTv_number.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = mFrameLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height =
                    getResources().getDimensionPixelSize(R.dimen.module_widgets_dp_14);
        }
    }
}
