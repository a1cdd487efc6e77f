/*
 * RecyclerView helpers for material lists: scroll offset and direction queries, a floating image
 * shown or hidden with scale animations, video autoplay wiring, and guide bubbles. Each method
 * that registers a listener adds a new one on every call, and nothing here removes it, so calling
 * twice on one list doubles the behaviour. The video code works with Jzvd's single global current
 * player: rows leaving the window can release it, vertical scrolls hand the visible range to
 * AutoPlayUtils, and an idle stop on Wi-Fi asks AutoPlayUtils to play within that range. Bubble
 * display reads the adapter item at the first visible position and per-bubble flags from a
 * preferences object, and shows at most one bubble per idle event.
 */
package com.bravolin.material.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_material.MaterialSp;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.ui.adapter.MaterialAdapter;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.List;

/**
 * recyclerView 工具类
 */

public final class RecyclerViewUtil {

    /**
     * 计算纵向滑动距离
     */
    public static int calcScrollVer(LinearLayoutManager manager) {
        // A null manager counts as no scrolling.
        if (EmptyUtil.isEmpty(manager)) {
            return 0;
        }
        int firstVisibleItem = manager.findFirstVisibleItemPosition();
        View firstVisibleChildView = manager.findViewByPosition(firstVisibleItem);
        // An empty list gives a first position with no view, so the result is 0.
        if (firstVisibleChildView == null) {
            return 0;
        }
        int itemHeight = firstVisibleChildView.getHeight();
        // Assumes every row above has the first visible row's height. For example, position 3,
        // height 200 and top -50 give 3*200 - (-50) = 650 px; rows of unequal height make the
        // value approximate.
        return (firstVisibleItem) * itemHeight - firstVisibleChildView.getTop();
    }

    /**
     * 判断RecyclerView是否有向下滚动的趋势
     */
    public static boolean isScrollDownVer(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // canScrollVertically(-1) is true while content is hidden above, meaning the list is not
        // at its top.
        return recyclerView != null && recyclerView.canScrollVertically(-1);
    }

    /**
     * 判断RecyclerView是否有向上滚动的趋势
     */
    public static boolean isScrollUpVer(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        // canScrollVertically(1) is true while content is hidden below, meaning the list is not at
        // its end.
        return recyclerView != null && recyclerView.canScrollVertically(1);
    }

    /**
     * 悬浮动画
     */
    public static void showStickIv(RecyclerView recyclerView, ImageView stickIv) {
        // The image shows once the first visible position is past 0 and hides again at position 0.
        // The visibility checks skip starting an animation when the view already has its target
        // visibility.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The layout manager must be a LinearLayoutManager, or this cast throws.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null && layoutManager.findFirstVisibleItemPosition() > 0) {
                    if (!(stickIv.getVisibility() == View.VISIBLE)) {
                        showView_Animation(stickIv);
                    }
                } else {
                    if (!(stickIv.getVisibility() == View.INVISIBLE)) {
                        hideView_Animation(stickIv);
                    }
                }
            }
        });
    }

    private static void hideView_Animation(final View view) {
        // Shrinks the view to zero about its pivot over 520 ms, and fill-after holds it at zero
        // scale. The view becomes INVISIBLE only when the animation ends, so it still reads
        // VISIBLE while shrinking.
        Animation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, view.getPivotX(), view.getPivotY());
        scaleAnimation.setDuration(520);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation arg0) {
                view.setVisibility(View.INVISIBLE);
            }
        });
    }

    private static void showView_Animation(final View view) {
        // Grows from zero about the measured centre. Visibility becomes VISIBLE as soon as the
        // animation starts, so showStickIv's check sees the new state at once.
        Animation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
        scaleAnimation.setDuration(520);
        scaleAnimation.setFillAfter(true);
        view.startAnimation(scaleAnimation);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation arg0) {
                view.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation arg0) {
            }
        });
    }

    /**
     * 适配视频自动播放 只有WiFi才能自动播放视频
     *
     * @param recyclerView      视频列表
     * @param context           所在页面
     */
    public static void autoPlayVido(RecyclerView recyclerView, Context context) {
        // Nothing is registered when the page has finished or the list is null.
        if (!CommonUtil.pageIsFinished(context) && recyclerView != null) {
            recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {

                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    // When a detached row's player holds the URL of the global current player, all
                    // videos are released. A player in full-screen mode is left playing even
                    // though its row scrolled away.
                    Jzvd jzvd = view.findViewById(R.id.rv_jzvdstd);
                    if (jzvd != null && Jzvd.CURRENT_JZVD != null &&
                            jzvd.jzDataSource != null &&
                            jzvd.jzDataSource.containsTheUrl(Jzvd.CURRENT_JZVD.jzDataSource.getCurrentUrl())) {
                        if (Jzvd.CURRENT_JZVD != null && Jzvd.CURRENT_JZVD.screen != Jzvd.SCREEN_FULLSCREEN) {
                            Jzvd.releaseAllVideos();
                        }
                    }
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);
                    // Horizontal-only movement is ignored; vertical movement passes the visible
                    // range to AutoPlayUtils for release.
                    if (dy != 0) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) view.getLayoutManager();
                        if (EmptyUtil.isNotEmpty(layoutManager)) {
                            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                            AutoPlayUtils.onScrollReleaseAllVideos(firstVisibleItem, lastVisibleItem, 0.5f);
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Playback starts only after scrolling stops and only on Wi-Fi. The player
                    // view is looked up by rv_jzvdstd inside the visible range.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && JZUtils.isWifiConnected(context)) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (EmptyUtil.isNotEmpty(layoutManager)) {
                            int first = layoutManager.findFirstVisibleItemPosition();
                            int last = layoutManager.findLastVisibleItemPosition();
                            AutoPlayUtils.onScrollPlayVideo(recyclerView, R.id.rv_jzvdstd, first, last);
                        }
                    }

                }
            });
        }

    }

    /**
     * 显示新人必发气泡图
     */

    public static void showNewGuide(RecyclerView recycleview, Context context, MaterialAdapter adapter) {
        // Registers only for a live page, a non-null list and an adapter with data. The adapter's
        // list is read again on each idle event, so later data changes are seen.
        if (!CommonUtil.pageIsFinished(context) && recycleview != null
                && !EmptyUtil.isEmpty(adapter) && !EmptyUtil.isEmpty(adapter.getList())) {
            recycleview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();


                        if (layoutManager != null) {
                            // Only the first visible row is checked, and only once scrolling is
                            // idle.
                            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                            AbmLogger.e("11111111111111111111 firstVisibleItem: ", firstVisibleItem + "");

                            View childViewStart = layoutManager.findViewByPosition(firstVisibleItem);

                            if (EmptyUtil.isNotEmpty(childViewStart)) {

                                ImageView cardHeaderAvatar = childViewStart.findViewById(R.id.card_header_avatar);
                                LinearLayout llShareHot = childViewStart.findViewById(R.id.ll_shareHot);
                                TextView tvContent = childViewStart.findViewById(R.id.tv_content);

                                // Index errors from reading the adapter list, or any other
                                // exception, are printed and swallowed, and no bubble is shown.
                                try {
                                    boolean isShare = false;
                                    boolean isContent = false;

                                    if (EmptyUtil.isNotEmpty(adapter.getList().get(firstVisibleItem))) {

                                        MaterialBean materialBean = adapter.getList().get(firstVisibleItem);
                                        AbmLogger.e("11111111111111111111  materialBean的值： ", " " + materialBean.getNickName());
                                        // Tags on the item allow the content bubble; goods plus
                                        // isShare equal to 1 allow the share bubble.
                                        if (EmptyUtil.isNotEmpty(materialBean.getTagVOS())) {
                                            isContent = true;
                                        }

                                        if (EmptyUtil.isNotEmpty(materialBean.getGoodsList())) {
                                            if (materialBean.getIsShare() == 1) {
                                                isShare = true;
                                            }
                                        }
                                    }

                                    MaterialSp materialSP = SPFactory.createMaterialSP();
                                    boolean isShow02 = false;
                                    boolean isShow03 = false;
                                    boolean isShow04 = false;


                                    // Without a preferences object all three flags stay false, so
                                    // no bubble can show.
                                    if (materialSP != null) {
                                        isShow02 = materialSP.isShow_Bubble_02();
                                        isShow03 = materialSP.isShow_Bubble_03();
                                        isShow04 = materialSP.isShow_Bubble_04();
                                    }


                                    // Checked in order: avatar bubble 02, then content bubble 04,
                                    // then share bubble 03. The first one whose anchor view is
                                    // fully visible (exactly 1.0f) and whose guide image exists is
                                    // shown for 3000, and the method returns. A missing guide
                                    // image falls through to the next check.
                                    if (EmptyUtil.isNotEmpty(cardHeaderAvatar) && isShow02 && AutoPlayUtils.getViewVisiblePercent(cardHeaderAvatar) == 1.0f) {
                                        ImageView altImv = childViewStart.findViewById(R.id.iv_newguide2);
                                        if (EmptyUtil.isNotEmpty(altImv)) {
                                            ShowBubbleUtils.show_Bubble_02(context, 3000, altImv);
                                            return;
                                        }
                                    }
                                    if (EmptyUtil.isNotEmpty(tvContent) && isContent && isShow04 && AutoPlayUtils.getViewVisiblePercent(tvContent) == 1.0f) {
                                        ImageView altImv = childViewStart.findViewById(R.id.iv_newguide4);
                                        if (EmptyUtil.isNotEmpty(altImv)) {
                                            ShowBubbleUtils.show_Bubble_04(context, 3000, altImv);
                                            return;
                                        }
                                    }
                                    if (EmptyUtil.isNotEmpty(llShareHot) && isShare && isShow03 && AutoPlayUtils.getViewVisiblePercent(llShareHot) == 1.0f) {
                                        ImageView altImv = childViewStart.findViewById(R.id.iv_newguide3);
                                        if (EmptyUtil.isNotEmpty(altImv)) {
                                            ShowBubbleUtils.show_Bubble_03(context, 3000, altImv);
                                            return;
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Walks the attached children from index 0 to last minus first, testing the same three anchors
     * with no preference flags. The break ends the whole loop after the first bubble shown.
     */
    private static void showBubbleView(Context context, List<MaterialBean> listData, RecyclerView recycleview, int firstVisibleItem, int lastVisibleItem) {

        for (int i = 0; i <= (lastVisibleItem - firstVisibleItem); i++) {

            // Child index i is a position among attached views, not an adapter position.
            final View childViewStart = recycleview.getChildAt(i);
            ImageView cardHeaderAvatar = childViewStart.findViewById(R.id.card_header_avatar);
            LinearLayout llShareHot = childViewStart.findViewById(R.id.ll_shareHot);
            TextView tvContent = childViewStart.findViewById(R.id.tv_content);

            boolean isShare = false;
            boolean isContent = false;

            // The tag and share flags for every child come from the item at firstVisibleItem.
            if (EmptyUtil.isNotEmpty(listData.get(firstVisibleItem))) {
                MaterialBean materialBean = listData.get(firstVisibleItem);

                if (EmptyUtil.isNotEmpty(materialBean.getTagVOS())) {
                    isContent = true;
                }

                if (EmptyUtil.isNotEmpty(materialBean.getGoodsList())) {
                    if (materialBean.getIsShare() == 1) {
                        isShare = true;
                    }
                }
            }

            // Same priority as in showNewGuide, avatar before content before share, each requiring
            // a fully visible anchor.
            if (EmptyUtil.isNotEmpty(cardHeaderAvatar) && AutoPlayUtils.getViewVisiblePercent(cardHeaderAvatar) == 1.0f) {
                ImageView altImv = childViewStart.findViewById(R.id.iv_newguide2);
                if (EmptyUtil.isNotEmpty(altImv)) {
                    ShowBubbleUtils.show_Bubble_02(context, 3000, altImv);
                    break;
                }
            }
            if (EmptyUtil.isNotEmpty(tvContent) && isContent && AutoPlayUtils.getViewVisiblePercent(tvContent) == 1.0f) {
                ImageView altImv = childViewStart.findViewById(R.id.iv_newguide4);
                if (EmptyUtil.isNotEmpty(altImv)) {
                    ShowBubbleUtils.show_Bubble_04(context, 3000, altImv);
                    break;
                }
            }
            if (EmptyUtil.isNotEmpty(llShareHot) && isShare && AutoPlayUtils.getViewVisiblePercent(llShareHot) == 1.0f) {
                ImageView altImv = childViewStart.findViewById(R.id.iv_newguide3);
                if (EmptyUtil.isNotEmpty(altImv)) {
                    ShowBubbleUtils.show_Bubble_03(context, 3000, altImv);
                    break;
                }
            }
        }
    }
}
