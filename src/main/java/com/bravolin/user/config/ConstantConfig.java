/*
 * Shared constants: a request code, cache keys and server result codes. Result codes are strings
 * except NTX_MIGRATING_USER_CODE, which is an int, so code that compares against it must use the
 * matching type.
 */
package com.bravolin.user.config;

public interface ConstantConfig {
    int REQUEST_CHANGE_MOBILE = 1;

    String INPUT_MOBILE_CACHE = "input_mobile";

    /**
     * 邀请码
     */
    String INVITE_CODE = "50008";
    /**
     * 非会员手机号
     */
    String MOBILE_IS_USER = "50006";
    /**
     * 未注册
     */
    String NO_REGISTER_CODE = "50007";


    String ALREADY_BIND_MOBILE = "202306027";

    /**
     * Kept as an int, unlike the other result codes, so it cannot be compared with a string code
     * through equals.
     */
    int NTX_MIGRATING_USER_CODE = 202306051;
    /**
     * STEP_CODE token 验证
     */
    String STEP_CODE = "step_code";
    String STEP_CODE_TOKEN = "step_code_token";

    /**
     * 邀请码
     */
    String INVITE_CODE_NEW_API = "202306057";
    /**
     * 未绑定手机号
     */
    String NO_BIND_MOBILE = "202306065";

    /**
     * 需要极验验证码
     */
    String NEED_GEETEST_VERIFICATION = "202307010";

    String LOGIN_MOBILE_KEY = "login_mobiles";

    String AES_SALT = "PLACEHOLDER_SALT";
}
