package com.dalverix.library.router.bridge;

import com.alibaba.android.arouter.facade.Postcard;

/**
 * Result of a route jump. Callers override only the outcome they care about.
 */
public abstract class RouterCallBack {

    /**
     * The target page was opened (postcard is null when the jump left the app).
     */
    public void onArrival(Postcard postcard) {
    }

    /**
     * The route could not be resolved or opened.
     */
    public void handleException(String message) {
    }
}
