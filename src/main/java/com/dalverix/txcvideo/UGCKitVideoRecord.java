/*
 * Builds the record screen's layers and ties them to the shared recording singleton. Button
 * gestures drive start, pause and photo, and the singleton's progress and completion flow back
 * into the bottom bar and the screen's listener. currentType tracks whether a photo or a video was
 * taken. backPressed combines it with the parts list to choose between discarding a photo, asking
 * about recorded parts, or leaving. start and stop pair with the screen being shown and hidden;
 * release frees the button and the recorder.
 */
package com.dalverix.txcvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalverix.txcvideo.basic.UGCKitResult;
import com.dalverix.txcvideo.module.record.RecordBottomLayout;
import com.dalverix.txcvideo.module.record.UGCKitRecordConfig;
import com.dalverix.txcvideo.module.record.VideoRecordSDK;
import com.dalverix.txcvideo.module.record.interfaces.IRecordButton;
import com.dalverix.txcvideo.module.record.interfaces.IVideoRecordKit;
import com.dalverix.txcvideo.utils.Utils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCPartsManager;

/**
 * The record screen's kit view: camera preview, back key and the bottom bar with the record
 * button. A tap takes a photo (currentType becomes 2, photo only); holding records a part
 * (currentType 3, video only). The screen hears the outcome through its OnRecordListener and
 * ITakePhoto.
 */
public class UGCKitVideoRecord extends FrameLayout implements IVideoRecordKit {
    public static final int TYPE_BOTH = 1;
    public static final int TYPE_ONLY_IMAGE = 2;
    public static final int TYPE_ONLY_VIDEO = 3;

    /** What the screen is in now: 1 nothing taken yet, 2 a photo, 3 a video. */
    public int currentType = TYPE_BOTH;

    private final TXCloudVideoView mVideoView;
    private final ImageView mImgBackOut;
    private final ImageView mPhotoView;
    private final RecordBottomLayout mRecordBottomLayout;
    /**
     * Defaults to the shared config until setConfig replaces it; backPressed reads its TYPE_CAMERA
     * when a photo is thrown away.
     */
    private UGCKitRecordConfig mConfig = UGCKitRecordConfig.getInstance();
    private OnRecordListener mOnRecordListener;
    private ITakePhoto mTakePhoto;

    /** Gets each photo taken. */
    public interface ITakePhoto {
        void getPhotoBitmap(Bitmap sourceBitmap);
    }

    public UGCKitVideoRecord(Context context) {
        this(context, null);
    }

    public UGCKitVideoRecord(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mVideoView = new TXCloudVideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // FrameLayout draws children in the order they are added, so the photo covers the camera
        // preview, and the back key and bottom bar stay above both.
        mPhotoView = new ImageView(context);
        mPhotoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Hidden until a photo arrives; backPressed hides it again.
        mPhotoView.setVisibility(GONE);
        addView(mPhotoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mImgBackOut = new ImageView(context);
        GradientDrawable back = new GradientDrawable();
        back.setShape(GradientDrawable.OVAL);
        back.setColor(0x88FFFFFF);
        mImgBackOut.setImageDrawable(back);
        mImgBackOut.setContentDescription("返回");
        int size = Utils.dp2px(context, 32);
        LayoutParams backParams = new LayoutParams(size, size, Gravity.TOP | Gravity.START);
        backParams.leftMargin = Utils.dp2px(context, 16);
        backParams.topMargin = Utils.dp2px(context, 16);
        addView(mImgBackOut, backParams);

        mRecordBottomLayout = new RecordBottomLayout(context);
        addView(mRecordBottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The delete key only tells the screen's listener; nothing here removes a part or changes
        // the ring.
        mRecordBottomLayout.getIvDeleteLastPart().setOnClickListener(v -> {
            if (mOnRecordListener != null) {
                mOnRecordListener.deletePart();
            }
        });
        mRecordBottomLayout.getPercentview().setOnRecordButtonListener(new IRecordButton.OnRecordButtonListener() {
            @Override
            public void onRecordStart() {
                // Holding the button commits the screen to video, so currentType becomes 3 before
                // recording starts.
                currentType = TYPE_ONLY_VIDEO;
                // INVISIBLE rather than GONE keeps the hint's space, so the bottom bar's wrapped
                // height stays the same while recording.
                mRecordBottomLayout.getRecordModeView().setVisibility(INVISIBLE);
                VideoRecordSDK.getInstance().startRecord();
            }

            @Override
            public void onRecordPause() {
                VideoRecordSDK.getInstance().pauseRecord();
                // Each release of the button ends a part: recording pauses, then the bar marks it
                // on the ring and offers complete and delete.
                mRecordBottomLayout.onPartRecorded();
            }

            @Override
            public void onTakePhoto() {
                VideoRecordSDK.getInstance().takePhoto(bitmap -> {
                    // A failed capture (null bitmap) leaves the screen and currentType as they
                    // were.
                    if (bitmap == null) {
                        return;
                    }
                    currentType = TYPE_ONLY_IMAGE;
                    mPhotoView.setImageBitmap(bitmap);
                    mPhotoView.setVisibility(VISIBLE);
                    mRecordBottomLayout.onPhotoTaken();
                    if (mTakePhoto != null) {
                        mTakePhoto.getPhotoBitmap(bitmap);
                    }
                });
            }
        });
        // Registered once, in the constructor. Progress drives the ring, and completion is passed
        // on to the screen.
        VideoRecordSDK.getInstance().setVideoRecordListener(new VideoRecordSDK.OnVideoRecordListener() {
            @Override
            public void onRecordProgress(long milliSecond) {
                mRecordBottomLayout.setProgress(milliSecond);
            }

            @Override
            public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
                // Copies the recorder's result into the kit's result field by field. The listener
                // gets it even when the code reports a failure, since retCode isn't checked here.
                UGCKitResult kitResult = new UGCKitResult();
                kitResult.errorCode = result.retCode;
                kitResult.descMsg = result.descMsg;
                kitResult.outputPath = result.videoPath;
                kitResult.coverPath = result.coverPath;
                if (mOnRecordListener != null) {
                    mOnRecordListener.onRecordCompleted(kitResult);
                }
            }
        });
    }

    @Override
    public void setConfig(UGCKitRecordConfig config) {
        mConfig = config;
        // Resets currentType to the config's camera type, the same value backPressed returns to
        // after a photo is thrown away.
        currentType = config.TYPE_CAMERA;
    }

    public RecordBottomLayout getRecordBottomLayout() {
        return mRecordBottomLayout;
    }

    public ImageView getImgBackOut() {
        return mImgBackOut;
    }

    public void setTakePhoto(ITakePhoto takePhoto) {
        mTakePhoto = takePhoto;
    }

    @Override
    public void setOnRecordListener(OnRecordListener listener) {
        mOnRecordListener = listener;
    }

    /** Opens the camera preview (the screen is shown). */
    @Override
    public void start() {
        VideoRecordSDK.getInstance().startCameraPreview(mVideoView);
    }

    /** Pauses a running recording and closes the preview (the screen is hidden). */
    @Override
    public void stop() {
        // Only a recording in the start or resume state is paused, after the button's gestureUp.
        // The preview closes in every state.
        int state = VideoRecordSDK.getInstance().getRecordState();
        if (state == VideoRecordSDK.STATE_START || state == VideoRecordSDK.STATE_RESUME) {
            mRecordBottomLayout.getPercentview().gestureUp();
            VideoRecordSDK.getInstance().pauseRecord();
        }
        VideoRecordSDK.getInstance().stopCameraPreview();
    }

    @Override
    public void release() {
        mRecordBottomLayout.getPercentview().release();
        VideoRecordSDK.getInstance().releaseRecord();
    }

    /**
     * A photo is thrown away (back to the preview); recorded parts need the user's word first
     * (throwVideoContent); with nothing taken the screen is left (onRecordCanceled).
     */
    @Override
    public void backPressed() {
        // The photo case needs both the type and a visible photo view. The image is cleared as
        // well as hidden, the keys are reset and currentType goes back to the config's camera
        // type.
        if (currentType == TYPE_ONLY_IMAGE && mPhotoView.getVisibility() == VISIBLE) {
            mPhotoView.setVisibility(GONE);
            mPhotoView.setImageDrawable(null);
            mRecordBottomLayout.reset();
            currentType = mConfig.TYPE_CAMERA;
            return;
        }
        TXUGCPartsManager parts = VideoRecordSDK.getInstance().getPartManager();
        // A null part manager counts as no parts, so back then cancels the screen.
        boolean hasParts = parts != null && !parts.getPartsPathList().isEmpty();
        if (hasParts) {
            if (mOnRecordListener != null) {
                mOnRecordListener.throwVideoContent();
            }
        } else if (mOnRecordListener != null) {
            mOnRecordListener.onRecordCanceled();
        }
    }

    /** The preview is opened again for the new orientation. */
    @Override
    public void screenOrientationChange() {
        // Stopping first means the preview is opened again on the same view rather than started
        // while already running.
        VideoRecordSDK.getInstance().stopCameraPreview();
        VideoRecordSDK.getInstance().startCameraPreview(mVideoView);
    }
}
