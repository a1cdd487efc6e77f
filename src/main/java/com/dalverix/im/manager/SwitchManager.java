package com.dalverix.im.manager;

/**
 * The customer-service switch from the app config (udesk_im): when on, the entrances open the
 * web customer service instead of the app's own chat.
 */
public class SwitchManager {
    private static volatile SwitchManager sInstance;

    private volatile boolean mSwitchToWf;

    private SwitchManager() {
    }

    public static SwitchManager getInstance() {
        if (sInstance == null) {
            synchronized (SwitchManager.class) {
                if (sInstance == null) {
                    sInstance = new SwitchManager();
                }
            }
        }
        return sInstance;
    }

    public void setSwitchToWf(boolean switchToWf) {
        this.mSwitchToWf = switchToWf;
    }

    public boolean isSwitchToWf() {
        return mSwitchToWf;
    }
}
