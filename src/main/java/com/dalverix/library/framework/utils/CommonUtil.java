package com.dalverix.library.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

/**
 * Checks a caller makes before touching a page that may already be gone.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * True when there is no page to work on: a null context, or an activity (also one wrapped in
     * a dialog's theme context) that is finishing or destroyed. Other contexts (the application)
     * never finish.
     */
    public static boolean pageIsFinished(Context context) {
        if (context == null) {
            return true;
        }
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == null || base == current) {
                break;
            }
            current = base;
        }
        if (current instanceof Activity) {
            Activity activity = (Activity) current;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /**
     * True when the fragment is null, no longer added, or its activity is finished.
     */
    public static boolean pageIsFinished(Fragment fragment) {
        if (fragment == null || !fragment.isAdded()) {
            return true;
        }
        return pageIsFinished(fragment.getActivity());
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
