/*
 * Sends a WeChat Pay request built from a WxPayInfo and routes the later response to the caller's
 * callback. pay stores the callback, checks that the WeChat API exists, is installed and is new
 * enough, then copies seven signed fields into a PayReq. onResp maps a response code to success,
 * cancel or failed and then clears the stored callback.
 */
package com.bravolin.pay.wxpay;

import com.bravolin.pay.wxpay.bean.WxPayInfo;
import com.bravolin.pay.wxpay.callback.IPayCallback;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * <p>类描述：微信支付</p>
 */
public class WxPay {
    private static WxPay mWxPay = null;

    /**
     * There is one slot for all calls, so a second pay before a response replaces the first
     * callback.
     */
    private IPayCallback sPayCallback;

    private WxPay() {
    }

    public static WxPay getInstance() {
        if (mWxPay == null) {
            synchronized (WxPay.class) {
                if (mWxPay == null) {
                    mWxPay = new WxPay();
                }
            }
        }
        return mWxPay;
    }

    public synchronized void pay(WxPayInfo wxPayInfo, IPayCallback wxPayCallback) {
        // Stored before the early returns, so a null info or a failed check leaves this callback
        // set but never invokes it.
        sPayCallback = wxPayCallback;
        if (wxPayInfo == null) {
            return;
        }
        if (!check()) {
            return;
        }
        PayReq req = new PayReq();
        req.appId = wxPayInfo.getAppId();
        req.partnerId = wxPayInfo.getPartnerId();
        req.prepayId = wxPayInfo.getPrepayId();
        req.packageValue = wxPayInfo.getPackageValue();
        req.nonceStr = wxPayInfo.getNonceStr();
        req.timeStamp = wxPayInfo.getTimeStamp();
        req.sign = wxPayInfo.getSign();
        WXApiImpl.getInstance().sendReq(req);
    }

    /**
     * 检查微信版本支持情况
     */
    private boolean check() {
        // 570425345: 支持支付的最低微信API版本
        if (WXApiImpl.getInstance().getWXApi() != null
                && WXApiImpl.getInstance().getWXApi().isWXAppInstalled()
                && WXApiImpl.getInstance().getWXApi().getWXAppSupportAPI() >= 570425345) {
            return true;
        }
        return false;
    }

    public void onResp(int errCode, String errStr) {
        IPayCallback payCallback = sPayCallback;
        if (payCallback == null) {
            return;
        }
        // ERR_COMM and every unlisted code both end in failed; only ERR_USER_CANCEL reaches
        // cancel.
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            payCallback.success();
        } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
            payCallback.failed(errCode, errStr);
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            payCallback.cancel(errCode, errStr);
        } else {
            payCallback.failed(errCode, errStr);
        }
        // Cleared so a duplicate response cannot fire the same callback twice.
        sPayCallback = null;
    }
}
