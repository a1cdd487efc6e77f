package com.dalverix.sdk.captcha.manager;

import com.dalverix.sdk.captcha.bean.VerificationResultInfo;

/**
 * The page that asked CaptchaRiskValidate for a captcha: it shows and hides its loading, shows
 * the error text, and gets the passed result (ticket and randstr) to send with its request.
 */
public interface IVerifyResultCallBack {

    void showLoading();

    void hideLoading();

    void showToast(String msg);

    void captchaRiskResult(VerificationResultInfo verificationResultInfo);
}
