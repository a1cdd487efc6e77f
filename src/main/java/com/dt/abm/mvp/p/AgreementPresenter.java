/*
 * Fetches the policy agreements a role still has to sign, and asks the server to record the ones
 * it signs, reporting results to an AgreementView. Both query methods send the same model request
 * and differ only in which view method receives a non-empty policy list. Failed queries are
 * ignored, while a failed signing passes its message to the view.
 */
package com.dt.abm.mvp.p;

import com.bravolin.home.model.PolicyDataResponse;
import com.bravolin.home.model.QueryNeedPolicyListResponse;
import com.bravolin.home.mvp.m.HomeUpgradeModel;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dt.abm.mvp.v.AgreementView;

public class AgreementPresenter extends BasePresenter<AgreementView> {

    /**
     * One model instance supplies the requests that all three methods pass to loadNetData.
     */
    private HomeUpgradeModel homeUpgradeModel = new HomeUpgradeModel();

    public AgreementPresenter(AgreementView view) {
        super(view);
    }

    //升级签证 弹协议加载在最外层
    public void queryNeedPolicyListForDialog(String roleName){
        loadNetData(homeUpgradeModel.queryNeedPolicyList(roleName), new INetCallBack<QueryNeedPolicyListResponse>() {
            @Override
            public void onSuccess(QueryNeedPolicyListResponse response) {
                // The dialog opens only when the response, its data and a non-empty policy list
                // are all present, so an empty list shows nothing.
                if (response != null && response.getData() != null
                        && EmptyUtil.isNotEmpty(response.getData().getPolicyList())) {
                    getView().showDialogAgreement(response.getData().getPolicyList());
                }

            }

            @Override
            public void onFailed(String msg, QueryNeedPolicyListResponse basePageRespEntity) {

            }
        });
    }

    public void queryNeedPolicyList(String roleName){
        loadNetData(homeUpgradeModel.queryNeedPolicyList(roleName), new INetCallBack<QueryNeedPolicyListResponse>() {
            @Override
            public void onSuccess(QueryNeedPolicyListResponse response) {
                // This is the same guard as the dialog query, but the list goes to
                // respShowAgreement instead.
                if (response != null && response.getData() != null
                        && EmptyUtil.isNotEmpty(response.getData().getPolicyList())) {
                    getView().respShowAgreement(response.getData().getPolicyList());
                }

            }

            @Override
            public void onFailed(String msg, QueryNeedPolicyListResponse basePageRespEntity) {

            }
        });
    }

    public void signRolePolicy(String policyCodes){
        loadNetData(homeUpgradeModel.signRolePolicy(policyCodes), new INetCallBack<PolicyDataResponse>() {
            @Override
            public void onSuccess(PolicyDataResponse response) {
                // The whole response is passed through as is, and any inspection of it happens in
                // the view.
                getView().signRolePolicy(response);
            }

            @Override
            public void onFailed(String msg, PolicyDataResponse basePageRespEntity) {
                // Only the message reaches the view, and the failed response object is dropped.
                getView().signRolePolicyError(msg);
            }
        });
    }
}
