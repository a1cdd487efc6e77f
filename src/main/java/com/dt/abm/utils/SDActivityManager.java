package com.dt.abm.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The stack of the app's own pages that report to it (onCreate/onResume/onDestroy): the page last
 * resumed or created, and closing them all.
 */
public class SDActivityManager {

    private static final SDActivityManager INSTANCE = new SDActivityManager();

    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();

    public static SDActivityManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onCreate(Activity activity) {
        remove(activity);
        mActivities.add(new WeakReference<>(activity));
    }

    /** the resumed page moves to the top */
    public synchronized void onResume(Activity activity) {
        onCreate(activity);
    }

    public synchronized void onDestroy(Activity activity) {
        remove(activity);
    }

    /** the page on top, or null when none is left */
    public synchronized Activity getLastActivity() {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    public synchronized void finishAllActivity() {
        for (WeakReference<Activity> ref : new ArrayList<>(mActivities)) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }

    private void remove(Activity activity) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (a == null || a == activity) {
                mActivities.remove(i);
            }
        }
    }
}
