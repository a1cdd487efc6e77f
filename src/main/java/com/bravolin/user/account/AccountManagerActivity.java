/*
 * Manages the list of stored accounts. Each resume reloads the accounts from UserSp and asks the
 * presenter for fresh user info for accounts without a mobile number. The list is shown once count
 * shows every request has been answered, and each pause writes the list back unless logout has
 * started. The adapter callback deletes accounts, clearing HTTP caches, saving the list and
 * telling IAccountProvider to switch user. It also starts token upgrades and refreshes, which keep
 * a loading state until one of the four presenter callbacks hands the account back to the adapter.
 * The two buttons open LoginActivity in add-account mode or confirm a logout.
 */
package com.bravolin.user.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_user.UserSp;
import com.bravolin.router.RouterHelper;
import com.bravolin.router.provider.IAccountProvider;
import com.bravolin.user.R;
import com.bravolin.user.account.adapter.AccountAdapter;
import com.bravolin.user.account.presenter.AccountManagerPresenter;
import com.bravolin.user.account.view.AccountMgView;
import com.bravolin.user.login.LoginActivity;
import com.bravolin.user.utils.LoginHelper;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.dialog.factory.DialogFactory;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.httpcache.cache.CacheDataManager;
import com.dalverix.library.httpcache.db.HttpCacheDaoManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:多账号管理
 */
public class AccountManagerActivity extends BaseBuriedPointLinkActivity<AccountManagerPresenter>
        implements View.OnClickListener, AccountMgView{
    /**
     * count is the number of user-info responses received for the current tokens batch.
     */
    int count;
    private View module_user_account_add;
    private RecyclerView mRecyclerView;
    private TextView module_user_tv_login_out;
    /**
     * onResume replaces this with the list read from UserSp, which the null check there treats as
     * possibly null. That list reaches the adapter only once loading finishes.
     */
    private List<UserInfoBean> userInfoBeans;
    /**
     * Tokens of accounts lacking a mobile number, in the order given to the presenter. The index
     * in obtainUserInfo refers to a position in this list.
     */
    private List<String> tokens = new ArrayList<>();
    private AccountAdapter accountAdapter;
    private UserSp userSP;
    /**
     * Set when logout is confirmed, so that any later onPause skips saving the account list.
     */
    private boolean isLogout = false;

    /**
     * Captured from getPresenter() in initData. onResume calls through this field, while the
     * adapter callbacks use mPresenter.
     */
    private AccountManagerPresenter presenter;

    @Override
    public AccountManagerPresenter initPresenter() {
        return new AccountManagerPresenter(this);
    }


    @Override
    public void initView() {
        userSP = SPFactory.createUserSP();
        module_user_account_add = findViewById(R.id.module_user_account_add);
        module_user_tv_login_out = findViewById(R.id.module_user_tv_login_out);
        mRecyclerView = findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        initAdapter();
        initClick();
    }

    private void initAdapter() {
        userInfoBeans = new ArrayList<>();
        accountAdapter = new AccountAdapter(this);
        // The adapter starts with an empty list; real data arrives from onResume or
        // obtainUserInfo.
        accountAdapter.setData(userInfoBeans);
        mRecyclerView.setAdapter(accountAdapter);
        accountAdapter.setCallBack(new AccountAdapter.IAccountActionCall() {
            @Override
            public void delete(UserInfoBean u, int position) {
                // The labels are crossed relative to the builder names. The positive button says
                // cancel and only dismisses, while the negative button says OK and performs the
                // deletion.
                DialogFactory.getDoubleBtnDialog(AccountManagerActivity.this)
                        .buildTitle(AccountManagerActivity.this.getString(R.string.module_user_account_delete))
                        .buildContent(AccountManagerActivity.this.getString(R.string.module_user_account_deleteTips))
                        .buildPositiveText(AccountManagerActivity.this.getString(R.string.module_user_cancel))
                        .buildNegativeText(AccountManagerActivity.this.getString(R.string.module_user_OK))
                        .setNegativeButton(dialog1 -> {
                            // 清空缓存
                            HttpCacheDaoManager.getInstance().deleteTable();
                            CacheDataManager.getInstance().removeAll();

                            // The HTTP caches are cleared before this check for any deleted
                            // account. Deleting the account whose token matches the stored one
                            // passes the first remaining account to refreshData, and if none
                            // remain nothing is refreshed. Either way the list is saved and
                            // switchUser is called.
                            if(u.getToken().equals(userSP.getToken())){
                                accountAdapter.remove(position);
                                if (!userInfoBeans.isEmpty()) {
                                    UserInfoBean userInfo = userInfoBeans.get(0);
                                    RouterHelper.getInstance().findRouterServer(IAccountProvider.class).refreshData(userInfo);
                                }
                            }else {
                                accountAdapter.remove(position);
                            }
                            accountAdapter.notifyDataSetChanged();
                            dialog1.cancel();
                            userSP.saveAccounts(userInfoBeans);
                            RouterHelper.getInstance().findRouterServer(IAccountProvider.class).switchUser();
                        }).setPositiveButton(dialog2 -> dialog2.cancel()).show();


            }
            @Override
            public void upgradeTokenVersion(UserInfoBean user) {
                // Loading stays visible until the presenter answers through one of the four token
                // callbacks at the end of this class.
                showLoading();
                mPresenter.upgradeTokenVersion(user);
            }

            @Override
            public void refreshDomainToken(UserInfoBean user) {
                showLoading();
                mPresenter.refreshAppToken(user);
            }

        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = getPresenter();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), true);
        return R.layout.module_user_activity_account_manager;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.module_user_account_add) {
            // The flag is static, so it stays set after this Intent is consumed unless it is
            // cleared elsewhere. The is_add_account extra carries the same information with the
            // Intent itself.
            LoginHelper.sIsAddAccount = true;
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("type", 3);
            intent.putExtra("can_code_login", false);
            intent.putExtra("is_add_account", true);
            startActivity(intent);
        } else if (id == R.id.module_user_tv_login_out) {
            // In this dialog the builder names match the labels: negative cancels, and positive
            // confirms the logout.
            DialogFactory.getDoubleBtnOnlyTitleDialog(this)
                    .buildTitle(getString(R.string.module_user_account_logout_confirm))
                    .buildNegativeText(getString(R.string.module_user_cancel))
                    .buildPositiveText(getString(R.string.module_user_OK))
                    .setPositiveButton(dialog -> {
                        dialog.cancel();
                        // isLogout is set before logout() is called, so any pause from here on
                        // leaves the stored accounts untouched.
                        isLogout = true;
                        RouterHelper.getInstance().findRouterServer(IAccountProvider.class).logout();
                    })
                    .setNegativeButton(dialog -> dialog.cancel())
                    .show();
        }
    }

    private void initClick() {
        module_user_account_add.setOnClickListener(this);
        module_user_tv_login_out.setOnClickListener(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (isLogout) {
            return;
        }
        userSP.saveAccounts(userInfoBeans);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This resets the per-load state. count must restart at zero because obtainUserInfo
        // compares it with tokens.size() to decide when all responses are in.
        userInfoBeans.clear();
        tokens.clear();
        count = 0;
        userInfoBeans = userSP.getAccounts();
        if (userInfoBeans != null && !userInfoBeans.isEmpty()) {
            for (UserInfoBean account : userInfoBeans) {
                // Only accounts with an empty mobile number are refreshed from the server. For
                // example, three accounts where one lacks a mobile give a tokens list of size 1,
                // so the list appears after one response.
                if (TextUtils.isEmpty(account.getMobile())) {
                    tokens.add(account.getToken());
                }
            }
        }

        // With no tokens the stored list is shown at once; otherwise the display waits for
        // obtainUserInfo.
        if(!tokens.isEmpty()){
            presenter.obtainUserInfo(tokens);
        }else {
            accountAdapter.setData(userInfoBeans);
        }
    }

    @Override
    public void obtainUserInfo(String response, int index) {
        if(response != null){
            UserInfoBean userInfoServer = GsonUtil.gsonToBean(response, UserInfoBean.class);
            // index is a position in tokens. Null responses and out-of-range indexes are
            // dropped but still counted, so the list is shown once every token has been answered.
            if(index >= 0 && index < tokens.size()){
                // The parsed server bean replaces the whole stored entry at the first account
                // whose token equals this one. If no account matches, the response is discarded.
                String token = tokens.get(index);
                for (int i = 0; i < userInfoBeans.size(); i++) {
                    if (TextUtils.equals(token, userInfoBeans.get(i).getToken())) {
                        userInfoBeans.set(i, userInfoServer);
                        break;
                    }
                }
            }
        }
        count++;
        // The batch ends on equality. For example, with 2 tokens the adapter gets the list on the
        // second response, whether or not that response was null.
        if(count == tokens.size()){
            accountAdapter.setData(userInfoBeans);
        }
    }

    @Override
    public void refreshTokenSuccess(UserInfoBean data) {
        hideLoading();
        // All four token callbacks do the same work: hide the loading state and pass the returned
        // account to tokenVersion3Action, whether the request succeeded or failed.
        accountAdapter.tokenVersion3Action(data);
    }

    @Override
    public void upgradeTokenVersionFailed(UserInfoBean s) {
        hideLoading();
        accountAdapter.tokenVersion3Action(s);
    }

    @Override
    public void upgradeTokenVersionSuccess(UserInfoBean u) {
        hideLoading();
        accountAdapter.tokenVersion3Action(u);
    }

    @Override
    public void refreshTokenFailed(UserInfoBean s) {
        hideLoading();
        accountAdapter.tokenVersion3Action(s);
    }
}
