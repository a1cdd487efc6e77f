/*
 * Holds the single UserProductFlow used by the module and returns it from get(). It maps each flow
 * choice to the phone-login, mobile-input and mobile-verify screens, to PsdPresenter and to
 * VerifyActivity.
 */
package com.bravolin.user.product;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.bravolin.user.buriedpoint.event.UserPageEvent;
import com.bravolin.user.login.phone.PhoneLoginFragment;
import com.bravolin.user.mobile.verify.VerifyActivity;
import com.bravolin.user.password.InputMobileFragment;
import com.bravolin.user.password.PsdPresenter;
import com.bravolin.user.password.VerifyMobileFragment;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.base.IView;

public final class UserProductFlowProvider {

    /**
     * Stateless anonymous implementation created once when the class loads, so every caller shares
     * the same object.
     */
    private static final UserProductFlow INSTANCE = new UserProductFlow() {
        @Override
        public String getLoginPageName() {
            return UserPageEvent.ABM_LOGIN.name;
        }

        @Override
        public String getLoginFragmentTag() {
            return "phone_login";
        }

        @Override
        public boolean isLoginFragment(Fragment fragment) {
            // Any PhoneLoginFragment, subclasses included, counts as the login fragment.
            return fragment instanceof PhoneLoginFragment;
        }

        @Override
        public Fragment createLoginFragment(int loginType, boolean canCodeLogin, boolean isAddAccount) {
            // All three flags pass straight through to the phone login fragment.
            return PhoneLoginFragment.newInstance(loginType, canCodeLogin, isAddAccount);
        }

        @Override
        public BaseFragment<?> createPasswordInputFragment() {
            return InputMobileFragment.newInstance();
        }

        @Override
        public BaseFragment<?> createPasswordVerifyFragment(String mobile, String code, boolean isExistAccount) {
            return VerifyMobileFragment.newInstance(mobile, isExistAccount);
        }

        @Override
        public PsdPresenter createPasswordPresenter(IView view) {
            return new PsdPresenter(view);
        }

        @Override
        public Class<? extends Activity> getChangeAccountActivity() {
            return VerifyActivity.class;
        }

        @Override
        public boolean shouldPopLogin(boolean currentAccountExpire, boolean hasNonExpireAccount) {
            // Login pops whenever the current account has expired, whatever the other flag says;
            // for example, (true, true) gives true and (false, false) gives false.
            return currentAccountExpire;
        }

        @Override
        public boolean shouldIgnoreT2() {
            // Under this flow T2 is never ignored.
            return false;
        }
    };

    /**
     * Private constructor, so the class serves only through the static accessor.
     */
    private UserProductFlowProvider() {
    }

    public static UserProductFlow get() {
        return INSTANCE;
    }
}
