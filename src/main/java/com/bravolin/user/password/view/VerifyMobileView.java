/*
 * View callbacks for mobile verification: the code was sent, or the code was checked, giving the
 * login entity and the mobile.
 */
package com.bravolin.user.password.view;

import com.bravolin.user.bean.resp.LoginResponse;
import com.dalverix.library.framework.base.IView;

public interface VerifyMobileView extends IView {

    void checkCodeSuccess(LoginResponse.Entity entity,String mobile);

    void sendCodeSuccess();
}
