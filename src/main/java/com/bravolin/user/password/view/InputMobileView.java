/*
 * View callbacks for the mobile-entry step: the result of checking a number, or an offer to switch
 * to verification-code login.
 */
package com.bravolin.user.password.view;

import com.dalverix.library.framework.base.IView;
import com.dalverix.library.network.base.entity.WrapperRespEntity;

public interface InputMobileView extends IView
{
    void checkMobileSuccess( WrapperRespEntity<Boolean> respEntity );

    void showSwitchVerificationCodeLoginDialog(String mobile);
}
