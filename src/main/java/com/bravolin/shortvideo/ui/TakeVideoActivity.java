/*
 * Hosts a camera screen that takes photos, records video or both, depending on the cameraType
 * extra set by startActivityForResult. In photo mode the complete button saves the latest captured
 * bitmap as a JPEG and returns its path to the caller as "filePath". In video mode the same button
 * requires at least three seconds of recorded parts, then opens VideoCutActivity with the output
 * path, either at once if a record result is already stored or after stopRecord leads to
 * onRecordCompleted. The isNext flag links the button and that callback, and every exit path
 * finishes the activity and releases the recorder, most after a confirmation dialog.
 */
package com.bravolin.shortvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.bravolin.shortvideo.R;
import com.bravolin.shortvideo.view.DelCustomPopup;
import com.dalverix.library.framework.utils.PermissionCompatUtils;
import com.dalverix.library.permission.listener.PermissionListener;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.txcvideo.UGCKit;
import com.dalverix.txcvideo.UGCKitVideoRecord;
import com.dalverix.txcvideo.basic.UGCKitResult;
import com.dalverix.txcvideo.module.record.RecordModeView;
import com.dalverix.txcvideo.module.record.UGCKitRecordConfig;
import com.dalverix.txcvideo.module.record.VideoRecordSDK;
import com.dalverix.txcvideo.module.record.interfaces.IVideoRecordKit;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.ugc.TXUGCPartsManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 录制视频
 */
public class TakeVideoActivity extends AppCompatActivity {
    private UGCKitVideoRecord mUGCKitVideoRecord;
    /**
     * Latest output from onRecordCompleted; null until the recorder first reports one.
     */
    private UGCKitResult result;
    /**
     * True once the complete button is pressed; onRecordCompleted opens the editor only while it
     * is true, otherwise it just stores the result.
     */
    private boolean isNext;
    /**
     * Camera type values compared with UGCKitRecordConfig.TYPE_CAMERA and with the record view's
     * currentType.
     */
    public static final int BOTH = 1;
    public static final int ONLY_IMAGE = 2;
    public static final int ONLY_VIDEO = 3;
    /**
     * Latest photo from the ITakePhoto callback; onDestroy recycles whichever bitmap is held last.
     */
    private Bitmap currentBitmap;
    /**
     * Source page path from the launching intent, passed on to VideoCutActivity.
     */
    private String router;


    /**
     * Shown while waiting for stopRecord to produce a result.
     */
    private LoadingPopupView loadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isNext = false;
        router = "";
        super.onCreate(savedInstanceState);
        // Runs before setContentView, because requestWindowFeature must be called before any
        // content is added.
        initWindowParam();
        setTheme(R.style.module_video_recordActivityTheme);
        setContentView(R.layout.module_video_activity_take_video);
        router = getIntent().getStringExtra("router");
        loadingPopupView = new XPopup.Builder(this)
                .hasShadowBg(false)
                .asLoading();
        mUGCKitVideoRecord = findViewById(R.id.video_record_layout);
        int cameraType = getIntent().getIntExtra("cameraType", BOTH);
        // The config is a shared singleton, so this TYPE_CAMERA write is seen by every later
        // reader of UGCKitRecordConfig; it is written before setConfig hands the config to the
        // record view.
        UGCKitRecordConfig config = UGCKitRecordConfig.getInstance();
        config.TYPE_CAMERA = cameraType;
        mUGCKitVideoRecord.setConfig(config);
        RecordModeView recordModeView = mUGCKitVideoRecord.getRecordBottomLayout().getRecordModeView();
        int currentCameraType = UGCKitRecordConfig.getInstance().TYPE_CAMERA;
        // A type other than the three constants leaves the touch hint text unchanged.
        if (currentCameraType == BOTH)
            recordModeView.setTouchText("轻触拍照，按住摄影");
        else if (currentCameraType == ONLY_IMAGE)
            recordModeView.setTouchText("轻触拍照");
        else if (currentCameraType == ONLY_VIDEO)
            recordModeView.setTouchText("按住摄影");
        mUGCKitVideoRecord.getImgBackOut().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photo mode asks before quitting, video mode lets the record view handle the back
                // action, and any other type finishes without asking.
                if (mUGCKitVideoRecord.currentType == ONLY_IMAGE) {
                    new XPopup.Builder(TakeVideoActivity.this).asCustom(new DelCustomPopup(TakeVideoActivity.this, "确定退出", "确定要退出拍照吗？", new DelCustomPopup.IClickCallBack() {
                        @Override
                        public void onSelect(View view) {
                            finish();
                            // finish only schedules closing, so release runs while the activity is
                            // still alive; onDestroy calls release again later.
                            mUGCKitVideoRecord.release();
                        }
                    })).show();

                } else if (mUGCKitVideoRecord.currentType == ONLY_VIDEO) {
                    mUGCKitVideoRecord.backPressed();
                } else {
                    finish();
                    mUGCKitVideoRecord.release();
                }
            }
        });
        mUGCKitVideoRecord.setTakePhoto(new UGCKitVideoRecord.ITakePhoto() {
            @Override
            public void getPhotoBitmap(Bitmap sourceBitmap) {
                currentBitmap = sourceBitmap;
            }
        });
        mUGCKitVideoRecord.getRecordBottomLayout().getImg_record_complete().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the checks so that a completion reported during the stopRecord below
                // is forwarded; the short-recording branch clears it again.
                isNext = true;
                if (mUGCKitVideoRecord.currentType == ONLY_IMAGE) {
                    // With no photo captured yet, the press does nothing.
                    if (currentBitmap != null) {
                        String photoPath = saveBitmapToFile(currentBitmap);
                        // null means the permission request is still open; its callback delivers
                        // the photo.
                        if (photoPath != null) {
                            deliverPhoto(photoPath);
                        }
                    }
                } else if (mUGCKitVideoRecord.currentType == ONLY_VIDEO) {
                    TXUGCPartsManager partsManager = VideoRecordSDK.getInstance().getPartManager();
                    // Duration is in milliseconds: a 2500 ms recording shows the toast and clears
                    // isNext, so a later completion does not open the editor; a null parts manager
                    // skips the check.
                    if (partsManager != null && partsManager.getDuration() < 3000) {
                        ToastUtils.show("至少录制3秒哦");
                        isNext = false;
                        return;
                    }
                    // A result stored by an earlier completion, reported while isNext was false,
                    // is used directly without stopping again.
                    if (result != null) {
                        //结果已有，直接进入剪辑页
                        Intent intent = new Intent(TakeVideoActivity.this, VideoCutActivity.class);
                        intent.putExtra("from", "camera");
                        intent.putExtra("router", router);
                        intent.putExtra("key_video_editer_path", result.outputPath);
                        startActivity(intent);
                        finish();
                    } else {
                        //否则显示加载中
                        loadingPopupView.show();
                        // When onRecordCompleted then arrives with isNext true, it dismisses this
                        // popup and opens the editor.
                        VideoRecordSDK.getInstance().stopRecord();
                    }
                }
            }
        });
        mUGCKitVideoRecord.setOnRecordListener(new IVideoRecordKit.OnRecordListener() {
            @Override
            public void onRecordCanceled() {
                finish();
                mUGCKitVideoRecord.release();
            }

            @Override
            public void onRecordCompleted(UGCKitResult ugcKitResult) {
                // Always stored, so a later complete press can reuse it instead of stopping the
                // recorder again.
                result = ugcKitResult;
                if (isNext) {
                    // The popup is shown only on the stopRecord path, so it is dismissed only when
                    // it is showing.
                    if (loadingPopupView != null && loadingPopupView.isShow())
                        loadingPopupView.dismiss();
                    Intent intent = new Intent(TakeVideoActivity.this, VideoCutActivity.class);
                    intent.putExtra("from", "camera");
                    intent.putExtra("router", router);
                    intent.putExtra("key_video_editer_path", ugcKitResult.outputPath);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void throwVideoContent() {
                // Asks the user before discarding the recording and quitting.
                showRecordDialog();
            }

            @Override
            public void deletePart() {
                new XPopup.Builder(TakeVideoActivity.this).asCustom(new DelCustomPopup(TakeVideoActivity.this, "确定删除", "确定要删除上一段视频吗？", new DelCustomPopup.IClickCallBack() {
                    @Override
                    public void onSelect(View view) {
                        // Runs only when the user confirms; the bottom layout removes the most
                        // recent recorded part.
                        mUGCKitVideoRecord.getRecordBottomLayout().deleteLastPart();
                    }
                })).show();
            }
        });
    }

    private void showRecordDialog() {
        new XPopup.Builder(TakeVideoActivity.this).asCustom(new DelCustomPopup(TakeVideoActivity.this, "确定退出", "确定要退出视频拍摄吗？", new DelCustomPopup.IClickCallBack() {
            @Override
            public void onSelect(View view) {
                finish();
                mUGCKitVideoRecord.release();
            }
        })).show();
    }

    /**
     * Returns the photo path to the caller with RESULT_OK, either straight from the complete
     * button or from the permission callback when saving finishes after saveBitmapToFile has
     * returned.
     */
    private void deliverPhoto(String photoPath) {
        Intent intent = new Intent();
        intent.putExtra("filePath", photoPath);
        setResult(Activity.RESULT_OK, intent);
        finish();
        mUGCKitVideoRecord.backPressed();
    }

    private String saveBitmapToFile(Bitmap bitmap) {
        // One-element arrays let the anonymous permission listener write values that this method
        // reads after the call returns.
        String path[] = {""};
        // called: the permission callback has run; returned: this method has already returned.
        boolean[] called = {false};
        boolean[] returned = {false};
        // An activity already finishing gets an empty, non-null path, which the caller still
        // passes to deliverPhoto.
        if (isFinishing()) {
            return "";
        }
        //申请权限,存储在外部储存系统相册中
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //android 13及以上直接保存
            save(bitmap, path);
        } else {
            //android 13以下需 WRITE_EXTERNAL_STORAGE 等权限
            PermissionCompatUtils.hasExternalStoragePermission(this, new PermissionListener() {
                // granted may run inside hasExternalStoragePermission or later; returned tells the
                // two apart, so each grant leads to one delivery, either here or through the
                // caller.
                @Override
                public void granted() {
                    called[0] = true;
                    save(bitmap, path);
                    if (returned[0]) {
                        deliverPhoto(path[0]);
                    }
                }

                @Override
                public void denied() {
                    // A denial leaves path empty, and that empty path is what this method returns.
                    called[0] = true;
                    //拒绝不操作
                }
            });
            // If the listener already ran, the path is returned to the caller; otherwise null
            // tells the caller to wait. Example: with permission already held, granted runs inside
            // the call while returned is still false, so it only saves, and this method returns
            // the saved path.
            returned[0] = true;
            if (!called[0]) {
                return null;
            }
        }
        // Stays empty if permission is denied or saving throws; null while the permission request
        // is still open.
        return path[0];
    }

    /**
     * Writes the bitmap twice, once into the system gallery through MediaStore and once as a
     * quality-100 JPEG in the app's external files directory; only the second file's path goes
     * into path[0], and only after compress returns, so an exception leaves path[0] as it was.
     */
    private void save(Bitmap bitmap, String[] path) {
        try {
            // Millisecond timestamp name, shared by the gallery entry and the app file.
            String fileName = System.currentTimeMillis() + ".jpg";
            MediaStore.Images.Media.insertImage(UGCKit.getAppContext().getContentResolver(), bitmap, fileName, "is_pending");
            File downLoaderPath = this.getExternalFilesDir("");
            if (downLoaderPath != null) {
                if (!downLoaderPath.exists()) {
                    downLoaderPath.mkdirs();
                }
            }
            File file = new File(downLoaderPath, fileName);
            // try-with-resources closes the stream after flush, and also when compress or flush
            // throws.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                path[0] = file.getPath();
                fos.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the stop in onStop, so the record view is started each time the screen
        // becomes visible.
        mUGCKitVideoRecord.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Photo mode skips stop, so only the video and combined modes are stopped when the screen
        // is hidden.
        if (mUGCKitVideoRecord.currentType != ONLY_IMAGE) {
            mUGCKitVideoRecord.stop();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        int state = VideoRecordSDK.getInstance().getRecordState();
        // Only while the recorder state is started or resumed; idle or paused states leave the
        // progress view alone.
        if (state == VideoRecordSDK.STATE_START || state == VideoRecordSDK.STATE_RESUME) {
            mUGCKitVideoRecord.getRecordBottomLayout().getPercentview().gestureUp();
        }
        super.onUserLeaveHint();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUGCKitVideoRecord.release();
        // The isRecycled check keeps an already recycled bitmap from being recycled twice.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUGCKitVideoRecord.screenOrientationChange();
    }

    @Override
    public void onBackPressed() {
        // Mirrors the on-screen back button for photo mode, but the combined mode goes to
        // backPressed here instead of finishing at once.
        if (mUGCKitVideoRecord.currentType == ONLY_IMAGE) {
            new XPopup.Builder(this).asCustom(new DelCustomPopup(this, "确定退出", "确定要退出拍照吗？", new DelCustomPopup.IClickCallBack() {
                @Override
                public void onSelect(View view) {
                    finish();
                    mUGCKitVideoRecord.release();
                }
            })).show();
        } else {
            mUGCKitVideoRecord.backPressed();
        }
    }

    private void initWindowParam() {
        // 标题不显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_FULLSCREEN hides the status bar for the camera view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * @param activity      activity
     * @param cameraType    拍照，录制，拍照录制三合一指明
     * @param requestCode   请求码
     * @param router        来源页面路径
     */
    public static void startActivityForResult(Activity activity, int cameraType,  int requestCode,String router) {
        // cameraType should be BOTH, ONLY_IMAGE or ONLY_VIDEO; in photo mode the result intent
        // carries the saved path under "filePath".
        Intent intent = new Intent(activity, TakeVideoActivity.class);
        intent.putExtra("cameraType", cameraType);
        intent.putExtra("router", router);
        activity.startActivityForResult(intent, requestCode);
        // Zero resources turn off the opening transition animation.
        activity.overridePendingTransition(0, 0);
    }
}
