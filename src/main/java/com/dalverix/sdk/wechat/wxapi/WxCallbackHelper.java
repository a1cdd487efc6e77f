package com.dalverix.sdk.wechat.wxapi;

import com.dalverix.sdk.wechat.wxapi.listener.OnWxCbListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The listeners waiting for a WeChat response, by key: the auth request's state or a share's
 * transaction. WXEntryActivity looks the key of each response up here.
 */
public final class WxCallbackHelper {
    private static volatile WxCallbackHelper sInstance;

    private final Map<String, OnWxCbListener> mWxCallbacks = new ConcurrentHashMap<>();

    private WxCallbackHelper() {
    }

    public static WxCallbackHelper getInstance() {
        if (sInstance == null) {
            synchronized (WxCallbackHelper.class) {
                if (sInstance == null) {
                    sInstance = new WxCallbackHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * A later registration under the same key replaces the earlier listener. A null key or
     * listener is not stored.
     */
    public void registerWxCallback(String key, OnWxCbListener listener) {
        if (key == null || listener == null) {
            return;
        }
        mWxCallbacks.put(key, listener);
    }

    public void removeWxCallback(String key) {
        if (key != null) {
            mWxCallbacks.remove(key);
        }
    }

    public Map<String, OnWxCbListener> getWxCallbacks() {
        return mWxCallbacks;
    }
}
