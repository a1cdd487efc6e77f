// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served): wraps one scrolling
// child; pulling it down from the top reveals the header, and releasing past the header height
// refreshes until finishRefreshing(). (Only the pull-down side: load-more is never enabled here.)
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private final int mTouchSlop;
    private float mHeaderHeight;
    private IHeaderView mHeader;
    private RefreshListenerAdapter mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    private float mOffset;
    private ValueAnimator mAnimator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp(80);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** in dp */
    public void setHeaderHeight(float headerHeightDp) {
        mHeaderHeight = dp(headerHeightDp);
        if (mHeader != null) {
            mHeader.getView().getLayoutParams().height = (int) mHeaderHeight;
            mHeader.getView().requestLayout();
        }
    }

    public void setHeaderView(IHeaderView header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        View view = header.getView();
        view.setVisibility(INVISIBLE);
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mHeaderHeight));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    /**
     * The flag is only stored and never read, so no pull-up load-more ever happens here, unlike
     * the library, where enabling it lets a pull up call onLoadMore.
     */
    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    public void finishRefreshing() {
        mRefreshing = false;
        animateTo(0);
    }

    private View content() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (mHeader == null || child != mHeader.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnableRefresh || mRefreshing || content() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && !content().canScrollVertically(-1)) {
                    mDragging = true;
                    mDownY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setOffset(Math.max(0, Math.min((ev.getY() - mDownY) / 2f, mHeaderHeight * 2)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mOffset >= mHeaderHeight && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    startRefresh();
                } else {
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    private void startRefresh() {
        mRefreshing = true;
        animateTo(mHeaderHeight);
        if (mHeader != null) {
            mHeader.startAnim();
        }
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void setOffset(float offset) {
        mOffset = offset;
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (mHeader != null) {
            View header = mHeader.getView();
            header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            header.setTranslationY(offset - mHeaderHeight);
            if (!mRefreshing) {
                mHeader.onPullingDown(offset / mHeaderHeight);
            }
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(a -> setOffset((Float) a.getAnimatedValue()));
        if (target == 0 && mHeader != null) {
            mAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (!mRefreshing) {
                        mHeader.reset();
                    }
                }
            });
        }
        mAnimator.start();
    }
}
