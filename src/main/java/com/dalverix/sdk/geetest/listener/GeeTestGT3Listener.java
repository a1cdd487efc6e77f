package com.dalverix.sdk.geetest.listener;

import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3Listener;

/**
 * The Geetest SDK listener with the callbacks this app does not use (captcha code, statistics,
 * closed) left empty, so a user only writes the result, success, failure and button callbacks.
 */
public abstract class GeeTestGT3Listener extends GT3Listener {

    @Override
    public void onReceiveCaptchaCode(int code) {
    }

    @Override
    public void onStatistics(String s) {
    }

    @Override
    public void onClosed(int num) {
    }

    @Override
    public abstract void onDialogResult(String result);

    @Override
    public abstract void onSuccess(String s);

    @Override
    public abstract void onFailed(GT3ErrorBean gt3ErrorBean);

    @Override
    public abstract void onButtonClick();
}
