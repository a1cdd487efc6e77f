/*
 * View callback that receives the user info once setting a password succeeds.
 */
package com.bravolin.user.password.view;

import com.bravolin.base.bean.UserInfoBean;
import com.dalverix.library.framework.base.IView;

public interface SetPsdView extends IView {

    void setPsdSuccess(UserInfoBean userInfoBean);
}
