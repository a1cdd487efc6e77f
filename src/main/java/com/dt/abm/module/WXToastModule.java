/*
 * Shows toasts for Weex pages. Types 1 and 2 show a black toast dialog with a success or error
 * icon and, after "duration" seconds, report {"result":"dismiss"} through the callback via a
 * main-thread handler. Any other type shows a plain toast with no callback.
 */
package com.dt.abm.module;

import android.os.Handler;
import android.os.Looper;

import com.dalverix.library.toast.ToastUtils;
import com.dt.abm.R;
import com.dt.abm.views.dialog.ToastDialogFactory;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Weex控制Toast模块
 */
public class WXToastModule extends WXSDKEngine.DestroyableModule {

    /**
     * Bound to the main looper, so the delayed callbacks run on the UI thread whatever thread
     * called toast.
     */
    private Handler handler;

    public WXToastModule() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @JSMethod
    public void toast(Map<String, Object> params, JSCallback callback) {

        try {
            Object massageObject = params.get("message");
            // duration and type must arrive as Integer objects; a missing key or a Double value
            // throws and lands in the catch block.
            int duration = (Integer) params.get("duration");
            int type = (Integer) params.get("type");
            if (type == 1) {
                ToastDialogFactory.createToastBlackDialog(mWXSDKInstance.getContext(), R.drawable.icon_dialog_success,
                        massageObject.toString(), duration).show();
                // The delay is duration times 1000 ms, so duration 2 fires after 2000 ms; the
                // dialog gets the same duration in seconds.
                handler.postDelayed(() -> {
                    Map<String, Object> map = new HashMap<>(2);
                    map.put("result", "dismiss");
                    if (callback != null) {
                        callback.invoke(map);
                    }
                }, duration * 1000);

            } else if (type == 2) {
                ToastDialogFactory.createToastBlackDialog(mWXSDKInstance.getContext(), R.drawable.icon_dialog_error,
                        massageObject.toString(), duration).show();
                handler.postDelayed(() -> {
                    Map<String, Object> map = new HashMap<>(2);
                    map.put("result", "dismiss");
                    if (callback != null) {
                        callback.invoke(map);
                    }
                }, duration * 1000);
            } else {
                // The plain toast path never invokes the callback.
                ToastUtils.show(massageObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After any error, including a missing message, the callback still gets "dismiss",
            // after a fixed 3000 ms, so a caller waiting on it is still answered.
            handler.postDelayed(() -> {
                Map<String, Object> map = new HashMap<>(2);
                map.put("result", "dismiss");
                if (callback != null) {
                    callback.invoke(map);
                }
            }, 3000);
        }
    }

    @Override
    public void destroy() {

    }
}
