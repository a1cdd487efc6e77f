/*
 * Alipay result listener; a failure also carries the raw status code.
 */
package com.bravolin.pay.alipay;

public interface PayResultCallBack {
    void paySuccess(String data);

    void payFail(String resultStatus, String data);
}
