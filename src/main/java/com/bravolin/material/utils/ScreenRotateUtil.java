/*
 * A single shared instance owns at most one OrientationEventListener. start replaces any earlier
 * listener, and each known reading updates the static orientationDirection before it is passed to
 * the registered OrientationChangeListener. stop disables and drops the listener.
 */
package com.bravolin.material.utils;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Watches the device's rotation while the player is shown and tells the player the angle
 * (0..359); orientationDirection is the side to turn to for full screen (1 landscape, -1 reverse
 * landscape), as Jzvd.autoFullscreen reads it.
 */
public class ScreenRotateUtil {
    public static float orientationDirection = 1;
    private static ScreenRotateUtil sInstance;
    private OrientationEventListener mListener;
    private OrientationChangeListener mChangeListener;

    public static ScreenRotateUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenRotateUtil();
        }
        return sInstance;
    }

    public void setOrientationChangeListener(OrientationChangeListener listener) {
        mChangeListener = listener;
    }

    public void start(Activity activity) {
        // Stopping first means a second start never leaves an older listener enabled.
        stop();
        // Built on the application context, so the listener does not hold the activity.
        mListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Readings from 45 to 135 inclusive give -1, all others 1; for example 90 gives
                // -1, while 30 and 270 give 1.
                orientationDirection = orientation >= 45 && orientation <= 135 ? -1 : 1;
                if (mChangeListener != null) {
                    mChangeListener.orientationChange(orientation);
                }
            }
        };
        // On a device that cannot detect orientation the listener stays disabled and no callbacks
        // arrive.
        if (mListener.canDetectOrientation()) {
            mListener.enable();
        }
    }

    public void stop() {
        if (mListener != null) {
            mListener.disable();
            mListener = null;
        }
    }

    public interface OrientationChangeListener {
        void orientationChange(int orientation);
    }
}
