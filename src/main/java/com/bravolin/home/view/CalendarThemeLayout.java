/*
 * Drives a marketing-activity banner that switches among three theme containers in this frame,
 * based on an activity's start and end timestamps. changeState is meant to be called repeatedly,
 * like a ticker. Each call reads the corrected clock, takes the before-start or after-start
 * branch, and fills a countdown. It also toggles the outside processing and notify layouts and
 * reports the branch to an optional OnStateChangeListener. The showTheme methods make one
 * container visible and hide the others, while hideAllTheme covers missing data and errors. The
 * only state kept between calls is lastStartDiffer, which lets the 10-minute reminder fire on a
 * threshold crossing instead of on every tick.
 */
package com.bravolin.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravolin.home.R;
import com.bravolin.home.manager.TimeStampManager;
import com.bravolin.home.model.CalendarBannerListRes;

/**
 * 营销活动之主题view
 */
public class CalendarThemeLayout extends FrameLayout {

    /**
     * Theme one shows an hours:minutes:seconds countdown, theme two a day count, and theme three
     * only a title; the showTheme methods keep at most one of them visible.
     */
    private RelativeLayout ll_theme01;
    private RelativeLayout ll_theme02;
    private RelativeLayout ll_theme03;

    private TrapezoidView viewTrapezoid02;
    private TrapezoidView viewTrapezoid03;
    private TrapezoidView viewTrapezoid01;

    /**
     * Optional; changeState null-checks it before each callback, and it is invoked on every call,
     * not only when the state changes.
     */
    private OnStateChangeListener onStateChangeListener;

    /**
     * Time to start seen on the previous pre-start call, used to catch the 10-minute mark.
     */
    private long lastStartDiffer;


    private TextView tv_bannerTheme01;
    private TextView tv_bannerTip01;
    private TextView tv_banner_hour;
    private TextView tv_banner_minute;
    private TextView tv_banner_second;

    private TextView tv_bannerTheme02;
    private TextView tv_bannerTip02;
    private TextView tv_days;

    private TextView tv_bannerTheme03;


    public CalendarThemeLayout(Context context) {
        this(context, null);
    }

    public CalendarThemeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarThemeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this frame as root attaches the layout's children here, so every
        // findViewById below resolves against that layout and its ids must exist there.
        LayoutInflater.from(context).inflate(R.layout.lib_home_banner_theme_together, this);

        ll_theme01 = findViewById(R.id.ll_theme01);
        ll_theme02 = findViewById(R.id.ll_theme02);
        ll_theme03 = findViewById(R.id.ll_theme03);

        viewTrapezoid02 = findViewById(R.id.viewTrapezoid02);
        viewTrapezoid03 = findViewById(R.id.viewTrapezoid03);
        viewTrapezoid01 = findViewById(R.id.viewTrapezoid01);

        tv_bannerTheme01 = findViewById(R.id.tv_bannerTheme01);
        tv_bannerTip01 = findViewById(R.id.tv_bannerTip01);
        tv_banner_hour = findViewById(R.id.tv_banner_hour);
        tv_banner_minute = findViewById(R.id.tv_banner_minute);
        tv_banner_second = findViewById(R.id.tv_banner_second);

        tv_bannerTheme02 = findViewById(R.id.tv_bannerTheme02);
        tv_bannerTip02 = findViewById(R.id.tv_bannerTip02);
        tv_days = findViewById(R.id.tv_days);

        tv_bannerTheme03 = findViewById(R.id.tv_bannerTheme03);
    }

    public interface OnStateChangeListener {
        // 活动开始之前
        void setBeforeInfo(CalendarBannerListRes.BranchVenueList venueList);

        // 活动开始之后
        void setAfterInfo(CalendarBannerListRes.BranchVenueList venueList);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        this.onStateChangeListener = onStateChangeListener;
    }

    public OnStateChangeListener getOnStateChangeListener() {
        return onStateChangeListener;
    }

    /*
     * ***********************************************************************************************
     *
     *                                       活动的状态条件判断
     *
     * ***********************************************************************************************
     */


    public void changeState(CalendarBannerListRes.BranchVenueList venueList, CalendarProcessingLayout processingLayout, CalendarNotifyLayout notifyLayout) {
        // A null start timestamp or a start timestamp of 0 is treated the same as no activity and
        // hides everything.
        try {
            //判空：没有活动返回空就把三个主题都隐藏掉
            //判空：没有开始时间戳或开始时间戳为0的时候，同活动没有，把三个主题都隐藏掉
            if (venueList == null) {
                hideAllTheme(processingLayout, notifyLayout);
                return;
            } else if (venueList.getStartTimestamp() == null
                    || venueList.getStartTimestamp() == 0) {
                hideAllTheme(processingLayout, notifyLayout);
                return;
            }

            // Device time plus the offset kept by TimeStampManager, so countdowns follow the
            // corrected clock. A call exactly at startTime takes the before-start branch, since
            // the test is strict.
            long currentTime = System.currentTimeMillis() + TimeStampManager.getInstance().getTimeDiff();
            Long startTime = venueList.getStartTimestamp();
            if (startTime == null) {
                return;
            } else if (currentTime > startTime) {
                // 活动开始显示
                //显示 抢购日历 进行中，隐藏提醒
                venueList.setShowReserve(0);
                processingLayout.setVisibility(VISIBLE);
                notifyLayout.setVisibility(GONE);

                Long endTime = venueList.getEndTimestamp();
                // The after-start callback fires before the theme is chosen, so it also runs for
                // items with no end time or that have already ended.
                if (onStateChangeListener != null) {
                    onStateChangeListener.setAfterInfo(venueList);
                }
                //没有结束的时间则显示 第三个主题
                if (endTime == null || endTime == 0) {
                    showThemeThree(venueList);
                    return;
                } else if (currentTime > endTime) {
                    // Past the end, the processing layout just shown is hidden again and theme one
                    // is frozen at 00:00:00 with the end tip.
                    processingLayout.setVisibility(GONE);
                    showThemeOne(venueList);
                    tv_bannerTip01.setText("距结束");
                    tv_banner_hour.setText("00");
                    tv_banner_minute.setText("00");
                    tv_banner_second.setText("00");
                    return;
                }

                //开始产品活动结束的时间戳计算显示
                long dValue = endTime - currentTime;
                // Integer division splits the remaining milliseconds into whole days plus hour,
                // minute and second remainders. Example: dValue 90061000 gives days 1, hours
                // 25-24=1, min 1501-1440-60=1, second 90061-86400-3600-60=1, so theme two shows 1.
                long days = dValue / (1000 * 60 * 60 * 24);
                long hours = dValue / (1000 * 60 * 60) - (days * 24);
                long min = dValue / (1000 * 60) - (days * 24 * 60) - (hours * 60);
                long second = dValue / 1000 - (days * 24 * 60 * 60) - (hours * 60 * 60) - (min * 60);

                //天数大于0则显示 第二个主题
                if (days > 0) {
                    showThemeTwo(venueList);
                    tv_bannerTip02.setText("距结束");
                    if (tv_days != null) {
                        // Only sets the text when the day count changed, so repeated ticks with
                        // the same value leave the view untouched.
                        if (!String.valueOf(days).equals(tv_days.getText().toString().trim())) {
                            tv_days.setText(String.valueOf(days));
                        }
                    }
                    return;
                }

                //天数等于0则显示 第一个主题
                String hour;
                String minute;
                String seconds;
                // dValue is non-negative here and days is 0, so each field lies in 0..23 or 0..59
                // and only needs a leading zero below 10; e.g. dValue 3725000 gives 01, 02, 05.
                if (hours >= 0 && hours <= 9) {
                    hour = "0" + hours;
                } else {
                    hour = String.valueOf(hours);
                }
                if (min >= 0 && min <= 9) {
                    minute = "0" + min;
                } else {
                    minute = String.valueOf(min);
                }
                if (second >= 0 && second <= 9) {
                    seconds = "0" + second;
                } else {
                    seconds = String.valueOf(second);
                }
                showThemeOne(venueList);
                tv_bannerTip01.setText("距结束");
                tv_banner_hour.setText(String.valueOf(hour));
                tv_banner_minute.setText(String.valueOf(minute));
                tv_banner_second.setText(String.valueOf(seconds));
            } else {
                // 活动开始之前显示
                //隐藏抢购日历 进行中 主题
                processingLayout.setVisibility(GONE);
                //开始产品活动开始的时间戳计算显示
                long dValue = startTime - currentTime;
                // Same breakdown as the after-start branch but counting down to the start; dValue
                // is at least 0 because currentTime is not past startTime.
                long days = dValue / (1000 * 60 * 60 * 24);
                long hours = dValue / (1000 * 60 * 60) - (days * 24);
                long min = dValue / (1000 * 60) - (days * 24 * 60) - (hours * 60);
                long second = dValue / 1000 - (days * 24 * 60 * 60) - (hours * 60 * 60) - (min * 60);
                if (onStateChangeListener != null) {
                    // Fires on every before-start call, whichever theme follows.
                    onStateChangeListener.setBeforeInfo(venueList);
                }
                if (days > 0) {
                    showThemeTwo(venueList);
                    tv_bannerTip02.setText("距开始");
                    if (tv_days != null) {
                        if (!String.valueOf(days).equals(tv_days.getText().toString().trim())) {
                            tv_days.setText(String.valueOf(days));
                        }
                    }
                    return;
                }
                //天数等于0
                String hourS;
                String minuteS;
                String secondS;
                if (hours >= 0 && hours <= 9) {
                    hourS = "0" + hours;
                } else {
                    hourS = String.valueOf(hours);
                }
                if (min >= 0 && min <= 9) {
                    minuteS = "0" + min;
                } else {
                    minuteS = String.valueOf(min);
                }
                if (second >= 0 && second <= 9) {
                    secondS = "0" + second;
                } else {
                    secondS = String.valueOf(second);
                }

                //天数等于0则显示 第一个主题
                showThemeOne(venueList);
                tv_bannerTip01.setText("距开始");
                tv_banner_hour.setText(String.valueOf(hourS));
                tv_banner_minute.setText(String.valueOf(minuteS));
                tv_banner_second.setText(String.valueOf(secondS));

                //提醒弹框逻辑：开始时间戳减去当前的时间戳的时间差约为10分钟时就显示
                long differ = startTime - currentTime;
                // Fires once, on the first call at or past 10 minutes before start that follows a
                // call made earlier than that mark.
                if (differ <= 600000 && lastStartDiffer > 600000) {
                    notifyLayout.setNotifyState(venueList);
                }
                // Recorded on every before-start call, including when no reminder fires, so the
                // next call compares against this tick.
                lastStartDiffer = differ;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception thrown while updating falls back to hiding all themes and both outside
            // layouts.
            hideAllTheme(processingLayout, notifyLayout);
        }
    }

    /**
     * 距离活动开始或结束 不足一天
     */
    private void showThemeOne(CalendarBannerListRes.BranchVenueList venueList) {
        ll_theme01.setVisibility(VISIBLE);
        String bannerTheme01;
        if (venueList.getTitle() == null) {
            bannerTheme01 = "";
        } else {
            bannerTheme01 = venueList.getTitle();
        }
        // A null title becomes empty, and the text is reset only when it differs from the trimmed
        // current text.
        if (!tv_bannerTheme01.getText().toString().trim().equals(bannerTheme01)) {
            tv_bannerTheme01.setText(bannerTheme01);
        }
        // Tints this theme's trapezoid from the item's color string.
        setThemeCornerRad(venueList.getThemeBackground(), viewTrapezoid01);

        ll_theme02.setVisibility(GONE);
        ll_theme03.setVisibility(GONE);
    }

    /**
     * 距离活动开始或结束 有天数
     */
    private void showThemeTwo(CalendarBannerListRes.BranchVenueList venueList) {
        ll_theme02.setVisibility(VISIBLE);
        String bannerTheme02;
        if (venueList.getTitle() == null) {
            bannerTheme02 = "";
        } else {
            bannerTheme02 = venueList.getTitle();
        }
        if (!tv_bannerTheme02.getText().toString().trim().equals(bannerTheme02)) {
            tv_bannerTheme02.setText(bannerTheme02);
        }
        setThemeCornerRad(venueList.getThemeBackground(), viewTrapezoid02);


        ll_theme01.setVisibility(GONE);
        ll_theme03.setVisibility(GONE);
    }

    /**
     * 活动已开始且结束时间为空时
     */
    private void showThemeThree(CalendarBannerListRes.BranchVenueList venueList) {
        // Used only when the activity has started and has no end time, so no countdown is shown.
        ll_theme01.setVisibility(GONE);
        ll_theme02.setVisibility(GONE);
        ll_theme03.setVisibility(VISIBLE);
        String bannerTheme03;
        if (venueList.getTitle() == null) {
            bannerTheme03 = "";
        } else {
            bannerTheme03 = venueList.getTitle();
        }
        if (!tv_bannerTheme03.getText().toString().trim().equals(bannerTheme03)) {
            tv_bannerTheme03.setText(bannerTheme03);
        }
        setThemeCornerRad(venueList.getThemeBackground(), viewTrapezoid03);
    }

    /**
     * 当前没有活动或者活动某些参数异常时就隐藏所有主题
     * 且抢购日历和抢购提醒弹框也隐藏
     */
    private void hideAllTheme(CalendarProcessingLayout processingLayout, CalendarNotifyLayout notifyLayout) {
        ll_theme01.setVisibility(GONE);
        ll_theme02.setVisibility(GONE);
        ll_theme03.setVisibility(GONE);
        // Null layout arguments are skipped here.
        if (processingLayout != null) {
            processingLayout.setVisibility(GONE);
        }
        if (notifyLayout != null) {
            notifyLayout.setVisibility(GONE);
        }
    }

    /**
     * 设置主题背景颜色
     *
     * @param themeBackground 颜色
     * @param viewView        控件
     */
    private void setThemeCornerRad(String themeBackground, TrapezoidView viewView) {
        if (themeBackground != null && viewView != null) {
            try {
                // Color.parseColor throws on a string it cannot read; catching it leaves the
                // trapezoid with its previous color, as does a null string or view.
                viewView.setColorValue(Color.parseColor(themeBackground));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
