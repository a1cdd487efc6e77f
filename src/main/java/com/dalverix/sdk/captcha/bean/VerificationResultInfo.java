package com.dalverix.sdk.captcha.bean;

/**
 * The result the TianYu captcha page hands back (its JSON): ret 0 is passed, 2 is closed by the
 * user; ticket and randstr go with the protected request; bizState is the text given to
 * showCaptchaDialog ("true" when an SMS code was asked for). validateAppId is set by
 * CaptchaRiskValidate after a pass.
 */
public class VerificationResultInfo {
    private int ret = -1;
    private String ticket;
    private String randstr;
    private String errorCode;
    private String errorMessage;
    private String bizState;
    private String validateAppId;

    public boolean isVerificationSuccess() {
        return ret == 0;
    }

    public boolean isUserCancel() {
        return ret == 2;
    }

    public String getErrorStr() {
        return errorMessage == null || errorMessage.isEmpty() ? "验证失败，请重试" : errorMessage;
    }

    public boolean isSmsType() {
        return "true".equals(bizState);
    }

    public String getTicket() {
        return ticket;
    }

    public String getRandstr() {
        return randstr;
    }

    public String getValidateAppId() {
        return validateAppId;
    }

    public void setValidateAppId(String validateAppId) {
        this.validateAppId = validateAppId;
    }
}
