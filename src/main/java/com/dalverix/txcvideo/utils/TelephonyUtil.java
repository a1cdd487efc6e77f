/*
 * Registers one PhoneStateListener with the system TelephonyManager and turns its call-state
 * changes into calls on an OnTelephoneListener. initPhoneListener and uninitPhoneListener pair up.
 * The first registers at most once, and the second unregisters and clears the field so the first
 * can register again. The OnTelephoneListener is read at each call-state change, so it may be set
 * before or after registering.
 */
package com.dalverix.txcvideo.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalverix.txcvideo.UGCKit;

/**
 * Watches phone calls while a video is being generated: a ringing or answered call is reported,
 * so the generation can stop.
 */
public class TelephonyUtil {
    private static final TelephonyUtil INSTANCE = new TelephonyUtil();

    private PhoneStateListener mPhoneListener;
    private OnTelephoneListener mOnTelephoneListener;

    public interface OnTelephoneListener {
        void onRinging();

        void onOffhook();

        void onIdle();
    }

    public static TelephonyUtil getInstance() {
        return INSTANCE;
    }

    public void setOnTelephoneListener(OnTelephoneListener listener) {
        mOnTelephoneListener = listener;
    }

    @SuppressWarnings("deprecation")
    public void initPhoneListener() {
        TelephonyManager tm = (TelephonyManager) UGCKit.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service, or with a listener already registered, there is nothing to
        // do, so repeated calls never register twice.
        if (tm == null || mPhoneListener != null) {
            return;
        }
        mPhoneListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                // Changes that arrive while no listener is set are dropped.
                if (mOnTelephoneListener == null) {
                    return;
                }
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    mOnTelephoneListener.onRinging();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    mOnTelephoneListener.onOffhook();
                } else {
                    mOnTelephoneListener.onIdle();
                }
            }
        };
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @SuppressWarnings("deprecation")
    public void uninitPhoneListener() {
        if (mPhoneListener == null) {
            return;
        }
        TelephonyManager tm = (TelephonyManager) UGCKit.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // LISTEN_NONE stops the updates for this listener object.
            tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
        // Cleared even when the service was missing, so the next initPhoneListener registers
        // afresh.
        mPhoneListener = null;
    }
}
