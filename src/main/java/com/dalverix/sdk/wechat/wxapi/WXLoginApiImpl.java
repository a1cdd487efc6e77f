/*
 * Runs WeChat login and account-binding requests on a separate IWXAPI handle with its own app id.
 * Each request registers a listener in WxCallbackHelper under the caller's key and sends that key
 * as the auth state. The listener's wrapper removes itself when a response is delivered for that
 * key. registerLoginAppId should run first; otherwise the handle is created lazily with whatever
 * APP_ID holds, including the default. When sending fails, the listener gets a built
 * ERR_SENT_FAILED response at once.
 */
package com.dalverix.sdk.wechat.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.sdk.wechat.wxapi.listener.OnWxCbImplListener;
import com.dalverix.sdk.wechat.wxapi.listener.OnWxCbListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WXLoginApiImpl {
    /**
     * Public and mutable; registerLoginAppId overwrites it, and sendReq registers whatever value
     * it holds at send time.
     */
    public String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI mLoginWXAPI;
    private static volatile WXLoginApiImpl sInstance;

    private WXLoginApiImpl() {
    }

    public static WXLoginApiImpl getInstance() {
        if (sInstance == null) {
            synchronized (WXLoginApiImpl.class) {
                if (sInstance == null) {
                    sInstance = new WXLoginApiImpl();
                }
            }
        }
        return sInstance;
    }

    public void registerLoginAppId(Context context, String appId) {
        this.APP_ID = appId;
        this.mLoginWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        this.mLoginWXAPI.registerApp(appId);
    }

    /**
     * Both private helpers need mLoginWXAPI set; bindWeChat and wxLogin create it before calling
     * them.
     */
    private boolean isWXAppInstalled() {
        return this.mLoginWXAPI.isWXAppInstalled();
    }

    private int getWxAppSupportAPI() {
        return this.mLoginWXAPI.getWXAppSupportAPI();
    }

    /**
     * Same flow as wxLogin, step for step.
     */
    public void bindWeChat(Context context, final String key, String scope, final OnWxCbImplListener listener) {
        if (context == null) {
            return;
        }
        // Creates the handle under the current APP_ID even when key or listener later turns out to
        // be missing.
        if (this.mLoginWXAPI == null) {
            this.mLoginWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
            this.mLoginWXAPI.registerApp(this.APP_ID);
        }
        // An empty key or a null listener ends the call with no callback at all.
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        if (!isWXAppInstalled()) {
            listener.noWxAppNotInstall();
            return;
        }
        // The listener is registered before the request goes out, so it is already in place
        // whenever the response is dispatched under key.
        WxCallbackHelper.getInstance().registerWxCallback(key, new OnWxCbListener() {
            @Override
            public void onResp(String transaction, BaseResp resp) {
                WxCallbackHelper.getInstance().removeWxCallback(key);
                listener.onResp(transaction, resp);
            }
        });
        SendAuth.Req req = new SendAuth.Req();
        // An empty scope falls back to "sdk". The key doubles as state so the response can be
        // matched to this request.
        req.scope = TextUtils.isEmpty(scope) ? "sdk" : scope;
        req.state = key;
        if (!sendReq(req)) {
            // The request did not reach WeChat, so no answer comes: the listener hears a failed send.
            WxCallbackHelper.getInstance().removeWxCallback(key);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
            resp.state = key;
            // Here the transaction argument carries the app id rather than a transaction value.
            listener.onResp(this.APP_ID, resp);
        }
    }

    /**
     * Starts a WeChat auth request. The result reaches listener.onResp either through
     * WxCallbackHelper or directly on a failed send, and noWxAppNotInstall is called when WeChat
     * is missing.
     */
    public void wxLogin(Context context, final String key, String scope, final OnWxCbImplListener listener) {
        if (context == null) {
            return;
        }
        if (this.mLoginWXAPI == null) {
            this.mLoginWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
            this.mLoginWXAPI.registerApp(this.APP_ID);
        }
        if (TextUtils.isEmpty(key) || listener == null) {
            return;
        }
        if (!isWXAppInstalled()) {
            listener.noWxAppNotInstall();
            return;
        }
        WxCallbackHelper.getInstance().registerWxCallback(key, new OnWxCbListener() {
            @Override
            public void onResp(String transaction, BaseResp resp) {
                WxCallbackHelper.getInstance().removeWxCallback(key);
                listener.onResp(transaction, resp);
            }
        });
        SendAuth.Req req = new SendAuth.Req();
        req.scope = TextUtils.isEmpty(scope) ? "sdk" : scope;
        req.state = key;
        if (!sendReq(req)) {
            // The request did not reach WeChat, so no answer comes: the listener hears a failed send.
            WxCallbackHelper.getInstance().removeWxCallback(key);
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
            resp.state = key;
            listener.onResp(this.APP_ID, resp);
        }
    }

    /**
     * Needs mLoginWXAPI to exist, which registerLoginAppId or an earlier bindWeChat or wxLogin
     * call ensures. Returns false when WeChat is not installed.
     */
    public boolean sendReq(BaseReq req) {
        if (!isWXAppInstalled()) {
            return false;
        }
        // Registers the login appId and sends through the login API, so the request goes out
        // under that appId.
        this.mLoginWXAPI.registerApp(this.APP_ID);
        return this.mLoginWXAPI.sendReq(req);
    }
}
