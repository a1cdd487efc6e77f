/*
 * Abstraction over product-specific login choices. It decides which login fragment and tag to use,
 * which password fragments and presenter to build, and which activity changes accounts. It also
 * decides whether login should be popped and whether T2 is ignored.
 */
package com.bravolin.user.product;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bravolin.user.password.PsdPresenter;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.base.IView;

public interface UserProductFlow {

    String getLoginPageName();

    String getLoginFragmentTag();

    boolean isLoginFragment(Fragment fragment);

    Fragment createLoginFragment(int loginType, boolean canCodeLogin, boolean isAddAccount);

    BaseFragment<?> createPasswordInputFragment();

    BaseFragment<?> createPasswordVerifyFragment(String mobile, String code, boolean isExistAccount);

    PsdPresenter createPasswordPresenter(IView view);

    Class<? extends Activity> getChangeAccountActivity();

    boolean shouldPopLogin(boolean currentAccountExpire, boolean hasNonExpireAccount);

    boolean shouldIgnoreT2();
}
