/*
 * Keeps one lazily created instance, built with double-checked locking on a volatile field. submit
 * starts the caller's prepared intent from the caller's context and does nothing when either is
 * null.
 */
package com.dalverix.sdk.lxim;

import android.content.Context;
import android.content.Intent;

/**
 * The entry of the customer-service chat: starts the chat screen the caller prepared.
 */
public class CustomerServiceManager {
    private static volatile CustomerServiceManager sInstance;

    private CustomerServiceManager() {
    }

    public static CustomerServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (CustomerServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new CustomerServiceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * No intent flags are added here; starting from a context that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK already set on the intent.
     */
    public void submit(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
