/*
 * Hosts one login fragment chosen by a product-flow object. initData reads the login type, whether
 * code login is allowed and whether an account is being added. It may first pop the screen stack
 * back to the first LoginActivity. If a login fragment is already present, by tag or in the
 * container, nothing more is done; otherwise a new fragment is placed in the container. The
 * add-account flag also goes into page-view analytics.
 */
package com.bravolin.user.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.bravolin.user.R;
import com.bravolin.user.buriedpoint.event.UserPageEvent;
import com.bravolin.user.product.UserProductFlow;
import com.bravolin.user.product.UserProductFlowProvider;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.SoftKeyboardUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述:登录页面
 */
public class LoginActivity extends BaseBuriedPointActivity {

    /**
     * Intent extra keys; the login type defaults to MOBILE_LOGIN, code login to true and
     * add-account to false.
     */
    public static final String FORM_TYPE = "type";
    public static final String CAN_CODE_LOGIN = "can_code_login";
    public static final String IS_ADD_ACCOUNT = "is_add_account";
    public static final int MOBILE_LOGIN = 1;
    public static final int WECHAT_LOGIN = 2;//微信登录
    public static final int PSD_LOGIN = 3;//账号密码登录


    private boolean isAddAccount;
    /**
     * Fetched once when the activity is constructed and used for every fragment and page-name
     * decision.
     */
    private final UserProductFlow productFlow = UserProductFlowProvider.get();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACGSystemBarUtils.setContentViewArea(findViewById(R.id.fl_login_container), false, true);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        int loginType = getIntent().getIntExtra(FORM_TYPE, MOBILE_LOGIN);
        boolean canCodeLogin = getIntent().getBooleanExtra(CAN_CODE_LOGIN, true);
        isAddAccount = getIntent().getBooleanExtra(IS_ADD_ACCOUNT, false);
        // The flow decides from the two flags whether the stack is unwound back to the first
        // LoginActivity.
        if (productFlow.shouldPopLogin(canCodeLogin, isAddAccount)) {
            UIStackHelper.getInstance().popToFirst(LoginActivity.class);
        }
        String tag = productFlow.getLoginFragmentTag();
        // A restored fragment (for example after recreation) is found by tag or by container, and
        // the early returns keep a second one from being added on top.
        Fragment fragment_tag = getSupportFragmentManager().findFragmentByTag(tag);
        if (productFlow.isLoginFragment(fragment_tag)) return;
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (productFlow.isLoginFragment(currentFragment)) return;
        Fragment login = productFlow.createLoginFragment(loginType, canCodeLogin, isAddAccount);
        // commitAllowingStateLoss lets the replace proceed even after state was saved, at the cost
        // that it may not survive a restore.
        getFragmentTransaction().replace(R.id.frame_container, login, tag).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // The light system-bar appearance is set as a side effect of supplying the layout.
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), true);
        return R.layout.module_user_activity_login;
    }

    @Override
    public Object initPresenter() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The soft keyboard is hidden whenever the screen leaves the foreground.
        SoftKeyboardUtil.hideSoftKeyboard(this);
    }

    @Override
    public PageBean getPageBean() {
        // The page bean is built once and cached in mPage.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id(UserPageEvent.ABM_LOGIN.id);
            mPage.setPage_name(productFlow.getLoginPageName());
        }
        return mPage;
    }

    @Override
    public void extendBuilder() {
        super.extendBuilder();
        if (mPvAttributeBean != null) {
            Map<String, String> business = new HashMap<>();
            // Reports "2" when adding an account and "1" otherwise, only if the base builder
            // created mPvAttributeBean.
            business.put("from", String.valueOf(isAddAccount ? 2 : 1));
            mPvAttributeBean.setBusiness(business);
        }
    }
}
