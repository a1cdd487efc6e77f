/*
 * Tracks the app's activities in a shared list through lifecycle callbacks and uses it to tell
 * ACGMonitorKit whether any activity is still counted. Creation and resume add an activity, while
 * pause and destruction remove it. Pauses or destructions that empty the list post message 153 to
 * a main-thread handler, as do resumes while the kit is not shown, and the handler reads the list
 * size only when the message runs. When destruction leaves the list empty, the floating log view
 * of BigDataMonitorKit is removed.
 */
package com.dalverix.library.monitor.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.monitor.ui.ACGMonitorKit;
import com.dalverix.library.monitor.ui.BigDataMonitorKit;
import com.dalverix.library.monitor.ui.MonitorActivity;

import java.util.ArrayList;
import java.util.List;

public class MonitorLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds activities from creation or resume until pause or destruction; onActivityResumed
     * checks contains so a created activity that is then resumed is not added twice.
     */
    private List<Activity> stacks = new ArrayList<>();
    private static MonitorLifecycle monitorLifecycle;

    private Activity currentActivity;

    private MonitorActivity monitorIndexActivity;
    /**
     * Bound to the main looper, so the kit status is always set on the UI thread, from the list as
     * it stands when the message is handled rather than when it was sent.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 153) {
                if (ACGMonitorKit.getInstance() != null) {
                    ACGMonitorKit.getInstance().changeKitStatus(stacks.size() > 0);
                }
            }
        }
    };

    public MonitorActivity getMonitorIndexActivity() {
        return monitorIndexActivity;
    }

    MonitorLifecycle() {
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Creates the shared instance on the first call and returns it on later calls.
     */
    public static MonitorLifecycle getInstance() {
        if (monitorLifecycle == null) {
            synchronized (MonitorLifecycle.class) {
                monitorLifecycle = new MonitorLifecycle();
            }
        }
        return monitorLifecycle;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (ACGMonitorKit.getInstance() != null) {
            ACGMonitorKit.getInstance().createACG();
        }
        stacks.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!stacks.contains(activity)) {
            stacks.add(activity);
        }
        // MonitorActivity is kept apart so currentActivity stays the last resumed activity of any
        // other type.
        if (activity instanceof MonitorActivity) {
            monitorIndexActivity = (MonitorActivity) activity;
        } else {
            currentActivity = activity;
        }
        if (ACGMonitorKit.getInstance() != null && !ACGMonitorKit.getInstance().isShowStatus()) {
            handler.sendEmptyMessage(153);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (stacks.contains(activity)) {
            stacks.remove(activity);
        }
        if (stacks.size() <= 0) {
            // The 200 ms delay lets an activity that resumes right after this pause re-enter the
            // list before the handler reads it, so a screen switch is not reported as an empty
            // list.
            handler.sendEmptyMessageDelayed(153, 200);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof MonitorActivity) {
            monitorIndexActivity = null;
        }
        if (stacks != null) {
            // remove returns false when a pause already took the activity out, so only a removal
            // that empties the list here posts a status update.
            if (stacks.remove(activity) && stacks.isEmpty()) {
                handler.sendEmptyMessageDelayed(153, 200);
            }
            if (stacks.isEmpty()) {
                LogUtils.d("LOG_MONITOR", "is task root = " + activity.isTaskRoot());
                BigDataMonitorKit.getInstance().removeAlphaLogView();
            }
        }
    }
}
