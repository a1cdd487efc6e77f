/*
 * Holds phone login form state that outlives view recreation. The mobile number and area code live
 * in LiveData and read back as "" and "+86" when unset or empty. The current login type is kept as
 * a plain int.
 */
package com.bravolin.user.login.phone;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bravolin.user.login.LoginActivity;

public class LoginViewModel extends ViewModel {

    private final MutableLiveData<String> mobile = new MutableLiveData<>("");
    private final MutableLiveData<String> areaCode = new MutableLiveData<>("+86");
    // 1: 验证码登录, 3: 密码登录
    private int loginType = LoginActivity.MOBILE_LOGIN;
    /**
     * Set by the first initializeAccount call, so later calls, such as from a recreated fragment,
     * do not overwrite what the user has already typed.
     */
    private boolean accountInitialized;

    public void initializeAccount(String accountMobile, String accountAreaCode) {
        if (accountInitialized) {
            return;
        }
        mobile.setValue(accountMobile == null ? "" : accountMobile);
        areaCode.setValue(accountAreaCode == null || accountAreaCode.length() == 0 ? "+86" : accountAreaCode);
        accountInitialized = true;
    }

    public String getMobile() {
        String phone = mobile.getValue();
        return phone == null ? "" : phone;
    }

    /**
     * Null becomes ""; setValue is skipped for an unchanged value so observers are not notified
     * again with the same number.
     */
    public void setMobile(String phone) {
        String value = phone == null ? "" : phone;
        if (!value.equals(getMobile())) {
            mobile.setValue(value);
        }
    }

    public LiveData<String> getMobileLiveData() {
        return mobile;
    }

    public String getAreaCode() {
        String code = areaCode.getValue();
        // A null or empty stored code reads as "+86", so callers never get an empty area code.
        return code == null || code.length() == 0 ? "+86" : code;
    }

    public void setAreaCode(String code) {
        String value = code == null || code.length() == 0 ? "+86" : code;
        if (!value.equals(getAreaCode())) {
            areaCode.setValue(value);
        }
    }

    public LiveData<String> getAreaCodeLiveData() {
        return areaCode;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
