/*
 * A tab bar list that, once constructed, listens on the message bus for "app_tab_badge_event" JSON
 * and declines touches that start in its top 25dp. Each message is parsed into a TabBadgeBean and
 * matched to an adapter item through its combined URL. The message is then written into that
 * item's badge fields on the UI thread, and the list rebinds.
 */
package com.dalverix.library.tabbar.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.mq.ACGMsgManager;
import com.dalverix.library.mq.subscriber.NativeSubscriber;
import com.dalverix.library.tabbar.adapter.TabBarAdapter;
import com.dalverix.library.tabbar.bean.TabBadgeBean;
import com.dalverix.library.tabbar.bean.TabMenuBean;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.List;

/**
 * <pre>
 *     desc  : 如果落在 顶部 区域25dp，不拦截滑动事件
 *</pre>
 */
public class NoTouchRlv extends RecyclerView {
    public NoTouchRlv(@NonNull Context context) {
        this(context, null);
    }

    public NoTouchRlv(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoTouchRlv(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setItemAnimator(null);
        setClipChildren(false);
        // Only the three-argument constructor subscribes, and every other constructor chains to
        // it, so each instance registers once, keyed by its context's toString().
        addEventListener();
    }

    private void addEventListener() {
        // The handler moves to the UI thread because it changes adapter data and notifies the
        // adapter.
        ACGMsgManager.getInstance().subscribe(new NativeSubscriber(getContext().toString(), "app_tab_badge_event", msgStr -> ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(msgStr)) {
                    TabBadgeBean badgeBean = GsonUtils.fromJson(msgStr, TabBadgeBean.class);
                    if (badgeBean != null) {
                        TabMenuBean.DataBean tabBean = findTabBean(badgeBean);
                        if (tabBean != null) {
                            // Style "1" turns on the dot and sets its color. Style "3" shows the
                            // value as a number with the message color and font size. Any other
                            // style changes nothing but still triggers a rebind.
                            if ("1".equals(badgeBean.style)) {
                                //为0的时候也显示
                                tabBean.isShowRed = true;
                                tabBean.dotColor = badgeBean.dotColor;
                            } else if ("3".equals(badgeBean.style)) {
                                tabBean.isRed = true;
                                tabBean.msgNum = badgeBean.value;
                                tabBean.customTextColor = badgeBean.dotColor;
                                tabBean.msgFontSizeFormatSP = badgeBean.fontSize;
                            }
                            if (getAdapter() != null) {
                                // Rebinds everything because the changed item's position is not
                                // tracked here; with the item animator removed, no change
                                // animation runs.
                                getAdapter().notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        })));
    }

    private TabMenuBean.DataBean findTabBean(TabBadgeBean badgeBean) {
        if (TextUtils.isEmpty(badgeBean.path)) {
            return null;
        }
        // Requires the adapter to be a TabBarAdapter, otherwise this cast throws.
        TabBarAdapter tabBarAdapter = (TabBarAdapter) getAdapter();
        if (tabBarAdapter == null) {
            return null;
        }
        List<TabMenuBean.DataBean> data = tabBarAdapter.getData();
        if (data == null) {
            return null;
        }

        if (TextUtils.isEmpty(badgeBean.path)) {
            return null;
        }
        // Items are scanned in adapter order, and the first one whose combined URL contains the
        // path is returned.
        for (TabMenuBean.DataBean dataBean : data) {
            if (dataBean.getCombineUrl().contains(badgeBean.path)) {
                return dataBean;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for a down inside the top 25dp declines the whole gesture, so its later
        // events do not reach this view's onTouchEvent; a down at 30dp is handled normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getY() <= DensityUtil.dipToPx(25.0F)) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
