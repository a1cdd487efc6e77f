/*
 * Keeps a newest-first list of live activities by hooking the application's lifecycle callbacks,
 * adding each activity when it is created and removing it when it is destroyed. Callers can read
 * the newest entry, finish activities by class name, unwind down to a given activity, or finish
 * everything and kill the process. Every read and change of the list locks on the list itself.
 */
package com.dalverix.library.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

public final class ActivityStackManager {


    private static final ActivityStackManager INSTANCE = new ActivityStackManager();


    public static ActivityStackManager get() {
        return INSTANCE;
    }


    private final LinkedList<Activity> mStack = new LinkedList<>();

    /**
     * Must be called before the other methods see any activity; calling it again registers a
     * second callback, and each activity is then added twice.
     */
    public void init() {
        Utils.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                synchronized (mStack) {
                    mStack.addFirst(activity);
                }
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                synchronized (mStack) {
                    mStack.remove(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
        });
    }


    /**
     * Returns the most recently created activity still alive, which need not be in the foreground,
     * or null when none is tracked.
     */
    public Activity current() {
        synchronized (mStack) {
            return mStack.isEmpty() ? null : mStack.getFirst();
        }
    }


    public void finish(Class<? extends Activity> cls) {
        finish(cls.getName());
    }


    /**
     * Each match is removed through the iterator before finish, so the later destroy callback
     * finds nothing left to remove.
     */
    public void finish(String className) {
        synchronized (mStack) {
            for (Iterator<Activity> iterator = mStack.iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next();
                if (TextUtils.equals(activity.getClass().getName(), className)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }


    public boolean finishTo(Class<? extends Activity> cls) {
        return finishTo(cls.getName());
    }

    public boolean finishTo(String className) {
        synchronized (mStack) {
            for (ListIterator<Activity> iterator = mStack.listIterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next();
                if (TextUtils.equals(activity.getClass().getName(), className)) {
                    // Pops from the newest end, finishing each activity until the first one with
                    // the target class is reached and pushed back. With [C, B, A] newest first and
                    // target A, C and B are finished and A stays. The method returns straight
                    // after, so the iterator never advances over the changed list.
                    while (mStack.size() > 1) {
                        Activity removeActivity = mStack.removeFirst();
                        if (TextUtils.equals(removeActivity.getClass().getName(), className)) {
                            mStack.addFirst(removeActivity);
                            break;
                        }
                        removeActivity.finish();
                    }
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Finishes every tracked activity, clears the list and then kills the current process, so
     * nothing after this call runs.
     */
    public void exit() {
        synchronized (mStack) {
            for (Activity activity : mStack) {
                activity.finish();
            }
            mStack.clear();
            Process.killProcess(Process.myPid());
        }
    }
}
