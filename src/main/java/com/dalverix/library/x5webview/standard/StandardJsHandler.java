/*
 * Bridges page JavaScript to native code: a page calls callHandle with a JSON command, which is
 * parsed into a JsHandleBean and dispatched by reflection to the method of this class with that
 * name and a single JsHandleBean parameter. Handlers answer through invokeHandle, which runs
 * JSBridge.invokeHandle in the page on the UI thread, naming the onSuccess or onFail callback the
 * page sent. The shared WebView is both the page that gets answered and, through its context, the
 * activity that close finishes.
 */
package com.dalverix.library.x5webview.standard;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.mq.adapter.ACGMessageQueueWebAdapter;
import com.dalverix.library.x5webview.constant.CallHandleConstant;
import com.dalverix.library.x5webview.jshandler.JsHandleBean;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.lang.reflect.Method;
import java.util.Stack;

import org.json.JSONObject;

public class StandardJsHandler {

    private StandardWebView mWebView;

    public StandardJsHandler(StandardWebView webView) {
        this.mWebView = webView;
    }

    /**
     * JS调用Android
     */
    @JavascriptInterface
    public void callHandle(String handleJson) {
        Log.i("hhhhhhhhhhhhhh", handleJson);
        JsHandleBean bean = new JsHandleBean();
        try {
            JSONObject jsonObject = new JSONObject(handleJson);
            // Missing keys become empty strings and async becomes false; when params holds a JSON
            // object, optString returns its JSON text, which handlers such as popContainers parse
            // again.
            String name = jsonObject.optString("name", "");
            String params = jsonObject.optString("params", "");
            String onSuccess = jsonObject.optString("onSuccess", "");
            String onFail = jsonObject.optString("onFail", "");
            boolean async = jsonObject.optBoolean("async", false);

            bean.setName(name);
            bean.setParams(params);
            bean.setOnSuccess(onSuccess);
            bean.setOnFail(onFail);
            bean.setAsync(async);

            if (!TextUtils.isEmpty(name)) {
                String methodName = name;
                // Any method here or in a superclass that takes one JsHandleBean can be reached,
                // private ones too because setAccessible is called; for example, the name
                // popContainers reaches popContainers. An unknown name finds nothing and the call
                // is dropped with no callback.
                Method method = getDeclaredMethod(this, methodName, JsHandleBean.class);
                if (method != null) {
                    method.setAccessible(true);
                    method.invoke(this, bean);
                }
            }
        } catch (Exception e) {
            // Malformed JSON and exceptions thrown inside a handler are only printed; the page
            // gets no onFail.
            e.printStackTrace();
        }
    }

    /**
     * The constant's toString() text becomes the raw JavaScript argument handed to the page's
     * onFail callback.
     */
    public void invokeHandleOnFail(JsHandleBean bean, CallHandleConstant errorConstant, String... infos) {
        if (bean != null && errorConstant != null) {
            invokeHandle(bean.getOnFail(), errorConstant.toString());
        }
    }

    public void close(JsHandleBean bean) {
        // If the WebView's context is not a live Activity, this does nothing.
        if (ActivityUtils.isActivityAlive(mWebView.getContext()) && mWebView.getContext() instanceof Activity) {
            Activity activity = (Activity) mWebView.getContext();
            ActivityUtils.finishActivity(activity);
        }
    }

    private void popContainers(JsHandleBean bean) {
        if (bean != null) {
            String params = bean.getParams();
            if (EmptyUtil.isEmpty(params)) {
                invokeHandleOnFail(bean, CallHandleConstant.CODE_10001);
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(params);
                // Empty params, a missing num or a num of zero or less all fail with CODE_10001
                // before any activity is finished.
                if (!jsonObject.has("num")) {
                    invokeHandleOnFail(bean, CallHandleConstant.CODE_10001);
                    return;
                }
                int num = jsonObject.optInt("num", 0);
                if (num <= 0) {
                    invokeHandleOnFail(bean, CallHandleConstant.CODE_10001);
                    return;
                }
                Stack<Activity> activities = UIStackHelper.getInstance().getAll();
                if (activities != null && activities.size() > 0) {
                    // At least one activity always stays: with num 3 and 2 stacked, stackNum =
                    // min(3, 1) = 1, so one is popped; with one stacked, none is popped and
                    // onSuccess still fires. A null or empty stack fires neither callback.
                    int stackNum = Math.min(num, activities.size() - 1);
                    for (int i = stackNum; i > 0; i--) {
                        Activity activity = activities.pop();
                        if (activity != null) {
                            activity.finish();
                            //取消系统动画
                            activity.overridePendingTransition(0, 0);
                        }
                    }
                    invokeHandle(bean.getOnSuccess(), "{}");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                invokeHandleOnFail(bean, CallHandleConstant.CODE_10005, e.getMessage());
            }
        }
    }

    /**
     * 跨模块消息传递
     */
    public void sendMessage(JsHandleBean bean) {
        if (bean == null) {
            return;
        }
        // A null bean, empty params or a missing msgType returns without any callback; only JSON
        // errors reach onFail.
        String params = bean.getParams();
        if (TextUtils.isEmpty(params)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(params);
            String msgType = jsonObject.optString("msgType");
            String msgStr = jsonObject.optString("msgStr");
            String onSuccess = bean.getOnSuccess();
            if (!TextUtils.isEmpty(msgType)) {
                ACGMessageQueueWebAdapter.sendMessage(mWebView, msgType, msgStr, onSuccess);
            }
        } catch (Exception e) {
            e.printStackTrace();
            invokeHandleOnFail(bean, CallHandleConstant.CODE_10005, e.getMessage());
        }
    }

    /**
     * Android调用JS
     * invokeHandle-Android通过handleName函数名，把处理的参数data传給JS
     *
     * @param handleName 方法名
     * @param params     参数
     */
    public void invokeHandle(String handleName, String params) {
        try {
            if (mWebView != null && handleName != null && params != null) {
                // The WebView has to be driven from the UI thread, but callers may be on the
                // JavaScript bridge thread (via callHandle), so the load is posted there.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // handleName is quoted but params is spliced in as raw JavaScript, so
                        // ("cb1", "{}") runs JSBridge.invokeHandle("cb1",{}).
                        mWebView.loadUrl("javascript:JSBridge.invokeHandle(\"" + handleName + "\"," + params + ")");
                        Log.i("rrrrrrrrrr", handleName);
                        Log.i("rrrrrrrrrr", params);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Method getDeclaredMethod(Object o, String methodName, Class<?>... parameterTypes) {
        // Searches from the runtime class upward, stopping before Object; when a class lacks the
        // method, getDeclaredMethod throws, the exception is swallowed and the loop moves to the
        // superclass, ending in null if no class declares it.
        for (Class clazz = o.getClass(); clazz != Object.class; clazz = clazz != null ? clazz.getSuperclass() : (Class) null) {
            try {
                Method method;
                return (method = clazz != null ? clazz.getDeclaredMethod(methodName, parameterTypes) : null) != null ? method : null;
            } catch (Exception ignored) {
            }
        }
        return null;
    }

}
