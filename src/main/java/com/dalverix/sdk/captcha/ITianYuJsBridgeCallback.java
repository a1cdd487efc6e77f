package com.dalverix.sdk.captcha;

/**
 * What the TianYu captcha page reports through its "jsBridge": the page has loaded its captcha
 * (pageReady) and the user finished, failed or closed it (verificationResult, the result JSON).
 */
public interface ITianYuJsBridgeCallback {

    void verificationResult(String data);

    void pageReady(String data);
}
