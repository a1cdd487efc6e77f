/*
 * Plays one video full screen with the JCVideoPlayer library. The video address comes from the
 * "video_path" extra and the cover image from "imgUrl". initView, called from onCreate, sets up
 * the player, loads the cover with Glide, then clicks the start button itself so playback begins
 * without user action. onStart hides the system bars each time the screen comes to the front.
 * onPause releases every player, so playback stops whenever the screen is paused.
 */
package com.selmeria.chatlibrary;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayActivity extends AppCompatActivity implements View.OnClickListener {

    JCVideoPlayerStandard jcVideoPlayerStandard;
    String videoUrl;
    String imgUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        initView();
    }

    public void initView() {
        videoUrl = getIntent().getStringExtra("video_path");
        imgUrl = getIntent().getStringExtra("imgUrl");
        jcVideoPlayerStandard = findViewById(R.id.videoplayer);
        // The fullscreen toggle is hidden; this screen hides the system bars itself in onStart.
        jcVideoPlayerStandard.fullscreenButton.setVisibility(View.GONE);
        jcVideoPlayerStandard.setUp(videoUrl, 2, "");
        // 底部进度条控制
        jcVideoPlayerStandard.setAllControlsVisible(View.GONE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
        Glide.with(this).load(imgUrl).into(jcVideoPlayerStandard.thumbImageView);
        jcVideoPlayerStandard.startButton.performClick();
        jcVideoPlayerStandard.backButton.setOnClickListener(this);
        jcVideoPlayerStandard.tinyBackImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the normal and the small back button end here: the player's back handling runs
        // first, then the activity closes.
        if (R.id.back == v.getId() || R.id.back_tiny == v.getId()) {
            JCVideoPlayerStandard.backPress();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //隐藏状态栏和底部虚拟按键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION //隐藏导航栏
                            | View.SYSTEM_UI_FLAG_FULLSCREEN //全屏
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

        }
    }
}
