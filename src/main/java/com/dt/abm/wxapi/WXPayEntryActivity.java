/*
 * Receives WeChat payment replies through the WeChat API handler. A pay response forwards its
 * error code and message to WxPay and posts TB_AUTHORIZATION_SUCCESS when the code is 0. The
 * activity then closes.
 */
package com.dt.abm.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravolin.pay.wxpay.WxPay;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.dt.abm.utils.EnumEventTag;
import com.sunday.eventbus.SDEventManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXApiImpl.getInstance().getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing and then parsing the new intent makes a reused activity handle the latest reply,
        // as onCreate does for the first.
        setIntent(intent);
        WXApiImpl.getInstance().getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // jump activity must override it
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WxPay.getInstance().onResp(baseResp.errCode, baseResp.errStr);
            // Only errCode 0 posts the event; any other code is reported to WxPay alone.
            if (baseResp.errCode == 0) {
                //微信支付成功，授权淘宝
                SDEventManager.post(EnumEventTag.TB_AUTHORIZATION_SUCCESS.ordinal());
            }
            finish();
        }
    }
}
