/*
 * Keeps one process-wide WeChat API handle for sharing and generic requests. registerApp must run
 * first: it stores the app id and creates the IWXAPI that the other methods share. Before it runs,
 * getWXApi throws, isWXAppInstalled and the support checks return false, and sendReq sends
 * nothing. sendReq registers the given app id again before each send, and for a mini-program
 * message it may swap the program's userName for a value mapped by DataCenterManager.
 * wxShareMiniPro builds such a message and sends it through sendReq with the stored app id.
 */
package com.dalverix.sdk.wechat.wxapi;

import android.content.Context;

import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public final class WXApiImpl {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile WXApiImpl sInstance;
    private String mAppId;
    private IWXAPI mWXAPI;

    private WXApiImpl() {
    }

    public static WXApiImpl getInstance() {
        if (sInstance == null) {
            synchronized (WXApiImpl.class) {
                if (sInstance == null) {
                    sInstance = new WXApiImpl();
                }
            }
        }
        return sInstance;
    }

    public IWXAPI getWXApi() {
        IWXAPI iwxapi = this.mWXAPI;
        if (iwxapi == null) {
            throw new NullPointerException("please init wxApi and register init");
        }
        return iwxapi;
    }

    /**
     * Returns null until registerApp or sendReq has stored an id.
     */
    public String getAppId() {
        return this.mAppId;
    }

    /**
     * Does nothing when no handle exists or WeChat is missing; any exception from the SDK call is
     * printed and swallowed.
     */
    public void unregisterApp() {
        try {
            if (!isWXAppInstalled()) {
                return;
            }
            this.mWXAPI.unregisterApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The application context is passed so the handle holds no Activity. A second call replaces
     * both the app id and the handle.
     */
    public boolean registerApp(Context context, String appId) {
        this.mAppId = appId;
        this.mWXAPI = WXAPIFactory.createWXAPI(context.getApplicationContext(), null);
        return this.mWXAPI.registerApp(appId);
    }

    public boolean isWXAppInstalled() {
        IWXAPI iwxapi = this.mWXAPI;
        if (iwxapi == null) {
            return false;
        }
        return iwxapi.isWXAppInstalled();
    }

    /**
     * Unlike the other checks, this needs registerApp to have run first.
     */
    public int getWxAppSupportAPI() {
        return this.mWXAPI.getWXAppSupportAPI();
    }

    /**
     * Both support checks compare the SDK level reported by the installed WeChat against a fixed
     * minimum.
     */
    public boolean isSupportMiniProgram() {
        if (!isWXAppInstalled()) {
            return false;
        }
        int supportAPI = this.mWXAPI.getWXAppSupportAPI();
        return supportAPI >= 620756993;
    }

    public boolean isSupportPay() {
        if (!isWXAppInstalled()) {
            return false;
        }
        int supportAPI = this.mWXAPI.getWXAppSupportAPI();
        return supportAPI >= 570425345;
    }

    public boolean sendReq(BaseReq req) {
        return sendReq(req, this.mAppId);
    }

    /**
     * The appId passed here becomes the stored one, so later calls to sendReq(req) and getAppId
     * use it too.
     */
    public boolean sendReq(BaseReq req, String appId) {
        if (!isWXAppInstalled()) {
            return false;
        }
        this.mAppId = appId;
        this.mWXAPI.registerApp(appId);
        if (req instanceof SendMessageToWX.Req) {
            SendMessageToWX.Req wxReq = (SendMessageToWX.Req) req;
            WXMediaMessage msg = wxReq.message;
            if (msg != null && (msg.mediaObject instanceof WXMiniProgramObject)) {
                WXMiniProgramObject miniProgramObj = (WXMiniProgramObject) msg.mediaObject;
                // A null mapping keeps the userName the caller set.
                String userName = DataCenterManager.getInstance().getCustomValueMapping(miniProgramObj.userName);
                if (userName != null) {
                    miniProgramObj.userName = userName;
                }
            }
        }
        return this.mWXAPI.sendReq(req);
    }

    /**
     * The send result is dropped, so callers cannot tell whether the share went out; a missing
     * WeChat ends the call silently.
     */
    public void wxShareMiniPro(String url, String userName, String path, String title, String des, byte[] imageData) {
        if (!isWXAppInstalled()) {
            return;
        }
        WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
        wxMiniProgramObject.webpageUrl = url;
        wxMiniProgramObject.miniprogramType = 0;
        wxMiniProgramObject.userName = userName;
        wxMiniProgramObject.path = path;
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxMiniProgramObject);
        wxMediaMessage.title = title;
        wxMediaMessage.description = des;
        wxMediaMessage.thumbData = imageData;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "";
        req.scene = 0;
        req.message = wxMediaMessage;
        sendReq(req);
    }
}
