/*
 * Receives the intents WeChat sends back to the app and hands them to the WeChat API, which calls
 * onReq or onResp. A message opened from WeChat is routed inside the app when MainActivity is
 * already in the UI stack; otherwise it is passed raw to SplashActivity. Responses are dispatched
 * by type. One type only posts a payment event. Login replies and other responses go to a listener
 * stored in WxCallbackHelper under their state or transaction, and unmatched ones are treated as
 * share results. Every response path finishes the activity.
 */
package com.dt.abm.wxapi;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bravolin.router.RouterHelper;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.router.provider.IABMMultipleIntentProvider;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.dalverix.sdk.wechat.wxapi.WxCallbackHelper;
import com.dalverix.sdk.wechat.wxapi.listener.OnWxCbListener;
import com.dt.abm.ui.activity.MainActivity;
import com.dt.abm.ui.splash.SplashActivity;
import com.dt.abm.utils.EnumEventTag;
import com.sunday.eventbus.SDEventManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WXEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent parses the WeChat payload and calls back onReq or onResp on this handler.
        WXApiImpl.getInstance().getWXApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the reply now being handled
        // when the activity is reused.
        setIntent(intent);
        WXApiImpl.getInstance().getWXApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (baseReq.getType() == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && baseReq instanceof ShowMessageFromWX.Req) {
            String data = ((ShowMessageFromWX.Req) baseReq).message.messageExt;
            // The activity closes before navigating, yet it is still passed as the context to the
            // router call below.
            finish();

            if (UIStackHelper.getInstance().containClass(MainActivity.class)) {
                try {
                    // Any failure, such as data that is not JSON, is caught below and nothing
                    // opens. optString yields an empty string for missing keys, so an absent from
                    // or business is left out of params.
                    JSONObject jsonObject = new JSONObject(data);
                    String router = jsonObject.optString("router");
                    String from = jsonObject.optString("from");
                    String business = jsonObject.optString("business");

                    Map<String, String> params = new HashMap<>();
                    if (EmptyUtil.isNotEmpty(from))
                        params.put("f", from);
                    if (EmptyUtil.isNotEmpty(business)) {
                        // Business is URL-encoded as UTF-8, so for example "a b" is sent as "a+b".
                        params.put("b", URLEncoder.encode(business, "UTF-8"));
                    }
                    RouterHelper.getInstance().findRouterServer(IABMMultipleIntentProvider.class).executeIntent(this, router, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(this, SplashActivity.class);
                // The string is passed unparsed, for the splash screen to handle once the app
                // starts.
                intent.putExtra("extInfo", data);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of this type only post the ALSO_PAY event, using the enum ordinal as the tag.
        if (baseResp.getType() == 19) {
            LogUtils.i("qqqqqqqqqqqqqq", "sssssssss");
            SDEventManager.post(EnumEventTag.ALSO_PAY.ordinal());
            finish();
        } else if (baseResp.getType() == 1) {
            Map<String, OnWxCbListener> wxCallbacks = WxCallbackHelper.getInstance().getWxCallbacks();
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            String state = ((SendAuth.Resp) baseResp).state;
            // The login reply's state selects the listener. The containsKey test and the null
            // check skip both missing keys and keys mapped to null.
            if (wxCallbacks.containsKey(state)) {
                OnWxCbListener obj = wxCallbacks.get(state);
                if (obj != null) {
                    obj.onResp(DataCenterManager.getInstance().getWeiXinAppId(), resp);
                }
            }
            finish();
        } else {
            Map<String, OnWxCbListener> wxCallbacks = WxCallbackHelper.getInstance().getWxCallbacks();

            // Here the transaction string is the lookup key. A match goes to its listener;
            // otherwise WXManager handles the response as a share result.
            String state = baseResp.transaction;
            if (wxCallbacks.containsKey(state)) {
                OnWxCbListener obj = wxCallbacks.get(state);
                if (obj != null) {
                    obj.onResp(DataCenterManager.getInstance().getWeiXinAppId(), baseResp);
                }
                finish();
            } else {
                WXManager.getInstance().performWechatShareResult(baseResp);
                finish();
            }
        }
    }
}
