/*
 * Lets the user pick one frame of a video as its cover and returns the written cover file to the
 * caller. onCreate reads the video path from the intent and builds the screen. initView reads the
 * video info, asks a TXVideoEditer for a row of thumbnails shown in a horizontal RecyclerView, and
 * loads the frame at time 0. Dragging the ThumbnailImageView over that strip goes to move, which
 * turns the thumb's position into a 0 to 1 fraction; onScrollStateChange maps that fraction onto
 * the duration as mSelStartTime, and getBitmap decodes that frame off the UI thread and shows it
 * in the large preview and inside the thumb. The finish button writes a cover file for
 * mSelStartTime and ends with RESULT_OK.
 */
package com.bravolin.shortvideo.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.shortvideo.R;
import com.bravolin.shortvideo.adapter.SelCoverAdapter;
import com.bravolin.shortvideo.utils.ScreenStatusBarUtil;
import com.bravolin.shortvideo.view.ThumbnailImageView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.txcvideo.UGCKit;
import com.dalverix.txcvideo.module.effect.VideoEditerSDK;
import com.dalverix.txcvideo.utils.CoverUtil;
import com.dalverix.txcvideo.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频封面选择页面
 */
public class VideoCoverActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag placed before the timestamps written by getBitmap.
     */
    private String TAG = "VideoCoverActivity 111111 ";
    /**
     * 所有缩略图列表
     */
    private List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * 缩略图列表布局
     */
    private RecyclerView mRecyclerview;
    /**
     * 视频时长
     */
    private long mTime;
    /**
     * 选中的封面时间
     */
    private long mSelStartTime = 0;
    /**
     * Finger X at ACTION_DOWN; each ACTION_MOVE measures its offset from this value, not from the
     * previous move event, and ACTION_UP resets it to 0.
     */
    private float downPointX;
    /**
     * 滑动条的父布局
     */
    private View mView_background;
    /**
     * Last thumb position as a fraction of the strip, 0 at the far left and 1 at the far right;
     * ACTION_UP reuses it to fetch the final frame.
     */
    private float left;

    /**
     * Duration and other data of the input video; when empty, initView stops early.
     */
    private TXVideoEditConstants.TXVideoInfo mInfo;

    /**
     * Number of thumbnails requested from the editer; the global layout listener stays attached
     * until the strip holds this many children.
     */
    private int mCount;
    /**
     * 选中的时间段的bitmap封面
     * */
    private ImageView mImageview;

    /**
     * Latest decoded frame, written on a background thread in getBitmap and read back on the UI
     * thread.
     */
    private Bitmap bitmap;
    /**
     * Rounded-corner transform of 8 px used by setImageViewMargin.
     */
    private RequestOptions mOptions;
    private ThumbnailImageView mThumb_imageview;
    /**
     * Loading popup shown while thumbnails are generated and while the cover file is written.
     */
    private LoadingPopupView loadingPopupView;

    //输入的视频文件的路径
    private String mOutputPath;
    private SelCoverAdapter mSelCoverAdapter;
    /**
     * Produces the thumbnail strip; released in onDestroy.
     */
    private TXVideoEditer mTxVideoEditer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWindowParam calls requestWindowFeature, which Android accepts only before
        // setContentView, so this call must stay ahead of it.
        initWindowParam();
        setTheme(R.style.module_video_editerActivityTheme);
        ScreenStatusBarUtil.setTransparent(this);
        setContentView(R.layout.module_video_activity_video_cover);
        loadingPopupView = new XPopup.Builder(this)
                .hasShadowBg(false)
                .asLoading();
        // Every later frame read, the thumbnail editer and the cover writer all use this path.
        mOutputPath = getIntent().getStringExtra("outputPath");
        mOptions = RequestOptions.bitmapTransform(new RoundedCorners(8));
        initView();
        VideoEditerSDK.getInstance().initSDK();
    }


    /**
     * 初始化窗体参数
     */
    private void initWindowParam() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setNavigationBarColor(Color.WHITE);
        getWindow().setStatusBarColor(Color.WHITE);
    }

    /**
     * 初始化界面相关内容
     */
    private void initView() {
        int screenWidth = Utils.getScreenWidth(this);
        mInfo = TXVideoInfoReader.getInstance(this).getVideoFileInfo(mOutputPath);
        // When no info can be read, nothing else is set up: no strip, no listeners and no
        // thumbnails.
        if(EmptyUtil.isEmpty(mInfo)){
            return;
        }
        mTime = mInfo.duration;
        // 缩略图数量：去掉两侧边距后按50dp一张计算
        mCount = (screenWidth - Utils.dp2px(this, 20) * 2)/ Utils.dp2px(this, 50);
        mRecyclerview = findViewById(R.id.cut_recycler_view);
        mView_background = findViewById(R.id.view_background);
        mThumb_imageview = findViewById(R.id.thumb_imageview);
        mSelCoverAdapter = new SelCoverAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.HORIZONTAL, false);
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setAdapter(mSelCoverAdapter);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_finish = findViewById(R.id.tv_finish);
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        mImageview = findViewById(R.id.imageview);
        // Shows the frame at time 0 as the starting cover, before any drag.
        getBitmap(0);
        mThumb_imageview.setOnTouchEventListener(new ThumbnailImageView.OnTouchEventListener() {
            @Override
            public void onTouchEvent(MotionEvent event) {
                // Every touch on the thumb is routed to move.
                move(event);
            }
        });
        mTxVideoEditer = new TXVideoEditer(this);
        mTxVideoEditer.setVideoPath(mOutputPath);
        loadingPopupView.show();
        TXVideoEditer.TXThumbnailListener listener = new TXVideoEditer.TXThumbnailListener() {
            @Override
            public void onThumbnail(int i, long timestamp, Bitmap bitmap) {
                // Called once per generated frame; frames are appended in arrival order and the
                // whole accumulated list is handed to the adapter on the UI thread.
                bitmapList.add(bitmap);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSelCoverAdapter.addBitmapList(bitmapList);
                        // The popup is dismissed after the first thumbnail arrives; later
                        // callbacks find it no longer showing and skip the dismiss.
                        if(null!=loadingPopupView  && loadingPopupView.isShow()){
                            loadingPopupView.dismiss();
                        }
                    }
                });
            }
        };
        // Requests mCount frames, each 50 x 50 dp, delivered to the listener one at a time.
        mTxVideoEditer.getThumbnail(mCount, Utils.dp2px(this, 50), Utils.dp2px(this, 50), true, listener);
        mRecyclerview.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener runs on every layout pass until the strip holds mCount children, so
                // the thumb and background keep following the strip while thumbnails arrive.
                if (mRecyclerview.getChildCount() == mCount) {
                    mRecyclerview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int left = mRecyclerview.getLeft();
                FrameLayout.LayoutParams thumb_params = (FrameLayout.LayoutParams) mThumb_imageview.getLayoutParams();
                // Aligns the thumb's left edge with the strip's left edge.
                thumb_params.leftMargin = left;
                mThumb_imageview.setLayoutParams(thumb_params);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mView_background.getLayoutParams();
                // Stretches the background behind the strip to the strip's current width.
                params.width = mRecyclerview.getWidth();
                mView_background.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The editer exists only when initView got past the video info check.
        if(EmptyUtil.isNotEmpty(mTxVideoEditer)){
            mTxVideoEditer.release();
        }
        // scalexAnimation creates both animators together, so they are non-null only after a first
        // touch, and only the most recent pair is cancelled.
        if(null!=objectAnimator1 && null!=objectAnimator2){
            objectAnimator1.cancel();
            objectAnimator2.cancel();
        }
    }

    /**
     * Time of the last frame fetch during a drag, used to throttle ACTION_MOVE.
     */
    private long pastTime = 0;
    private long pastTime2 = 0;

    /**
     * 滑动对应逻辑
     */
    private void move(MotionEvent event) {
        int right = mRecyclerview.getRight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPointX = event.getX();
                // Enlarges the thumb to 1.18 times while it is held; ACTION_UP shrinks it back.
                scalexAnimation(1.0f, 1.18f);
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float deltaMoveX = moveX - downPointX;
                // The new edges are the current edges shifted by the distance from the down point.
                int changeLeft = mThumb_imageview.getLeft() + Math.round(deltaMoveX);
                int changeRight = mThumb_imageview.getRight() + Math.round(deltaMoveX);
                // Each clamp keeps the thumb inside the strip and keeps its width by recomputing
                // the other edge from it.
                if (changeLeft < mRecyclerview.getLeft()) {
                    changeLeft = mRecyclerview.getLeft();
                    changeRight = changeLeft + mThumb_imageview.getWidth();
                }
                if (changeRight > right) {
                    changeRight = right;
                    changeLeft = changeRight - mThumb_imageview.getWidth();
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mThumb_imageview.getLayoutParams();
                layoutParams.setMargins(changeLeft, 0, changeRight, 0);
                mThumb_imageview.setLayoutParams(layoutParams);
                // At the far left the fraction is forced to 0. Elsewhere it is the thumb's offset
                // from the strip's left edge divided by the room the thumb can travel, so it runs
                // from 0 at the far left to 1 at the far right.
                if (changeLeft == mRecyclerview.getLeft()) {
                    left = 0;
                } else {
                    // Example: with the strip at left 60 and width 900 and a thumb 150 wide,
                    // changeLeft 435 gives (435 - 60) / (900 - 150) = 375 / 750 = 0.5.
                    left = 1.0f * (changeLeft - mRecyclerview.getLeft()) / (mRecyclerview.getWidth() - mThumb_imageview.getWidth());
                }
                // During a drag a frame is fetched at most once per 300 ms, since each fetch
                // decodes a frame on a background thread.
                if (System.currentTimeMillis() - pastTime > 300) {
                    pastTime = System.currentTimeMillis();
                    onScrollStateChange(left);
                }
                break;
            case MotionEvent.ACTION_UP:
                downPointX = 0;
                scalexAnimation(1.18f, 1.0f);
                // The release always fetches the frame for the final position, including one
                // skipped by the 300 ms throttle.
                onScrollStateChange(left);
                break;
            default:
                break;
        }
    }

    /**
     * 滑动位置变化时的处理
     *
     * @param scrollXDistance
     */
    private void onScrollStateChange(float scrollXDistance) {
        int duration = (int) mInfo.duration;
        long currentPosition;
        // Fractions above 1 are clamped so the chosen time never passes the duration.
        if (scrollXDistance > 1) {
            scrollXDistance = 1;
        }
        // Example: duration 10000 and fraction 0.5 give round(5000.0) = 5000.
        int value = Math.round(duration * scrollXDistance);
        currentPosition = value;
        // Stored so the finish button writes the cover at the time currently previewed.
        mSelStartTime = currentPosition;
        getBitmap(mSelStartTime);
    }

    private ObjectAnimator objectAnimator1;
    private ObjectAnimator objectAnimator2;
    private static final int ANIMATION_TIME = 500;

    /**
     * 缩放动画
     *
     * @param start
     * @param scale
     */
    private void scalexAnimation(float start, float scale) {
        // Each call builds a new pair that replaces the fields, so onDestroy can reach only the
        // latest animators.
        objectAnimator1 = ObjectAnimator.ofFloat(mThumb_imageview, "scaleX", start, scale);
        objectAnimator2 = ObjectAnimator.ofFloat(mThumb_imageview, "scaleY", start, scale);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator1).with(objectAnimator2);
        // Both axes scale together over 500 ms.
        animatorSet.setDuration(ANIMATION_TIME);
        animatorSet.start();
    }

    /**
     * Shows in the thumb the strip bitmap at index velocityX - 1, or index 0 when velocityX is 0;
     * the index must lie within the adapter's list.
     */
    private void setImageViewMargin(int velocityX) {
        int velocity = velocityX;
        if (velocity == 0) {
            velocity = 0;
        } else {
            velocity -= 1;
        }
        Glide.with(this).asBitmap().load(mSelCoverAdapter.getBitmapList().get(velocity)).apply(mOptions).thumbnail(0.5f).dontAnimate().placeholder(mThumb_imageview.getDrawable()).into(mThumb_imageview);
    }


    /**
     * 获取指定时间的帧bitmap
     *
     * @param startime 单位毫秒
     */
    private void getBitmap(long startime) {
        LogUtils.i(TAG,"时间： "+startime);
        // Set here as well so the background task reads the requested time.
        mSelStartTime = startime;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Decoding runs on an AsyncTask thread; the result goes into the shared field,
                // which the UI-thread runnable below reads.
                bitmap = TXVideoInfoReader.getInstance(UGCKit.getAppContext()).getSampleImage(mSelStartTime, mOutputPath);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The current drawable serves as placeholder so the preview does not
                            // go blank while the new frame loads.
                            Glide.with(VideoCoverActivity.this).asBitmap().load(bitmap).thumbnail(0.5f).dontAnimate().placeholder(mImageview.getDrawable()).into(mImageview);

                            // The thumb gets the same frame center-cropped, rounded by 8 px and
                            // sized to 100 x 100.
                            Glide.with(VideoCoverActivity.this).asBitmap().load(bitmap).apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(8))).override(100, 100)).thumbnail(0.5f).dontAnimate().placeholder(mThumb_imageview.getDrawable()).into(mThumb_imageview);
                        } catch (Exception e) {
                            // An exception from either load is printed, and the images that were
                            // showing stay in place.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public void saveThumbnailImage() {
        // Recreates the popup if it is missing, so the progress indicator can still be shown.
        if(loadingPopupView == null){
            loadingPopupView = new XPopup.Builder(VideoCoverActivity.this)
                    .hasShadowBg(false)
                    .asLoading();
        }
        loadingPopupView.show();
        // The input path is set on the shared CoverUtil before createThumbFile, which writes a
        // frame at mSelStartTime.
        com.dalverix.txcvideo.utils.CoverUtil.getInstance().setInputPath(mOutputPath);
        com.dalverix.txcvideo.utils.CoverUtil.getInstance().createThumbFile(mSelStartTime, new CoverUtil.ICoverListener() {
            @Override
            public void onCoverPath(String outputPath) {
                if(null!=loadingPopupView  && loadingPopupView.isShow()){
                    loadingPopupView.dismiss();
                }
                Intent intent = new Intent();
                // The caller receives the written file's path under "coverPath" with RESULT_OK,
                // and this screen closes.
                intent.putExtra("coverPath", outputPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_finish) {
            saveThumbnailImage();
        }
    }
}
