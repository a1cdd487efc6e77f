/*
 * An AgreementView adapter that leaves only respShowAgreement abstract. The IView hooks, dialog
 * display and sign-policy callbacks are empty, so signing results and errors are ignored unless a
 * subclass overrides them.
 */
package com.dt.abm.mvp.v;

import com.bravolin.home.model.PolicyDataResponse;
import com.bravolin.home.model.QueryNeedPolicyListResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

public abstract class WeexAgreementView implements AgreementView {

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading(CharSequence message) {

    }


    @Override
    public void bindDisposable(Disposable disposable) {

    }

    /**
     * This method is redeclared abstract so that every subclass must handle the policy list
     * itself.
     */
    @Override
    public abstract void respShowAgreement(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList);

    @Override
    public void showDialogAgreement(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList) {

    }

    @Override
    public void signRolePolicy(PolicyDataResponse response) {

    }
    @Override
    public void signRolePolicyError(String msg) {

    }
}
