package com.dt.abm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.text.TextUtils;

import com.bravolin.cms.bean.ResDirectJsonContentBean;
import com.dt.abm.R;

/**
 * The splash ad's container: once the ad picture is loaded ({@link #loadJumpView()}) it shows a
 * "view details" button at the bottom that runs the listener given to {@link #setOnJumpClick}, when the
 * ad given to {@link #setNewSplashAdBean} links somewhere.
 */
public class SplashAdLayout extends FrameLayout {

    private View.OnClickListener mOnJumpClick;
    private TextView mJumpView;
    private ResDirectJsonContentBean mAdBean;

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

    /** the ad being shown (its picture, jump link and title) */
    public void setNewSplashAdBean(ResDirectJsonContentBean adBean) {
        this.mAdBean = adBean;
    }

    public void loadJumpView() {
        if (mAdBean != null && TextUtils.isEmpty(mAdBean.getJumpUrl())) {
            return;
        }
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
