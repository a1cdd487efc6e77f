/*
 * Draws a two-state toggle made of a rounded-rectangle track, a circular knob and, when the
 * isShowText attribute is set, a text label, all painted in onDraw from shared fields. The
 * constructor reads colours and label options from XML attributes. onMeasure substitutes default
 * dp sizes for non-exact specs, and onSizeChanged derives the track radius, knob radius and knob x
 * from the final size. Touch drags the knob with the finger, and on release isOpen flips through
 * setOpenState, which moves the knob, swaps the track colour and then notifies the StatusListener.
 */
package com.bravolin.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bravolin.widgets.R;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

/**
 * description : 开关按钮
 */
public class SwitchButtonView extends View {
    /**
     * Paints for the track, the knob and the label; viewTextPaint is created only when isShowText
     * is true, and only drawSwitchText uses it.
     */
    private Paint viewBgPaint;
    private Paint viewBallPaint;
    private Paint viewTextPaint;

    private RectF bgRectF;

    /**
     * Centre x of the knob in pixels, kept between strockRadio and viewWidth - strockRadio so the
     * knob stays inside the track's rounded ends.
     */
    private float switchBallX;    //圆位置；
    private int viewHeight;//视图高度
    private int viewWidth;//视图宽度


    /**
     * Both radii are derived in onSizeChanged: strockRadio is half the height and doubles as the
     * knob's centre y, while solidRadio is strockRadio less dipToPx(2), which leaves a gap around
     * the knob.
     */
    private int strockRadio; //背景圆角半径；
    private int solidRadio;  //圆球半径；
    private boolean isOpen = false; //是否开启；

    //viewBg View 背景色
    private int switchViewBgOpenColor;//开关打开时  背景颜色
    private int switchViewBgCloseColor;//开关关闭时  背景颜色

    //viewBall View 圆球颜色
    private int switchViewBallColor;

    //是否需要显示字体，默认否
    private boolean isShowText;
    /**
     * drawSwitchText uses these two only when both are non-empty; if either is missing, the
     * built-in labels are used for both states.
     */
    private String defaultTxtContent; //未选中态，文字显示内容，参数为空时，使用默认类型值；
    private String selectTxtContent;//选中态，文字显示内容，参数为空时，使用默认类型值；

    /**
     * Fallback sizes in dp, which onMeasure converts to pixels when the parent does not impose an
     * exact size.
     */
    private static final int DEF_H = 24; //系统默认控件高度dp
    private static final int DEF_W = 46; //系统默认控件宽度dp
    private static final int DEF_W_TEXT = 70; //显示文字时，系统默认控件宽度dp

    private int switchViewTextColor; //文字颜色；
    private StatusListener statusListener;

    public SwitchButtonView(Context context) {
        this(context, null);
    }

    public SwitchButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeArray(context, attrs);
        initData();
    }

    /**
     * 从属性文件加载属性值
     *
     * @param context 上下文
     * @param attrs   属性
     */
    private void initTypeArray(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.lib_widgets_SwitchButtonView);
        //从属性文件获取属性值
        switchViewBgCloseColor = typedArray.getColor(R.styleable.lib_widgets_SwitchButtonView_lib_widgets_switch_bg_close_color, context.getResources().getColor(R.color.lib_widgets_color_CCCCCC));
        switchViewBgOpenColor = typedArray.getColor(R.styleable.lib_widgets_SwitchButtonView_lib_widgets_switch_bg_open_color, context.getResources().getColor(R.color.app_primary_color));

        switchViewBallColor = typedArray.getColor(R.styleable.lib_widgets_SwitchButtonView_lib_widgets_switch_ball_color, context.getResources().getColor(R.color.lib_widgets_color_white));

        isShowText = typedArray.getBoolean(R.styleable.lib_widgets_SwitchButtonView_lib_widgets_switch_isShowText, false);
        defaultTxtContent = typedArray.getString(R.styleable.lib_widgets_SwitchButtonView_lib_widgets_switch_defaultTxtContent);

        selectTxtContent = typedArray.getString(R.styleable.lib_widgets_SwitchButtonView_lib_widgets_switch_selectTxtContent);
        if (isShowText) {
            switchViewTextColor = context.getResources().getColor(R.color.lib_widgets_color_white);
        }


        // Every attribute read has to happen before this recycle call, because the TypedArray must
        // not be used after it.
        typedArray.recycle();
    }

    private void initData() {
        // The track paint starts in the closed colour; setOpenState later swaps it to match
        // isOpen.
        viewBgPaint = createPaint(switchViewBgCloseColor, 0, Paint.Style.FILL, 0);
        viewBallPaint = createPaint(switchViewBallColor, 0, Paint.Style.FILL, 0);

        if (isShowText) {
            // The label paint gets a 12sp text size from DensityUtil.sp2px; the other paints pass
            // 0 because they draw no text.
            viewTextPaint = createPaint(switchViewTextColor, DensityUtil.sp2px(12), Paint.Style.FILL, 0);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //控件高度，宽度
        this.viewHeight = h;
        this.viewWidth = w;

        // Example: with h = 48 and w = 92, strockRadio is 24, so the knob centre is x = 24 when
        // closed and 92 - 24 = 68 when open; solidRadio is 24 minus dipToPx(2).
        strockRadio = h / 2;
        solidRadio = h / 2 - DensityUtil.dipToPx(2);
        //根据初始值，确认圆球开始位置：x轴坐标，
        switchBallX = isOpen ? viewWidth - strockRadio : strockRadio;
        // The track covers the whole view and is rebuilt on each size change, because onDraw reads
        // it directly.
        bgRectF = new RectF(0, 0, viewWidth, viewHeight);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // wrap_content and unconstrained specs become an EXACTLY spec of the default size, so in
        // AT_MOST mode the parent's bound is not checked; EXACTLY specs pass through unchanged. At
        // a density of 2, DEF_W gives 92 px and DEF_W_TEXT gives 140 px.
        if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.UNSPECIFIED) {
            if (isShowText) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_W_TEXT, this.getResources().getDisplayMetrics()), MeasureSpec.EXACTLY);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_W, this.getResources().getDisplayMetrics()), MeasureSpec.EXACTLY);
            }
        }
        // The same rule applies to height: 24 dp, which is 48 px at a density of 2.
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_H, this.getResources().getDisplayMetrics()), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画背景
        drawSwitchBg(canvas);

        // The knob is drawn after the track so that it sits on top of it.
        drawSwitchBallByFlag(canvas);

        if (isShowText) {
            drawSwitchText(canvas);
        }
    }

    //画文字
    private void drawSwitchText(Canvas canvas) {
        // The label follows isOpen, using the built-in pair by default and the attribute texts
        // only when both are set.
        String temp_txt = "";
        if (isOpen) {
            temp_txt = "已关注";
        } else {
            temp_txt = "未关注";
        }
        if (EmptyUtil.isNotEmpty(defaultTxtContent) && EmptyUtil.isNotEmpty(selectTxtContent)) {
            if (isOpen) {
                temp_txt = selectTxtContent;
            } else {
                temp_txt = defaultTxtContent;
            }
        }

        // The label goes on the side away from the knob: at dipToPx(8) from the left when open
        // (knob on the right), or just past the knob's diameter when closed. The baseline is the
        // vertical centre plus sp2px(4).
        canvas.drawText(temp_txt, isOpen ? DensityUtil.dipToPx(8) : solidRadio * 2 + DensityUtil.dipToPx(6), strockRadio + DensityUtil.sp2px(4), viewTextPaint);

    }

    //画圆球
    private void drawSwitchBallByFlag(Canvas canvas) {
        canvas.drawCircle(switchBallX, strockRadio, solidRadio, viewBallPaint);
    }

    //画背景
    private void drawSwitchBg(Canvas canvas) {
        canvas.drawRoundRect(bgRectF, strockRadio, strockRadio, viewBgPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP always toggles from the current isOpen, wherever the knob was dragged; until
        // then, a drag changes only the knob's drawn x.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                //抬起时切换开关状态并回调
                boolean tempIsOpen = !isOpen;
                this.setOpenState(tempIsOpen);
                if (statusListener != null) {
                    // The listener receives the new state after the view has already been updated.
                    statusListener.onStatus(tempIsOpen);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //move：通过重置触摸点改变小球位置；

                int x = (int) event.getX();
                // Clamps the finger x to the knob's travel range; with width 92 and strockRadio
                // 24, x = 5 becomes 24 and x = 80 becomes 68.
                switchBallX = x < strockRadio ? strockRadio : x;
                switchBallX = switchBallX > viewWidth - strockRadio ? viewWidth - strockRadio : switchBallX;//重置滑动后的位置
                break;

            default:
                break;
        }

        invalidate();
        // Returning true for every event, DOWN included, makes the following MOVE and UP events of
        // the gesture come to this view.
        return true;
    }

    /**
     * Shared paint factory; stroke width, cap and join affect only STROKE styles, and every caller
     * here passes FILL.
     */
    private Paint createPaint(int color, int txtSize, Paint.Style style, int strokeWidth) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        paint.setDither(true);
        paint.setTextSize(txtSize);
        paint.setStyle(style);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        return paint;
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * An alias of setOpenState; neither setter calls the StatusListener, which fires only on touch
     * release.
     */
    public void setIsChecked(boolean isChecked) {
        this.setOpenState(isChecked);
    }

    public void setOpenState(boolean isOpen) {
        this.isOpen = isOpen;

        // Before the first layout, viewWidth and strockRadio are 0, so this value is temporary;
        // onSizeChanged recomputes it from isOpen.
        switchBallX = isOpen ? viewWidth - strockRadio : strockRadio;

        int temp_color = isOpen ? switchViewBgOpenColor : switchViewBgCloseColor;
        viewBgPaint.setColor(temp_color);

        invalidate();
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public interface StatusListener {
        void onStatus(boolean isOpen);
    }
}
