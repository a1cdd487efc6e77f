/*
 * Process-wide entry point that initializes the push SDK once and holds the single
 * INotificationMessage listener that AccIntentService forwards to. Call install first, then
 * getsInstance().subscribePush(listener). getsInstance throws before install, and
 * getNotificationMessage throws before a listener is set.
 */
package com.dalverix.sdk.getui;

import android.content.Context;

import com.dalverix.sdk.getui.interfaces.INotificationMessage;
import com.igexin.sdk.PushManager;

public class GTInstall {
    /**
     * volatile so that the double-checked test in install sees a fully constructed instance from
     * any thread.
     */
    private static volatile GTInstall sInstance;
    
    private INotificationMessage notificationMessage;
    
    private GTInstall(Context context, boolean isDebug) {
        PushManager.getInstance().initialize(context);
    }
    
    /**
     * Later calls do nothing, so the context of the first call is the one the SDK is initialized
     * with.
     */
    public static void install(Context context, boolean isDebug) {
        if (sInstance == null) {
            synchronized (GTInstall.class) {
                if (sInstance == null) {
                    sInstance = new GTInstall(context, isDebug);
                }
            }
        }
    }
    
    public static GTInstall getsInstance() {
        if (sInstance == null) {
            throw new NullPointerException("please install first");
        }
        return sInstance;
    }
    
    INotificationMessage getNotificationMessage() {
        if (notificationMessage == null) {
            throw new NullPointerException("please subscribePush first");
        }
        return notificationMessage;
    }
    
    /**
     * Passing null leaves the slot empty, so a later call can still subscribe.
     */
    public void subscribePush(INotificationMessage notificationMessage) {
        if (this.notificationMessage != null) {
            throw new IllegalArgumentException("Already subscribed, no need to repeat");
        }
        this.notificationMessage = notificationMessage;
    }
}
