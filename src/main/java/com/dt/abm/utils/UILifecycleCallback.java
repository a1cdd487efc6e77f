/*
 * Logs every activity lifecycle transition and keeps a count of activities that have started but
 * not yet stopped. A single eagerly created instance is exposed through getInstance. It receives
 * callbacks only after it is registered with Application.registerActivityLifecycleCallbacks.
 */
package com.dt.abm.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalverix.library.framework.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class UILifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "UILifecycleCallback";

    private static UILifecycleCallback callback = new UILifecycleCallback();

    /**
     * Private so that the static instance is the only one.
     */
    private UILifecycleCallback() {
    }

    public static UILifecycleCallback getInstance() {
        return callback;
    }

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped: A starts (1), B
     * starts (2), A stops (1); AtomicInteger keeps each update atomic.
     */
    private AtomicInteger atomicInteger = new AtomicInteger(0);

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogUtils.i(TAG, "onActivityCreated: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        atomicInteger.incrementAndGet();
        LogUtils.i(TAG, "onActivityStarted: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogUtils.i(TAG, "onActivityResumed: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogUtils.i(TAG, "onActivityPaused: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        atomicInteger.decrementAndGet();
        LogUtils.i(TAG, "onActivityStopped: " + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        LogUtils.i(TAG, "onActivitySaveInstanceState: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.i(TAG, "onActivityDestroyed: " + activity.getLocalClassName());
    }
}
