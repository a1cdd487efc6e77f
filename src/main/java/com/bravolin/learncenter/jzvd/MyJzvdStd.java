/*
 * Customizes a Jzvd-based course video player view by inflating its own layout, wiring extra
 * buttons (back, replay, next section, next test, the two Wi-Fi prompt buttons) and overriding the
 * base player's UI methods so control visibility follows the playback state and screen mode.
 * Touches on the surface container go both to a GestureDetector (double tap clicks the start
 * button, single tap toggles the controls) and to manual drag tracking, where horizontal drags
 * seek and vertical drags adjust brightness or volume. Seeking is gated by isSlideProgress: while
 * it is false, drags on the seek bar or the surface show a text-only dialog instead of moving
 * playback. Playback, progress and completion events go to up to three optional listeners.
 * Host-called setters (setShowTest, setFinishTips, changeNextBottonUi, setSelectTabPosition)
 * decide which buttons the completion panel offers.
 */
package com.bravolin.learncenter.jzvd;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZUtils;
import cn.jzvd.Jzvd;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.learncenter.R;
import com.bravolin.learncenter.ui.dialog.CollectedDialog;
import com.bravolin.learncenter.utils.VideoSizeUtils;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.toast.ToastUtils;
import com.airbnb.lottie.LottieAnimationView;

public class MyJzvdStd extends RecordPlayTimeVideoPlayer {

    public static final String TAG = "MyJzvdStd --- ";
    /**
     * Kept from the constructor and used to build the lazily created CollectedDialog.
     */
    private Context mContext;

    private ImageView iv_jz_back;
    public ImageView iv_cover;
    public ImageView iv_cover2;

    private FrameLayout fl_course_soldout;

    private LinearLayout ll_bottom, ll_top;
    private ImageView start_bottom;
    private TextView tv_video_size;
    private TextView replay_text;
    public TextView next_set, next_test;
    private FrameLayout rl_finish;
    private TextView tv_finish;
    private int nextTimerDate = 3;

    /**
     * Set as soon as either play/pause button is pressed, even if the URL check then fails. Once
     * true, onStatePlaying also starts the auto-hide timer for the controls.
     */
    private boolean clickPlayOrPause;
    //切换地址时记录的跳转位置
    private long mSeekToInAdvance;
    /**
     * Bound to the main looper, so the delayed pause posted by the Wi-Fi cancel button runs on the
     * UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Only matters when isNext is false: next_test can appear on completion only if this and
     * hasLastSection are both true.
     */
    private boolean hasTest = false; //判断在面板视图是否显示申请入组

    /**
     * 回调详情如果显示了习题 则传true
     */
    public void setShowTest(boolean isShowTest) {
        hasTest = isShowTest;
    }

    public boolean getShowTest() {
        return hasTest;
    }

    /**
     * A value of 2 hides next_test on completion even when hasLastSection and hasTest would
     * otherwise show it.
     */
    private int selectTabPosition = 0;

    /**
     * 回调 详情 - 代表当前播放的是哪个Tabpostion
     */
    public void setSelectTabPosition(int position) {
        selectTabPosition = position;
    }


    /**
     * Written only through setFinishTips and read together with hasTest when the completion panel
     * decides on next_test.
     */
    private boolean hasLastSection = false; //最新一节的状态

    /**
     * 设置视频大小文字
     */
    public void setVideoSize(long size) {
        if (tv_video_size != null) {
            tv_video_size.setText(VideoSizeUtils.INSTANCE.byteToMB(size));
        }
    }


    /**
     * 设置当前播放课程的提示文字
     */
    public void setFinishTips(String msg, boolean hasLastSec) {
        // The flag is stored even when tv_finish is missing, so the completion logic still sees
        // it.
        hasLastSection = hasLastSec;
        if (tv_finish != null) {
            tv_finish.setText(msg);
        }
    }

    /**
     * 设置播放结束后是否显示下一节
     */
    public void changeNextBottonUi(boolean b) {
        // When true, completion shows next_set and skips the
        // hasLastSection/hasTest/selectTabPosition checks entirely.
        isNext = b;
    }

    public FrameLayout getRl_finish() {
        return rl_finish;
    }

    public JzVideoListener getJzVideoListener() {
        return jzVideoListener;
    }

    public void setJzVideoListener(JzVideoListener jzVideoListener) {
        this.jzVideoListener = jzVideoListener;
    }

    private ConstraintLayout cl_no_wifi, cl_notNetWork;
    private LinearLayout ll_loading;
    private TextView tv_wifi_cancel, tv_continue_learning;
    private JzVideoListener jzVideoListener;
    private CollectedDialog collectedDialog;

    /**
     * Seek lock: false blocks dragging on both the seek bar and the video surface. The replay
     * button sets it true and the next-section button sets it back to false.
     */
    private boolean isSlideProgress;

    public void setSlideProgress(boolean isSlideProgress) {
        this.isSlideProgress = isSlideProgress;
    }

    /**
     * Creates the dialog once and reuses it. The isShowing check keeps the stream of ACTION_MOVE
     * events from re-showing it while it is already up.
     */
    private void showFirstDialog() {
        if (collectedDialog == null) {
            collectedDialog = new CollectedDialog(mContext);
            collectedDialog.setOnlyText(true, "首次播放不建议快进哦");
        }
        if (collectedDialog != null && !collectedDialog.isShowing()) {
            collectedDialog.show();
        }
    }

    public MyJzvdStd(Context context) {
        super(context);
        mContext = context;
    }

    public MyJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    /**
     * Built from the application context and fed only from onTouch for events on the surface
     * container.
     */
    protected GestureDetector gestureDetector = new GestureDetector(getContext().getApplicationContext(),
            new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    try {
                        // In any other state (preparing, error, completed, normal) a double tap
                        // does nothing. Exceptions from the click are caught and printed.
                        if (state == Jzvd.STATE_PLAYING || state == Jzvd.STATE_PAUSE) {
                            startButton.performClick();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // Skips the toggle when the same touch already became a seek or volume drag,
                    // so finishing a drag does not also flip the controls.
                    if (!mChangePosition && !mChangeVolume) {
                        onClickUiToggle();
                    }
                    return super.onSingleTapConfirmed(e);
                }
            });

    @Override
    public int getLayoutId() {
        return R.layout.module_learncenter_jz_layout_std;
    }

    @Override
    public void init(Context context) {
        // super.init runs first so that base views such as progressBar, replayTextView and
        // startButton exist before listeners are attached below.
        super.init(context);
        rl_finish = findViewById(R.id.rl_finish);
        ll_loading = findViewById(R.id.ll_loading);
        iv_jz_back = findViewById(R.id.iv_jz_back);
        iv_jz_back.setOnClickListener(this);
        cl_no_wifi = findViewById(R.id.cl_no_wifi);
        cl_notNetWork = findViewById(R.id.player_notNetWork_layout);
        tv_finish = findViewById(R.id.tv_finish);
        tv_video_size = findViewById(R.id.tv_video_size);
        tv_wifi_cancel = findViewById(R.id.tv_wifi_cancel);
        tv_continue_learning = findViewById(R.id.tv_continue_learning);
        tv_wifi_cancel.setOnClickListener(this);
        tv_continue_learning.setOnClickListener(this);

        ll_bottom = findViewById(R.id.layout_bottom);
        ll_top = findViewById(R.id.layout_top);
        start_bottom = findViewById(R.id.start_bottom);
        replay_text = findViewById(R.id.replay_text);
        next_set = findViewById(R.id.next_set);
        next_test = findViewById(R.id.next_test);
        iv_cover = findViewById(R.id.iv_cover);
        iv_cover2 = findViewById(R.id.iv_cover2);

        fl_course_soldout = findViewById(R.id.fl_course_soldout);
        next_set.setOnClickListener(this);
        next_test.setOnClickListener(this);
        replay_text.setOnClickListener(this);
        replayTextView.setOnClickListener(this);
        start_bottom.setOnClickListener(this);
        // Returning true consumes every touch on the no-Wi-Fi overlay, so taps do not fall through
        // to the player underneath.
        cl_no_wifi.setOnTouchListener((view, motionEvent) -> true);
        // Consuming the event while isSlideProgress is false keeps the seek bar from moving. Each
        // move event in that state also asks for the warning dialog.
        progressBar.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (!isSlideProgress) {
                    showFirstDialog();
                }
            }
            return !isSlideProgress;
        });
        // Starts the loading animation right away; the view is looked up and configured on this
        // first call.
        playLottie();
    }

    /**
     * When true, hides every control first. The finish panel is then hidden in both cases, and the
     * no-Wi-Fi overlay is hidden whenever the sold-out overlay ends up visible, so the two
     * overlays never show together.
     */
    public void setShowCourseSoldOut(boolean isShowSoldOut) {


        if (isShowSoldOut) {
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE);
        }
        if (fl_course_soldout != null) {
            rl_finish.setVisibility(View.GONE);
            fl_course_soldout.setVisibility(isShowSoldOut ? View.VISIBLE : View.GONE);
            if (fl_course_soldout.getVisibility() == View.VISIBLE) {
                cl_no_wifi.setVisibility(View.GONE);
            }
        }

    }

    private LottieAnimationView mLv_loading_line;

    /**
     * The Lottie view is found and given its asset folder and JSON file only on the first call.
     * Later calls just restart playAnimation.
     */
    private void playLottie() {
        if (mLv_loading_line == null) {
            mLv_loading_line = findViewById(R.id.lv_loading_line);
            mLv_loading_line.setImageAssetsFolder("lottie/images");
            mLv_loading_line.setAnimation("lottie/loadingline.json");
        }
        mLv_loading_line.playAnimation();
    }

    /**
     * Only cancels the animation; the cached view is kept, so a later playLottie restarts it
     * without reloading.
     */
    public void releaseLottie() {
        if (mLv_loading_line != null) {
            mLv_loading_line.cancelAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.start || i == R.id.start_bottom) {
            clickPlayOrPause = true;
            // Without a data source, URL map or current URL, a toast is shown and no state change
            // happens.
            if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                ToastUtils.show(getResources().getString(R.string.no_url));
                return;
            }
            // Normal and completed states both call startVideo. Playing pauses the media and the
            // UI and then notifies pausePlay. Paused resumes and notifies continuePlay. Preparing
            // and error states fall through and do nothing.
            if (state == Jzvd.STATE_NORMAL) {
                startVideo();
            } else if (state == Jzvd.STATE_PLAYING) {
                Log.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
                mediaInterface.pause();
                onStatePause();
                if (jzVideoListener != null) jzVideoListener.pausePlay();
            } else if (state == Jzvd.STATE_PAUSE) {
                mediaInterface.start();
                onStatePlaying();
                if (jzVideoListener != null) jzVideoListener.continuePlay();
            } else if (state == Jzvd.STATE_AUTO_COMPLETE) {
                startVideo();
            }
        } else if (i == R.id.poster) {
            if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (state == Jzvd.STATE_NORMAL) {
                // A URL counts as local when its string starts with "file" or "/". Only remote
                // URLs with no Wi-Fi and no tip shown yet take the dialog path, and since
                // showWifiDialog is empty here, that tap starts nothing.
                if (!jzDataSource.getCurrentUrl().toString().startsWith("file") && !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                        !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                    showWifiDialog();
                    return;
                }
                startVideo();
            } else if (state == Jzvd.STATE_AUTO_COMPLETE) {
                onClickUiToggle();
            }
        } else if (i == R.id.surface_container) {
            startDismissControlViewTimer();
        } else if (i == R.id.back_tiny) {
            clearFloatScreen();
            if (jzVideoListener != null) jzVideoListener.backClick();
        } else if (i == R.id.clarity) {
            // The popup lists one TextView per quality key. Each item's tag holds its index, which
            // the shared listener reads back to pick the URL.
            final LinearLayout clarityLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.jz_layout_clarity, null);
            View.OnClickListener listener = v1 -> {
                int index = (int) v1.getTag();
                jzDataSource.currentUrlIndex = index;
                // Switches source but keeps the current playback position. The overridden
                // changeUrl stores that position in mSeekToInAdvance.
                changeUrl(jzDataSource, getCurrentPositionWhenPlaying());
                clarity.setText(jzDataSource.getCurrentKey().toString());
                // Recolors every item so only the newly selected index keeps the highlight color.
                for (int j = 0; j < clarityLayout.getChildCount(); j++) {//设置点击之后的颜色
                    if (j == jzDataSource.currentUrlIndex) {
                        ((TextView) clarityLayout.getChildAt(j)).setTextColor(Color.parseColor("#fff85959"));
                    } else {
                        ((TextView) clarityLayout.getChildAt(j)).setTextColor(Color.parseColor("#ffffff"));
                    }
                }
                if (clarityPopWindow != null) {
                    clarityPopWindow.dismiss();
                }
            };

            // Items are added in index order 0 to size-1, so child position, tag and
            // currentUrlIndex all line up, which the recoloring loop relies on.
            for (int p = 0; p < jzDataSource.urlsMap.size(); p++) {
                String key = jzDataSource.getKeyFromDataSource(p);
                TextView clarityItem = (TextView) View.inflate(getContext(), R.layout.jz_layout_clarity_item, null);
                clarityItem.setText(key);
                clarityItem.setTag(p);
                clarityLayout.addView(clarityItem, p);
                clarityItem.setOnClickListener(listener);
                if (p == jzDataSource.currentUrlIndex) {
                    clarityItem.setTextColor(Color.parseColor("#fff85959"));
                }
            }

            // Focusable popup sized to its content, anchored below the clarity button.
            clarityPopWindow = new PopupWindow(clarityLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            clarityPopWindow.setContentView(clarityLayout);
            clarityPopWindow.showAsDropDown(clarity);
            // measure(0, 0) uses unspecified specs so the layout reports its natural size. The
            // popup is then shifted up and left by a third of the clarity button's size, with its
            // width doubled. Example: a 90x60 button gives offsets of -30 and -20.
            clarityLayout.measure(0, 0);
            int offsetX = clarity.getMeasuredWidth() / 3;
            int offsetY = clarity.getMeasuredHeight() / 3;
            clarityPopWindow.update(clarity, -offsetX, -offsetY, Math.round(clarityLayout.getMeasuredWidth() * 2), clarityLayout.getMeasuredHeight());
        } else if (i == R.id.retry_btn) {
            // The retry button only restarts for local URLs, on Wi-Fi, or after the Wi-Fi tip was
            // shown; in every other case the tap does nothing.
            if (jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
                Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
                return;
            }
            if (jzDataSource.getCurrentUrl().toString().startsWith("file") || jzDataSource.getCurrentUrl().toString().startsWith("/") ||
                    JZUtils.isWifiConnected(getContext()) || WIFI_TIP_DIALOG_SHOWED) {
                startVideo();
            }
        } else if (i == R.id.replay_text) {
            // Replay works only after completion. It unlocks seeking, clears the finish panel and
            // restarts from 0 directly on the media interface instead of going through startVideo.
            if (state == Jzvd.STATE_AUTO_COMPLETE) {
                isSlideProgress = true;
                replayTextView.setVisibility(GONE);
                next_set.setVisibility(GONE);
                dismissNextView();
                resetProgressAndTime();
                mediaInterface.seekTo(0);
                mediaInterface.start();
                //回调重播方法
                if (jzVideoListener != null) jzVideoListener.replayVideo();
            }
        } else if (i == R.id.next_set) {//播放下一节
            // Re-locks seeking before the host loads the next section, so the new video starts
            // with scrubbing disabled.
            isSlideProgress = false;
            dismissNextView();
            if (jzVideoListener != null) jzVideoListener.nextClick();
        } else if (i == R.id.next_test) {
            // Goes to the onJZoclickLIstener, not JzVideoListener, unlike the other navigation
            // buttons.
            if (mOnJZoclickLIstener != null) mOnJZoclickLIstener.nextTestClick();
        } else if (i == R.id.back) {
            if (jzVideoListener != null) jzVideoListener.backClick();
        } else if (i == R.id.iv_jz_back) {
            // Leaves fullscreen; any exception from the base class is printed and ignored.
            try {
                gotoNormalScreen();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == R.id.fullscreen) {
            // Fullscreen toggling is ignored on the completion screen. Entering fullscreen also
            // notifies clkFullScreen; leaving it goes through backPress.
            if (state != STATE_AUTO_COMPLETE) {
                if (screen == SCREEN_FULLSCREEN) {
                    //quit fullscreen
                    backPress();
                } else {
                    gotoFullscreen();
                    if (mOnJZoclickLIstener != null) mOnJZoclickLIstener.clkFullScreen();
                }
            }
        } else if (i == R.id.tv_wifi_cancel) {
            // Starts a fresh load from normal or completed state, otherwise just resumes the
            // existing media.
            if (state == STATE_NORMAL || state == STATE_AUTO_COMPLETE) {
                startVideo();
            } else {
                if (mediaInterface != null) mediaInterface.start();
            }
            //将准备播放改为停在第一帧
            if (mediaInterface != null) {
                // The position recorded by changeUrl is applied once and then cleared, so a later
                // cancel does not seek again.
                if (mSeekToInAdvance > 0) {
                    mediaInterface.seekTo(mSeekToInAdvance);
                    mSeekToInAdvance = 0;
                }
            }
            try {
                // After 600 ms the media is paused and the state is forced to STATE_PAUSE, with
                // overlay and loading views hidden, so the video rests on a frame with the bottom
                // bar shown instead of playing on.
                mHandler.postDelayed(() -> {
                    if (mediaInterface != null) {
                        mediaInterface.pause();
                    }
                    cl_no_wifi.setVisibility(View.GONE);
                    ll_loading.setVisibility(View.GONE);
                    loadingProgressBar.setVisibility(GONE);
                    state = STATE_PAUSE;
                    updateStartImage();
                    bottomContainer.setVisibility(View.VISIBLE);
                }, 600);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (i == R.id.tv_continue_learning) {
            // Hides the overlay before starting, because onStatePlaying pauses again if cl_no_wifi
            // is still visible.
            cl_no_wifi.setVisibility(View.GONE);
            if (state == STATE_NORMAL || state == STATE_AUTO_COMPLETE) {
                startVideo();
            } else {
                if (mediaInterface != null) mediaInterface.start();
            }
            // This uses the base class's seekToInAdvance, not mSeekToInAdvance; it is consumed
            // once and reset to 0.
            if (mediaInterface != null && seekToInAdvance != 0) {
                mediaInterface.seekTo(seekToInAdvance);
                seekToInAdvance = 0;
            }
            if (jzVideoListener != null) jzVideoListener.continueStudy();
        }
    }

    static final String TAG1 = "播放器测试";
    /**
     * Last nonzero percent reported while playing, reset to 0 by changeUrl.
     * setAllControlsVisiblity uses it to choose between the full-panel Lottie loader (no progress
     * yet) and the small loading spinner.
     */
    private long videoPlayProgress = 0;

    @Override
    public void onVideoSizeChanged(int width, int height) {
        super.onVideoSizeChanged(width, height);
        // 在此处能拿到 width 和 height
        Log.d(TAG1, "width = " + width + ">>>height = " + height);
        // Kept in public fields for outside readers, then forwarded to the click listener if one
        // is set.
        mCurrVideoW = width;
        mCurrVideoH = height;
        if (mOnJZoclickLIstener != null) {
            mOnJZoclickLIstener.getVideoSize(width, height);
        }
    }

    // 视频宽高
    public int mCurrVideoW = 0;
    /**
     * Both stay 0 until the first size callback for the current video.
     */
    public int mCurrVideoH = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.surface_container) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                startDismissControlViewTimer();
                if (mChangePosition) {
                    long duration = getDuration();
                    // A zero duration is replaced by 1 to avoid dividing by zero. Example: seeking
                    // to 30000 ms of 120000 ms sets the thin bar to 25.
                    long m = duration == 0 ? 1 : duration;
                    int progress = (int) (mSeekTimePosition * 100 / m);
                    bottomProgressBar.setProgress(progress);
                }
            }
            gestureDetector.onTouchEvent(event);
        } else if (id == R.id.bottom_seek_progress) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // While the finger is on the seek bar the auto-hide timer is stopped, so the
                    // controls cannot vanish mid-drag; lifting restarts it.
                    cancelDismissControlViewTimer();
                    break;
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    break;
            }
        }
        float x = event.getX();
        float y = event.getY();
        int id1 = v.getId();
        if (id1 == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.i(TAG, "onTouch surfaceContainer actionDown [" + this.hashCode() + "] ");
                    // All three mode flags are cleared on each down event, so every gesture picks
                    // its mode anew in moveChange.
                    mTouchingProgressBar = true;

                    mDownX = x;
                    mDownY = y;
                    mChangeVolume = false;
                    mChangePosition = false;
                    mChangeBrightness = false;

                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtils.i(TAG, "onTouch surfaceContainer actionMove [" + this.hashCode() + "] ");
                    float deltaX = x - mDownX;

                    // moveChange picks at most one mode per gesture, once movement passes 80 px.
                    moveChange(event);
                    if (mChangePosition) {
                        long duration = getDuration();
                        // Maps the drag as a fraction of screen width onto the duration, starting
                        // from the position saved when the drag began. Example: duration 600000
                        // ms, width 1080 px and a 540 px drag add 300000 ms. The result is clamped
                        // to at most the duration.
                        long toPosition = (long) (mGestureDownPosition + duration * deltaX / mScreenWidth);
                        mSeekTimePosition = (int) toPosition;
                        if (mSeekTimePosition > duration) {
                            mSeekTimePosition = duration;
                        }
                        // With seeking locked, the target is still computed, but only the warning
                        // dialog appears.
                        if (!isSlideProgress) {
                            showFirstDialog();
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.i(TAG, "onTouch surfaceContainer actionUp [" + this.hashCode() + "] ");
                    mTouchingProgressBar = false;
                    dismissProgressDialog();
                    dismissVolumeDialog();
                    dismissBrightnessDialog();
                    // The seek is applied only when seeking is unlocked; a locked drag discards
                    // the computed position.
                    if (mChangePosition && isSlideProgress) {
                        if (mediaInterface != null) mediaInterface.seekTo(mSeekTimePosition);
                        long duration = getDuration();
                        int progress = (int) (mSeekTimePosition * 100 / (duration == 0 ? 1 : duration));
                        progressBar.setProgress(progress);
                    }
                    // Restarts the progress timer that moveChange cancelled when the drag began.
                    startProgressTimer();
                    break;
            }
        }
        return false;
    }

    @Override
    public void changeUrl(JZDataSource jzDataSource, long seekToInAdvance) {
        // Resets progress to 0 before the switch so the loading UI falls back to the Lottie panel,
        // and records the seek target for the Wi-Fi cancel path.
        next_set.setVisibility(View.GONE);
        videoPlayProgress = 0;
        mSeekToInAdvance = seekToInAdvance;
        super.changeUrl(jzDataSource, seekToInAdvance);
        // Runs after super.changeUrl and leaves jzDataSource.objects as a one-element array
        // whenever it was null.
        if (jzDataSource.objects == null) {
            jzDataSource.objects = new Object[]{1};
        }
        resetProgressAndTime();
    }

    @Override
    public void dissmissControlView() {
        // Auto-hide is skipped in normal, error and completed states, so those screens keep their
        // controls. The changes are posted so they run on the view's UI thread.
        if (state != STATE_NORMAL
                && state != STATE_ERROR
                && state != STATE_AUTO_COMPLETE
        ) {
            post(() -> {
                bottomContainer.setVisibility(View.INVISIBLE);
                topContainer.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.GONE);
                if (clarityPopWindow != null) {
                    clarityPopWindow.dismiss();
                }
                // The thin bottom bar replaces the controls only when screen is neither tiny nor
                // fullscreen.
                if (screen != SCREEN_TINY && screen != SCREEN_FULLSCREEN) {
                    bottomProgressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void changeStartButtonSize(int size) {
    }

    @Override
    public void changeUiToPreparing() {
        // Tiny (floating) mode is left untouched; only normal and fullscreen are restyled.
        if (screen != SCREEN_FULLSCREEN && screen != SCREEN_NORMAL) return;
        titleTextView.setVisibility(View.GONE);
        batteryTimeLayout.setVisibility(View.GONE);
        // Preparing shows the top bar, loader and poster and hides the title and battery row.
        setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.VISIBLE, View.VISIBLE, View.INVISIBLE,
                View.INVISIBLE);
        updateStartImage();
    }

    @Override
    public void changeUIToPreparingPlaying() {
        if (screen != SCREEN_FULLSCREEN && screen != SCREEN_NORMAL) return;
        // Unlike changeUiToPreparing, the bottom bar is requested visible here.
        // setAllControlsVisiblity still hides it if the full loading panel is showing.
        setAllControlsVisiblity(View.VISIBLE,//top
                View.VISIBLE,//bottom
                View.INVISIBLE,//center
                View.VISIBLE,//loading
                View.INVISIBLE,//poster
                View.INVISIBLE,//proggressbar
                View.INVISIBLE);//replay
        updateStartImage();
    }

    @Override
    public void updateStartImage() {
        if (state == STATE_PLAYING) {
            startButton.setVisibility(GONE);
            startButton.setImageResource(R.drawable.icon_jz_pause);
            start_bottom.setImageResource(R.drawable.icon_jz_pause);
            rl_finish.setVisibility(GONE);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_ERROR) {
            startButton.setVisibility(GONE);
            rl_finish.setVisibility(GONE);
            replayTextView.setVisibility(GONE);
        } else if (state == STATE_AUTO_COMPLETE) {
            startButton.setVisibility(GONE);
            rl_finish.setVisibility(VISIBLE);
            replayTextView.setVisibility(VISIBLE);
            if (isNext) {
                next_set.setVisibility(View.VISIBLE);
                next_test.setVisibility(View.GONE);
            }else {
                if(hasLastSection&&hasTest){
                    //判断是否最后的一节了 如果是 那么才显示 申请入组
                    next_set.setVisibility(View.GONE);
                    if (selectTabPosition != 2){
                        if (next_test != null)
                            next_test.setVisibility(View.VISIBLE);
                    }else{
                        //播放的是考试列表中的课程 则不需要显示申请入组
                        if (next_test != null)
                            next_test.setVisibility(View.GONE);
                    }
                }else{
                    //不是最后一节 或者没有习题 则不显示申请入组
                    next_test.setVisibility(View.GONE);
                }
            }
        } else if (state != STATE_PREPARING) {
            startButton.setImageResource(R.drawable.icon_jz_play);
            start_bottom.setImageResource(R.drawable.icon_jz_play);
            rl_finish.setVisibility(GONE);
            replayTextView.setVisibility(GONE);
        }
    }

    private boolean isNext;


    /**
     * Called with the current screen value. A value of 1 shows the back arrow and any other value
     * hides it; both branches set the same top and bottom backgrounds.
     */
    private void updateConfigChanged(int screenType) {
        Log.d(TAG, "updateConfigChanged state: " + (screenType == 1));
        if (screenType == 1) { //横屏
            iv_jz_back.setVisibility(View.VISIBLE);
            ll_top.setBackgroundResource(R.drawable.module_learncenter_jz_title_bg);
            ll_bottom.setBackgroundResource(R.drawable.module_learncenter_jz_bottom_bg);
        } else {//竖屏
            iv_jz_back.setVisibility(View.GONE);
            ll_top.setBackgroundResource(R.drawable.module_learncenter_jz_title_bg);
            ll_bottom.setBackgroundResource(R.drawable.module_learncenter_jz_bottom_bg);
        }
    }

    //设置正常
    @Override
    public void setScreenNormal() {
        // Does not call the superclass version; it sets screen itself and hides the
        // fullscreen-only controls (back, battery/time, clarity).
        screen = SCREEN_NORMAL;
        backButton.setVisibility(View.GONE);
        fullscreenButton.setImageResource(R.drawable.icon_jz_fullscreen);
        tinyBackImageView.setVisibility(INVISIBLE);
        batteryTimeLayout.setVisibility(View.GONE);
        clarity.setVisibility(View.GONE);
        fullscreenButton.setVisibility(View.VISIBLE);
        changeUiToPlayingShow();
        startDismissControlViewTimer();
    }

    //设置为全屏
    @Override
    public void setScreenFullscreen() {
        // After the base switch, the back button replaces the fullscreen button, the controls are
        // shown and their auto-hide timer starts.
        super.setScreenFullscreen();
        backButton.setVisibility(View.VISIBLE);
        fullscreenButton.setVisibility(View.GONE);
        changeUiToPlayingShow();
        startDismissControlViewTimer();
        // Gives jzDataSource.objects the same one-element default that changeUrl sets when it is
        // null.
        if (jzDataSource.objects == null) {
            jzDataSource.objects = new Object[]{1};
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (onJZListener != null) onJZListener.onState(STATE_PLAYING);
        if (mOnJZoclickLIstener != null) mOnJZoclickLIstener.onState(STATE_PLAYING);
        LogUtils.i(TAG, "onStatePlaying  [" + this.hashCode() + "] " + "   state:  " + state + "   seekToInAdvance: " + seekToInAdvance);
        if ((state == STATE_PREPARING_PLAYING || state == STATE_PREPARED) && seekToInAdvance != 0) {
            mediaInterface.seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        }
        state = STATE_PLAYING;
        startProgressTimer();
        if (seekToInAdvance != 0 && cl_no_wifi.getVisibility() != View.VISIBLE) {
            mediaInterface.seekTo(seekToInAdvance);
            seekToInAdvance = 0;
        }
        AbmLogger.e("AGVideo","clickPlayOrPause:"+clickPlayOrPause);
            updateStartImage();
            // The auto-hide timer is started only after a user play/pause press. An automatic
            // start just clears the controls via changeUiToPlayingClear.
            if (clickPlayOrPause){
                startDismissControlViewTimer();
            }
            changeUiToPlayingClear();
        titleTextView.setVisibility(View.VISIBLE);
        if(cl_no_wifi.getVisibility() == View.VISIBLE && mediaInterface != null){
            mediaInterface.pause();
            state = STATE_PAUSE;
            updateStartImage();
        }

    }

    @Override
    public void onCompletion() {
        // Does not call super.onCompletion; it does its own cleanup. Saving progress 0 for the
        // current URL makes the next play of that URL start from the beginning, and the
        // keep-screen-on flag is cleared on the hosting activity's window.
        Runtime.getRuntime().gc();
        LogUtils.i(TAG, "onAutoCompletion  [" + this.hashCode() + "] ");
        cancelProgressTimer();
        dismissBrightnessDialog();
        dismissProgressDialog();
        dismissVolumeDialog();
        onStateAutoComplete();
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), 0);
        cancelDismissControlViewTimer();
    }

    @Override
    public void onStateAutoComplete() {
        // After the base transition, notifies both listeners and applies the same
        // next_set/next_test table as updateStartImage. The difference is that the isNext branch
        // here leaves next_test unchanged.
        super.onStateAutoComplete();

        if (onJZListener != null) onJZListener.onState(STATE_AUTO_COMPLETE);
        if (mOnJZoclickLIstener != null) mOnJZoclickLIstener.onState(STATE_AUTO_COMPLETE);
        if (isNext) {
            next_set.setVisibility(View.VISIBLE);
        }else {
            if(hasLastSection&&hasTest){
                //判断是否最后的一节了 如果是 那么才显示 申请入组
                next_set.setVisibility(View.GONE);
                if (selectTabPosition != 2){
                    if (next_test != null)
                        next_test.setVisibility(View.VISIBLE);
                }else{
                    //播放的是考试列表中的课程 则不需要显示申请入组
                    if (next_test != null)
                        next_test.setVisibility(View.GONE);
                }
            }else{
                //不是最后一节 或者没有习题 则不显示申请入组
                next_test.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStatePause() {
        // Both listeners are told about every pause, including the one forced by goOnPlayOnPause.
        super.onStatePause();
        if (onJZListener != null) onJZListener.onState(STATE_PAUSE);
        if (mOnJZoclickLIstener != null) mOnJZoclickLIstener.onState(STATE_PAUSE);
    }

    //弹窗
    @Override
    public void showWifiDialog() {
    }

    private onJZoclickLIstener mOnJZoclickLIstener;

    /**
     * backClick, clkFullScreen and getVideoSize have empty defaults; implementers must provide
     * nextTestClick, onProgress and onState.
     */
    public interface onJZoclickLIstener {
        default void backClick() {
        }

        default void clkFullScreen(){}

        default void getVideoSize(int videoW, int videoH) {
        }

        void nextTestClick();

        void onProgress(int progress, long current, long duration);

        void onState(int state);
    }

    /**
     * Lighter listener with only state and progress callbacks; each is optional because every call
     * site null-checks the field.
     */
    public interface onJZListener {
        void onState(int state);

        void onProgress(int progress, long current, long duration);
    }

    public void setOnJZListener(onJZListener onListener) {
        onJZListener = onListener;
    }

    public void setOnJZoclickLIstener(onJZoclickLIstener l) {
        mOnJZoclickLIstener = l;
    }

    private onJZListener onJZListener;


    //无wifi//或者已购买完成
    public void setShowNotWifiInfo() {
        if (fl_course_soldout != null) {
            fl_course_soldout.setVisibility(GONE);
        }
        if (cl_no_wifi.getVisibility() == VISIBLE
                || fl_course_soldout.getVisibility() == View.VISIBLE) {
            return;
        }
        cl_no_wifi.setVisibility(VISIBLE);
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);

        if (progress != 0 && mOnJZoclickLIstener != null && state == STATE_PLAYING) {
            hideProgress();
            if (onJZListener != null) {
                onJZListener.onProgress(progress, position, duration);
            }
            mOnJZoclickLIstener.onProgress(progress, position, duration);
            videoPlayProgress = progress;
        }

    }

    /**@param topVisibility
     * @param bottomVisib
     * @param centerVisib
     * @param loadingVisi
     * @param posterImaVi
     * @param bottomProgressBarVi
     * @param replayTextViVi
     */
    @Override
    public void setAllControlsVisiblity(int topVisibility, int bottomVisib, int centerVisib, int loadingVisi, int posterImaVi, int bottomProgressBarVi, int replayTextViVi) {
        topContainer.setVisibility(topVisibility);
        bottomContainer.setVisibility(bottomVisib);
        startButton.setVisibility(GONE);
        if (videoPlayProgress>0) {
            //视频有播放进度才显示
            if (ll_loading.getVisibility() != VISIBLE) {
                loadingProgressBar.setVisibility(loadingVisi);
            }
        }else{
            if (loadingVisi == VISIBLE){
                playLottie();
            }
            ll_loading.setVisibility(loadingVisi);
        }
        if (ll_loading!=null&& ll_loading.getVisibility() == View.VISIBLE){
            bottomContainer.setVisibility(GONE);
        }
        posterImageView.setVisibility(posterImaVi);
        bottomProgressBar.setVisibility(bottomProgressBarVi);
        mRetryLayout.setVisibility(replayTextViVi);
        cl_notNetWork.setVisibility(replayTextViVi);
    }

    /**
     * 尝试解决崩溃
     */
    @Override
    public long getDuration(){
        try {
            return mediaInterface != null ? mediaInterface.getDuration() : 0;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public void changeUiToPauseShow() {
        // Pause with controls shown: top and bottom bars visible, loader, poster, thin bar and
        // retry hidden.
        if (screen != SCREEN_FULLSCREEN && screen != SCREEN_NORMAL) return;
        setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE);
        updateStartImage();
    }

    @Override
    public void changeUiToPauseClear() {
        if (screen != SCREEN_FULLSCREEN && screen != SCREEN_NORMAL) return;
        // Only the thin bottom progress bar stays visible.
        setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, //bottomContainer是最下面的黑色
                View.INVISIBLE, View.INVISIBLE, View.VISIBLE, //bottomProgressBar是剩下的黑色，和里面的缓缓缓发红的进度条
                View.INVISIBLE);
    }

    @Override
    public void changeUiToComplete() {
        if (screen != SCREEN_FULLSCREEN && screen != SCREEN_NORMAL) return;
        // Top bar stays while the bottom bar hides; the completion buttons themselves are set by
        // updateStartImage.
        setAllControlsVisiblity(View.VISIBLE, View.INVISIBLE, View.VISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE);
        updateStartImage();
    }

    @Override
    public void onClickUiToggle() {
        if (bottomContainer.getVisibility() != View.VISIBLE) {
            setSystemTimeAndBattery();
            clarity.setText(jzDataSource.getCurrentKey().toString());
        }
        if (state == STATE_PREPARING) {
            changeUiToPreparing();
            if (bottomContainer.getVisibility() != View.VISIBLE) {
                setSystemTimeAndBattery();
            }
        } else if (state == STATE_PLAYING) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPlayingClear();
            } else {
                changeUiToPlayingShow();
            }
        } else if (state == STATE_PAUSE) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                changeUiToPauseClear();
            } else {
                changeUiToPauseShow();
            }
        }
    }

    @Override
    public void changeUiToPlayingShow() {
        // Also reapplies the back arrow and bar backgrounds for the current screen through
        // updateConfigChanged.
        if (screen != SCREEN_FULLSCREEN && screen != SCREEN_NORMAL) return;
        setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                View.INVISIBLE);
        updateStartImage();
        updateConfigChanged(screen);
    }

    @Override
    public void changeUiToPlayingClear() {
        // Fullscreen hides everything, including the thin bar. Normal keeps only the thin bar.
        // Other screen modes are not changed.
        switch (screen) {
            case SCREEN_FULLSCREEN:
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                        View.INVISIBLE);
                break;
            case SCREEN_NORMAL:
                setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, //bottomContainer是最下面的黑色
                        View.INVISIBLE, View.INVISIBLE, View.VISIBLE, //bottomProgressBar是剩下的黑色，和里面的缓缓缓发红的进度条
                        View.INVISIBLE);
                break;
        }
    }

    @Override
    public void changeUIToPreparingChangeUrl() {
        super.changeUIToPreparingChangeUrl();
    }

    /**
     * Acts on the shared current player. A preparing player is re-registered and kept preparing,
     * so it is not paused mid-load. Any other state is saved in ON_PLAY_PAUSE_TMP_STATE before the
     * UI and the media are paused.
     */
    public static void goOnPlayOnPause() {
        if (CURRENT_JZVD != null) {
            if (CURRENT_JZVD.state == Jzvd.STATE_PREPARING) {
                Jzvd.setCurrentJzvd(CURRENT_JZVD);
                CURRENT_JZVD.state = Jzvd.STATE_PREPARING;
            } else {
                ON_PLAY_PAUSE_TMP_STATE = CURRENT_JZVD.state;
                CURRENT_JZVD.onStatePause();
                CURRENT_JZVD.mediaInterface.pause();
            }
        }
    }

    /**
     * Chooses one drag mode per gesture once either axis moves more than 80 px. Horizontal wins
     * whenever it reaches 80, even if vertical is larger. Example: dx 90, dy 200 means seek; dx
     * 30, dy 100 means brightness on the left half or volume on the right. In error state a
     * horizontal drag picks no mode.
     */
    private void moveChange(MotionEvent event) {
        if (screen != SCREEN_FULLSCREEN && screen != SCREEN_NORMAL) return;
        float x = event.getX();
        float y = event.getY();
        float deltaX = x - mDownX;
        float deltaY = y - mDownY;
        float absDeltaX = Math.abs(deltaX);
        float absDeltaY = Math.abs(deltaY);

        if (!mChangePosition && !mChangeVolume && !mChangeBrightness) {//拖动进度条
            if (absDeltaX > 80 || absDeltaY > 80) {
                cancelProgressTimer();
                if (absDeltaX >= 80) {
                    if (state != STATE_ERROR) {
                        mChangePosition = true;
                        mGestureDownPosition = getCurrentPositionWhenPlaying();
                    }
                } else {
                    if (mDownX < mScreenWidth * 0.5f) {//左侧改变亮度
                        mChangeBrightness = true;
                        WindowManager.LayoutParams lp = JZUtils.getWindow(getContext()).getAttributes();
                        // A negative window brightness means the window follows the system
                        // setting, so the 0-255 system value is read. Otherwise the window's 0-1
                        // value is scaled to the same 0-255 range, e.g. 0.5 gives 127.5.
                        if (lp.screenBrightness < 0) {
                            try {
                                mGestureDownBrightness = Settings.System.getInt(getContext().getContentResolver(),
                                        Settings.System.SCREEN_BRIGHTNESS);
                                LogUtils.i(TAG, "current system brightness: " + mGestureDownBrightness);
                            } catch (Settings.SettingNotFoundException e) {
                                e.printStackTrace();
                            }
                        } else {
                            mGestureDownBrightness = lp.screenBrightness * 255;
                            LogUtils.i(TAG, "current activity brightness: " + mGestureDownBrightness);
                        }
                    } else {//右侧改变声音
                        mChangeVolume = true;
                        // The starting music-stream volume is recorded only when an AudioManager
                        // exists.
                        if (mAudioManager != null)
                            mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    }
                }
            }
        }
    }

    /**
     * 控制器增加显示隐藏
     */

    public void hideProgress() {
        // Hides both the small spinner and the full loading panel; each view is null-checked.
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(GONE);
        }
        if (ll_loading!=null){
            ll_loading.setVisibility(GONE);
        }
    }

    public void showProgress() {
        // Shows only the full loading panel; ll_loading is not null-checked here, unlike in
        // hideProgress.
        if (ll_loading.getVisibility() != VISIBLE) {
            ll_loading.setVisibility(VISIBLE);
        }
    }

    private void dismissNextView() {
        // Hides the finish panel, replay and next-section views; next_test is not touched here.
        rl_finish.setVisibility(GONE);
        replayTextView.setVisibility(GONE);
        next_set.setVisibility(GONE);
    }

    /**
     * All six callbacks are abstract, so a host must implement each one. Every call site checks
     * that the listener is set first.
     */
    public interface JzVideoListener {
        void nextClick();

        void replayVideo();

        void continueStudy();

        void backClick();

        void pausePlay();

        void continuePlay();
    }

}
