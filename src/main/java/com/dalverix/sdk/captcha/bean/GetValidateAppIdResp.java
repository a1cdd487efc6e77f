package com.dalverix.sdk.captcha.bean;

/**
 * data of the captcha app id request: the encrypted captcha app id.
 */
public class GetValidateAppIdResp {
    public String aidEncrypted;
}
