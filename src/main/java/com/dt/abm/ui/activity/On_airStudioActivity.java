/*
 * Plays a live stream or a recorded replay with PLMediaPlayer on a SurfaceView, with a chat tab
 * and an intro tab in a ViewPager underneath. The first surfaceCreated fetches the room data
 * through the presenter. getLiveInfoSuccess stores it in mLiveData and either starts the player
 * (live) or shows the start button (replay). The player, mIsStopped and isAttchPLVideo are shared
 * by the surface callbacks, lifecycle methods, click handler and player listeners. mHandler drives
 * three timed loops: the progress refresh, hiding the controls and polling the member count. In
 * parallel, user data read from Weex storage is used to register and log in to JMessage so the
 * chat fragment can start.
 */
package com.dt.abm.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.framework.utils.SoftKeyboardUtil;
import com.bumptech.glide.Glide;
import com.dt.abm.R;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.model.LiveBean;
import com.dt.abm.model.ShareActModel;
import com.dt.abm.model.UserInfo;
import com.dt.abm.mvp.p.OnAirStudioPresenter;
import com.dt.abm.mvp.v.OnAirStudioView;
import com.dt.abm.netstate.TANetWorkUtil;
import com.dt.abm.ui.fragment.ABM_ChatFragment;
import com.dt.abm.ui.fragment.ABM_IntroFragment;
import com.dt.abm.utils.CopytextUtil;
import com.dt.abm.utils.SDToast;
import com.dt.abm.utils.SharedPreferencesUtil;
import com.dt.abm.utils.StringUtils;
import com.dt.abm.utils.WXShareManager;
import com.dt.abm.views.RoundImageView;
import com.dt.abm.views.dialog.SDDialogShare;
import com.dt.abm.views.dialog.ToastDialogFactory;
import com.google.gson.Gson;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One onClick handles every control click by view id, and the OnAirStudioView callbacks receive
 * the presenter's results.
 */
public class On_airStudioActivity extends BaseBuriedPointLinkActivity<OnAirStudioPresenter> implements View.OnClickListener, OnAirStudioView {
    /**
     * Screen size in pixels, read in onCreate before super.onCreate so both values are set before
     * any later code runs. They cap the surface width computed from the video aspect ratio.
     */
    private int mSurfaceWidth = 0;
    private int mSurfaceHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSurfaceWidth = getResources().getDisplayMetrics().widthPixels;
        mSurfaceHeight = getResources().getDisplayMetrics().heightPixels;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // Only binds views to fields. Listeners and data are attached later in initData.
        mSurfaceView = (SurfaceView) findViewById(R.id.surface);
        relativeLayout = (RelativeLayout) findViewById(R.id.root);
        rl_video_status = (RelativeLayout) findViewById(R.id.rl_video_status);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        start = (ImageView) findViewById(R.id.start);
        pl_layout = (FrameLayout) findViewById(R.id.pl_layout);
        pl_content = (FrameLayout) findViewById(R.id.pl_content);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        edit_chat_message = (EditText) findViewById(R.id.edit_chat_message);
        sendMsg = (TextView) findViewById(R.id.send);
        seek_live = (SeekBar) findViewById(R.id.seek_live);
        tv_live_current_time = (TextView) findViewById(R.id.tv_live_current_time);
        tv_live_max_time = (TextView) findViewById(R.id.tv_live_max_time);
        iv_video_play = (ImageView) findViewById(R.id.iv_video_play);
        iv_video_full = (ImageView) findViewById(R.id.iv_video_full);
        iv_user_headimg = (RoundImageView) findViewById(R.id.iv_user_headimg);
        iv_live_cover = (ImageView) findViewById(R.id.iv_live_cover);
        rela_live_top_status = findViewById(R.id.rela_live_top_status);
        ll_live_member = findViewById(R.id.ll_live_member);
        tv_live_member = (TextView) findViewById(R.id.tv_live_member);
        iv_live_back = findViewById(R.id.iv_live_back);
        iv_live_share = findViewById(R.id.iv_live_share);
        iv_loading = (ImageView) findViewById(R.id.iv_loading);
        mLoadingView = (LinearLayout) findViewById(R.id.ll_loading);
        mEndView = findViewById(R.id.ll_end);
        iv_end_text = (TextView) findViewById(R.id.iv_end_text);
        rela_content = (RelativeLayout) findViewById(R.id.rela_content);
        pl_err_layout = findViewById(R.id.pl_err_layout);
        btn_err_reload = (Button) findViewById(R.id.btn_err_reload);
        btn_live_err_back = (ImageButton) findViewById(R.id.btn_live_err_back);
        radio_chat = (RadioButton) findViewById(R.id.radio_chat);
        radio_content = (RadioButton) findViewById(R.id.radio_content);
        view_chat = findViewById(R.id.view_chat);
        view_content = findViewById(R.id.view_content);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The order matters. initData reads roomId from the intent before initTab puts it into the
        // chat fragment's arguments. initAnim and initOptions create the animations and AVOptions
        // that showVideoStatus and prepare use. Those can run once initMediaController registers
        // the surface callback.
        initData();
        initAnim();
        initOptions();
        initTab();
        initListener();
        initMediaController();
    }

    @Override
    public OnAirStudioPresenter initPresenter() {
        // The presenter gets this activity as its view, so its results come back through
        // getLiveInfoSuccess, getLiveInfoFail and getLiveMemberSuccess.
        return new OnAirStudioPresenter(this);
    }

    SurfaceView mSurfaceView;
    RelativeLayout relativeLayout;
    RelativeLayout rl_video_status;
    ViewPager mViewPager;

    private AVOptions mAVOptions;
    private TranslateAnimation mTopShowAction, mTopHideAction, mBottomShowAction, mBottomHideAction;
    ImageView start;
    FrameLayout pl_layout, pl_content;
    LinearLayout ll_bottom;
    EditText edit_chat_message;
    TextView sendMsg, tv_live_current_time, tv_live_max_time, tv_live_member, iv_end_text;
    SeekBar seek_live;
    ImageView iv_video_play, iv_video_full, iv_live_cover, iv_loading;
    RoundImageView iv_user_headimg;
    View rela_live_top_status, iv_live_back, ll_live_member, iv_live_share, mEndView;
    LinearLayout mLoadingView;
    View pl_err_layout;
    RelativeLayout rela_content;
    RadioButton radio_chat, radio_content;
    View view_chat, view_content;
    Button btn_err_reload;
    ImageButton btn_live_err_back;

    /**
     * Titles by page index. Index 0 is the chat page and index 1 is the intro page, matching the
     * order fragments are added to listFrag in initTab. showChat, onPageSelected and the radio
     * listeners depend on those indices.
     */
    private final String[] tabs = {"聊天", "简介",};
    /**
     * Shared by reference with the pager adapter, so the adapter sees every fragment added here.
     */
    private List<Fragment> listFrag = new ArrayList<>();
    private ABM_ChatFragment abm_ChatFragment;
    private ABM_IntroFragment abm_IntroFragment;
    /**
     * Starts true. It becomes false when prepare is triggered from the play button or when
     * onPrepared starts playback. onResume only restarts a paused player when this is false.
     */
    private boolean mIsStopped = true;//是否停止
    /**
     * Changed by the full-screen button and by onBackPressed. showChat, onResume and the share
     * dialog's onDismiss read it to decide portrait or landscape behaviour.
     */
    private int screenOrientationConfig = 1; //屏幕显示方向  1：纵向 2：横向
    /**
     * Set true only by info code 200. Until then, tapping the surface cannot bring up the
     * controls.
     */
    private boolean isLivePlayer = false;
    /**
     * True while the user drags the seek bar. It stops the SHOW_PROGRESS loop from rescheduling
     * itself and moving the thumb under the finger.
     */
    private boolean mDragging;
    /**
     * True between showVideoStatus and hideVideoStatus. The SHOW_PROGRESS loop keeps running only
     * while this is true.
     */
    private boolean isShowing;
    /**
     * Written by isJoin, read by showChat. The chat input bar is shown only after joining.
     */
    private boolean isJoinChatRoom = false;
    /**
     * Whether the player currently has the surface as its display. surfaceDestroyed clears it, and
     * onResume calls prepare to reattach when it is false.
     */
    private boolean isAttchPLVideo = false;
    /**
     * Video height divided by width, e.g. 1080/1920 = 0.5625. It is 0 until the first non-zero
     * size callback. The surface width is derived from it in both orientations.
     */
    private float scaleXY = 0;

    /**
     * Read from the intent in initData with a default of 1. prepare plays live_rtmp for 1 and
     * replay_url for any other value. Value 2 marks a replay in the rest of the class.
     */
    private int liveType = -1;
    private String liveId = "";
    private int roomId = -1;
    /**
     * Set by the reload button. It makes showErrorView delay the error layout by 2000 ms.
     */
    private boolean isAgainLoad = false;


    /**
     * The null checks add each fragment to listFrag at most once, so a repeated call cannot
     * duplicate pages. Only the chat fragment gets arguments: status -1 and the roomId from the
     * intent.
     */
    private void initTab() {
        Bundle bundle = new Bundle();
        if (abm_ChatFragment == null) {
            abm_ChatFragment = new ABM_ChatFragment();
            bundle.putInt("status", -1);
            bundle.putInt("roomId", roomId);
            abm_ChatFragment.setArguments(bundle);
            listFrag.add(abm_ChatFragment);
        }
        if (abm_IntroFragment == null) {
            abm_IntroFragment = new ABM_IntroFragment();
            listFrag.add(abm_IntroFragment);
        }
        On_airStudioActivity.OrdersFPagerAdapter mAdapter =
                new On_airStudioActivity.OrdersFPagerAdapter(getSupportFragmentManager(), listFrag, tabs);
        mViewPager.setAdapter(mAdapter);
        // The IM login started here ends in abm_ChatFragment.loginSuccess, so the fragment must
        // already exist, which the lines above guarantee.
        getUserInfo();
    }


    /**
     * The options are read when prepare constructs a new player. The reload and play paths change
     * "start-position" on this same object, so it must exist before any prepare. The timeout is 10
     * * 1000 = 10000.
     */
    private void initOptions() {
        mAVOptions = new AVOptions();
        mAVOptions.setInteger("timeout", 10 * 1000);
        mAVOptions.setInteger("mediacodec", 2);
        mAVOptions.setInteger("live-streaming", 1);
        mAVOptions.setInteger("log-level", 100);
    }

    /**
     * Status flag 0 shows the not-started end view, 1 starts or reattaches playback, and 2 shows
     * the ended view. Any other value, such as 3, leaves the screen unchanged here.
     */
    private void showLiveStatusView() {
        if (mLiveData.getLive_status_flg() == 0) {
            showEndView(false);
        } else if (mLiveData.getLive_status_flg() == 1) {
            prepare();
        } else if (mLiveData.getLive_status_flg() == 2) {
            showEndView(true);
        }
    }

    private void initMediaController() {
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The first surface with no data fetches the live info; getLiveInfoSuccess then
                // decides whether to play. Later surfaces reattach through showLiveStatusView, or
                // directly for replays.
                if (mLiveData == null) {
                    getLiveInfo();
                    return;
                }
                // A replay does not start on its own. The surface is only handed back to a player
                // that already exists, for example after returning from the background. Otherwise
                // the user presses start.
                if (liveType == 2) {
                    if (mMediaPlayer != null) {
                        prepare();
                    }
                    return;
                }
                showLiveStatusView();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Only detaches the display. The player and its position survive, so a later
                // surfaceCreated or onResume can reattach it without reloading the stream.
                releaseWithoutStop();
            }
        });

        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLiveData == null)//错误页面不显示控制层
                    return;
                // Controls toggle only for status 1 or 3. With controls visible, the pending
                // auto-hide is cancelled and they hide at once. Otherwise they show and a new hide
                // is queued 5000 ms later.
                if (mLiveData.getLive_status_flg() == 1 || mLiveData.getLive_status_flg() == 3) {
                    if (rl_video_status.getVisibility() == View.VISIBLE) {
                        mHandler.removeMessages(HIDE_PROGRESS);
                        hideVideoStatus();
                    } else {
                        if (isLivePlayer) {
                            showVideoStatus();
                            mHandler.sendEmptyMessageDelayed(HIDE_PROGRESS, 5000L);//5秒后隐藏控制栏
                        }
                    }
                }
            }
        });
    }

    /**
     * Removing any queued SHOW_PROGRESS before sending a new one keeps a single refresh loop
     * running. The handler then repeats it every 500 ms while isShowing holds. Callers queue their
     * own HIDE_PROGRESS.
     */
    private void showVideoStatus() {
        isShowing = true;
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.removeMessages(HIDE_PROGRESS);
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        rl_video_status.startAnimation(mBottomShowAction);
        rl_video_status.setVisibility(View.VISIBLE);
        start.setVisibility(View.VISIBLE);
    }

    /**
     * Clearing isShowing ends the progress loop at its next tick. The start overlay stays visible
     * while stopped so playback can be resumed from it.
     */
    private void hideVideoStatus() {
        isShowing = false;
        rl_video_status.startAnimation(mBottomHideAction);
        rl_video_status.setVisibility(View.GONE);
        // Existing comment covers the start-button rule.
        if (!mIsStopped) {//如果没有停止播放才影藏按钮
            start.setVisibility(View.GONE);
        }
    }

    /**
     * Null means no player exists. It is created only in prepare and set back to null by release,
     * the completion listener and the reload button.
     */
    private PLMediaPlayer mMediaPlayer;

    /**
     * With an existing player, only the surface is reattached and playback state is untouched.
     * Otherwise a new player is built with mAVOptions and all listeners. The source is chosen by
     * liveType, and prepareAsync is called, after which onPrepared starts playback. An empty URL
     * or an IOException releases the new player through showPrepareError and shows the error
     * layout.
     */
    private void prepare() {
        if (mMediaPlayer != null) {
            isAttchPLVideo = true;
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            return;
        }
        try {
            mLoadingView.setVisibility(View.VISIBLE);
            mMediaPlayer = new PLMediaPlayer(this, mAVOptions);
            mMediaPlayer.setLooping(false);
            mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setOnInfoListener(mOnInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            String rtmp = mLiveData.getLive_rtmp();
            String replay = mLiveData.getReplay_url();
            // liveType 1 reads live_rtmp. Every other value falls to the replay branch and reads
            // replay_url.
            if (liveType == 1) {
                if (TextUtils.isEmpty(rtmp)) { //播放直播
                    showPrepareError();
                    return;
                }
                mMediaPlayer.setDataSource(rtmp);
            } else {
                if (TextUtils.isEmpty(replay)) {
                    showPrepareError();
                    return;
                }
                mMediaPlayer.setDataSource(replay); //回播
            }
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
            // Returns without waiting. mOnPreparedListener calls start once the source is ready.
            mMediaPlayer.prepareAsync();
            // The choice here follows the room's status flag, not liveType. Status 1 hides the
            // seek bar, both time labels and the start overlay. Any other status resets the bar to
            // 0 and shows the time labels.
            if (mLiveData.getLive_status_flg() == 1) { //直播播放 初始为播放状态
                seek_live.setVisibility(View.GONE);
                tv_live_current_time.setVisibility(View.GONE);
                tv_live_max_time.setVisibility(View.GONE);
                start.setVisibility(View.GONE);
            } else { //回播显示进度和时间
                seek_live.setProgress(0);
                tv_live_current_time.setVisibility(View.VISIBLE);
                tv_live_max_time.setVisibility(View.VISIBLE);
            }
            // Marks the player as attached so onResume does not call prepare again.
            isAttchPLVideo = true;
            relativeLayout.setKeepScreenOn(true);
            showVideoStatus();//显示控制层
            mHandler.sendEmptyMessageDelayed(HIDE_PROGRESS, 5000L);//5秒后隐藏控制栏
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            showPrepareError();
        }
    }

    /**
     * The player is released before the error is shown so that a later reload or play press goes
     * through prepare and builds a fresh player.
     */
    private void showPrepareError() {
        release();
        mLoadingView.setVisibility(View.GONE);
        showErrorView();
    }

    /**
     * Playback is not paused here. It only detaches the display and clears isAttchPLVideo so the
     * next prepare reattaches.
     */
    public void releaseWithoutStop() {
        if (mMediaPlayer != null) {
            isAttchPLVideo = false;
            mMediaPlayer.setDisplay(null);
        }
    }


    /**
     * A player detached while in the background is reattached through prepare. It is started again
     * only if the user had not stopped it, since onPause pauses without touching mIsStopped. In
     * landscape, the immersive flags set for that orientation are applied again.
     */
    protected void onResume() {
        super.onResume();
        if (mMediaPlayer != null) { //释放后重新开启播放
            if (!isAttchPLVideo) {
                prepare();
            }
            if (!mIsStopped) {
                mMediaPlayer.start();
            }
        }
        SoftKeyboardUtil.hideSoftKeyboard(this);
        if (screenOrientationConfig == 2) {//横屏
            pl_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /**
     * Pauses without changing mIsStopped, so onResume can tell a lifecycle pause from a user
     * pause.
     */
    protected void onPause() {
        super.onPause();
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * After the player is released, every queued message and runnable is removed, including the
     * seek bar's debounced seek and the GET_LIVE_MEMBER poll, before the handler is dropped.
     */
    protected void onDestroy() {
        super.onDestroy();
        release();
        mHandler.removeMessages(SHOW_PROGRESS);
        mHandler.removeMessages(HIDE_PROGRESS);
        mHandler.removeMessages(GET_LIVE_MEMBER);
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }

    /**
     * Releasing and nulling together lets every other path test mMediaPlayer for null to learn
     * whether a player exists.
     */
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    //是否加入了聊天室
    public void isJoin(boolean join) {
        // Read only by showChat.
        isJoinChatRoom = join;
    }

    /**
     * The chat input bar appears only when the chat page (index 0) is current, the room is joined
     * and the screen is portrait. If any check fails the bar is left as it is, not hidden.
     */
    public void showChat() {
        if (mViewPager.getCurrentItem() != 0) {
            return;
        }
        if (isJoinChatRoom && screenOrientationConfig == 1) { //竖屏状态下显示聊天框
            ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    public void clearEdit() {
        edit_chat_message.setText("");
        SoftKeyboardUtil.hideSoftKeyboard(this);
    }

    /**
     * true sets the ended text and false the not-started text. Either way the loading view is
     * hidden first.
     */
    private void showEndView(boolean isEnded) {
        iv_end_text.setText(isEnded ? "直播已结束" : "直播未开始");
        mLoadingView.setVisibility(View.GONE);
        mEndView.setVisibility(View.VISIBLE);
    }

    /**
     * The reload button hides pl_err_layout right after calling prepare. If prepare fails
     * synchronously, an immediate setVisibility here would be undone by that hide. The 2000 ms
     * delay makes the error layout appear after it.
     */
    private void showErrorView() {
        if (isAgainLoad) {
            pl_err_layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pl_err_layout.setVisibility(View.VISIBLE);
                }
            }, 2000);
        } else {
            pl_err_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Milliseconds last read by setProgress. mCurrentDuration is where replay resumes after a
     * pause and the start position used on reload.
     */
    private long mDuration, mCurrentDuration;

    /**
     * Returns the clamped current position, or 0 without a player. It also stores position and
     * duration in the fields above and writes both time labels. Example: position 30000 of 120000
     * sets the bar to 100 * 30000 / 120000 = 25.
     */
    private long setProgress() {
        if (mMediaPlayer == null) {
            return 0;
        }
        long position = mMediaPlayer.getCurrentPosition();
        if (position < 0) {
            position = 0;
        }
        long duration = mMediaPlayer.getDuration();
        if (seek_live != null && duration > 0) {
            // 100 * position is computed in long arithmetic before dividing. Dividing first would
            // give 0 for any position below the duration. A duration of 0 or less leaves the bar
            // untouched and avoids dividing by zero.
            seek_live.setProgress((int) (100 * position / duration));
        }
        mDuration = duration;
        mCurrentDuration = position;
        tv_live_max_time.setText(generateTime(mDuration));
        tv_live_current_time.setText(generateTime(position));
        return position;
    }

    /**
     * Both play icons are derived only from mIsStopped, so call this after every change to it.
     */
    private void updateVideoStatusView() {
        iv_video_play.setImageResource(mIsStopped ? R.drawable.icon_live_status_start : R.drawable.icon_live_status_pause);
        start.setImageResource(mIsStopped ? R.drawable.icon_live_player_start : R.drawable.icon_live_player_pause);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Without room data, it refetches the info. Otherwise the current player is stopped
            // and discarded. A replay carries its last known position into "start-position" in
            // milliseconds, and prepare builds a new player from there.
            case R.id.btn_err_reload: //重新加载
                if (mLiveData == null) {
                    getLiveInfo();
                } else {
                    isAgainLoad = true;
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                    }
                    if (liveType == 2) {
                        if (mAVOptions != null) {
                            mAVOptions.setInteger("start-position", (int) mCurrentDuration);
                        }
                    }
                    start.setVisibility(View.VISIBLE);
                    iv_live_cover.setVisibility(View.VISIBLE);
                    prepare();
                }
                // Runs after prepare. See showErrorView for why an error raised inside prepare is
                // delayed.
                pl_err_layout.setVisibility(View.GONE);
                break;
            case R.id.btn_live_err_back:
            case R.id.iv_live_back:
                onBackPressed();
                break;
            case R.id.iv_live_share://分享
                // Sharing needs link, image URL, topic and description all present. Otherwise an
                // error toast is shown and nothing is shared.
                if (TextUtils.isEmpty(mLiveData.getShare_link()) || mLiveData.getShare_img() == null ||
                        TextUtils.isEmpty(mLiveData.getShare_img().getFile_url()) || TextUtils.isEmpty(mLiveData.getShare_link()) ||
                        TextUtils.isEmpty(mLiveData.getLive_topic()) || TextUtils.isEmpty(mLiveData.getLive_disp())) {
                    showErrToast("直播间信息获取有误，分享失败！");
                    return;
                }
                // The share link serves both as the shared URL and as the text for the copy-link
                // item.
                shareWx(this, getShareLv(mLiveData.getShare_link(),
                        mLiveData.getShare_img().getFile_url(),
                        mLiveData.getLive_topic(),
                        mLiveData.getLive_disp(),
                        mLiveData.getShare_link()));
                break;
            // Only the requested orientation is set here. onConfigurationChanged resizes the
            // layout when the rotation happens.
            case R.id.iv_video_full://切换屏幕显示设置
                if (screenOrientationConfig == 1) { //横屏
                    screenOrientationConfig = 2;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (screenOrientationConfig == 2) { //竖屏
                    screenOrientationConfig = 1;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.iv_video_play:
            case R.id.start:
                // With no player (never started, finished or released), a replay resets its
                // position, option and time label to 0 before prepare builds a new player.
                // mIsStopped is cleared immediately, even though playback starts in onPrepared.
                if (mMediaPlayer == null) { //已经停止播放，或使用新的数据源重新播放
                    if (liveType == 2) { //重拨时重置进度和时间
                        mCurrentDuration = 0L;
                        mAVOptions.setInteger("start-position", 0);
                        tv_live_current_time.setText(generateTime(mCurrentDuration));
                    }
                    prepare();
                    mIsStopped = false;
                } else {
                    // With a player, it toggles. A replay seeks to the saved position before
                    // resuming, and mIsStopped is then flipped to match.
                    if (mIsStopped) {
                        if (liveType == 2)
                            mMediaPlayer.seekTo(mCurrentDuration);//继续播放
                        mMediaPlayer.start();
                    } else
                        mMediaPlayer.pause();
                    mIsStopped = !mIsStopped;
                }
                // The centre start overlay is shown only while stopped.
                if (mIsStopped) {
                    start.setVisibility(View.VISIBLE);
                } else {
                    start.setVisibility(View.GONE);
                }
                updateVideoStatusView();
                break;
            case R.id.send:
                if (abm_ChatFragment != null) {
                    String msg = edit_chat_message.getText().toString();
                    // Empty input is ignored. Sending is delegated to the chat fragment.
                    if (!TextUtils.isEmpty(msg)) {
                        abm_ChatFragment.sendMessage(msg);
                    }
                }
                break;
        }
    }


    /**
     * 生成分享方式列表
     */
    public static List<ShareActModel> getShareLv(String url, String picUrl, String title, String desc,
                                                 String copyValue) {
        List<ShareActModel> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ShareActModel model = new ShareActModel();
            if (i == 0) {
                model.setResId(R.drawable.icon_share_wechat);
                model.setValue("微信");
            }
            if (i == 1) {
                model.setResId(R.drawable.icon_share_wechat_friend);
                model.setValue("朋友圈");
            }
            if (i == 2) {
                model.setResId(R.drawable.icon_share_copy_url);
                model.setValue("复制链接");
            }
            model.setShareUrl(url);
            model.setShareImg(picUrl);
            model.setShareDes(desc);
            model.setShareTitle(title);
            model.setCopyValue(copyValue);
            list.add(model);
        }
        return list;
    }


    /**
     * The early returns on rela_content's visibility skip repeated calls for an orientation that
     * is already laid out. Both branches size the surface from scaleXY and centre it inside
     * pl_layout.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mLiveData == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            if (rela_content.getVisibility() == View.VISIBLE) {
                return;
            }
            iv_video_full.setImageResource(R.drawable.icon_live_player_full_size);
            showChat();
            rela_content.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = pl_layout.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.dp_210);
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
            layoutParams1.height = getResources().getDimensionPixelOffset(R.dimen.dp_210);
            // Portrait width is the fixed height divided by the ratio, with -1 (MATCH_PARENT) when
            // it exceeds the screen width. Example: a height of 630 px and ratio 0.5625 gives
            // 1120, so on a 1080 px screen the width becomes -1. A ratio of 0 gives Infinity, and
            // its int cast exceeds any width, so it also becomes -1.
            int tem = (int) (layoutParams1.height / scaleXY);
            layoutParams1.width = tem > mSurfaceWidth ? -1 : tem;
            layoutParams1.gravity = Gravity.CENTER;
            mSurfaceView.setLayoutParams(layoutParams1);
            pl_layout.setLayoutParams(layoutParams);
            pl_layout.setSystemUiVisibility(0);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            if (rela_content.getVisibility() == View.GONE) {
                return;
            }
            iv_video_full.setImageResource(R.drawable.icon_live_player_default_size);
            rela_content.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = pl_layout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) mSurfaceView.getLayoutParams();
            layoutParams1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (scaleXY - 0 == 0) {
                layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                // In landscape, mSurfaceWidth acts as the height available to the video, and the
                // result is capped by mSurfaceHeight. Example: 1080 / 0.5625 = 1920, which stays
                // 1920 on a 2340 px long side.
                int tem = (int) (mSurfaceWidth / scaleXY);
                layoutParams1.width = tem > mSurfaceHeight ? -1 : tem;
            }
            layoutParams1.gravity = Gravity.CENTER;
            mSurfaceView.setLayoutParams(layoutParams1);
            pl_layout.setLayoutParams(layoutParams);
            pl_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /**
     * In landscape, back only returns to portrait and the activity stays open. The back buttons in
     * onClick go through here too.
     */
    public void onBackPressed() {
        if (screenOrientationConfig == 2) { //横屏模式下直接返回变竖屏
            screenOrientationConfig = 1;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Code 10005 is not logged; every other code is. Codes 3, 702 and 10002 hide the loading view
     * and 701 shows it. Code 200 hides the cover image and sets isLivePlayer, which enables the
     * tap-to-show controls.
     */
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            if (what != 10005)
                Log.d("On_air-info", "code:" + what + "------extra:" + extra);
            switch (what) { // 相关的状态消息，用于调整一些 UI 状态。
                case 3:
                case 702:
                case 10002:
                    mLoadingView.setVisibility(View.GONE);
                    break;
                case 200:
                    iv_live_cover.setVisibility(View.GONE);
                    isLivePlayer = true;
                    break;
                case 701:
                    mLoadingView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };
    /**
     * Code -3 shows the error layout and a no-network prompt only if the layout is not already
     * visible and the device has no connection. It returns false, while every other code returns
     * true. Code -2 hides loading and shows the error layout, and -4 shows a prompt.
     */
    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.d("On_air-onError", "code:" + errorCode);
            switch (errorCode) {
                case -3:
                    //网络异常
                    if (pl_err_layout.getVisibility() == View.GONE) {
                        if (!TANetWorkUtil.isNetworkConnected(On_airStudioActivity.this)) {
                            showErrorView();
                            showPromptToast("当前无网络连接!");
                        }
                    }
                    return false;
                case -2:
                    mLoadingView.setVisibility(View.GONE);
                    showErrorView();
                    break;
                case -4:
                    showPromptToast("跳转节点失败！");
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    /**
     * The player is released so the next play press builds a new one through prepare. Progress and
     * hide messages are cancelled. A replay then waits on the start button with the position reset
     * to 0, and any other type shows the ended view.
     */
    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            //录播播放完毕监听
            mCurrentDuration = 0;
            mHandler.removeMessages(SHOW_PROGRESS);
            mHandler.removeMessages(HIDE_PROGRESS);
            // Copying the total-time label makes the current time read as finished.
            tv_live_current_time.setText(tv_live_max_time.getText());
            iv_live_cover.setVisibility(View.VISIBLE);
            mIsStopped = true;
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            if (liveType == 2) { //回播状态等待用户点击重新播放
                updateVideoStatusView();
                start.setVisibility(View.VISIBLE);
            } else {
                showEndView(true);
            }
        }
    };
    /**
     * Only logs the value.
     */
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int precent) {
            //缓冲下载进度回调
            Log.d("On_air", precent + "kb");
        }
    };

    /**
     * A zero width or height is ignored, so scaleXY keeps its last value. Otherwise the same
     * sizing as onConfigurationChanged is applied. For example, 1280x720 gives 0.5625, and in
     * portrait a 630 px height yields a 1120 px width or MATCH_PARENT if that is wider than the
     * screen.
     */
    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            LogUtils.i("On_air", "onVideoSizeChanged: width = " + width + ", height = " + height);
            if (width != 0 && height != 0) {
                scaleXY = height / (width * 1.0f);
                if (screenOrientationConfig == 1) { //竖屏
                    int viewHeight = getResources().getDimensionPixelOffset(R.dimen.dp_210);
                    int viewWidth;
                    if (scaleXY - 0 == 0) {
                        viewWidth = FrameLayout.LayoutParams.MATCH_PARENT;
                    } else {
                        viewWidth = (int) (viewHeight / scaleXY);
                        viewWidth = viewWidth > mSurfaceWidth ? FrameLayout.LayoutParams.MATCH_PARENT : viewWidth;
                    }
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
                    layoutParams.gravity = Gravity.CENTER;
                    mSurfaceView.setLayoutParams(layoutParams);
                } else { //横屏
                    int viewWidth;
                    if (scaleXY - 0 == 0) {
                        viewWidth = FrameLayout.LayoutParams.MATCH_PARENT;
                    } else {
                        viewWidth = (int) (mSurfaceWidth / scaleXY);
                        viewWidth = viewWidth > mSurfaceHeight ? FrameLayout.LayoutParams.MATCH_PARENT : viewWidth;
                    }
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(viewWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    mSurfaceView.setLayoutParams(layoutParams);
                }
            }

        }
    };

    /**
     * Starts as soon as the source is ready, so prepareAsync in prepare is enough to begin
     * playback.
     */
    private PLOnPreparedListener mOnPreparedListener = new PLOnPreparedListener() {
        @Override
        public void onPrepared(int prepareTime) {
            LogUtils.i("On_air", "On Prepared ! prepared time = " + prepareTime + " ms");
            mMediaPlayer.start();
            mIsStopped = false;
        }
    };


    /**
     * Registers the seek bar, pager and radio listeners, and routes all button clicks to onClick.
     */
    private void initListener() {
        seek_live.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the last pending seek so each new drag position cancels the one before it.
            // Only the position held for 200 ms is actually sought.
            Runnable mLastSeekBarRunnable;

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
                // Progress set by setProgress arrives with fromuser false and must not trigger a
                // seek.
                if (!fromuser) {
                    return;
                }
                if (mMediaPlayer == null || mDuration == 0) {
                    return;
                }
                mHandler.removeCallbacks(mLastSeekBarRunnable);
                mHandler.removeMessages(HIDE_PROGRESS);
                // At 98 or above, the drag counts as reaching the end. The completion listener
                // runs and releases the player. progress becomes 100, so no seek is queued and the
                // label shows the full duration.
                if (progress >= 98) {
                    mMediaPlayer.stop();
                    mOnCompletionListener.onCompletion();
                    progress = 100;
                }
                // Example: mDuration 600000 and progress 50 give pos 300000, shown as 05:00.
                final long pos = (long) (mDuration * (progress / 100.0f));
                String info = generateTime(pos);
                if (progress < 100) {
                    mLastSeekBarRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayer == null) {
                                return;
                            }
                            mMediaPlayer.seekTo(pos);
                            // Seeking while paused also resumes playback and updates the icons.
                            if (mIsStopped && mMediaPlayer != null) {
                                mIsStopped = false;
                                mMediaPlayer.start();
                                updateVideoStatusView();
                            }
                            mHandler.sendEmptyMessageDelayed(HIDE_PROGRESS, 5000L);//5秒后隐藏控制栏
                        }
                    };
                    mHandler.postDelayed(mLastSeekBarRunnable, 200);
                }
                if (tv_live_current_time != null) {
                    tv_live_current_time.setText(info);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stops both the refresh loop and the auto-hide while the finger is down.
                mDragging = true;
                mHandler.removeMessages(SHOW_PROGRESS);
                mHandler.removeMessages(HIDE_PROGRESS);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                mHandler.removeMessages(SHOW_PROGRESS);
                mDragging = false;
                // Restarts the refresh loop 1000 ms later, after the 200 ms debounced seek has
                // been queued.
                mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
            }
        });
        // Keeps the radio buttons and chat bar in step with swipes. Leaving the chat page hides
        // the keyboard and the input bar.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    showChat();
                    radio_chat.setChecked(true);
                } else {
                    SoftKeyboardUtil.hideSoftKeyboard(On_airStudioActivity.this);
                    ll_bottom.setVisibility(View.GONE);
                    radio_content.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Each radio button manually unchecks the other. Setting the pager fires onPageSelected,
        // which checks the same button again. CompoundButton only notifies on an actual change, so
        // that loop ends there, and the current-item guard skips redundant page changes.
        radio_chat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_content.setChecked(false);
                    view_content.setVisibility(View.GONE);
                    view_chat.setVisibility(View.VISIBLE);
                    radio_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_14sp));
                    radio_chat.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_16sp));
                    if (mViewPager == null) {
                        return;
                    }
                    if (mViewPager.getCurrentItem() == 0) return;
                    mViewPager.setCurrentItem(0);
                }
            }
        });
        radio_content.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_chat.setChecked(false);
                    radio_chat.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_14sp));
                    view_chat.setVisibility(View.GONE);
                    view_content.setVisibility(View.VISIBLE);
                    radio_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.text_size_16sp));
                    if (mViewPager == null) {
                        return;
                    }
                    if (mViewPager.getCurrentItem() == 1) return;
                    mViewPager.setCurrentItem(1);
                }
            }
        });
        btn_err_reload.setOnClickListener(this);
        rl_video_status.setOnClickListener(this); //点击视频暂停按钮和滑动控制块
        rela_live_top_status.setOnClickListener(this);
        sendMsg.setOnClickListener(this);
        start.setOnClickListener(this);
        iv_video_full.setOnClickListener(this);
        iv_video_play.setOnClickListener(this);
        iv_live_back.setOnClickListener(this);
        iv_live_share.setOnClickListener(this);
        btn_live_err_back.setOnClickListener(this);
    }

    /**
     * The offsets are fractions of the view's own height. The bottom-show animation slides in from
     * one height below (1 to 0), and bottom-hide goes from 0 to 1. Only the bottom pair is used,
     * by showVideoStatus and hideVideoStatus.
     */
    private void initAnim() {
        mTopShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        mTopShowAction.setDuration(250);
        mTopHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        mTopHideAction.setDuration(250);
        mBottomShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        mBottomShowAction.setDuration(250);
        mBottomHideAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        mBottomHideAction.setDuration(250);
    }

    /**
     * Reads the "account" item from Weex storage, whose "data" field is a JSON array of user
     * entries. The first entry whose token equals the stored user token is copied into
     * preferences, then the IM login runs on the UI thread because it loads an image into a view.
     * Any exception, including a failed cast, bad JSON or a null token, is only logged and no
     * login happens.
     */
    private void getUserInfo() {
        WXStorageModule wxs = new WXStorageModule();
        wxs.getItem("account", new JSCallback() {
            @Override
            public void invoke(Object o) {
                try {
                    Map<String, String> ms = (Map<String, String>) o;
                    Gson gson = new Gson();
                    String userInfoStr = ms.get("data");
                    UserInfo.UserInfoData[] userInfo = gson.fromJson(userInfoStr, UserInfo.UserInfoData[].class);
                    String token = SPFactory.createUserSP().getToken();
                    for (UserInfo.UserInfoData datum : userInfo) {
                        if (token.equals(datum.getToken())) {
                            SharedPreferencesUtil.saveInt("id", datum.getId());
                            SharedPreferencesUtil.saveString("invite_code", datum.getInvite_code());
                            SharedPreferencesUtil.saveString("nickname", datum.getNickname());
                            SharedPreferencesUtil.saveString("user_name", datum.getName());
                            SharedPreferencesUtil.saveString("headimg", datum.getHeadimg());
                            SharedPreferencesUtil.saveInt("verify", datum.getVerify());
                            SharedPreferencesUtil.saveString("mobile", datum.getMobile());
                            SharedPreferencesUtil.saveString("level_name", datum.getLevel_name());
                            SharedPreferencesUtil.saveString("status", datum.getStatus() + "");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loginJMessageIM();
                                }
                            });
                            // Stops at the first matching entry, so later duplicates are ignored.
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void invokeAndKeepAlive(Object o) {
            }
        });
    }

    /**
     * Reads back the values saved by getUserInfo. With no saved id, the account becomes "DC_-1".
     * The extras and nickname go into the register call.
     */
    private void loginJMessageIM() {
        Log.d("JMessageClient-login", "startLogin");
        int userId = SharedPreferencesUtil.getInt("id", -1);
        String invite_code = SharedPreferencesUtil.getString("invite_code", "");
        String nickName = SharedPreferencesUtil.getString("nickname", "");
        String userName = SharedPreferencesUtil.getString("user_name", "");
        String heading = SharedPreferencesUtil.getString("headimg", "");
        int verify = SharedPreferencesUtil.getInt("verify", -1);
        String mobile = SharedPreferencesUtil.getString("mobile", "");
        String levelName = SharedPreferencesUtil.getString("level_name", "");
        String vipStatus = SharedPreferencesUtil.getString("status", "");

        String account = "DC_" + userId;
        if (TextUtils.isEmpty(heading)) { //头像占位图
            Glide.with(this).asDrawable().load(R.drawable.icon_user_placehold).into(iv_user_headimg);
        } else {
            Glide.with(this).asDrawable().load(heading).into(iv_user_headimg);
        }
        Map<String, String> userExtras = new HashMap<>();
        userExtras.put("id", String.valueOf(userId));
        userExtras.put("invite_code", invite_code);
        userExtras.put("nick_name", nickName);
        userExtras.put("userName", userName);
        userExtras.put("heading", heading);
        userExtras.put("verify", String.valueOf(verify));
        userExtras.put("mobile", mobile);
        userExtras.put("level_name", levelName);
        userExtras.put("status", vipStatus);
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
        info.setExtras(userExtras);
        info.setNickname(nickName);
        // Login runs inside the register callback whatever register returned, so an account that
        // is already registered still logs in.
        JMessageClient.register(account, "<IM_PASSWORD>", info, new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                JMessageClient.login(account, "<IM_PASSWORD>", new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        // Only response code 0 tells the chat fragment that login succeeded. Every
                        // result is logged.
                        if (responseCode == 0) { //注册登录成功
                            if (abm_ChatFragment != null) {
                                abm_ChatFragment.loginSuccess();
                                Log.d("JMessageClient-login", "loginSuccess:");
                            }
                        }
                        Log.d("JMessageClient-login", "result:" + responseMessage + "---code:" + responseCode);
                    }
                });
            }
        });
    }


    /**
     * A replay does not show the loading view up front, because it waits for the start button
     * instead of playing on its own.
     */
    private void initData() {
        liveType = getIntent().getIntExtra("liveType", 1);
        liveId = getIntent().getStringExtra("id");
        roomId = getIntent().getIntExtra("roomId", -1);
        if (liveType != 2)
            mLoadingView.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.icon_live_loading).into(iv_loading);
    }

    /**
     * Message codes for mHandler: progress refresh, control auto-hide and member-count polling.
     */
    private static final int SHOW_PROGRESS = 1;
    private static final int HIDE_PROGRESS = 2;
    private static final int GET_LIVE_MEMBER = 3;

    /**
     * Created on the activity's thread, so every message runs on the UI thread. SHOW_PROGRESS
     * repeats every 500 ms only while a player exists, the controls are showing and no drag is in
     * progress. GET_LIVE_MEMBER repeats every 60000 ms until onDestroy clears the queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_PROGRESS) {//显示进度条
                long pos = setProgress();
                if (pos == -1) {
                    return;
                }
                // 每500毫秒刷新一次进度条
                if (mMediaPlayer != null && isShowing && !mDragging) {
                    sendEmptyMessageDelayed(SHOW_PROGRESS, 500);
                }
            } else if (msg.what == HIDE_PROGRESS) { //隐藏控制栏
                hideVideoStatus();
            } else if (msg.what == GET_LIVE_MEMBER) { //直播间人数
                getLiveMember();
                sendEmptyMessageDelayed(GET_LIVE_MEMBER, 60000); //1分钟执行一次
            }
        }
    };

    /**
     * Keeps the caller's list and title array. getPageTitle indexes titles by position, so the
     * title array must be at least as long as the fragment list.
     */
    public static class OrdersFPagerAdapter extends FragmentPagerAdapter {
        private final String[] mTitles;
        private final List<Fragment> mFragments;

        public OrdersFPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            mFragments = fragments;
            mTitles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }

    /**
     * Converts milliseconds to mm:ss, or hh:mm:ss once an hour is reached. Example: 3725000 ms is
     * 3725 s, giving 01:02:05, and 65000 ms gives 01:05.
     */
    private static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds) :
                String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }


    /********************************************************* Special Service Interface * ***********************************************************/
    private LiveBean.LiveEntity mLiveData;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.abm_on_air_studio;
    }

    /**
     * Counts of 10000 or more are shown in units of ten thousand with one decimal and a "w"
     * suffix, e.g. 12345 gives "1.2w". A count of 0 is shown as 1.
     */
    @Override
    public void getLiveMemberSuccess(int nums) {
        if (nums >= 10000) {
            String liveNums = String.format("%.1f", nums / 10000f);
            tv_live_member.setText(liveNums + "w");
        } else {
            if (nums == 0) { //人数为0时显示1
                nums = 1;
            }
            tv_live_member.setText(String.valueOf(nums));
        }
        ll_live_member.setVisibility(View.VISIBLE);
    }

    @Override
    public void getLiveInfoSuccess(LiveBean.LiveEntity ret) {
        if (ret == null) {
            showErrToast("获取直播间信息失败");
        } else {
            mLiveData = ret;
            if (mLiveData.getShare_flag() == 1) { //分享
                iv_live_share.setVisibility(View.VISIBLE);
            }
            if (mLiveData.getLive_img() != null) {
                iv_live_cover.setVisibility(View.VISIBLE);
                Glide.with(this).asDrawable().load(mLiveData.getLive_img().getFile_url()).into(iv_live_cover);
            }
            if (liveType != 2)
                showLiveStatusView();
            else {
                updateVideoStatusView();
                start.setVisibility(View.VISIBLE);
            }
            if (mLiveData.getLive_status_flg() == 1 || mLiveData.getLive_status_flg() == 3 || mLiveData.getLive_status_flg() == 2) {
                getLiveMember();
                mHandler.sendEmptyMessageDelayed(GET_LIVE_MEMBER, 60000);
            }
            abm_IntroFragment.initView(ret);
        }
    }

    @Override
    public void getLiveInfoFail(String msg) {
        showErrorView();
        showErrToast(msg);
    }


    private void getLiveMember() {
        // Results arrive in getLiveMemberSuccess.
        mPresenter.getLiveMember(liveId, liveType);
    }

    private void getLiveInfo() {
        // Results arrive in getLiveInfoSuccess or getLiveInfoFail.
        mPresenter.getLiveInfo(liveId, liveType);
    }


    // 列表为 null 或为空时返回 true
    public static boolean isEmpty(List<?> list) {
        return (list == null || list.isEmpty());
    }

    /**
     * 分享微信
     */
    private void shareWx(Activity mActivity, List<ShareActModel> list) {
        if (isEmpty(list)) return;
        SDDialogShare sdDialogShare = new SDDialogShare();
        sdDialogShare.setItems(list, mActivity);
        sdDialogShare.setmListener(new SDDialogShare.SDDialogMenuListener() {
            @Override
            public void onDismiss(SDDialogShare dialog) {
                if (screenOrientationConfig == 2)
                    pl_layout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }

            @Override
            public void onCancelClick(View v, SDDialogShare dialog) {

            }

            @Override
            public void onItemClick(int pos, String url, String img, String title, String desc, String copy, SDDialogShare
                    dialog) {
                // Positions 0 and 1 set the share target on the shared WXShareManager with scene 0
                // or 1, then run its task with the image URL only when the network is available.
                // Position 2 copies the copy value to the clipboard.
                switch (pos) {
                    case 0:// 好友
                        WXShareManager.getInstance().setShareContent(
                                WXAPIFactory.createWXAPI(mActivity, SharedPreferencesUtil.getWXAppID(), false), 0,
                                title, desc, url);
                        if (TANetWorkUtil.isNetworkAvailable(AbmApplicationLike.getAppInstance())) {
                            WXShareManager.getInstance().new Task().execute(img);
                        } else {
                            showPromptToast("网络不可用");
                        }
                        break;
                    case 1:// 朋友圈
                        WXShareManager.getInstance().setShareContent(
                                WXAPIFactory.createWXAPI(mActivity, SharedPreferencesUtil.getWXAppID(), false), 1,
                                desc, desc, url);

                        if (TANetWorkUtil.isNetworkAvailable(AbmApplicationLike.getAppInstance())) {
                            WXShareManager.getInstance().new Task().execute(img);
                        } else {
                            showPromptToast("网络不可用");
                        }
                        break;
                    case 2: // 复制链接
                        CopytextUtil.copy(copy, mActivity);
                        showSuccessToast("复制成功");
                        break;
                }
            }
        });
        sdDialogShare.showBottom();
    }


    /**
     * The three toast methods differ only in icon. Each does nothing once the page is finishing or
     * when the message is empty.
     */
    public void showSuccessToast(String message) {
        if (CommonUtil.pageIsFinished(this) || StringUtils.isEmpty(message))
            return;

        SDToast.showDialogToast(ToastDialogFactory.createDialog(this, R.drawable.success_icon, message));
    }

    public void showErrToast(String message) {
        if (CommonUtil.pageIsFinished(this) || StringUtils.isEmpty(message))
            return;
        SDToast.showDialogToast(ToastDialogFactory.createDialog(this, R.drawable.failure_icon, message));
    }

    public void showPromptToast(String message) {
        if (CommonUtil.pageIsFinished(this) || StringUtils.isEmpty(message))
            return;

        SDToast.showDialogToast(ToastDialogFactory.createDialog(this, R.drawable.prompt_icon, message));
    }
}
