/*
 * Adapts an RxJava stream into calls on one INetCallBack. Each emitted item is either passed
 * straight to onSuccess (a String) or serialized by Gson into a JSONObject whose top-level "code"
 * decides between onSuccess and onFailed. Each stream error is mapped to a failure text plus, in
 * most branches, a type string from "1" to "5" sent through onNetErrorType. Subscription and
 * completion carry nothing to the callback, and a null callback turns every event into a no-op.
 */
package com.dalverix.library.framework.base.impl;

import android.text.TextUtils;

import com.dalverix.library.framework.LibFrameWorkManager;
import com.dalverix.library.framework.R;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.tools.FrameWorkLogger;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

/***
 *  网络回调统一error处理，rxjava subscriber
 */

public class BaseSubscriber<T> implements Observer<T> {

    private static final String TAG = "API RESPONSE->>>";
    /**
     * Resolved from the library's string resources when each subscriber is constructed; used as
     * the failure text for every error except the HTTP 429 and 418 cases.
     */
    private final String NETWORK_ERROR = StringUtils.getString(R.string.module_framework_network_err);
    private INetCallBack<T> callBack;
    /**
     * One Gson per subscriber, used only to turn non-String items into JSON so their fields can be
     * inspected without knowing their class.
     */
    private Gson mGson;

    public BaseSubscriber(INetCallBack<T> callBack) {
        mGson = new Gson();
        this.callBack = callBack;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onNext(T t) {
        if (callBack == null) {
            return;
        }
        try {
            // String bodies skip the code/msg inspection, so a String containing an error code
            // still goes to onSuccess.
            if (t instanceof String) {
                if (LibFrameWorkManager.isIsLookApiLog()) {
                    FrameWorkLogger.d(TAG, "响应信息：" + t);
                }
                callBack.onSuccess(t);
                return;
            }
            // For example, an item serializing to {"code":1,"msg":"x"} goes to onFailed("x", t),
            // while {"code":0} and {"data":...} both go to onSuccess.
            String json = mGson.toJson(t);
            JSONObject jsonObject = new JSONObject(json);
            if (LibFrameWorkManager.isIsLookApiLog()) {
                FrameWorkLogger.d(TAG, "响应信息：" + jsonObject.toString());
            }
            if (jsonObject.has("code")) {
                // getInt throws when "code" cannot be read as a number, e.g. "code":"abc", which
                // sends the item through the catch below.
                int state = jsonObject.getInt("code");
                if (state == 0) {
                    callBack.onSuccess(t);
                } else {
                    String msg = jsonObject.optString("msg", "");
                    callBack.onFailed(msg, t);
                }
            } else {
                callBack.onSuccess(t);
            }
        } catch (Exception ex) {
            // Failures while serializing, parsing or inside the success/failure callbacks end up
            // here. onFailed gets the exception message and the original item, followed by type
            // "2".
            ex.printStackTrace();
            if (LibFrameWorkManager.isIsLookApiLog()) {
                FrameWorkLogger.e(TAG, "解析信息：" + ex.getMessage());
            }
            callBack.onFailed(ex.getMessage(), t);
            callBack.onNetErrorType("2");
        }
    }

    @Override
    public void onError(Throwable error) {
        if (callBack == null) {
            return;
        }
        if (LibFrameWorkManager.isIsLookApiLog()) {
            FrameWorkLogger.e(TAG, "onError：" + error.getMessage());
        }
        try {
            // A null error is reported as a generic network failure of type "2".
            if (error == null) {
                callBack.onFailed(NETWORK_ERROR, null);
                callBack.onNetErrorType("2");
                return;
            }
            // HTTP status errors: 429 is reported as server busy, 418 gets its own busy text, and
            // any other status or a missing response gets the generic text with type "2".
            if (error instanceof HttpException) {
                Response response = ((HttpException) error).response();
                if (response != null) {
                    int code = response.code();
                    if (code == 429) {
                        // Type "4" is sent before the body is read, so it is reported even when
                        // reading or parsing the error body fails.
                        try {
                            //服务繁忙 彈窗
                            callBack.onNetErrorType("4");
                            if (response.errorBody() == null) {
                                callBack.onFailed(StringUtils.getString(R.string.module_framework_server_busy), null);
                            } else {
                                // OkHttp response bodies can be consumed only once, so the body is
                                // read into a String here and parsed from that copy.
                                String errCode = response.errorBody().string();
                                if (EmptyUtil.isEmpty(errCode)) {
                                    callBack.onFailed(StringUtils.getString(R.string.module_framework_server_busy), null);
                                } else {
                                    JSONObject jo = new JSONObject(errCode);
                                    String msg = jo.optString("msg", "");
                                    int shortCode = jo.optInt("shortCode", -1);
                                    // The server's msg is shown unless it is empty or shortCode is
                                    // 2012. For example, {"msg":"slow down","shortCode":1} shows
                                    // "slow down", but with shortCode 2012 the busy text is shown.
                                    if (TextUtils.isEmpty(msg) || shortCode == 2012) {
                                        msg = StringUtils.getString(R.string.module_framework_server_busy);
                                    }
                                    callBack.onFailed(msg, null);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A body that is not valid JSON falls back to the busy text.
                            callBack.onFailed(StringUtils.getString(R.string.module_framework_server_busy), null);
                        }
                    } else if (code == 418) {
                        // No error type is sent for 418, only the failure text.
                        callBack.onFailed(StringUtils.getString(R.string.module_framework_server_busy_418), null);
                    } else {
                        callBack.onFailed(NETWORK_ERROR, null);
                        callBack.onNetErrorType("2");
                    }
                } else {
                    callBack.onFailed(NETWORK_ERROR, null);
                    callBack.onNetErrorType("2");
                }
            } else if (error instanceof SocketTimeoutException) {
                callBack.onFailed(NETWORK_ERROR, null);
                // Timeouts are type "3".
                callBack.onNetErrorType("3");
            } else if (error instanceof UnknownHostException || error instanceof SocketException) {
                callBack.onFailed(NETWORK_ERROR, null);
                // UnknownHostException is not a SocketException, so both are checked; each is
                // reported as type "1".
                callBack.onNetErrorType("1");
            } else if (error instanceof SSLException) {
                callBack.onFailed(NETWORK_ERROR, null);
                // TLS handshake and certificate errors are type "5".
                callBack.onNetErrorType("5");
            } else {
                callBack.onFailed(NETWORK_ERROR, null);
                callBack.onNetErrorType("2");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown by a callback above also lands here, so onFailed can be called a
            // second time with the generic text and type "2".
            callBack.onFailed(NETWORK_ERROR, null);
            callBack.onNetErrorType("2");
        }
    }

    @Override
    public void onComplete() {

    }
}
