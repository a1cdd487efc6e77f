/*
 * Base activity holding an app bar, a pager of community pages and a floating release view, with
 * helpers subclasses call. toTop expands the app bar and scrolls the current page up.
 * showReleaseView and hideReleaseView slide the release view 500 pixels in or out over 300 ms,
 * keeping the requested state in a Boolean tag so a reversal during an animation is honoured.
 * Subclasses must assign mAppBarLayout, mViewPager and iv_refresh before these run, as they are
 * used without null checks.
 */
package com.bravolin.community.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.bravolin.community.ui.adapter.CommunityAdapter;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.framework.base.IPresenter;
import com.google.android.material.appbar.AppBarLayout;

/**
 * 社区
 */

public abstract class BaseCommunityActivity<T extends IPresenter> extends BaseBuriedPointLinkActivity<T> {

    protected AppBarLayout mAppBarLayout;
    protected ViewPager mViewPager;
    protected CommunityAdapter communityAdapter;
    protected View mReleaseView;

    protected ImageView iv_refresh;
    protected boolean isRefreshing;
    protected int sortType;

    public void toTop() {
        mAppBarLayout.setExpanded(true, true);
        int currentItem = mViewPager.getCurrentItem();
        // Guards against an index past the adapter's pages, such as item 0 of an empty adapter.
        if (communityAdapter != null && currentItem < communityAdapter.getCount()) {
            communityAdapter.getItem(mViewPager.getCurrentItem()).scrollToTop();
        }
    }

    public void showReleaseView() {
        if (mReleaseView != null) {
            Object tag = mReleaseView.getTag();
            // A missing or non-Boolean tag counts as showing, so an untagged view animates in only
            // when it is not already VISIBLE.
            boolean isShowing = tag instanceof Boolean ? (Boolean) tag : true;

            // After a hide request the view is forced GONE so it stays hidden until the new slide
            // actually starts.
            if (!isShowing) mReleaseView.setVisibility(View.GONE);
            // Example: VISIBLE with tag true does nothing; VISIBLE with tag false, a hide still
            // running, restarts the slide in.
            if (mReleaseView.getVisibility() != View.VISIBLE || !isShowing) {
                mReleaseView.setTag(true);

                Animation animation = mReleaseView.getAnimation();
                if (animation != null) {
                    // Detaching the listener before cancel keeps a running hide's onAnimationEnd
                    // from setting GONE after this show begins.
                    animation.setAnimationListener(null);
                    animation.cancel();
                }
                mReleaseView.clearAnimation();
                //平移动画
                Animation moveAnim = new TranslateAnimation(0, 0, 500, 0);
                //动画执行时间
                moveAnim.setDuration(300);
                mReleaseView.startAnimation(moveAnim);

                // The listener is set after startAnimation, but the animation starts on the next
                // drawn frame, so onAnimationStart still fires.
                moveAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        mReleaseView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    public void refreshFinish() {
        isRefreshing = false;
        // Stops whatever animation the refresh icon runs; nothing is cancelled when none is
        // attached.
        Animation animation = iv_refresh.getAnimation();
        if (animation != null)
            animation.cancel();
    }

    public void hideReleaseView() {
        if (mReleaseView != null) {
            Object tag = mReleaseView.getTag();
            // Here a missing tag counts as not showing, the opposite default to showReleaseView.
            boolean isShowing = tag instanceof Boolean && (boolean) tag;

            // Example: GONE with tag true, a show not yet started, still runs the hide.
            if (mReleaseView.getVisibility() != View.GONE || isShowing) {
                mReleaseView.setTag(false);

                Animation animation = mReleaseView.getAnimation();
                if (animation != null) {
                    // Removing the listener first stops the cancelled show from firing its
                    // callbacks into the new hidden state.
                    animation.setAnimationListener(null);
                    animation.cancel();
                }
                mReleaseView.clearAnimation();

                //平移动画
                Animation moveAnim = new TranslateAnimation(0, 0, 0, 500);
                //动画执行时间
                moveAnim.setDuration(300);
                mReleaseView.startAnimation(moveAnim);

                moveAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE is set only at the end, so the view stays visible while sliding
                        // down.
                        mReleaseView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    public int getSortType() {
        return sortType;
    }
}
