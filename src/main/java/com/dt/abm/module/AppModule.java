/*
 * Lets Weex script start a WeChat payment. pay parses the outer JSON with fastjson and reads the
 * nested "json" string into a PayBean with Gson. It then needs the Weex instance's context to be a
 * WXMainActivity before it builds a PayReq and sends it through the application-wide msgApi.
 */
package com.dt.abm.module;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dt.abm.ApkConstant;
import com.dt.abm.app.AbmApplicationLike;
import com.dt.abm.model.PayBean;
import com.dt.abm.ui.activity.WXMainActivity;
import com.dt.abm.utils.StringUtils;
import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

/**
 * 跟app相关的模块
 */
public class AppModule extends WXModule {
    /**
     * Set only when the current instance context is a WXMainActivity, and kept across calls, so a
     * value from an earlier call survives if a later context is of another type.
     */
    private WXMainActivity weexActivity;
    /**
     * Holds the callback of the most recent pay call; each call overwrites it.
     */
    private JSCallback payCallBack;

    /**
     * json: 微信支付参数 {"appid", "prepayid", "partnerid", "noncestr", "timestamp", "sign", "out_trade_no"}
     * pay_type:1
     */
    @JSMethod(uiThread = false)
    public void pay(String jsonStr, JSCallback jsCallback) {
        Map map = (Map) JSON.parse(jsonStr);
        String mJson = (String) map.get("json");
        // Only pay_type 1 leads to a payment request; any other value parses fine and then does
        // nothing.
        int pay_type = StringUtils.toInt(map.get("pay_type"));
        String pay_source = (String) map.get("pay_source");

        PayBean payBean = new Gson().fromJson(mJson, PayBean.class);

        payCallBack = jsCallback;
        if (((Activity) mWXSDKInstance.getContext()) instanceof WXMainActivity) {
            weexActivity = (WXMainActivity) (mWXSDKInstance.getContext());
        }

        // Returns without invoking jsCallback, so the script gets no reply when no WXMainActivity
        // was ever found.
        if (weexActivity == null) {
            return;
        }

        if (pay_type == 1) {
            //微信平台
            if (payBean == null) {
                return;
            }

            PayReq req = new PayReq();
            req.appId = payBean.getAppid();
            req.partnerId = payBean.getPartnerid();
            req.prepayId = payBean.getPrepayid();
            req.nonceStr = payBean.getNoncestr();
            // Appending "" turns the timestamp into the String that PayReq expects.
            req.timeStamp = payBean.getTimestamp() + "";
            // Static and shared, so each WeChat pay call replaces the order number left by the
            // previous one.
            ApkConstant.OutTradeNo = payBean.getOut_trade_no();
            req.packageValue = "Sign=WXPay";
            req.sign = payBean.getSign();
            req.extData = "app data"; // optional
            //微信第三方
            AbmApplicationLike.getLikeInstance().msgApi.sendReq(req);
        }
    }


}
