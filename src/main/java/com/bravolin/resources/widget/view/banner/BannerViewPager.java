/*
 * Extends ViewPager with timed auto-play, manual next and previous, a page listener that keeps a
 * BannerIndicator in step, and its own handling of short swipes. Auto-play uses one posted
 * Runnable. start(true) cancels any pending post and posts it again, and each run moves one page
 * through locationCurrentItem and then calls start again, so the timer re-arms itself while
 * isAutoPlay is true. Dragging stops the timer, and going idle restarts it when auto-play is on.
 */
package com.bravolin.resources.widget.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.resources.widget.view.slideshow.Direction;
import com.bravolin.resources.widget.view.slideshow.SlideShowView;
import com.dalverix.library.framework.utils.LogUtils;

import java.util.List;

public class BannerViewPager extends ViewPager {
    /**
     * 播放方向
     */
    private Direction direction = Direction.LEFT;
    /**
     * 自动播放间隔时间
     */
    private int showTime = 3000;
    /**
     * Touch start point and offset of the current gesture. They are set on DOWN and MOVE in
     * onInterceptTouchEvent and read on UP or CANCEL.
     */
    private float mStartX, mStartY, mDistanceX, mDistanceY;
    /**
     * Kept so that play, the idle scroll state and next or previous can re-arm the timer in the
     * last requested mode.
     */
    private boolean isAutoPlay = false;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置播放间隔时间
     */
    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    /**
     * 设置方向
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * 开始播放
     */
    public void start(boolean isAutoPlay) {
        // start(false) only clears the flag. A post already queued still runs once, and play then
        // posts nothing more.
        this.isAutoPlay = isAutoPlay;

        if (isAutoPlay) {
            // Removing first keeps at most one player post queued, so repeated start calls reset
            // the delay rather than stack page moves.
            stop();
            postDelayed(player, showTime);
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        removeCallbacks(player);
    }

    /**
     * 播放上一个
     */
    public void previous() {
        // Plays against the configured direction. Any other Direction value does nothing.
        if (direction == Direction.RIGHT) {
            play(Direction.LEFT);
        } else if (direction == Direction.LEFT) {
            play(Direction.RIGHT);
        }
    }

    /**
     * 播放下一个
     */
    public void next() {
        play(direction);
    }

    /**
     * 播放下一个
     */
    private Runnable player = new Runnable() {
        @Override
        public void run() {
            play(direction);
        }
    };

    /**
     * Restarting here means a manual next or previous pushes the next automatic move a full
     * showTime away.
     */
    private synchronized void play(Direction direction) {
        locationCurrentItem(direction);
        start(isAutoPlay);
    }

    private void locationCurrentItem(Direction direction) {
        PagerAdapter adapter = getAdapter();

        // With no adapter nothing moves, but play still re-arms the timer.
        if (adapter != null) {
            int count = adapter.getCount();
            int item = getCurrentItem();
            // LEFT moves to the next index and RIGHT to the previous. With count 5, LEFT from 4
            // gives 5, which wraps to 0. RIGHT from 0 gives -1, which becomes count (5) and is
            // passed to setCurrentItem as is.
            switch (direction) {
                case LEFT:
                    item++;
                    item = item >= count ? 0 : item;
                    break;
                case RIGHT:
                    item--;
                    item = item < 0 ? count : item;
                    break;
            }
            setCurrentItem(item);
        }
    }

    /**
     * @param pageIndicator 页面切换指示器
     * @param mList         轮播数据集合
     */
    @SuppressWarnings("rawtypes")
    public void addOnPageChangeListener(final BannerIndicator pageIndicator, final List mList) {
        addOnPageChangeListener(pageIndicator, mList, null);
    }

    /**
     * @param pointGroup     页面切换指示器
     * @param bannerlist     轮播数据集合
     * @param pagerViewPager 自定义页面切换监听
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void addOnPageChangeListener(final BannerIndicator pointGroup, final List bannerlist, final SlideShowView.PageChangeListener pagerViewPager) {

        addOnPageChangeListener(new OnPageChangeListener() {
            int lastPosition = 0;

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // A drag cancels the pending auto move so the page does not jump under the
                        // finger.
                        stop();
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        start(isAutoPlay);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPageSelected(int position) {
                if (bannerlist == null || pointGroup == null) {
                    return;
                }

                // The custom listener gets the raw adapter position, before it is reduced to a dot
                // index.
                if (pagerViewPager != null) {
                    pagerViewPager.onPageSelected(position);
                }

                // Maps adapter positions past the list onto dot indices: with 3 items, position 7
                // selects dot 1. The list must not be empty, because size 0 makes the modulo
                // throw.
                position = position % bannerlist.size();
                pointGroup.getChildAt(position).setSelected(true);
                pointGroup.getChildAt(lastPosition).setSelected(false);
                pointGroup.getChildAt(position).requestLayout();
                pointGroup.getChildAt(lastPosition).requestLayout();
                // lastPosition starts at 0, which matches the first dot that addIndicator selects.
                lastPosition = position;
            }

        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued player so no page change runs after the view leaves the window.
        removeCallbacks(player);
        super.onDetachedFromWindow();
    }

    /**
     * Number of MOVE events since the last DOWN.
     */
    private int mMoveCount;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN://手指 按下滑动
                    mMoveCount = 0;
                    mDistanceX = 0;
                    mDistanceY = 0;
                    mStartX = ev.getX();
                    mStartY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mMoveCount++;
                    mDistanceX = ev.getX() - mStartX;
                    mDistanceY = ev.getY() - mStartY;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    LogUtils.i("滑动冲突", "onInterceptTouchEvent>>>distanceX = " + mDistanceX + ">>>distanceY = " + mDistanceY + ">>>mMoveCount = " + mMoveCount);

                    float moveX = Math.abs(mDistanceX);
                    float moveY = Math.abs(mDistanceY);
                    // Less than 3 pixels of horizontal travel is left to ViewPager's default
                    // handling.
                    if (moveX < 3) {
                        return super.onInterceptTouchEvent(ev);
                    }

                    // When vertical travel dominates, the pager takes the gesture only if it moved
                    // at least 5 pixels vertically within exactly one MOVE event.
                    if (moveX < moveY) {
                        //不是左右划动
                        if (moveY < 5) {
                            return super.onInterceptTouchEvent(ev);
                        }
                        if (mMoveCount <= 0 || mMoveCount >= 2) {
                            return super.onInterceptTouchEvent(ev);
                        }
                    }

                    //当前viewPager拦截时间序列，parent不再拦截
                    LogUtils.i("滑动冲突", "onInterceptTouchEvent>>>横向滑动，banner拦截");
                    // Blocks the parent from intercepting, then moves one page itself: a rightward
                    // swipe (distanceX > 0) goes back and a leftward one goes forward. For
                    // distanceX -40 and distanceY 10, moveX 40 beats moveY 10, and LEFT moves to
                    // the next index.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    locationCurrentItem(mDistanceX > 0 ? Direction.RIGHT : Direction.LEFT);
                    // After 120 milliseconds the parent may intercept again, so later gestures can
                    // reach it.
                    postDelayed(() -> getParent().requestDisallowInterceptTouchEvent(false), 120);
                    return true;
                default:
                    break;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // Any exception from the pager's touch handling is printed, and the event is reported
            // as not intercepted.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            // Exceptions from ViewPager's touch handling are printed and reported as unhandled
            // instead of being thrown on.
            e.printStackTrace();
            return false;
        }
    }
}
