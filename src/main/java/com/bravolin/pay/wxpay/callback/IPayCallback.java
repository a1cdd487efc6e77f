package com.bravolin.pay.wxpay.callback;

/**
 * <p>类描述：微信支付结果回调</p>
 */
public interface IPayCallback {

    /**
     * 支付成功回调
     */
    void success();

    /**
     * 支付失败回调
     */
    void failed(int errorCode, String errorMsg);

    /**
     * 支付取消回调
     */
    void cancel(int errorCode, String errorMsg);
}
