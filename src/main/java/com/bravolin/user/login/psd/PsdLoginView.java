/*
 * Password login view type; adds nothing to LoginView.
 */
package com.bravolin.user.login.psd;

import com.bravolin.user.login.LoginView;

public interface PsdLoginView extends LoginView {

}
