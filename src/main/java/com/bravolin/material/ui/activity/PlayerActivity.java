/*
 * Plays one video taken from the intent, lets the user long-press the video to save it to the
 * album, and switches the player between normal and landscape fullscreen as the device turns.
 * onCreate reads the extras, registers the rotation listener and calls playCheck, which may warn
 * once about mobile data before player() binds the view and starts playback. A long-press opens a
 * save popup whose callback starts the download (downLoadVideo) and posts a save event to the
 * screen below this one (sendEventSaveVideo). The rotation helper runs between onResume and
 * onPause, and its callbacks reach orientationChange.
 */
package com.bravolin.material.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.buriedpoint.bean.HeaderBusinessBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.R;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.interfaces.ISaveClickCallBack;
import com.bravolin.material.thridlib.jzvd.ACGJZMediaSystem;
import com.bravolin.material.thridlib.jzvd.ACGJzvdStd;
import com.bravolin.material.ui.dialog.SaveCustomPopup;
import com.bravolin.material.ui.dialog.VideoCustomCenterPopup;
import com.bravolin.material.utils.FileShareUtil;
import com.bravolin.material.utils.ScreenRotateUtil;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dalverix.library.filemanager.permission.PermissionApplyCallBack;
import com.dalverix.library.filemanager.permission.PermissionManager;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.NetWorkUtil;
import com.dalverix.library.framework.utils.SaveMediaUtils;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.x5webview.event.EventSaveBean;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements both listeners so that the rotation helper and the player view can call back into
 * this activity directly.
 */
public class PlayerActivity extends AppCompatActivity implements ScreenRotateUtil.OrientationChangeListener, ACGJzvdStd.OnPlayCompleteListener {
    private static final String TAG = "PlayerActivity";
    private ImageView mBackImg;
    private ACGJzvdStd mJzvdStd;
    private String videoUrl;
    /**
     * Built on the first long-press and reused after that, so it stays null until the user has
     * long-pressed at least once.
     */
    private BasePopupView saveVideoPop = null;
    /**
     * Defaults to 1 when the extra is missing, and only the value 1 lets a long-press open the
     * save popup.
     */
    private int is_share;
    /**
     * Both this and material_id default to -1 when their extras are missing; they are only copied
     * into the event sent after a save.
     */
    private long selectPosition;
    private long material_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> permissionList = new ArrayList<>();
        permissionList.add(null);

        setContentView(R.layout.module_material_activity_player);
        // Registered before playback starts and cleared in onDestroy, so the helper never calls
        // back into a destroyed activity.
        ScreenRotateUtil.getInstance(this).setOrientationChangeListener(this);
        videoUrl = getIntent().getStringExtra("video_url");
        is_share = getIntent().getIntExtra("is_share", 1);
        selectPosition = getIntent().getLongExtra("selectPosition", -1L);
        material_id = getIntent().getLongExtra("material_id", -1L);
        mBackImg = findViewById(R.id.iv_play_back);
        mBackImg.setOnClickListener(v -> finish());
        playCheck();
    }

    private void playCheck() {
        // Warns only off Wi-Fi and only while the "newProcess" flag is true; clearing the flag
        // makes the toast a one-time warning until something sets the flag again.
        if (NetWorkUtil.NetType.WIFI != NetWorkUtil.getAPNType(this)) {
            if (SPFactory.createOtherSP().getBoolValue("newProcess")) {
                ToastUtils.show("当前为非Wi-Fi环境，请注意流量消耗");
                SPFactory.createOtherSP().saveBoolValue("newProcess", false);
            }
        }
        player();
    }

    @Override
    public void playComplete() {
        AbmLogger.d(TAG, "播放完成");
        // Closes the save popup when playback ends; the null check is needed because the popup
        // only exists after a long-press.
        if (saveVideoPop != null && saveVideoPop.isShow()) {
            saveVideoPop.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenRotateUtil.getInstance(this).start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ScreenRotateUtil.getInstance(this).stop();
        // Pauses the current player while the activity is in the background.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onBackPressed() {
        // Ignores back presses that arrive while the page is already finishing.
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }

        // Gives the player the first chance to handle back, for example to leave fullscreen; the
        // activity closes only when the player does not handle it.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player and unregisters this activity from the rotation helper.
        JzvdStd.releaseAllVideos();
        ScreenRotateUtil.getInstance(this).setOrientationChangeListener(null);
    }


    private void player() {
        mJzvdStd = findViewById(R.id.videoJz);
        mJzvdStd.setCompleteListener(this);
        // Uses an empty title, the normal screen mode and the custom media engine, then starts
        // playback at once.
        mJzvdStd.setUp(videoUrl, "", JzvdStd.SCREEN_NORMAL, ACGJZMediaSystem.class);
        mJzvdStd.startVideo();

        FrameLayout surfaceContainer = findViewById(R.id.surface_container);
        // Returns true in every case, so the long-press is consumed even when sharing is disabled.
        surfaceContainer.setOnLongClickListener(v -> {
            if (is_share == 1) {
                if (saveVideoPop == null) {
                    saveVideoPop = new XPopup.Builder(PlayerActivity.this)
                            .enableDrag(false)
                            .asCustom(new SaveCustomPopup(PlayerActivity.this, "保存视频", new ISaveClickCallBack() {
                                @Override
                                public void onSaveClick(String txtContent) {
                                    // The event is posted right after the download starts, not
                                    // after it finishes.
                                    downLoadVideo();
                                    sendEventSaveVideo();
                                }
                            }));
                }
                saveVideoPop.show();
            }
            return true;
        });
    }

    private void sendEventSaveVideo() {
        Stack<Activity> activityStack = UIStackHelper.getInstance().getAll();
        // Looks at the activity just below this one: with a stack of [Main, X5Activity,
        // PlayerActivity], index size-2 = 1 is the preview page. The size check keeps that index
        // from going negative.
        if (EmptyUtil.isNotEmpty(activityStack) && activityStack.size() >= 2
                && activityStack.get(activityStack.size() - 2) instanceof X5Activity) {
            //从预览页 保存视频
            EventBus.getDefault().post(new EventSaveBean(EventSaveBean.VIDEO_PREVIEW, ""));
        } else {
            //从分享页 保存视频，发送事件给分享页
            HeaderBusinessBean businessBean = new HeaderBusinessBean();
            businessBean.setSelectPosition(selectPosition);
            businessBean.setMaterial_id(material_id);
            MessageEvent event = new MessageEvent();
            // Tags the event with action type 14 and carries the position and material id in obj.
            event.actionType = 14;
            event.obj = businessBean;
            EventBus.getDefault().post(event);
        }
    }

    private void downLoadVideo() {
        PermissionManager permissionManager = new PermissionManager(this);
        // Only requestSuccess is overridden, so the download starts only after storage permission
        // is granted.
        permissionManager.storagePermissionIntercept(new PermissionApplyCallBack() {
            @Override
            public void requestSuccess() {
                try {
                    if (videoUrl != null) {
                        // Stops if the page closed while the permission prompt was showing.
                        if (CommonUtil.pageIsFinished(PlayerActivity.this)) {
                            return;
                        }
                        // The target file goes in the public "material_video" folder, with a name
                        // built from the video URL.
                        String material_video = FileOperateUtil.createPublicFilePath("material_video", FileShareUtil.fileNameFormat(videoUrl,"video"));
                        BaseDownloadTask task = FileDownloadManager.getManager().obtainDownloadTask(videoUrl, material_video);
                        VideoCustomCenterPopup videoCustomCenterPopup = new VideoCustomCenterPopup(PlayerActivity.this, task);
                        // The progress popup ignores back presses and outside taps; this code
                        // closes it when the download fails or completes.
                        new XPopup.Builder(PlayerActivity.this).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(videoCustomCenterPopup).show();
                        task.setListener(new FileDownloadSampleListener() {
                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                super.progress(task, soFarBytes, totalBytes);
                                if (CommonUtil.pageIsFinished(PlayerActivity.this)) {
                                    return;
                                }
                                float percent = 0;
                                // Leaves the value at 0 while the total is unknown or zero. For
                                // example, 512 of 2048 bytes gives 25.0, which is shown as 25.
                                if (soFarBytes > 0 && totalBytes > 0) {
                                    percent = ((float) soFarBytes / totalBytes) * 100;
                                }
                                videoCustomCenterPopup.setProgress((int) percent);
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                super.error(task, e);
                                if (CommonUtil.pageIsFinished(PlayerActivity.this)) {
                                    return;
                                }
                                videoCustomCenterPopup.dismiss();
                                ToastUtils.show("下载失败");
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                super.completed(task);
                                // Saves to the album before the finished-page check, so the file
                                // still reaches the album if the page has closed.
                                SaveMediaUtils.saveVideoToAlbum(material_video);
                                if (CommonUtil.pageIsFinished(PlayerActivity.this)) {
                                    return;
                                }
                                videoCustomCenterPopup.dismiss();
                                ToastUtils.show(R.string.base_save_to_album);
                            }
                        });
                        // The listener is attached before execution, so no progress callbacks are
                        // missed.
                        FileDownloadManager.getManager().executeDownload(PlayerActivity.this, task);
                    }
                } catch (FileNotFoundException e) {
                    // A FileNotFoundException thrown while preparing the task shows the same
                    // failure toast as a download error.
                    e.printStackTrace();
                    ToastUtils.show("下载失败");
                }
            }

        });
    }

    @Override
    public void orientationChange(int orientation) {
        //处理Activity的逻辑，当屏幕旋转的时候旋转
        if (Jzvd.CURRENT_JZVD != null &&
                (mJzvdStd.state == Jzvd.STATE_PLAYING || mJzvdStd.state == Jzvd.STATE_PAUSE) &&
                mJzvdStd.screen != Jzvd.SCREEN_TINY) {
            // Reacts only while a player is current, playing or paused, and not tiny. Angles from
            // 45 to 315 count as turned and enter fullscreen from normal; 0–44 and 316 upward
            // count as upright and leave fullscreen. For example, 90 goes to fullscreen, and 20 or
            // 330 goes back to normal.
            if ((orientation >= 45 && orientation <= 315) && mJzvdStd.screen == Jzvd.SCREEN_NORMAL) {
                changeScreenFullLandscape(ScreenRotateUtil.orientationDirection);
            } else if (((orientation >= 0 && orientation < 45) || (orientation > 315)) && mJzvdStd.screen == Jzvd.SCREEN_FULLSCREEN) {
                changeScreenNormal();
            }
        }

    }

    private void changeScreenNormal() {
        if (mJzvdStd != null && mJzvdStd.screen == Jzvd.SCREEN_FULLSCREEN) {
            mJzvdStd.autoQuitFullscreen();
            // Shows the back button again, because the fullscreen path hides it.
            mBackImg.setVisibility(View.VISIBLE);
        }
    }

    private void changeScreenFullLandscape(float orientationDirection) {
        if (mJzvdStd != null && mJzvdStd.screen != Jzvd.SCREEN_FULLSCREEN) {
            // Hides the back button even when the throttle below skips the switch.
            mBackImg.setVisibility(View.INVISIBLE);
            // Uses a shared static timestamp to allow at most one automatic fullscreen every 2000
            // ms; a second turn 1500 ms later does nothing.
            if ((System.currentTimeMillis() - Jzvd.lastAutoFullscreenTime) > 2000) {
                mJzvdStd.autoFullscreen(orientationDirection);
                Jzvd.lastAutoFullscreenTime = System.currentTimeMillis();
            }
        }
    }
}
