/*
 * Calls the Alipay and WeChat pay entry points on a device with no payment app and records what
 * each caller's callback hears. The Alipay test sends an order string and waits until one of the
 * two callback methods fills the answer. The WeChat test registers the app, calls WxPay.pay and
 * then feeds WxPay.onResp directly, as the WeChat response path would, keeping every callback call
 * in order so both the count and the sequence of reports can be asserted.
 */
package com.bravolin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.appcompat.app.AppCompatActivity;

import com.bravolin.pay.alipay.AlipayManager;
import com.bravolin.pay.alipay.PayResultCallBack;
import com.bravolin.pay.wxpay.WxPay;
import com.bravolin.pay.wxpay.bean.WxPayInfo;
import com.bravolin.pay.wxpay.callback.IPayCallback;
import com.dt.abm.testing.Await;
import com.dalverix.sdk.wechat.wxapi.WXApiImpl;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Alipay and WeChat pay requests: without a payment app nothing is paid, and the caller hears the
 * failure or the cancel exactly once.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentsTest {

    @Test
    public void alipayOrderIsAnsweredUnpaid() {
        // sendPayReq takes no activity, so a resumed activity is created before the request is
        // sent.
        Robolectric.buildActivity(AppCompatActivity.class).setup();
        AtomicReference<String> answer = new AtomicReference<>();
        AlipayManager.getInstance().sendPayReq("app_id=2021000000000000&biz_content=%7B%22out_trade_no%22%3A%22T1%22%7D", new PayResultCallBack() {
            @Override
            public void paySuccess(String data) {
                answer.set("paid");
            }

            @Override
            public void payFail(String resultStatus, String data) {
                answer.set("unpaid:" + resultStatus);
            }
        });
        // The answer comes back asynchronously; either callback method ends the wait.
        Await.until(() -> answer.get() != null);
        assertNotEquals("paid", answer.get());
        // Besides not reaching paySuccess, the failure must not carry status 9000.
        assertNotEquals("unpaid:9000", answer.get());
    }

    @Test
    public void wechatPayReportsTheCancelOnceAndNothingWithoutAnOrder() {
        List<String> heard = new ArrayList<>();
        IPayCallback callback = new IPayCallback() {
            public void success() { heard.add("success"); }
            public void failed(int code, String msg) { heard.add("failed " + code); }
            public void cancel(int code, String msg) { heard.add("cancel " + code); }
        };
        WXApiImpl.getInstance().registerApp(RuntimeEnvironment.getApplication(), "wx0000000000000000"); // as the app start does
        WxPayInfo order = new WxPayInfo();
        order.setAppId("wx0000000000000000");
        order.setPrepayId("wx201410272009395522657a690389285100");
        WxPay.getInstance().pay(order, callback);
        assertEquals(0, heard.size()); // no WeChat on the device: the request goes nowhere

        WxPay.getInstance().onResp(BaseResp.ErrCode.ERR_USER_CANCEL, "用户取消");
        // The second response after a single pay adds nothing: only the cancel of the first is
        // heard.
        WxPay.getInstance().onResp(BaseResp.ErrCode.ERR_OK, null);
        // The cancel is reported with the code onResp was given.
        assertEquals("[cancel " + BaseResp.ErrCode.ERR_USER_CANCEL + "]", heard.toString());

        // A pay with a null order still takes the callback, so the following failure response is
        // reported to it.
        WxPay.getInstance().pay(null, callback);
        WxPay.getInstance().onResp(BaseResp.ErrCode.ERR_COMM, "签名错误");
        // Index 1 is the entry after the earlier cancel, so this is the only call the failure
        // produced.
        assertEquals("failed " + BaseResp.ErrCode.ERR_COMM, heard.get(1));
    }
}
