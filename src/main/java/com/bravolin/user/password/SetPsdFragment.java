/*
 * Takes the new password in the last step of the password flow and submits it with the step values
 * stored on PsdActivity. The static PsdActivity.sIsForgetPsd decides both the request and the
 * outcome. The forget flow resets the password and logs in with the returned user. The set and
 * change flows update it, refresh the stored current user with the returned tokens and open the
 * main page. The presenter comes from UserProductFlowProvider, and an icon toggles masking of the
 * field.
 */
package com.bravolin.user.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IAccountProvider;
import com.bravolin.user.R;
import com.bravolin.user.password.view.SetPsdView;
import com.bravolin.user.product.UserProductFlowProvider;
import com.bravolin.user.utils.LoginHelper;
import com.bravolin.user.widgets.CommonButton;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.widgets.AppToolBar;
import com.dalverix.library.framework.widgets.ImageEditText;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class SetPsdFragment extends BaseFragment<PsdPresenter> implements SetPsdView {

    private CommonButton mConfirm;
    private ImageEditText mEditPsd;
    private AppToolBar toolbar;
    private ImageView iv_input_type;

    public static SetPsdFragment newInstance() {

        Bundle args = new Bundle();

        SetPsdFragment fragment = new SetPsdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_user_fragment_set_psd;
    }

    @Override
    public PsdPresenter initPresenter() {
        return UserProductFlowProvider.get().createPasswordPresenter(this);
    }

    @Override
    public void initView() {
        mConfirm = findView(R.id.btn_confirm);
        mEditPsd = findView(R.id.edit_psd);
        toolbar = findView(R.id.toolbar);
        iv_input_type = findView(R.id.iv_input_type);
        // The field starts visible; the toggle below compares against exactly this value.
        mEditPsd.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        mEditPsd.setOnButtonClickListener(new ImageEditText.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                mEditPsd.setText("");
            }
        });

        // The step values are read from the activity at tap time; showPasswordPage fills stepCode,
        // stepCodeToken and verifyCode. Taps within two seconds after an accepted one are dropped.
        Disposable clicks = RxView.clicks(mConfirm).throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (getActivity() instanceof PsdActivity) {
                            PsdActivity activity = (PsdActivity) getActivity();
                            // The forget flow also needs the mobile and verify code, while set and
                            // change send only the step code and token.
                            if (PsdActivity.sIsForgetPsd) {
                                getPresenter().resetAccountPassword(activity.mobile, activity.verifyCode, activity.stepCode, activity.stepCodeToken, mEditPsd.getText());
                            } else {
                                getPresenter().updatePassword(activity.stepCode, activity.stepCodeToken, mEditPsd.getText());
                            }
                        }
                    }
                });
        bindDisposable(clicks);

        //密码显示
        iv_input_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText editText = mEditPsd.getEditText();
                // Changing the input type can move the caret, so its position is saved here and
                // restored afterwards.
                int index = editText.getSelectionStart();
                int inputType = editText.getInputType();

                // Any type other than the exact visible-password value, including the masked one,
                // switches to visible; only the visible value switches to masked.
                if (inputType != (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    iv_input_type.setImageResource(R.mipmap.module_user_password_plaintext);
                } else {
                    editText.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    iv_input_type.setImageResource(R.mipmap.module_user_psd_image);
                }
                editText.setSelection(index);
            }
        });

        autoClick();
    }

    @Override
    public void initData() {
        // The forget flow gets reset wording and a toolbar line. Otherwise the button reads
        // confirm for "set" and confirm-change for any other type; outside PsdActivity the default
        // texts stay.
        if (PsdActivity.sIsForgetPsd) {
            mConfirm.setText(getResources().getString(R.string.module_user_confirm_reset));
            toolbar.setTitle(getResources().getString(R.string.module_user_reset_psd));
            toolbar.showLine(true);
        } else {
            if (getActivity() instanceof PsdActivity) {
                if (TextUtils.equals(((PsdActivity) getActivity()).fromType, PsdActivity.SET_PSD_VERIFY)) {
                    mConfirm.setText(getResources().getString(R.string.module_user_confirm));
                } else {
                    mConfirm.setText(getResources().getString(R.string.module_user_confirm_change));
                }
            }
        }
    }


    /**
     * Enables confirm at six characters, which is looser than the presenter's 8-to-14 rule. For
     * example, "abcdef" enables the button, but submitting it only shows the format toast.
     */
    private void autoClick() {
        Disposable disposable = RxTextView.textChanges(mEditPsd.getEditText()).map(new Function<CharSequence, Boolean>() {
            @Override
            public Boolean apply(CharSequence charSequence) throws Exception {
                return charSequence.length() >= 6;
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                mConfirm.isCanClick(aBoolean);
            }
        });
        bindDisposable(disposable);
    }

    @Override
    public void setPsdSuccess(UserInfoBean data) {
        // The callback arrives after a network call, so it returns if the page has already
        // finished.
        if (CommonUtil.pageIsFinished(this)) return;
        // A null user or an id below 1 counts as no result and shows no toast.
        if (data == null || data.getId() < 1) {
            return;
        }
        // idCode is copied from id before the user is handed on.
        data.setIdCode(data.getId());
        if (getActivity() instanceof PsdActivity) {
            PsdActivity activity = (PsdActivity) getActivity();
            //重置密码
            if (PsdActivity.sIsForgetPsd) {
                // In the forget flow the returned user is logged in directly, and the stored
                // current user is not changed here.
                LoginHelper.loginWithBackTo(data, 6);
                showToast(getResources().getString(R.string.module_user_psd_reset_success));
            } else {
                if (TextUtils.equals(activity.fromType, PsdActivity.SET_PSD_VERIFY)) {//设置密码
                    showToast(getResources().getString(R.string.module_user_psd_set_success));
                } else {//修改密码
                    showToast(getResources().getString(R.string.module_user_psd_change_success));
                    // Only the change flow sends this analytics event; the set flow shows its
                    // toast alone.
                    EventSendAnalyze.getInstance().sendLoginEventToOss(7);
                }

                //修改密码或设置密码成功后使用当前账号刷新AccountProvider数据后跳转首页
                UserInfoBean currentUser = SPFactory.createUserSP().getCurrentUser();
                // The stored user is kept, and only the token fields and mobile are copied from
                // the response; token is taken from getOldToken.
                currentUser.setTokenList(data.getTokenList());
                currentUser.setToken(data.getOldToken());
                currentUser.setAccessToken(data.getAccessToken());
                currentUser.setMobile(data.getMobile());
                currentUser.setRefreshToken(data.getRefreshToken());
                currentUser.resetUseToken3LogicStatus();
                IAccountProvider iAccountProvider = RouterHelper.getInstance().findRouterServer(IAccountProvider.class);
                iAccountProvider.refreshData(currentUser);

                // The main page opens after a delay of 100 passed to ThreadUtil; this fragment
                // does not finish the activity itself.
                ThreadUtil.runOnUiThread(() -> ARouter.getInstance().build("/app/main").navigation(), 100);
            }
        }
    }
}
