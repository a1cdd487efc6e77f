/*
 * Callbacks VerifyPresenter uses to report a sent code and a successful code check.
 */
package com.bravolin.user.mobile.verify;

import com.bravolin.user.bean.resp.LoginResponse;
import com.dalverix.library.framework.base.IView;

public interface VerifyViewImpl extends IView {
    void checkCodeSuccess(LoginResponse.Entity data, String verifyCode);

    void sendCodeSuccess();
}
