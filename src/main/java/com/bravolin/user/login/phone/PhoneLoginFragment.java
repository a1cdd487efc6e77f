/*
 * Hosts the phone login screen. It swaps a code-login child fragment and a password-login child
 * fragment in one container, offers WeChat login, and handles the PreLoginPresenter callbacks that
 * follow a WeChat attempt. initView binds views and click listeners. initData reads the arguments,
 * creates a LoginViewModel scoped to this fragment and seeds it from the saved input number. It
 * then reattaches child fragments that survived recreation and shows one of them. The toggle, a
 * SetLoginTypeEvent and initData all funnel into showContent, which keeps the view model's login
 * type, the labels and the visible child in step.
 */
package com.bravolin.user.login.phone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.user.R;
import com.bravolin.user.bean.resp.WXLoginSuccessResp;
import com.bravolin.user.login.LoginActivity;
import com.bravolin.user.login.mobile.MobileLoginFragment;
import com.bravolin.user.login.mobile.SetLoginTypeEvent;
import com.bravolin.user.login.psd.PsdLoginFragment;
import com.bravolin.user.login.wechat.WeChatBindActivity;
import com.bravolin.user.login.widget.LoginAgreementGate;
import com.bravolin.user.login.widget.LoginAgreementView;
import com.bravolin.user.prelogin.PreLoginPresenter;
import com.bravolin.user.prelogin.PreLoginView;
import com.bravolin.user.utils.LoginHelper;
import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.widgets.AppToolBar;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.sdk.wechat.wxapi.WXLoginApiImpl;
import com.dalverix.sdk.wechat.wxapi.listener.OnWxCbImplListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneLoginFragment extends BaseFragment<PreLoginPresenter> implements PreLoginView, LoginAgreementGate {

    /**
     * Argument keys written by newInstance and read back in initData.
     */
    private static final String ARG_INITIAL_TYPE = "initial_type";
    private static final String ARG_CAN_CODE_LOGIN = "can_code_login";
    private static final String ARG_IS_ADD_ACCOUNT = "is_add_account";
    /**
     * Tags under which the child fragments are added, so restoreChildFragments can find them again
     * after recreation.
     */
    private static final String TAG_MOBILE_LOGIN = "mobile_login";
    private static final String TAG_PASSWORD_LOGIN = "password_login";

    private AppToolBar toolbar;
    private TextView addAccountTitle;
    private TextView loginTitle;
    private View loginTop;
    private TextView switchLoginTypeView;
    private TextView weChatLoginView;
    private LoginAgreementView agreementView;
    private MobileLoginFragment mobileLoginFragment;
    private PsdLoginFragment passwordLoginFragment;
    private LoginViewModel loginViewModel;
    /**
     * True when the screen adds another account; the saved input number is then ignored and the
     * flag is passed on to both child fragments.
     */
    private boolean isAddAccount;

    public static PhoneLoginFragment newInstance(int loginType, boolean canCodeLogin, boolean isAddAccount) {
        Bundle args = new Bundle();
        args.putInt(ARG_INITIAL_TYPE, loginType);
        args.putBoolean(ARG_CAN_CODE_LOGIN, canCodeLogin);
        args.putBoolean(ARG_IS_ADD_ACCOUNT, isAddAccount);
        PhoneLoginFragment fragment = new PhoneLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_user_fragment_phone_login;
    }

    @Override
    public PreLoginPresenter initPresenter() {
        return new PreLoginPresenter(this);
    }

    @Override
    public void initView() {
        toolbar = (AppToolBar) findView(R.id.toolbar);
        addAccountTitle = (TextView) findView(R.id.tv_add_account_title);
        loginTitle = (TextView) findView(R.id.tv_login_title);
        loginTop = findView(R.id.ll_login_top);
        switchLoginTypeView = (TextView) findView(R.id.iv_phone_type);
        weChatLoginView = (TextView) findView(R.id.iv_wechat);
        agreementView = (LoginAgreementView) findView(R.id.login_agreement);
        // 在验证码登录(1)与密码登录(3)之间切换
        switchLoginTypeView.setOnClickListener(view -> {
            int loginType = loginViewModel.getLoginType() == LoginActivity.MOBILE_LOGIN
                    ? LoginActivity.PSD_LOGIN
                    : LoginActivity.MOBILE_LOGIN;
            showContent(loginType);
        });
        weChatLoginView.setOnClickListener(view -> loginWithWeChat());
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        // Without arguments the screen defaults to code login, allows code login and is not in
        // add-account mode.
        int loginType = args == null
                ? LoginActivity.MOBILE_LOGIN
                : args.getInt(ARG_INITIAL_TYPE, LoginActivity.MOBILE_LOGIN);
        boolean canCodeLogin = args == null || args.getBoolean(ARG_CAN_CODE_LOGIN, true);
        isAddAccount = args != null && args.getBoolean(ARG_IS_ADD_ACCOUNT, false);
        loginViewModel = new ViewModelProvider(this).get(LoginViewModel.class);
        initializeAccountState();
        restoreChildFragments();
        // When code login is not allowed, the toolbar and add-account title are shown, the top
        // area is hidden and WeChat is hidden. Otherwise WeChat is shown unless the tenant check
        // in getWeChatVisibility hides it.
        if (!canCodeLogin) {
            toolbar.setVisibility(View.VISIBLE);
            weChatLoginView.setVisibility(getWeChatVisibility(View.GONE));
            loginTop.setVisibility(View.GONE);
            addAccountTitle.setVisibility(View.VISIBLE);
        } else {
            weChatLoginView.setVisibility(getWeChatVisibility(View.VISIBLE));
            addAccountTitle.setVisibility(View.GONE);
        }
        // 优先恢复当前正在显示的子页面
        int contentType = loginType;
        // A child that is already visible after recreation wins over the argument. A shown mobile
        // fragment gives MOBILE_LOGIN; a shown password fragment, or a view model still set to
        // PSD_LOGIN, gives PSD_LOGIN. Only with neither does the argument apply. For example,
        // arguments asking for code login while the restored password fragment is visible end on
        // password login.
        if (mobileLoginFragment != null && !mobileLoginFragment.isHidden()) {
            contentType = LoginActivity.MOBILE_LOGIN;
        } else if ((passwordLoginFragment != null && !passwordLoginFragment.isHidden())
                || loginViewModel.getLoginType() == LoginActivity.PSD_LOGIN) {
            contentType = LoginActivity.PSD_LOGIN;
        }
        showContent(contentType);
        // The guard keeps a repeated initData call from registering this subscriber twice, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initializeAccountState() {
        String accountMobile = "";
        String accountAreaCode = "+86";
        if (!isAddAccount) {
            // The stored value is split at the first "-" only: "+44-7000" gives area "+44" and
            // mobile "7000". "-123" gives an empty area code, which initializeAccount turns into
            // "+86". A value without "-" is taken whole as the mobile and keeps "+86".
            String inputMobile = SPFactory.createDataSP().getValue("input_mobile", "");
            if (inputMobile != null && inputMobile.contains("-")) {
                String[] parts = inputMobile.split("-", 2);
                if (parts.length == 2) {
                    accountAreaCode = parts[0];
                    accountMobile = parts[1];
                }
            } else if (inputMobile != null) {
                accountMobile = inputMobile;
            }
        }
        // Takes effect only once per view model; later calls leave the current number and area
        // code as they are.
        loginViewModel.initializeAccount(accountMobile, accountAreaCode);
    }

    private void restoreChildFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Picks up children that the child FragmentManager restored itself, so showContent shows
        // or hides them instead of adding a second copy under the same tag.
        Fragment mobileFragment = fragmentManager.findFragmentByTag(TAG_MOBILE_LOGIN);
        if (mobileFragment instanceof MobileLoginFragment) {
            mobileLoginFragment = (MobileLoginFragment) mobileFragment;
        }
        Fragment passwordFragment = fragmentManager.findFragmentByTag(TAG_PASSWORD_LOGIN);
        if (passwordFragment instanceof PsdLoginFragment) {
            passwordLoginFragment = (PsdLoginFragment) passwordFragment;
        }
    }


    /**
     * Delivered on the main thread because showContent changes views and commits a fragment
     * transaction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(SetLoginTypeEvent event) {
        if (event != null) {
            showContent(event.loginType);
        }
    }

    private void showContent(int loginType) {
        // Every value other than PSD_LOGIN is treated as MOBILE_LOGIN, and that normalized value
        // is what gets stored in the view model.
        int targetLoginType = loginType == LoginActivity.PSD_LOGIN
                ? LoginActivity.PSD_LOGIN
                : LoginActivity.MOBILE_LOGIN;
        loginViewModel.setLoginType(targetLoginType);
        switchLoginTypeView.setText(targetLoginType == LoginActivity.MOBILE_LOGIN
                ? R.string.module_user_psd_login
                : R.string.module_user_mobile_login);
        loginTitle.setText(targetLoginType == LoginActivity.MOBILE_LOGIN
                ? R.string.module_user_register_hint
                : R.string.module_user_login_hint);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Each child is created and added with its tag only the first time; after that it is only
        // hidden or shown, so its form state stays in memory while the other mode is visible.
        if (targetLoginType == LoginActivity.MOBILE_LOGIN) {
            // isAdded keeps hide from being queued for a fragment this manager does not currently
            // hold.
            if (passwordLoginFragment != null && passwordLoginFragment.isAdded()) {
                transaction.hide(passwordLoginFragment);
            }
            if (mobileLoginFragment == null) {
                mobileLoginFragment = MobileLoginFragment.newInstance(isAddAccount);
                transaction.add(R.id.phone_login_form_container, mobileLoginFragment, TAG_MOBILE_LOGIN);
            } else {
                transaction.show(mobileLoginFragment);
            }
        } else {
            if (mobileLoginFragment != null && mobileLoginFragment.isAdded()) {
                transaction.hide(mobileLoginFragment);
            }
            if (passwordLoginFragment == null) {
                passwordLoginFragment = PsdLoginFragment.newInstance(isAddAccount);
                transaction.add(R.id.phone_login_form_container, passwordLoginFragment, TAG_PASSWORD_LOGIN);
            } else {
                transaction.show(passwordLoginFragment);
            }
        }
        // commitAllowingStateLoss does not throw when called after the state was saved, for
        // example from an event, but such a switch may then be missing after state restoration.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean ensureAgreementAccepted() {
        // A missing agreement view counts as not accepted, so the caller is blocked and the toast
        // is shown.
        if (agreementView != null && agreementView.isAccepted()) {
            return true;
        }
        ToastUtils.show(getString(R.string.module_user_unread_policy));
        return false;
    }

    private void loginWithWeChat() {
        if (!ensureAgreementAccepted()) {
            return;
        }
        // Runs only after the agreement is accepted. The listener forwards the openId and auth
        // code to the presenter only for an ERR_OK response while a presenter exists; any other
        // result is dropped without a message.
        WXLoginApiImpl.getInstance().wxLogin(requireContext(), "abm_wechat",
                "snsapi_userinfo", new OnWxCbImplListener() {
                    @Override
                    public void noWxAppNotInstall() {
                        showToast(getString(R.string.module_user_not_installed_wechat));
                    }

                    @Override
                    public void onResp(String openId, BaseResp baseResp) {
                        // The response is cast to SendAuth.Resp, so this listener expects only
                        // auth replies from wxLogin.
                        SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
                        if (resp.errCode == BaseResp.ErrCode.ERR_OK && getPresenter() != null) {
                            getPresenter().loginWithWeChat(openId, resp.code);
                        }
                    }
                });
    }

    private int getWeChatVisibility(int visibility) {
        // The tenant check overrides the requested visibility, so for that tenant WeChat stays
        // hidden in both modes.
        if (TenantAndChannelUtils.isWLZTenant()) {
            return View.GONE;
        }
        return visibility;
    }

    @Override
    public void loginSuccess(UserInfoBean userInfo) {
        // Stores the isPerformLogin flag before LoginHelper continues the flow, then confirms with
        // a toast.
        SPFactory.createOtherSP().saveBoolValue("isPerformLogin", true);
        LoginHelper.loginWithBackTo(userInfo, 3);
        showToast(getString(R.string.module_user_login_success));
    }

    @Override
    public void noInviteCode(String msg) {
        if (getActivity() == null) {
            return;
        }
        // The dialog's single button only cancels it; msg is shown as given.
        DialogFactory.getOneBtnDialog(getActivity()).showAbmStyle(true)
                .buildTitle(getString(R.string.module_user_cosy_hint))
                .buildContent(msg)
                .buildEnsureText(getString(R.string.module_user_know))
                .setPositiveButton((dialog) -> dialog.cancel())
                .show();
    }

    @Override
    public void bindMobile(WXLoginSuccessResp msg) {
        // A detached fragment or a null response does nothing, so no bind screen is opened.
        if (getActivity() == null || msg == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), WeChatBindActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("wx_unionId", msg.unionId);
        intent.putExtra("wx_nickname", msg.nickName);
        intent.putExtra("wx_headImage", msg.headImage);
        intent.putExtra("wx_open_id", msg.openId);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        // Unregistering when the view goes away stops SetLoginTypeEvent from reaching showContent
        // once the views are gone; the isRegistered guard turns the repeat in onDestroy into a
        // no-op.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

}
