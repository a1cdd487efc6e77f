/*
 * Draws a filled wave whose baseline rises with a 0–100 progress value, with the percentage
 * centred over it. Each onDraw builds the wave from quadratic Bézier segments, fills the area
 * below it, shifts the start point right by translateX and schedules the next frame after
 * waveSpeech ms. This loop continues until finish() sets isFinsh. Progress can be set directly,
 * animated to a target with a ValueAnimator, or left to auto-increase and wrap; startPoint is
 * created in onMeasure, so drawing relies on a prior measure pass.
 */
package com.bravolin.shortvideo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dalverix.txcvideo.utils.Utils;

public class WaveView extends View{
    //线条路径
    private Path path;
    //波浪画笔
    private Paint wavePaint;
    //文字画笔
    private Paint textPaint;
    //波浪的起始点
    private Point startPoint;
    //一个波浪的长度
    private int cycle = 480;
    //波浪在画布x轴方向的偏移量，以实现平移
    private int translateX = cycle/6;
    //测量View宽高
    private int width,height;
    //波浪的高度
    private int waveHeight = 200;
    //波浪的当前百分比
    private int progress = 0;
    //重绘间隔，这个值越大，波浪移动越慢
    private int waveSpeech = 1000;
    //是否自动增长
    private boolean isAutoIncrease = false;
    /**
     * Once finish() sets this, onDraw neither draws nor schedules another frame, and nothing in
     * this class clears it again.
     */
    private boolean isFinsh = false;


    public WaveView(Context context){
        this(context,null);
    }
    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public WaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // cycle and waveHeight are replaced with density-scaled values here. translateX was
        // already computed from the initial cycle of 480 during field initialisation, so it stays
        // 80 px on every screen.
        cycle = Utils.dp2px(context, 260);
        waveHeight = Utils.dp2px(context, 100);
        initPaint(context);
    }

    private void initPaint(Context context) {
        path = new Path();
        //初始化波浪画笔
        wavePaint = new Paint();
        wavePaint.setAntiAlias(true);
        //设置画笔样式为填充
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.parseColor("#888888"));
        //初始化文字画笔
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(50);
        textPaint.setColor(Color.BLUE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        width = measureSize(widthMeasureSpec);
        height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width,height);
        // Each measure pass recreates the start point four cycles left of the view, which also
        // restarts the horizontal scroll.
        startPoint = new Point(-cycle*4,0);
    }
    private int measureSize(int measureSpec) {
        // UNSPECIFIED mode falls back to 500 px. AT_MOST and EXACTLY both take the spec size, so
        // wrap_content fills the space offered by the parent.
        int result = 500;
        int specMode = MeasureSpec.getMode(measureSpec);//测量模式
        int specSize = MeasureSpec.getSize(measureSpec);//布局大小

        if(specMode == MeasureSpec.AT_MOST){
            result = specSize;
        }else if(specMode == MeasureSpec.EXACTLY){
            result = specSize;
        }
        return result;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //设置padding
        setPadding(20,20,20,20);
        if(!isFinsh){
            drawWavePath(canvas);
            drawProcessText(canvas);
            // Auto-increase adds one percent per frame and wraps from 100 back to 0. With
            // waveSpeech at 1000 ms, a full sweep takes about 101 seconds.
            if(isAutoIncrease){
                if(progress >= 100){
                    progress = 0;
                }else{
                    progress++;
                }
            }
            // Self-scheduling redraw: each frame requests the next one, so the wave keeps moving
            // without any external timer.
            postInvalidateDelayed(waveSpeech);
        }

    }

    public void finish(){
        isFinsh = true;
    }
    /**
     * 画波浪线
     * @param canvas
     */
    private void drawWavePath(Canvas canvas) {
        //设置波浪的当前坐标
        startPoint.y = (int) ((0.99 - progress/100.0) * height);

        // The baseline above is (0.99 − progress/100) × height: progress 0 sits near the bottom,
        // and 100 lies just above the top. For example, height 500 and progress 40 give y = 0.59 ×
        // 500 = 295.
        Log.e("WaveView----- ","startPoint.y:"+startPoint.y+" startPoint.x:"+startPoint.x);
        //将画笔移到起始点
        path.moveTo(startPoint.x,startPoint.y);
        int  p=1;
        //画8条贝塞尔曲线，每次循环画一个点和下一个点之间的贝塞尔曲线
        int endPoint;
        // Each segment is 2·cycle wide, with its control point at an odd multiple of cycle. Odd i
        // bends above the baseline and even i bends below it, so one crest-plus-trough period is
        // 4·cycle and the eight segments span 16·cycle from startPoint.x.
        for (int i = 1; i <= 8; i++) {
            endPoint = 2*cycle*i;
            if(i%2==0){
                path.quadTo(startPoint.x+cycle*p, startPoint.y + waveHeight, startPoint.x + endPoint, startPoint.y);
            }else{
                //第奇数个点在中线上方
                path.quadTo(startPoint.x+cycle*p, startPoint.y - waveHeight, startPoint.x + endPoint, startPoint.y);
            }
            p = p+2;
        }
        //移动到右下角
        path.lineTo(width,height);
        //移动到左下角
        path.lineTo(startPoint.x,height);
        //移动到闭合区间
        path.lineTo(startPoint.x,startPoint.y);
        // The lines drop from the wave's end to the bottom corners and back, enclosing the area
        // under the wave for the fill paint. The reset afterwards empties the path so the next
        // frame does not append to this one.
        path.close();
        canvas.drawPath(path,wavePaint);
        //重置画笔
        path.reset();
        // The wave slides right by translateX per frame. When the next step would reach x ≥ 0, the
        // start jumps back to −4·cycle, one full wave period, so the left edge stays covered.
        if(startPoint.x+translateX>=0){
            startPoint.x = -cycle*4;
        }else{
            startPoint.x = startPoint.x + translateX;
        }

    }

    /**
     * 画文字
     * @param canvas
     */
    private void drawProcessText(Canvas canvas) {
        //获取矩形区域
        Rect rectF = new Rect(0,0,width,height);
        //设置字体居中
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Vertically centres the text baseline: (rect top + bottom − metrics bottom − metrics top)
        // / 2. For example, a height of 500 with metrics top −53 and bottom 14 gives (500 + 53 −
        // 14) / 2 = 269.
        int top = (rectF.bottom + rectF.top - fontMetricsInt.bottom - fontMetricsInt.top)/2;
        //设置居中对齐
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress+"%",rectF.centerX(),top,textPaint);
    }

    /**
     * 开始自动增大
     */
    public void startIncrease(){
        isAutoIncrease = true;
        invalidate();
    }

    /**
     * 设置进度
     * @param progress
     */
    public void setProgress(int progress){
        // Both bounds are inclusive: 0 and 100 are accepted, and anything outside them throws a
        // RuntimeException before progress changes.
        if(progress>100 || progress<0){
            throw new RuntimeException(this.getClass().getName()+"\u8bf7\u8bbe\u7f6e[0,100]\u4e4b\u95f4\u7684\u503c");
        }
        //设置进度
        this.progress = progress;
        //重新绘制
        invalidate();
    }

    /**
     * 动态设置百分比
     * @param targetProgress
     * @param duration
     */
    public void setProgress(int targetProgress,int duration){
        // This range check applies to the current progress. Each animated value, including the
        // target, then goes through setProgress(int), which throws if it leaves 0–100.
        if(this.progress>100 || this.progress<0){
            throw new RuntimeException(this.getClass().getName()+"\u8bf7\u8bbe\u7f6e[0,100]\u4e4b\u95f4\u7684\u503c");
        }

        // Moves linearly from the current progress to the target over duration ms. Each update
        // sets the progress and invalidates the view.
        ValueAnimator progressAnimator = ValueAnimator.ofInt(this.progress, targetProgress);
        progressAnimator.setDuration(duration);
        progressAnimator.setTarget(this.progress);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(final ValueAnimator animator) {
                setProgress((Integer)animator.getAnimatedValue());
            }
        });


        progressAnimator.start();

    }
    public int getProgress() {
        return progress;
    }


}
