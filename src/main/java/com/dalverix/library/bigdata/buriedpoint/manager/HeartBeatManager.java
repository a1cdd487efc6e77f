/*
 * Runs a once-a-minute heartbeat. A single scheduled thread calls sendHeartLog, which sends a
 * "beat" event through EventSendAnalyze only when a context exists and this app's package owns the
 * top running task. startSchedule and stopSchedule share mScheduledFuture: a start while a live
 * task exists does nothing, and a stop cancels the task and clears the field so a later start can
 * schedule again. mExcCount counts runs and logs a message on every fifth.
 */
package com.dalverix.library.bigdata.buriedpoint.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointContext;
import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartBeatManager {
    /**
     * Set through double-checked locking in getInstance; volatile keeps other threads from seeing
     * a half-built instance.
     */
    private static volatile HeartBeatManager sInstance;
    private ScheduledFuture<?> mScheduledFuture;
    /**
     * There is one worker thread, so heartbeat runs never overlap; only the task is cancelled, the
     * executor itself is kept.
     */
    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Touched only on the executor thread; it goes 0 to 4 and back to 0 on the fifth run.
     */
    private int mExcCount = 0;

    public static HeartBeatManager getInstance() {
        if (sInstance == null) {
            synchronized (HeartBeatManager.class) {
                if (sInstance == null) {
                    sInstance = new HeartBeatManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only the first running task is read. An empty list, a null topActivity or a lookup failure
     * all land in the catch and yield false, so no beat is sent.
     */
    private boolean isAppForeground(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
            ActivityManager.RunningTaskInfo taskInfo = list.get(0);
            String topActivity = taskInfo.topActivity.getPackageName();
            if (!TextUtils.isEmpty(topActivity) && topActivity.equals(context.getPackageName())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void sendHeartLog() {
        Context context = LibBuriedPointContext.getInstance().getContext();
        if (context == null) {
            return;
        }
        if (!isAppForeground(context)) {
            return;
        }
        EventSendAnalyze.getInstance().sendEventToOss("beat");
    }

    /**
     * 开启定时任务
     */
    public void startSchedule() {
        // A live, uncancelled task already exists, so a second call must not schedule a duplicate.
        if (mScheduledFuture != null && !mScheduledFuture.isCancelled()) {
            return;
        }
        BuriedPointLogger.e("心跳定时任务开启");
        // The first run comes one minute after start, then each next run one minute after the
        // previous one ends, so a slow send pushes later beats back.
        mScheduledFuture = mExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                sendHeartLog();
                mExcCount++;
                // Five runs at the one-minute delay is about five minutes, after which the counter
                // restarts.
                if (mExcCount >= 5) {
                    BuriedPointLogger.e_big("心跳定时任务5分钟上传离线数据");
                    mExcCount = 0;
                }
            }
        }, 1, 1, TimeUnit.MINUTES);
    }

    /**
     * 关闭定时任务
     */
    public void stopSchedule() {
        if (mScheduledFuture == null || mScheduledFuture.isCancelled()) {
            return;
        }
        BuriedPointLogger.e("心跳定时任务关闭");
        // cancel(true) interrupts a run in progress; clearing the field lets startSchedule create
        // a fresh task.
        mScheduledFuture.cancel(true);
        mScheduledFuture = null;
    }

}
