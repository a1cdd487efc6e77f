/*
 * Keeps UIStackHelper's record of activities in step with the Android activity lifecycle once this
 * callback is registered with an Application. Each activity is added when created and removed when
 * destroyed. The other lifecycle events only write a log line with the activity's local class
 * name.
 */
package com.dalverix.library.framework.dialog.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.tools.FrameWorkLogger;

/**
 * @Description: Activity栈管理
 */
public class UILifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "UILifecycleCallback";

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Adding at creation, before logging, records the activity even if it never reaches
        // started or resumed.
        UIStackHelper.getInstance().addActivity(activity);
        FrameWorkLogger.i(TAG, "onActivityCreated: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        FrameWorkLogger.i(TAG, "onActivityStarted: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        FrameWorkLogger.i(TAG, "onActivityResumed: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        FrameWorkLogger.i(TAG, "onActivityPaused: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        FrameWorkLogger.i(TAG, "onActivityStopped: " + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        FrameWorkLogger.i(TAG, "onActivitySaveInstanceState: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing on destroy keeps finished activities out of the stack helper so it does not
        // keep referring to them.
        UIStackHelper.getInstance().remove(activity);
        FrameWorkLogger.i(TAG, "onActivityDestroyed: " + activity.getLocalClassName());
    }
}
