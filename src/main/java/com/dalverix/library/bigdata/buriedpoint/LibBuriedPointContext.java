/*
 * Eager singleton holding the one Context for the buried-point library. setContext stores the
 * application context, so an Activity passed in is not kept; null clears it. getContext returns
 * null until it is set.
 */
package com.dalverix.library.bigdata.buriedpoint;

import android.content.Context;

/**
 * Holds the application context the buried-point library works with (set by
 * LibBuriedPointManager.init).
 */
public final class LibBuriedPointContext {

    private static final LibBuriedPointContext INSTANCE = new LibBuriedPointContext();

    private Context mContext;

    private LibBuriedPointContext() {
    }

    public static LibBuriedPointContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }
}
