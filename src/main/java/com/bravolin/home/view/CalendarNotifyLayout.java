/*
 * Compound view that shows a reminder button with a reservation count, or hides itself. It offers
 * two entry points. One takes explicit visibility, reserved-state and count values. The other
 * takes a venue entry and decides by how far the start time is from the current time: the device
 * clock plus the TimeStampManager offset. In both, reserved state 0 gets the dark remind-me
 * styling and state 1 the light booked styling, and the count text falls back to 0 when the count
 * is null.
 */
package com.bravolin.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravolin.base.utils.FormatUtil;
import com.bravolin.home.R;
import com.bravolin.home.manager.TimeStampManager;
import com.bravolin.home.model.CalendarBannerListRes;

public class CalendarNotifyLayout extends LinearLayout {

    private LinearLayout ll_notify_state;
    private TextView tv_notify_state;
    private ImageView img_notify_state;
    private TextView tv_appointNum;

    public CalendarNotifyLayout(Context context) {
        this(context, null);

    }

    public CalendarNotifyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CalendarNotifyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.lib_home_calendar_notify_state, this);
        ll_notify_state = findViewById(R.id.ll_notify_state);
        tv_notify_state = findViewById(R.id.tv_notify_state);
        img_notify_state = findViewById(R.id.img_notify_state);
        tv_appointNum = findViewById(R.id.tv_appointNum);
    }

    /**
     * Only visibility 1 shows the view; reserved values other than 0 or 1 keep whatever styling
     * the view already had, though the count text is still updated.
     */
    public void setNotifyState(int visibility, int reserved, Integer reserveCount) {

        if (visibility == 1) {
            setVisibility(View.VISIBLE);
            tv_appointNum.setText((reserveCount == null ? 0 : FormatUtil.formatCount(reserveCount)) + "人已设提醒");
            if (reserved == 0) {//0未提醒
                ll_notify_state.setBackgroundResource(R.drawable.lib_home_shape_corner_left_dark);
                img_notify_state.setImageResource(R.drawable.lib_home_notify);
                tv_notify_state.setText("提醒我");
                setClickable(true);
            } else if (reserved == 1) {//1已提醒
                ll_notify_state.setBackgroundResource(R.drawable.lib_home_shape_corner_left_light);
                img_notify_state.setImageResource(R.drawable.lib_home_already_notify);
                tv_notify_state.setText("已预约");
                setClickable(true);
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    public void setNotifyState(CalendarBannerListRes.BranchVenueList branchVenueList) {

        if (branchVenueList == null) {
            setVisibility(View.GONE);
            return;
        }
        Integer showReserve = branchVenueList.getShowReserve();
        Integer reserveCount = branchVenueList.getReserveCount();
        Integer reserved = branchVenueList.isReserved();
        // The device clock plus the offset from TimeStampManager, used as now for every comparison
        // below.
        long currentTimeMillis = System.currentTimeMillis() + TimeStampManager.getInstance().getTimeDiff();
        Long startTimestamp = branchVenueList.getStartTimestamp();

        // A null reserved state hides the view before any time check, which also keeps the later
        // comparisons from unboxing null.
        if (reserved == null) {//如果是否预约的字段为空,直接隐藏
            setVisibility(View.GONE);
            return;
        }
        if (startTimestamp == null || startTimestamp == 0) {//如果startTimestamp =0,即真实开始时间未定，不显示按钮
            setVisibility(View.GONE);
            return;
        }

        // Example: a start 15 minutes away gives 900000 ms, which is 600000 or more, so this
        // branch runs; exactly 10 minutes also lands here because of the >= comparison.
        if (startTimestamp - currentTimeMillis >= 10 * 60 * 1000) {//如果距离活动开始还有10分钟以上
            if (showReserve == null) {//如果开关是否展示的按钮是空就不展示
                setVisibility(View.GONE);
                return;
            }

            //如果开关显示则显示预约按钮
            if (showReserve == 1) {
                setVisibility(View.VISIBLE);
                tv_appointNum.setText((reserveCount == null ? 0 : FormatUtil.formatCount(reserveCount)) + "人已设提醒");

                //0未提醒
                if (reserved == 0) {
                    ll_notify_state.setBackgroundResource(R.drawable.lib_home_shape_corner_left_dark);
                    img_notify_state.setImageResource(R.drawable.lib_home_notify);
                    tv_notify_state.setText("提醒我");
                    setClickable(true);
                } else if (reserved == 1) {//1已提醒
                    ll_notify_state.setBackgroundResource(R.drawable.lib_home_shape_corner_left_light);
                    img_notify_state.setImageResource(R.drawable.lib_home_already_notify);
                    tv_notify_state.setText("已预约");
                    setClickable(true);
                }
            } else {
                setVisibility(View.GONE);
            }
        } else if (startTimestamp - currentTimeMillis > 0 && startTimestamp - currentTimeMillis < 10 * 60 * 1000) {//如果距离活动开始不足10分钟,如果是没有预约,则不显示按钮,如果是预约了显示已预约
            // Example: a start 5 minutes away gives 300000 ms; an unreserved entry is hidden, and
            // any non-zero reserved value shows the booked styling.
            if (reserved == 0) {
                setVisibility(View.GONE);
            } else {
                setVisibility(View.VISIBLE);
                tv_appointNum.setText((reserveCount == null ? 0 : FormatUtil.formatCount(reserveCount)) + "人已设提醒");

                ll_notify_state.setBackgroundResource(R.drawable.lib_home_shape_corner_left_light);
                img_notify_state.setImageResource(R.drawable.lib_home_already_notify);
                tv_notify_state.setText("已预约");
                setClickable(true);
            }

        } else {
            // At or after the start time, the view is hidden whatever the reservation state.
            setVisibility(View.GONE);
        }
    }
}
