/*
 * Shows a row of remotely loaded images at the top left and draws a string around them. Lines that
 * overlap the tallest image start right of the images' combined width; later lines use the full
 * view width. bindData rebuilds the image row, stores its total width and maximum height in shared
 * fields, and stores the text. onDraw reads those fields and the paint from init to break and draw
 * the text line by line. onDraw calls length() on the stored text, so bindData must run before the
 * view draws.
 */
package com.bravolin.widgets.view.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文混排组件
 *
 */
public class ImgTxtMixtureView extends LinearLayout {
    private static final String TAG = "ImgTxtMixtureView";
    private Context mContext;
    /**
     * 图---文的图的宽度
     */
    private int mStart;
    /**
     * 图---文 文本的宽度
     */
    private float[] mCutWidth;
    /**
     * 测量文本像素的总高度，包括上下行距
     */
    private Paint.FontMetrics mFontMetrics;
    /**
     * 绘制文本画笔
     */
    private Paint mPaint;
    /**
     * 组件宽度
     */
    private int mContainerW;
    /**
     * 组件高度
     */
    private int mContainerH;
    /**
     * 贴图的高度
     */
    private int mMaxImgH;

    private List<ImgTxtBean> mImgs;
    private String mContent;
    private final static String TEST_IMG_URL = "https://img.example/resource/images/54a874cd-82f0-4fe1-8ae6-f6c43acc8a49.png";

    public ImgTxtMixtureView(Context context) {
        this(context, null);
    }

    public ImgTxtMixtureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        mImgs = new ArrayList<>();
        //文本宽度
        mCutWidth = new float[1];

        //字体的对象
        mFontMetrics = new Paint.FontMetrics();
        //配置绘制文本的画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置文字颜色
        mPaint.setColor(Color.BLACK);
        //设置字体大小
        mPaint.setTextSize(DensityUtil.dipToPx(13));
        //将字体信息的参数的信息给字体的对象
        mPaint.getFontMetrics(mFontMetrics);
    }

    /**
     * Builds three identical sample beans pointing at one test image, each side being 168
     * converted by pxToDip.
     */
    public List<ImgTxtBean> mockData() {
        List<ImgTxtBean> imgs = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImgTxtBean imgTxtBean = new ImgTxtBean(DensityUtil.pxToDip(168), DensityUtil.pxToDip(168), TEST_IMG_URL);
            imgs.add(imgTxtBean);
        }
        return imgs;
    }

    private void calcContainerWH(int width, int height) {
        // Giving the layout a background, even a transparent one, clears the view group's
        // will-not-draw flag, which is what lets onDraw run here.
        setBackgroundColor(Color.TRANSPARENT);
        // A height of zero or less becomes WRAP_CONTENT; the width is used as given.
        setLayoutParams(new LinearLayout.LayoutParams(width, height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
    }

    public void bindData(int w, int h, List<ImgTxtBean> imgs, String content) {
        calcContainerWH(w, h);
        // When isNotEmpty is false, the previous image row, mStart and mMaxImgH are kept, and only
        // the text is replaced.
        if (EmptyUtil.isNotEmpty(imgs)) {
            mImgs.clear();
            mImgs.addAll(imgs);
            removeAllViews();
            mStart = 0;
            mMaxImgH = 0;
            LinearLayout imgContainer = new LinearLayout(mContext);
            imgContainer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The container keeps LinearLayout's default horizontal orientation, so the images sit
            // side by side. mStart is the sum of their widths (100, 80 and 60 give 240), and
            // mMaxImgH is the tallest.
            int size = mImgs.size();
            for (int i = 0; i < size; i++) {
                ImgTxtBean bean = mImgs.get(i);
                //贴图占据的宽度
                mStart += bean.width;
                //贴图占据的高度
                mMaxImgH = Math.max(mMaxImgH, bean.height);
                ImageView imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(bean.width, bean.height));
                imgContainer.addView(imageView);
                Glide.with(mContext).load(bean.imgUrl).into(imageView);
            }
            addView(imgContainer);
        }
        mContent = content;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.d(TAG, "mStart = " + mStart);
        //整体偏移量
        float verOffset = 0;
        int length = mContent.length();
        //获取字体的行高
        float fontSpacing = mPaint.getFontSpacing();
        // The first baseline sits one font spacing below the top edge.
        verOffset = fontSpacing;
        Log.d(TAG, "verOffset = " + verOffset + ">>>" + "fontSpacing = " + fontSpacing);
        for (int i = 0; i < length; ) {
            Log.d(TAG, "for->verOffset = " + verOffset);
            //verOffset表示baseline
            final float baseAscentLine = verOffset + mFontMetrics.ascent;
            final float baseDescentLine = verOffset + mFontMetrics.descent;
            // A line is beside the images if its ascent line plus 2dp, or its descent line minus
            // 2dp, lies above mMaxImgH. Example: spacing 40, ascent -32, descent 8, mMaxImgH 100,
            // 2dp=4px. At baseline 120 the ascent test gives 92<100, so the line is beside the
            // images. At baseline 160 the tests give 132 and 164, so it is full width.
            if ((baseAscentLine + DensityUtil.dipToPx(2) < mMaxImgH) || baseDescentLine - DensityUtil.dipToPx(2) < mMaxImgH) {
                //计算到达贴图需要截取的文字数量
                int breakText = mPaint.breakText(mContent, i, length, true, getWidth() - mStart, mCutWidth);
                //在贴图旁绘制文字的一部分
                canvas.drawText(mContent, i, i + breakText, mStart, verOffset, mPaint);
                // breakText returns how many characters fit the width measuring forward from i, so
                // i moves to the first character not yet drawn.
                i += breakText;
            } else {
                // Below the images, each line starts at x=0 and may use the whole view width.
                int breakText = mPaint.breakText(mContent, i, length, true, getWidth(), mCutWidth);
                //绘制一行text中文字
                canvas.drawText(mContent, i, i + breakText, 0, verOffset, mPaint);
                i += breakText;
            }

            //移动y坐标，进行下一行的文字绘制
            verOffset += fontSpacing;
        }
    }

    /**
     * The width and height are used directly as pixel layout sizes for the ImageView, and imgUrl
     * is passed to Glide.
     */
    public static class ImgTxtBean {
        public ImgTxtBean(int width, int height, String imgUrl) {
            this.width = width;
            this.height = height;
            this.imgUrl = imgUrl;
        }

        public int width;
        public int height;
        public String imgUrl;
    }
}
