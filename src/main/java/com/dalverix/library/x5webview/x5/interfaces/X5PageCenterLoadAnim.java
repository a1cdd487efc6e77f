package com.dalverix.library.x5webview.x5.interfaces;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The app's loading animation shown in the middle of a full-screen web page while it loads.
 *
 * @param <T> what the app builds (a view, or a GifDrawable the page starts and stops)
 */
public interface X5PageCenterLoadAnim<T> {
    /**
     * Builds the animation inside parent and returns it.
     */
    T initCenterView(Activity activity, ViewGroup parent);
}
