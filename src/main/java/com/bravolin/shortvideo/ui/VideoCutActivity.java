/*
 * Screen where the user trims a video before generation starts. The input path and a source tag,
 * "from", come from the intent. The UGCKitVideoCut view gets them on each resume; playback in the
 * shared PlayerManagerKit pauses in onPause and stops in onDestroy. The finish button checks the
 * trimmed length, then stops playback and processing, starts generation and posts the video's
 * cover and size on the EventBus.
 */
package com.bravolin.shortvideo.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bravolin.shortvideo.R;
import com.bravolin.shortvideo.model.ShortVideoBean;
import com.bravolin.shortvideo.model.ShortVideoEvent;
import com.bravolin.shortvideo.utils.ScreenStatusBarUtil;
import com.dalverix.library.core.util.ActivityStackManager;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.txcvideo.UGCKitVideoCut;
import com.dalverix.txcvideo.module.PlayerManagerKit;
import com.dalverix.txcvideo.module.ProcessKit;
import com.dalverix.txcvideo.module.VideoGenerateKit;
import com.dalverix.txcvideo.module.editer.UGCKitEditConfig;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频裁切界面
 */
public class VideoCutActivity extends FragmentActivity implements View.OnClickListener {
    private String TAG = "TCVideoCutActivity";

    private UGCKitVideoCut mUGCKitVideoCut;
    private String mInVideoPath;//裁剪界面播放的视频文件路径;
    /**
     * Source tag from the intent; passed to the cut view and the generator, and "camera" makes
     * back navigation post an event.
     */
    private String from;
    /**
     * Read once in initView; cutVideo takes its duration, cover image, width and height.
     */
    private TXVideoEditConstants.TXVideoInfo mInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindowParam();
        setTheme(R.style.module_video_editerActivityTheme);
        ScreenStatusBarUtil.setTransparent(this);
        setContentView(R.layout.module_video_activity_video_cut);
        initView();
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

    private void initView() {
        mUGCKitVideoCut = findViewById(R.id.video_cutter_layout);
        UGCKitEditConfig config = new UGCKitEditConfig();
        mUGCKitVideoCut.setConfig(config);
        mInVideoPath = getIntent().getStringExtra("key_video_editer_path");
        from = getIntent().getStringExtra("from");
        mInfo = TXVideoInfoReader.getInstance(this).getVideoFileInfo(this.mInVideoPath);
        ImageView iv_back = findViewById(R.id.iv_back);
        TextView tv_finish = findViewById(R.id.tv_finish);
        iv_back.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The path is applied 10 ms later through the view's message queue rather than at once,
        // and again on every resume.
        mUGCKitVideoCut.postDelayed(new Runnable() {
            @Override
            public void run() {
                mUGCKitVideoCut.setVideoPath(mInVideoPath, from);
            }
        },10);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerManagerKit.getInstance().pausePlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerManagerKit.getInstance().stopPlay();
        // Detaches the preview listener from the shared player once this screen is destroyed.
        PlayerManagerKit.getInstance().removePreviewListener();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // When the screen was opened from the camera, going back also posts ShortVideoEvent(1) on
        // the EventBus.
        if("camera".equals(from)){
            EventBus.getDefault().post(new ShortVideoEvent(1));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_finish) {
            // Trims shorter than 3 are rejected with a toast naming a three-second minimum, and
            // nothing is generated.
            if(mUGCKitVideoCut.getVideoCutLayout().getDuration()<3L){
                ToastUtils.show("视频裁剪最少3秒哦");
                return;
            }
            cutVideo(from);
        }
    }

    private void cutVideo(String type) {
        // Playback and any running processing are stopped before generation starts.
        PlayerManagerKit.getInstance().stopPlay();
        ProcessKit.getInstance().stopProcess();
        // Generation gets the source tag and the full duration of the input video.
        VideoGenerateKit.getInstance().startGenerate2(type,mInfo.duration);
        String router = getIntent().getStringExtra("router");
        // With a "router" extra, the activity stack is finished back to that entry; without one,
        // no screen is closed here.
        if(router != null){
            ActivityStackManager.get().finishTo(router);
        }
        // Subscribers receive the input video's cover image, width and height.
        EventBus.getDefault().post(new ShortVideoBean(mInfo.coverImage,mInfo.width,mInfo.height ));
    }
}
