/*
 * A ConstraintLayout showing a campaign countdown: an optional background image, a label line
 * built from a prefix, a name and a suffix, and three number cells, each with a background image,
 * digits and a unit. bindData styles these from a CountdownComponentBean, then parses the start
 * and end times. It either shows the ended state or runs a one-second CountDownTimer toward the
 * start or the end, whichever comes next. When the timer finishes it rebinds the same bean, so a
 * countdown to the start becomes a countdown to the end. Detaching cancels the timer, and
 * attaching again rebinds from the kept bean against the current time.
 */
package com.dalverix.library.cms.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalverix.library.cms.Cms;
import com.dalverix.library.cms.R;
import com.dalverix.library.cms.model.CountdownComponentBean;
import com.dalverix.library.cms.utils.ColorUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.webimage.view.WebImageView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

/**
 * description: CountdownView
 */

public class CountdownView extends ConstraintLayout {

    /**
     * Its layout height is also what getContentHeight reports.
     */
    private WebImageView bgImage;
    /**
     * Null whenever no countdown is running; onAttachedToWindow treats null as the sign to rebind.
     */
    private CountDownTimer countDownTimer;
    /**
     * Last bean passed to bindData, kept even when the view is detached so the countdown can be
     * rebuilt.
     */
    private CountdownComponentBean boundBean;

    /**
     * The three parts of the label line: prefix, campaign name and suffix.
     */
    private TextView namePre;
    private TextView nameText;
    private TextView nameAfter;


    /**
     * Three number cells, each a background image under the digits, followed by a unit label.
     */
    private WebImageView timeImage1;
    private TextView timeText1;
    private TextView timeUnit1;
    private WebImageView timeImage2;
    private TextView timeText2;
    private TextView timeUnit2;
    private WebImageView timeImage3;
    private TextView timeText3;
    private TextView timeUnit3;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the child views are always found before bindData
     * can run.
     */
    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    private void initView() {
        inflate(getContext(), R.layout.lib_cms_component_countdown, this);
        bgImage = findViewById(R.id.lib_cms_countdown_bg);

        namePre = findViewById(R.id.lib_cms_countdown_name_pre);
        nameText = findViewById(R.id.lib_cms_countdown_name);
        nameAfter = findViewById(R.id.lib_cms_countdown_name_aft);


        timeImage1 = findViewById(R.id.lib_cms_countdown_image_one);
        timeText1 = findViewById(R.id.lib_cms_countdown_time_one);
        timeUnit1 = findViewById(R.id.lib_cms_countdown_unit_one);


        timeImage2 = findViewById(R.id.lib_cms_countdown_image_two);
        timeText2 = findViewById(R.id.lib_cms_countdown_time_two);
        timeUnit2 = findViewById(R.id.lib_cms_countdown_unit_two);


        timeImage3 = findViewById(R.id.lib_cms_countdown_image_three);
        timeText3 = findViewById(R.id.lib_cms_countdown_time_three);
        timeUnit3 = findViewById(R.id.lib_cms_countdown_unit_three);
    }

    /**
     * Computes the layout and the countdown again from scratch on each call, and is also what
     * onFinish and onAttachedToWindow call.
     */
    public void bindData(CountdownComponentBean bean) {
        // Cancelling first keeps a single timer writing to these views, and binding null simply
        // stops the countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        boundBean = bean;
        // The bean is still stored, so a later attach can try again.
        if (bean == null || isContextDestroyed()) {
            return;
        }
        // 获取1、宽度
        int viewWidth = 0;
        // Before layout the parent's width is 0, so the screen width is used as a fallback.
        if (getParent() != null) {
            viewWidth = ((ViewGroup) getParent()).getWidth();
        }
        if (viewWidth <= 0) {
            viewWidth = ScreenUtils.getScreenWidth();
        }

        // 设置背景图
        if (bean.bg_imgData != null && bean.bg_imgData.width > 0 && bean.bg_imgData.height > 0) {
            ViewGroup.LayoutParams bgImageLp = bgImage.getLayoutParams();
            // Keeps the image's aspect ratio. At a width of 1080 with a 750x200 image:
            // 1080*200/750 = 288px, raised to at least 10dp.
            bgImageLp.height = (int) (1.0f * viewWidth * bean.bg_imgData.height / bean.bg_imgData.width);
            int minHeight = SizeUtils.dp2px(10);
            if (bgImageLp.height < minHeight) {
                bgImageLp.height = minHeight;
            }
            bgImage.load(bean.bg, 0, 0);
            bgImage.requestLayout();
        } else if (!TextUtils.isEmpty(bean.bg)) {
            // With no size in the bean, the loader is given the target width instead of a fixed
            // height.
            bgImage.loadWithDestWidth(bean.bg, 0, 0, null, viewWidth);
        }

        // 设置倒计时
        long now = System.currentTimeMillis() + (Cms.business == null ? 0L : Cms.business.getServerAndLocalGap());


        // The clock used above is the local time shifted by the server gap when a business hook is
        // set. A parse failure leaves a date null, and that leads to the ended state.
        Date startDate = null, endDate = null;
        try {
            // A trailing Z is rewritten to " UTC" so the pattern's zone field can read it. If the
            // start time fails to parse, the end time is never attempted.
            startDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z").parse(bean.startTime.replace("Z", " UTC"));
            endDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z").parse(bean.endTime.replace("Z", " UTC"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 设置文字样式
        setMainTextStyle(ColorUtil.parseColor(bean.color, Color.BLACK), bean.fontSize);
        // 设置数字样式
        setTimeStyle(bean.numberConfig);
        // The prefix reads "until".
        namePre.setText("距");

        // Without a name config, nameText keeps whatever it showed before.
        if (bean.activeNameConfig != null) {
            nameText.setText(bean.activeNameConfig.name);
            nameText.setTextColor(ColorUtil.parseColor(bean.activeNameConfig.color, Color.RED));
            nameText.setTextSize(COMPLEX_UNIT_SP, bean.activeNameConfig.fontSize);
        }

        // Unparsable times or a passed end show the suffix "ended" and hide the cells. No timer is
        // created, so each later attach rebinds.
        if (startDate == null || endDate == null || endDate.getTime() < now) {
            setTimeAreaVisibility(View.GONE);
            namePre.setVisibility(View.GONE);
            nameAfter.setText("已结束");
            return;
        }
        setTimeAreaVisibility(View.VISIBLE);
        namePre.setVisibility(View.VISIBLE);
        long timeLeft;
        // Before the start, the countdown runs to the start with the suffix "starts in"; otherwise
        // it runs to the end with "ends in". At 10:00 with a start at 12:00, timeLeft is two
        // hours.
        if (now < startDate.getTime()) {
            nameAfter.setText("开始仅剩");
            timeLeft = startDate.getTime() - now;
        } else {
            nameAfter.setText("结束仅剩");
            timeLeft = endDate.getTime() - now;
        }
        // Fills in the cells at once so they are not blank before the timer's first tick.
        refreshTimeByLeft(timeLeft);
        countDownTimer = new CountDownTimer(timeLeft, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                refreshTimeByLeft(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Rebinding recomputes the target: a reached start switches to counting to the
                // end, and a reached end shows the ended state.
                bindData(bean);
            }
        };
        countDownTimer.start();
    }

    /**
     * Covers all nine cell views; the label line is handled separately.
     */
    private void setTimeAreaVisibility(int visibility) {

        timeImage1.setVisibility(visibility);
        timeText1.setVisibility(visibility);
        timeUnit1.setVisibility(visibility);

        timeImage2.setVisibility(visibility);
        timeText2.setVisibility(visibility);
        timeUnit2.setVisibility(visibility);

        timeImage3.setVisibility(visibility);
        timeText3.setVisibility(visibility);
        timeUnit3.setVisibility(visibility);
    }

    /**
     * The main colour and size apply to the prefix, the suffix and the units, but not to nameText
     * or the digits.
     */
    private void setMainTextStyle(int parseColor, float fontSize) {
        namePre.setTextColor(parseColor);
        namePre.setTextSize(COMPLEX_UNIT_SP, fontSize);

        nameAfter.setTextColor(parseColor);
        nameAfter.setTextSize(COMPLEX_UNIT_SP, fontSize);

        timeUnit1.setTextColor(parseColor);
        timeUnit1.setTextSize(COMPLEX_UNIT_SP, fontSize);

        timeUnit2.setTextColor(parseColor);
        timeUnit2.setTextSize(COMPLEX_UNIT_SP, fontSize);

        timeUnit3.setTextColor(parseColor);
        timeUnit3.setTextSize(COMPLEX_UNIT_SP, fontSize);
    }

    /**
     * A null config leaves the earlier digit styles and cell sizes in place. The default cell is
     * square with a side based on the font size: 16sp gives 9 + 2.375*16/2 = 28dp. An explicit
     * width and height, both above 0, override it.
     */
    private void setTimeStyle(CountdownComponentBean.NumberConfig numberConfig) {
        if (numberConfig == null) {
            return;
        }
        int textColor = ColorUtil.parseColor(numberConfig.color, Color.BLACK);
        timeText1.setTextColor(textColor);
        timeText1.setTextSize(COMPLEX_UNIT_SP, numberConfig.fontSize);
        timeText2.setTextColor(textColor);
        timeText2.setTextSize(COMPLEX_UNIT_SP, numberConfig.fontSize);
        timeText3.setTextColor(textColor);
        timeText3.setTextSize(COMPLEX_UNIT_SP, numberConfig.fontSize);

        int width = SizeUtils.dp2px(9 + 2.375f * numberConfig.fontSize / 2);
        int height = width;
        if (numberConfig.width > 0 && numberConfig.height > 0) {
            width = SizeUtils.dp2px(numberConfig.width);
            height = SizeUtils.dp2px(numberConfig.height);
        }

        timeText1.getLayoutParams().width = width;
        timeText1.getLayoutParams().height = height;
        timeText2.getLayoutParams().width = width;
        timeText2.getLayoutParams().height = height;
        timeText3.getLayoutParams().width = width;
        timeText3.getLayoutParams().height = height;
        timeImage1.getLayoutParams().width = width;
        timeImage1.getLayoutParams().height = height;
        timeImage2.getLayoutParams().width = width;
        timeImage2.getLayoutParams().height = height;
        timeImage3.getLayoutParams().width = width;
        timeImage3.getLayoutParams().height = height;

        if (!TextUtils.isEmpty(numberConfig.backgroundImage)) {
            // All three cells load the same background as WebP.
            AccessWebImage.with(getContext()).load(numberConfig.backgroundImage).imageSuffix(ImageSuffix.suffixTypeWebp(90)).into(timeImage1);
            AccessWebImage.with(getContext()).load(numberConfig.backgroundImage).imageSuffix(ImageSuffix.suffixTypeWebp(90)).into(timeImage2);
            AccessWebImage.with(getContext()).load(numberConfig.backgroundImage).imageSuffix(ImageSuffix.suffixTypeWebp(90)).into(timeImage3);
        }
        // The layout params above were changed in place, so a layout pass is needed for the new
        // sizes to apply.
        requestLayout();

    }


    private final static long ONE_DAY_M = 24 * 3600 * 1000L;  // 一天的毫秒
    private final static long ONE_HOUR_M = 3600 * 1000L; // 一小时的毫秒
    private final static long ONE_MINUTE_M = 60 * 1000L; // 一分钟的毫秒


    /**
     * Pads to two digits: 5 becomes "05" and 12 stays "12".
     */
    private String formatTime(int part) {

        return part >= 10 ? String.valueOf(part) : "0" + part;
    }

    /**
     * Above one day the cells show day, hour and minute (seconds dropped); otherwise hour, minute
     * and second. 90,061,000 ms gives 01 day, 01 hour, 01 minute. Exactly 86,400,000 ms is not
     * above a day and shows 24 hours, 00 minutes, 00 seconds.
     */
    private void refreshTimeByLeft(long timeLeft) {
        int part1, part2, part3;
        if (timeLeft > ONE_DAY_M) {
            timeUnit1.setText("天");
            timeUnit2.setText("时");
            timeUnit3.setText("分");

            part1 = (int) (timeLeft / ONE_DAY_M);
            timeLeft -= part1 * ONE_DAY_M;
            part2 = (int) (timeLeft / ONE_HOUR_M);
            timeLeft -= part2 * ONE_HOUR_M;
            part3 = (int) (timeLeft / ONE_MINUTE_M);
        } else {
            timeUnit1.setText("时");
            timeUnit2.setText("分");
            timeUnit3.setText("秒");

            part1 = (int) (timeLeft / ONE_HOUR_M);
            timeLeft -= part1 * ONE_HOUR_M;
            part2 = (int) (timeLeft / ONE_MINUTE_M);
            timeLeft -= part2 * ONE_MINUTE_M;
            part3 = (int) (timeLeft / 1000L);
        }
        timeText1.setText(formatTime(part1));
        timeText2.setText(formatTime(part2));
        timeText3.setText(formatTime(part3));
    }


    /**
     * Rebinding only when no timer is running recomputes the time left from the current clock
     * after a detach.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (countDownTimer == null && boundBean != null) {
            bindData(boundBean);
        }
    }

    /**
     * boundBean is kept so the next attach can restart the countdown.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Returns the pixel height set by bindData when the background size is known, otherwise
     * whatever the params already held, and 0 with no params.
     */
    public int getContentHeight() {
        if (bgImage != null && bgImage.getLayoutParams() != null) {
            return bgImage.getLayoutParams().height;
        }
        return 0;
    }

    /**
     * Only an Activity context can count as destroyed; any other context is treated as live.
     */
    private boolean isContextDestroyed() {
        return getContext() instanceof Activity && ((Activity) getContext()).isDestroyed();
    }
}
