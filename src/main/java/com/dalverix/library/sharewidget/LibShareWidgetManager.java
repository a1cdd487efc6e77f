/*
 * Keeps one process-wide instance that stores the app name and three host bridges handed over by
 * init, then serves them to the share widget through getters. Until init runs, the getters return
 * an empty name and null bridges. A later init replaces all four values.
 */
package com.dalverix.library.sharewidget;

import com.dalverix.library.sharewidget.bridge.BuriedPointBridge;
import com.dalverix.library.sharewidget.bridge.NormalBridge;
import com.dalverix.library.sharewidget.bridge.WechatBridge;

/**
 * Holds what the host app gives the share widget: its name and its WeChat, link and buried-point
 * bridges (set once at start with {@link #init}).
 */
public final class LibShareWidgetManager {

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final LibShareWidgetManager INSTANCE = new LibShareWidgetManager();

    private String mAppName = "";
    private WechatBridge mWechatBridge;
    private NormalBridge mNormalBridge;
    private BuriedPointBridge mBuriedPointBridge;

    private LibShareWidgetManager() {
    }

    public static LibShareWidgetManager getInstance() {
        return INSTANCE;
    }

    public void init(String appName, WechatBridge wechatBridge, NormalBridge normalBridge,
                     BuriedPointBridge buriedPointBridge) {
        // A null name is stored as empty, so getAppName never returns null.
        mAppName = appName == null ? "" : appName;
        mWechatBridge = wechatBridge;
        mNormalBridge = normalBridge;
        mBuriedPointBridge = buriedPointBridge;
    }

    public String getAppName() {
        return mAppName;
    }

    public WechatBridge wechatBridge() {
        return mWechatBridge;
    }

    public NormalBridge getNormalBridge() {
        return mNormalBridge;
    }

    public BuriedPointBridge getBuriedPointBridge() {
        return mBuriedPointBridge;
    }
}
