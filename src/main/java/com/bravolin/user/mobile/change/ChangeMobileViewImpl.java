/*
 * Callbacks ChangeMobilePresenter uses to report a sent code, a completed change, or server code
 * 50006.
 */
package com.bravolin.user.mobile.change;

import com.bravolin.base.bean.UserInfoBean;
import com.dalverix.library.framework.base.IView;

public interface ChangeMobileViewImpl extends IView {
    void bindSuccess(String mobile, UserInfoBean userInfoBean);
    void sendCodeSuccess();
    void mobileIsUser(String mobile);
}
