package com.dt.abm.ui.activity.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dt.abm.utils.EnumEventTag;
import com.dt.abm.utils.VersionUpdateManager;
import com.sunday.eventbus.SDBaseEvent;
import com.sunday.eventbus.SDEventManager;
import com.sunday.eventbus.SDEventObserver;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the Weex page screen: the WeChat pay answer (WXPayEntryActivity posts
 * TB_AUTHORIZATION_SUCCESS when WeChat reports a paid order; the page that started the payment hears
 * "success"), the version check a page asks for, and hiding the keyboard.
 */
public abstract class BaseWxActivity extends BaseActionActivity implements SDEventObserver {

    private JSCallback mWXPayCallback;
    private VersionUpdateManager mVersionUpdateManager;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDEventManager.register(this);
    }

    /** the page's callback for the WeChat payment it just started */
    public void setWXPayCallback(JSCallback callback) {
        this.mWXPayCallback = callback;
    }

    /** checks for a new app version (type as VersionUpdateManager.checkVersion takes it) */
    public void startServe(int type) {
        if (mVersionUpdateManager == null) {
            mVersionUpdateManager = new VersionUpdateManager();
        }
        mVersionUpdateManager.checkVersion(this, type);
    }

    public void hideSoftKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onEvent(SDBaseEvent event) {
    }

    @Override
    public void onEventMainThread(SDBaseEvent event) {
        if (event.getTagInt() == EnumEventTag.TB_AUTHORIZATION_SUCCESS.ordinal() && mWXPayCallback != null) {
            Map<String, Object> result = new HashMap<>(1);
            result.put("result", "success");
            mWXPayCallback.invoke(result);
            mWXPayCallback = null;
        }
    }

    @Override
    public void onEventBackgroundThread(SDBaseEvent event) {
    }

    @Override
    public void onEventAsync(SDBaseEvent event) {
    }

    @Override
    protected void onDestroy() {
        SDEventManager.unregister(this);
        super.onDestroy();
        if (mVersionUpdateManager != null) {
            mVersionUpdateManager.onDestroy();
        }
    }
}
