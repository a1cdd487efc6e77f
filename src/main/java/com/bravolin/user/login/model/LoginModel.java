/*
 * Builds the request parameter maps for the login screens and hands them to a LoginApiService
 * created from the ApiClient singleton. The three login paths (password, SMS code and WeChat
 * binding) all add the device id and the ignoreT2 flag. They then pass the response through
 * RxJavaUtils.syncUserInfo and then requestDomainTokenAndGrayTag, in that order. Sending a
 * verification code returns the service response without either transformer.
 */
package com.bravolin.user.login.model;

import com.bravolin.user.api.UserModuleApiService;
import com.bravolin.user.bean.resp.LoginSuccessResp;
import com.bravolin.user.login.api.LoginApiService;
import com.bravolin.user.utils.RxJavaUtils;
import com.dalverix.library.core.util.ACGDeviceUtils;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.library.network.base.entity.WrapperRespEntity;
import com.dalverix.sdk.captcha.bean.VerificationResultInfo;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class LoginModel {

    /**
     * Created once per LoginModel instance; every request method below goes through this service.
     */
    private LoginApiService mApiService = ApiClient.getInstance().create(LoginApiService.class);
    private UserModuleApiService mUserModuleApiService = ApiClient.getInstance().create(UserModuleApiService.class);

    /**
     * 密码登录
     *
     * @param mobile 手机号
     * @param password 密码
     * @param result 验证码供应商回调的参数
     * @return 返回值
     */
    public Observable<WrapperRespEntity<LoginSuccessResp>> loginWithPassword(String mobile, String password,
                            VerificationResultInfo result) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        params.put("deviceId", ACGDeviceUtils.getDeviceId());
        params.put("ignoreT2", Boolean.toString(true));
        // The captcha result is optional for password login: with null the request simply carries
        // no ticket or randstr entries.
        if (result != null) {
            params.put("ticket", result.getTicket());
            params.put("randstr", result.getRandstr());
        }
        // compose wraps the login stream first with syncUserInfo and then with
        // requestDomainTokenAndGrayTag, the same chain that loginWithCode and bindWeChatMobile
        // use, so all three return the same LoginSuccessResp wrapper.
        return mApiService.loginWithPassword(params)
                .compose(RxJavaUtils.syncUserInfo())
                .compose(RxJavaUtils.requestDomainTokenAndGrayTag());

    }

    /**
     * 验证码登录
     *
     * @param mobile 手机号
     * @param verifyCode 验证码
     * @return 返回值
     */
    public Observable<WrapperRespEntity<LoginSuccessResp>> loginWithCode(String mobile, String verifyCode) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        params.put("deviceId", ACGDeviceUtils.getDeviceId());
        params.put("ignoreT2", Boolean.toString(true));
        return mApiService.loginWithCode(params)
                .compose(RxJavaUtils.syncUserInfo())
                .compose(RxJavaUtils.requestDomainTokenAndGrayTag());
    }

    /**
     * 微信绑定手机
     * @param openId openId
     * @param unionId unionId
     * @param nickName nickName
     * @param headImage 微信头像
     * @param mobile 手机号
     * @param verifyCode 验证码
     * @return 返回值
     */
    public Observable<WrapperRespEntity<LoginSuccessResp>> bindWeChatMobile(String openId, String unionId, String nickName, String headImage,
                                                   String mobile, String verifyCode) {
        Map<String, String> params = new HashMap<>();
        params.put("openId", openId);
        params.put("unionId", unionId);
        params.put("nickName", nickName);
        params.put("headImage", headImage);
        params.put("mobile", mobile);
        params.put("verifyCode", verifyCode);
        params.put("deviceId", ACGDeviceUtils.getDeviceId());
        params.put("ignoreT2", Boolean.toString(true));
        // Uses the same transformer chain as the two login calls, so a successful binding yields
        // the same response type as a normal login.
        return mApiService.bindWeChatMobile(params)
                .compose(RxJavaUtils.syncUserInfo())
                .compose(RxJavaUtils.requestDomainTokenAndGrayTag());
    }

    /**
     * 注册/登录 获取验证码
     *
     * @param mobile mobile
     * @param codeBiType 验证码请求类型
     * @param result 安全码验证结果
     * @param isCode 是否是文字验证码
     */
    public Observable<BaseRespEntity> sendVerifyCode(String mobile, String codeBiType, VerificationResultInfo result, boolean isCode) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // isCode true sends codeType "text" and false sends "voice"; codeBiType is passed through
        // unchanged.
        params.put("codeType", isCode ? "text" : "voice");
        params.put("codeBiType", codeBiType);
        // result is read here without a null check, so unlike loginWithPassword this method needs
        // a non-null verification result.
        params.put("ticket", result.getTicket());
        params.put("randstr", result.getRandstr());
        // No transformers are applied here: only a BaseRespEntity status comes back to the caller.
        return mApiService.sendVerifyCode(params);
    }

}
