/*
 * Starts an Alipay payment for a caller-supplied order string and reports the outcome through
 * PayResultCallBack. sendPayReq takes the activity last on the UI stack, runs payV2 on a fresh
 * single-thread executor, wraps the returned map in PayResult and picks the callback from its
 * status.
 */
package com.bravolin.pay.alipay;

import android.app.Activity;

import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.alipay.sdk.app.PayTask;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p>类描述：支付宝支付</p>
 */
public class AlipayManager {
    private static volatile AlipayManager sInstance = null;

    public static AlipayManager getInstance() {
        if (sInstance == null) {
            synchronized (AlipayManager.class) {
                if (sInstance == null) {
                    sInstance = new AlipayManager();
                }
            }
        }
        return sInstance;
    }

    public void sendPayReq(String orderInfo, PayResultCallBack back) {
        final Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (CommonUtil.pageIsFinished(activity)) {
            // Neither callback fires on this early return, so the caller gets no result.
            return;
        }
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            PayResult payResult = new PayResult(result);
            LogUtils.d("支付测试", payResult.getResult());
            if (back != null) {
                // Only status "9000" calls paySuccess; any other status, null included, goes to
                // payFail, and both run on the worker thread, not the main thread.
                if ("9000".equals(payResult.getResultStatus())) {
                    back.paySuccess(payResult.getResult());
                } else {
                    back.payFail(payResult.getResultStatus(), payResult.getResult());
                }
            }
        });
        // The queued task still runs; shutdown only lets the thread end once it finishes.
        executor.shutdown();
    }
}
