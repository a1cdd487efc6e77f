/*
 * Callbacks for a policy-agreement view: the list of policies that still need consent, shown
 * inline or in a dialog, and the outcome or error message of signing role policies.
 */
package com.dt.abm.mvp.v;

import com.bravolin.home.model.PolicyDataResponse;
import com.bravolin.home.model.QueryNeedPolicyListResponse;
import com.dalverix.library.framework.base.IView;

import java.util.List;

public interface AgreementView extends IView {
    void respShowAgreement(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList);

    void signRolePolicy(PolicyDataResponse response);

    void signRolePolicyError(String msg);

    void showDialogAgreement(List<QueryNeedPolicyListResponse.DataBean.PolicyListBean> policyList);
}
