/*
 * Shows caught log lines, filtered by the BIG_DATA tag, in a translucent overlay panel over the
 * bottom half of the screen. create() builds one instance, and its constructor inflates and adds
 * the panel straight away. startLogMonitor() then registers the instance with LogInfoManager. Each
 * onLogCatch callback appends lines to the adapter, trims old lines from time to time and follows
 * the newest line unless the list is being scrolled. The panel can be dragged vertically,
 * collapsed to its button bar, cleared, or closed; closing releases the monitor and nulls the
 * window manager, so the next create() builds a fresh instance.
 */
package com.dalverix.library.monitor.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.monitor.R;
import com.dalverix.library.monitor.lifecycle.MonitorLifecycle;
import com.dalverix.library.monitor.log.LogInfoManager;
import com.dalverix.library.monitor.log.LogLine;
import com.dalverix.library.monitor.log.adapter.LogItemBigDataAdapter;

import java.util.List;

/**
 * 日志监听
 */

public class BigDataMonitorKit implements LogInfoManager.OnLogCatchListener, View.OnClickListener {
    // 日志
    private static final String TAG = "监视器";
    /**
     * Counts onLogCatch calls, not milliseconds: the size check runs on every 200th call.
     */
    private static final int UPDATE_CHECK_INTERVAL = 200;

    /**
     * Upper bound on kept lines; the list can go past it between checks.
     */
    private static final int MAX_LOG_LINE_NUM = 10000;
    /**
     * Tag passed to the adapter's filter for every incoming line.
     */
    public static final String LOG_TAG = "BIG_DATA";
    /**
     * Screen width and height in pixels, read once at construction.
     */
    private int[] mScreenWH;

    /**
     * Both are set only after the first layout pass, in the task posted from createAlphaLogView,
     * and are zero until then.
     */
    private int mBtnLayoutH;
    private int mLayoutH;
    private int mTouchStartY;
    private int mTouchCurrentY;

    private int mCounter = 0;
    private boolean mIsTouching;
    /**
     * True while the panel is collapsed to its button bar.
     */
    private boolean mIsSq;

    private Application mApp;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private View mLayout;
    private LinearLayout mBtnLayout;
    private TextView mBtnClean;
    private TextView mBtnClose;
    private TextView mBtnSqi;
    private RecyclerView mLogRv;
    private LogItemBigDataAdapter mLogItemAdapter;

    private boolean mIsLoaded;
    
    /**
     * Tracks whether the list is being dragged or is still settling, so that onLogCatch does not
     * scroll against the user.
     */
    private RecyclerView.OnScrollListener mListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                mIsTouching = true;
            } else {
                mIsTouching = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        }
    };


    protected static BigDataMonitorKit acgMonitorKit;


    /**
     * Builds the overlay at once, so the overlay permission must already be granted for the panel
     * to appear.
     */
    BigDataMonitorKit(Application application) {
        this.mApp = application;
        mWindowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        mScreenWH = new int[]{displayMetrics.widthPixels, displayMetrics.heightPixels};
        createAlphaLogView();
    }

    public static BigDataMonitorKit getInstance() {
        return acgMonitorKit;
    }

    public static void create(Application application) {
        synchronized (BigDataMonitorKit.class) {
            // Also rebuilds after releaseLogMonitor, which nulls mWindowManager on the old
            // instance.
            if (acgMonitorKit == null || acgMonitorKit.mWindowManager == null) {
                acgMonitorKit = new BigDataMonitorKit(application);
            }
        }
    }

    /**
     * Once started, caught lines arrive through onLogCatch on this instance.
     */
    public void startLogMonitor() {
        LogInfoManager.getInstance().registerListener(this);
        LogInfoManager.getInstance().start();
    }

    public void stopLoginMonitor() {
        LogInfoManager.getInstance().removeListener();
        LogInfoManager.getInstance().stop();
    }

    public void removeAlphaLogView() {
        // These checks make a later call do nothing once releaseLogMonitor has nulled the fields.
        if (null != mWindowManager && mLayout != null) {
            // 反注册监听 滑动
            if (null != mListener) {
                mLogRv.removeOnScrollListener(mListener);
            }
            if (null != mApp && null != mLayout.getContext()) {
                mWindowManager.removeView(mLayout);
            }
        }
    }

    /**
     * Stops capture, removes the panel and unregisters the MonitorLifecycle callbacks from the
     * application; nulling the window manager lets create() replace this instance.
     */
    public void releaseLogMonitor() {
        stopLoginMonitor();
        removeAlphaLogView();
        if (null != mApp) {
            mApp.unregisterActivityLifecycleCallbacks(MonitorLifecycle.getInstance());
        }
        mWindowManager = null;
        mLayout = null;
    }

    public void createAlphaLogView() {
        if (null != mWindowManager) { // 先判空
            if (Settings.canDrawOverlays(mApp)) {
                mLayoutParams = new WindowManager.LayoutParams();
                mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; //不占用屏幕操作权限
                mLayoutParams.format = PixelFormat.TRANSLUCENT; //透明
                mLayoutParams.width = mScreenWH[0];
                mLayoutParams.height = mScreenWH[1] / 2; // 将日志控制在一半的屏幕
                // With TOP gravity, y is measured from the top: on a screen 2000 pixels tall the
                // height is 1000 and y is 1000, so the panel fills the bottom half.
                mLayoutParams.y = mScreenWH[1] - mLayoutParams.height; // 居下
                mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

                mLayout = LayoutInflater.from(mApp).inflate(R.layout.monitor_overlay_logcat, null);
                mBtnLayout = mLayout.findViewById(R.id.button_wrap);
                mBtnClean = mLayout.findViewById(R.id.btn_overlay_clean);
                mBtnClose = mLayout.findViewById(R.id.btn_overlay_close);
                mBtnSqi = mLayout.findViewById(R.id.btn_overlay_shouqi);
                mLogRv = mLayout.findViewById(R.id.log_list);
                mLogRv.setLayoutManager(new LinearLayoutManager(mApp));
                mLogItemAdapter = new LogItemBigDataAdapter(mApp);
                mLogRv.setAdapter(mLogItemAdapter);

                mWindowManager.addView(mLayout, mLayoutParams);

                // Measured heights exist only after layout, so the list height is worked out in a
                // posted task: a 1000 pixel window with a 120 pixel button bar leaves 880 pixels
                // for the list.
                mLogRv.post(new Runnable() {
                    @Override
                    public void run() {
                        mBtnLayoutH = mBtnLayout.getMeasuredHeight();
                        mLayoutH = mLayoutParams.height - mBtnLayout.getMeasuredHeight();
                        LogUtils.d(TAG, "mLayoutH = " + mLayoutH);

                        ViewGroup.LayoutParams layoutParams = mLogRv.getLayoutParams();
                        layoutParams.height = mLayoutH;
                        mLogRv.setLayoutParams(layoutParams);
                    }
                });
                // 拖动,直接在控制布局上动手
                mLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Only the vertical position changes; returning true consumes every touch
                        // on the panel background.
                        switch (event.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                //获取手指(相对于屏幕)按下时坐标。
                                mTouchStartY = (int) event.getRawY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                //获取手指移动的距离
                                mTouchCurrentY = (int) event.getRawY();
                                // Adds the step since the last event: a finger moving from raw y
                                // 300 to 340 lowers the panel by 40 pixels.
                                mLayoutParams.y += mTouchCurrentY - mTouchStartY;
                                //更新悬浮窗位置
                                mWindowManager.updateViewLayout(mLayout, mLayoutParams);
                                //随着手指的移动而更新按下的位置
                                mTouchStartY = mTouchCurrentY;
                                break;
                            case MotionEvent.ACTION_UP:
                                // Reset so the next gesture starts from its own down point.
                                mTouchStartY = 0;
                                mTouchCurrentY = 0;
                                break;
                        }
                        return true;
                    }
                });
                // Runs only after the views have been found and the panel added.
                initListener();
            }
        }
    }

    private void initListener() {
        LogUtils.d(TAG, "initListener...");
        mLogRv.addOnScrollListener(mListener);
        mBtnClean.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBtnSqi.setOnClickListener(this);
    }

    @Override
    public void onLogCatch(List<LogLine> list) {
        if (mLogRv != null) {
            if (mLogItemAdapter != null) {
                if (!mIsLoaded) {
                    mIsLoaded = true;
                    mLogRv.setVisibility(View.VISIBLE);
                }
                // A single line is added with immediate notification; a batch is added without
                // notification and followed by one notifyDataSetChanged.
                if (list.size() == 1) {
                    mLogItemAdapter.addWithFilter(list.get(0), LOG_TAG, true);
                } else {
                    for (LogLine logLine : list) {
                        mLogItemAdapter.addWithFilter(logLine, LOG_TAG, false);
                    }
                    mLogItemAdapter.notifyDataSetChanged();
                }

                mCounter++;
                // On a checking call with 10450 lines held, the excess of 450 is passed to
                // removeFirst.
                if (mCounter % UPDATE_CHECK_INTERVAL == 0) {
                    int size = mLogItemAdapter.getTrueValues().size();
                    if (size > MAX_LOG_LINE_NUM) {
                        int removeCount = size - MAX_LOG_LINE_NUM;
                        mLogItemAdapter.removeFirst(removeCount);
                    }
                }

                // Follows new output only while the list is idle.
                if (!mIsTouching) {
                    scrollToBottom();
                }

            }
        }
    }

    private void scrollToBottom() {
        // The check skips an empty list, where position -1 would otherwise be requested.
        if (mLogItemAdapter.getItemCount() > 0) {
            mLogRv.smoothScrollToPosition(mLogItemAdapter.getItemCount() - 1);
        }
    }

    /**
     * 清除日志
     */
    private void btnClearLog() {
        if (mLogItemAdapter == null || mLogItemAdapter.getItemCount() == 0) {
            return;
        }
        // Resets the counter along with the list, so trimming checks start counting from zero
        // again.
        mCounter = 0;
        mLogItemAdapter.clearLog();
    }

    /**
     * 移动到第一条
     */
    private void btnScrollTop() {
        if (mLogItemAdapter == null || mLogItemAdapter.getItemCount() == 0) {
            return;
        }
        // scrollToPosition jumps without animation, unlike the smooth scroll used for new lines.
        mLogRv.scrollToPosition(0);
    }

    /**
     * 移动到最后
     */
    private void btnScrollBtm() {
        if (mLogItemAdapter == null || mLogItemAdapter.getItemCount() == 0) {
            return;
        }
        mLogRv.scrollToPosition(mLogItemAdapter.getItemCount() - 1);
    }

    /**
     * 缩小全屏
     */
    private void btnShouqiOverlay() {
        if (null != mWindowManager && null != mLayoutParams) {
            // Toggles the height: while expanded it shrinks to mBtnLayoutH, leaving only the
            // button bar, and while collapsed it returns to half the screen height.
            mLayoutParams.height = mIsSq ? mScreenWH[1] / 2 : mBtnLayoutH;
            mWindowManager.updateViewLayout(mLayout, mLayoutParams);

            mIsSq = !mIsSq;
            // The label names the action the next tap will perform.
            mBtnSqi.setText(mIsSq ? "展开" : "收起");
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close releases the whole monitor, not just the panel.
        if (id == R.id.btn_overlay_close) {
            releaseLogMonitor();
        } else if (id == R.id.btn_overlay_clean) {
            btnClearLog();
        } else if (id == R.id.btn_overlay_shouqi) {
            btnShouqiOverlay();
        }
    }

}
