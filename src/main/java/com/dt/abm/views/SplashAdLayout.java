package com.dt.abm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dt.abm.R;

/**
 * The splash ad's container: once the ad picture is loaded ({@link #loadJumpView()}) it shows a
 * "view details" button at the bottom that runs the listener given to {@link #setOnJumpClick}.
 */
public class SplashAdLayout extends FrameLayout {

    private View.OnClickListener mOnJumpClick;
    private TextView mJumpView;

    public SplashAdLayout(Context context) {
        super(context);
    }

    public SplashAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashAdLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnJumpClick(View.OnClickListener onJumpClick) {
        this.mOnJumpClick = onJumpClick;
        if (mJumpView != null) {
            mJumpView.setOnClickListener(onJumpClick);
        }
    }

    public void loadJumpView() {
        if (mJumpView == null) {
            mJumpView = new TextView(getContext());
            mJumpView.setId(R.id.app_splash_ad_jump);
            mJumpView.setText(R.string.app_ad_jump);
            mJumpView.setTextColor(0xFFFFFFFF);
            mJumpView.setGravity(Gravity.CENTER);
            mJumpView.setBackgroundResource(R.drawable.app_skip_bg);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            mJumpView.setPadding(padding * 2, padding, padding * 2, padding);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = padding * 6;
            addView(mJumpView, lp);
        }
        mJumpView.setOnClickListener(mOnJumpClick);
        mJumpView.setVisibility(VISIBLE);
    }
}
