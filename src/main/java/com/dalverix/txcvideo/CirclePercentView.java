/*
 * Draws a circular record button whose ring fills clockwise from 12 o'clock as recording time adds
 * up, with gray tick marks between recorded segments. Touch timing splits a tap, which may request
 * a photo, from a hold, which after 500 ms expands the button and then reports recording start;
 * release shrinks it back and reports pause. The host feeds elapsed time through percentToAngle,
 * commits a segment with drawWhiteSpace and removes one with deleteLast; all three share the
 * segment list and the committed degree total. release clears pending handler work.
 */
package com.dalverix.txcvideo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dalverix.txcvideo.module.record.UGCKitRecordConfig;
import com.dalverix.txcvideo.module.record.VideoRecordSDK;
import com.dalverix.txcvideo.module.record.interfaces.IRecordButton;
import com.tencent.ugc.TXUGCPartsManager;

import java.util.ArrayList;

/**
 * 自定义弧形进度条
 */
public class CirclePercentView extends View {

    // 进度条宽度
    private int ringWidth = dp2px(6);
    //黑色往外逐渐扩散的环和白色背景间的空隙
    private int interval=dp2px(12) ;
    /**
     * Margin kept around the outer circle, and also the distance each radius moves during the
     * press and release animations.
     */
    private int scaleNum=dp2px(11);
    // 分割线宽度
    private int spaceWidth = 3;
    // 外圆半径
    private float outRadius;
    /**
     * Radius in dp read from the layout attribute, default 30; outRadius starts at its pixel
     * value.
     */
    private int radius;
    // 内圆半径
    private float innerRadius;
    // 进度圆环画笔
    private Paint paint;
    private Paint spacePaint;
    private Paint bgPaint;
    private Paint centerPaint;
    private RectF rectF;
    private int ringColor;

    /**
     * Committed entries in order, each progress segment followed by a space marker; mCurClipInfo
     * is the live segment still growing.
     */
    private ArrayList<ClipInfo> mClipInfoList;
    private ClipInfo mCurClipInfo;


    /**
     * Wall-clock press times in ms; their difference decides whether a release counts as a tap or
     * a hold.
     */
    private long mEndTime, mStartTime;

    // 记录最后总时长
    private long mLastTotalDuration;

    /**
     * Set to LONG_PRESS when the hold message is handled and back to PAUSE in gestureUp; the
     * animation end reads it to pick the callback.
     */
    private int state = EventType.STATE_PAUSE;

    public CirclePercentView(Context context) {
        super(context);
        init();
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.sdk_txcv_CirclePercentView);
        radius = ta.getInt(R.styleable.sdk_txcv_CirclePercentView_sdk_txcv_ring_radius, 30);
        // The inner white circle is interval pixels smaller, so the gray band between the two
        // circles is interval wide.
        outRadius=dp2px(radius);
        innerRadius=dp2px(radius)-interval;
        ringColor = ta.getColor(R.styleable.sdk_txcv_CirclePercentView_sdk_txcv_ring_color, Color.GREEN);
        ta.recycle();
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        mClipInfoList = new ArrayList<>();
        mCurClipInfo = new ClipInfo();

        paint = new Paint();
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);// 设置无锯齿
        paint.setStrokeWidth(ringWidth); // 线宽

        spacePaint = new Paint();
        spacePaint.setColor(getResources().getColor(R.color.gray));
        spacePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        spacePaint.setAntiAlias(true);// 设置无锯齿
        spacePaint.setStrokeWidth(ringWidth); // 线宽

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.gray));

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(Color.WHITE);


        // Bounds are inset by the scaleNum margin plus half the stroke, so the stroke's outer edge
        // lies on outRadius; at density 2, ringWidth 12, scaleNum 22 and outRadius 60 give a rect
        // from 28 to 136 around centre 82.
        float left=scaleNum+ringWidth / 2;
        float top=scaleNum+ringWidth / 2;
        float right=(outRadius* 2 +scaleNum) - ringWidth / 2;
        float botoom=(outRadius* 2 +scaleNum) - ringWidth / 2;
        rectF = new RectF(left, top, right, botoom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); // 测量的大小为外截图的矩形大小
        // The specs are ignored: the view is a fixed square that leaves scaleNum on each side for
        // the expanded circle.
        setMeasuredDimension(dp2px(radius)*2 + scaleNum*2, dp2px(radius)*2 + scaleNum*2);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);  //关闭硬件加速
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, outRadius, bgPaint); //注意这里的坐标，也是会影响绘制位置
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, innerRadius, centerPaint);
        // -90 degrees is 12 o'clock, and positive sweeps run clockwise.
        int curProgress = -90;

        for (ClipInfo clipInfo : mClipInfoList) {
            switch (clipInfo.clipType) {
                case ClipInfo.CLIP_TYPE_PROGRESS:
                    canvas.drawArc(rectF, curProgress, (float) clipInfo.progress, false, paint);
                    break;
                case ClipInfo.CLIP_TYPE_SPACE:
                    // Space markers have progress 0, so the gray tick covers the last spaceWidth
                    // degrees of the segment before it and does not move the angle on.
                    canvas.drawArc(rectF, curProgress - spaceWidth, spaceWidth, false, spacePaint);
                    break;
            }
            curProgress += clipInfo.progress;
        }

        // The live segment is drawn last, starting where the committed ones end.
        if (mCurClipInfo != null && mCurClipInfo.progress != 0) {
            canvas.drawArc(rectF, curProgress, mCurClipInfo.progress, false, paint);
        }

    }

    public void drawWhiteSpace() {
        // This total is kept in degrees, not milliseconds, and percentToAngle subtracts it.
        mLastTotalDuration += mCurClipInfo.progress;
        mClipInfoList.add(mCurClipInfo);

        ClipInfo clipInfo = new ClipInfo();
        // 2 is CLIP_TYPE_SPACE.
        clipInfo.clipType = 2;
        clipInfo.progress = 0;
        mClipInfoList.add(clipInfo);

        mCurClipInfo = new ClipInfo();
        invalidate();
    }

    public void percentToAngle(long usedDuration) {
        mCurClipInfo.clipType = 1;
        // 60000 ms maps to the full 360 degrees, and usedDuration is the whole recorded time; for
        // example 30000 ms gives 180, and with 90 already committed the live segment sweeps 90.
        mCurClipInfo.progress = (int) (usedDuration / 60000f * 360) - mLastTotalDuration;
        invalidate();
    }


    public void deleteLast() {
        // Removes the trailing marker and then the segment before it, taking that segment's
        // degrees off the total; with fewer than two entries the list is left as it is.
        if (mClipInfoList.size() >= 2) {
            mClipInfoList.remove(mClipInfoList.size() - 1);
            ClipInfo c = mClipInfoList.remove(mClipInfoList.size() - 1);
            mLastTotalDuration -= c.progress;
        }

        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:     // 按下 TYPE_EVENT_START
                mStartTime = System.currentTimeMillis();
                // If the finger is still down after 500 ms, handleMessage runs and starts the
                // expand animation; handleMessage does not check the message code.
                handler.sendEmptyMessageDelayed(17, 500);
                break;

            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(17);
                break;

            case MotionEvent.ACTION_UP:   //松开  TYPE_EVENT_STOP
                int type = UGCKitRecordConfig.getInstance().TYPE_CAMERA;
                mEndTime = System.currentTimeMillis();
                Log.i("333333333333", (mEndTime - mStartTime) + "");
                // A release under 500 ms is a tap, so the pending hold message is dropped and the
                // button never expands.
                if (mEndTime - mStartTime < 500) {    //点击
                    if (handler.hasMessages(17)) {
                        handler.removeMessages(17);
                    }

                    if (type == 3) { //说明是拍摄录像点击，不触发拍照，不拍摄
                        return true;
                    }

                    // A photo is only requested when the part manager exists and its list of
                    // recorded parts is empty.
                    TXUGCPartsManager txugcPartsManager = VideoRecordSDK.getInstance().getPartManager();
                    if (txugcPartsManager == null) {
                        return true;
                    }
                    if (txugcPartsManager.getPartsPathList() == null) {
                        return true;
                    }
                    if (VideoRecordSDK.getInstance().getPartManager().getPartsPathList().size() > 0) {
                        return true;
                    }
                    if (mOnRecordButtonListener != null) {
                        mOnRecordButtonListener.onTakePhoto(); //点击拍照事件
                    }
                } else { //长摁
                    if (type == 2) { //说明是拍摄照片长按，不触发拍摄
                        return true;
                    }

                    // A full ring while paused means nothing more can be recorded, so the release
                    // does nothing.
                    if (mLastTotalDuration == 360 && state == EventType.STATE_PAUSE) {
                        return true;
                    }
                    gestureUp();
                }
                break;
        }
        return true;
    }


    public void gestureUp() {
        // Only a view that reached LONG_PRESS shrinks back; the state switch and animation run 100
        // ms later on the main looper.
        if (state != EventType.STATE_PAUSE && handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    state = EventType.STATE_PAUSE;
                    startRecordAnimation(outRadius, outRadius - scaleNum, innerRadius, innerRadius + scaleNum);//外圆变小
                }
            }, 100);
        }
    }

    // 长按消息：开始录制动画
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int type = UGCKitRecordConfig.getInstance().TYPE_CAMERA;
            // Camera type 2 or a full ring blocks the hold from starting a recording, matching the
            // checks on release.
            if (type == 2 || mLastTotalDuration == 360) {
                return;
            }
            state = EventType.STATE_LONG_PRESS;
            startRecordAnimation(outRadius, outRadius + scaleNum, innerRadius, innerRadius - scaleNum);//外圆变大
        }
    };


    interface EventType {
        int STATE_LONG_PRESS = 1;
        int STATE_PAUSE = 2;
    }


    private IRecordButton.OnRecordButtonListener mOnRecordButtonListener;

    public void setOnRecordButtonListener(IRecordButton.OnRecordButtonListener listener) {
        mOnRecordButtonListener = listener;
    }

    /**
     * dp转为px
     */
    private int dp2px(int dipValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; 11 dp at density 1.5 gives 16.5
        // + 0.5, so 17.
        return (int) (dipValue * scale + 0.5);
    }

    private static class ClipInfo {
        static final int CLIP_TYPE_PROGRESS = 1;
        static final int CLIP_TYPE_SPACE = 2;
        int clipType;
        /**
         * Sweep in degrees; stays 0 for space markers.
         */
        long progress;
    }


    public void release() {
        if (handler != null) {
            // Drops the pending hold message and any queued gestureUp runnable; with handler null,
            // later gestureUp calls skip.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Both radii animate together over 100 ms; when the set ends, state selects onRecordStart or
     * onRecordPause.
     */
    private void startRecordAnimation(float outStartRadius, float outEndRadius, float innerStartRadius, float innerEndRadius) {
        ValueAnimator outAnimator = ValueAnimator.ofFloat(outStartRadius, outEndRadius);
        ValueAnimator innerAnimator = ValueAnimator.ofFloat(innerStartRadius, innerEndRadius);
        outAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outRadius=(float) animation.getAnimatedValue();
                // The view is square, so the width's centre serves for both axes, and the arc
                // bounds follow the animated outer radius.
                float c = getMeasuredWidth() / 2f;
                if(state==EventType.STATE_LONG_PRESS){
                    // In long press, outRadius ends at the original radius + scaleNum. The
                    // rectangle stays centred on the view, so at the end it fills the whole view.
                    rectF= new RectF(c - outRadius + ringWidth / 2, c - outRadius + ringWidth / 2, c + outRadius - ringWidth / 2, c + outRadius - ringWidth / 2);
                }else if(state==EventType.STATE_PAUSE){
                    // The same bounds as in the long-press branch: the stroke's outer edge stays
                    // on the shrinking outer circle.
                    float left=c - outRadius + ringWidth / 2;
                    float top=c - outRadius + ringWidth / 2;
                    float right=c + outRadius - ringWidth / 2;
                    float botoom=c + outRadius - ringWidth / 2;
                    rectF= new RectF(left,top,right,botoom);
                }
                invalidate();
            }
        });
        innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRadius=(float) animation.getAnimatedValue();
                invalidate();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (state == EventType.STATE_LONG_PRESS) {
                    if (mOnRecordButtonListener != null) {
                        mOnRecordButtonListener.onRecordStart();
                    }
                } else if (state == EventType.STATE_PAUSE) {
                    if (mOnRecordButtonListener != null) {
                        mOnRecordButtonListener.onRecordPause();//录制暂停回调
                    }
                }
            }
        });
        animatorSet.playTogether(outAnimator, innerAnimator);
        animatorSet.setDuration(100);
        animatorSet.start();
    }
}
