/*
 * Reads and changes the user's privacy-related switches and loads the privacy policy manager data
 * for a PermissionMsgView. Reading returns two flags, and setSwitchStatus writes both. Because its
 * response arrives as a raw string, setSwitchStatus parses the JSON itself. The spreader and
 * customer toggles show loading first and report the new state only after the request succeeds. In
 * every method a failure reaches the view as a toast.
 */
package com.dt.abm.mvp.p;

import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dt.abm.entity.PolicyManagerResponse;
import com.dt.abm.mvp.m.PermissionMgModel;
import com.dt.abm.mvp.m.PrivacyRespWrapper;
import com.dt.abm.mvp.v.PermissionMsgView;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionManagerPresenter extends BasePresenter<PermissionMsgView> {

    /**
     * Package-private model instance that supplies the requests for every method here.
     */
    PermissionMgModel permissionMgModel = new PermissionMgModel();

    public PermissionManagerPresenter(PermissionMsgView view) {
        super(view);
    }

    //获取开关状态
    public void getSwitchStatus() {
        loadNetData(permissionMgModel.getSwitchStatus(), new INetCallBack<PrivacyRespWrapper>() {
            @Override
            public void onSuccess(PrivacyRespWrapper privacyRespWrapper) {
                // Push auth status and push root status map, in that order, to the view's two
                // switch arguments.
                getView().setSwitchStatusSuccess(privacyRespWrapper.getPushAuthStatus(), privacyRespWrapper.getPushRootStatus());
            }

            @Override
            public void onFailed(String msg, PrivacyRespWrapper privacyRespWrapper) {
                getView().showToast(msg);
            }
        });
    }

    public void setSwitchStatus(final boolean pushStatus, final boolean individualizationStatus) {
        loadNetData(permissionMgModel.setIndividualizationStatus(pushStatus, individualizationStatus), new INetCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                // Only a "code" field equal to 0 counts as success, and the view then receives the
                // requested values, not values read from the server. For example, the body
                // {"code":1} leaves the view unchanged. A body that is not JSON is logged and
                // ignored.
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.getInt("code");
                        if ((code == 0)) {
                            getView().setSwitchStatusSuccess(pushStatus, individualizationStatus);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg, String baseRespEntity) {
                getView().showToast(msg);
            }
        });
    }

    public void requestPrivacyManager() {
        loadNetData(permissionMgModel.getPrivacyManager(), new INetCallBack<PolicyManagerResponse>() {
            @Override
            public void onSuccess(PolicyManagerResponse policyManagerResponse) {
                // When getView() returns no view, nothing is shown.
                if (getView() != null) {
                    getView().policyManagerResult(policyManagerResponse.data);
                }

            }

            @Override
            public void onFailed(String msg, PolicyManagerResponse policyManagerResponse) {
                if (getView() != null) {
                    getView().showToast(msg);
                }
            }
        });
    }

    public void setSpreaderIsOpen(final boolean isOpen) {
        // Loading is shown before the request is sent.
        if (getView() != null) {
            getView().showLoading();
        }
        loadNetData(permissionMgModel.addSpreader(isOpen), new INetCallBack<BaseRespEntity>() {

            @Override
            public void onSuccess(BaseRespEntity response) {
                if (getView() != null) {
                    // The view receives the requested value as soon as the request succeeds, and
                    // the response body is not read.
                    getView().setSpreader(isOpen);
                }
            }

            @Override
            public void onFailed(String msg, BaseRespEntity response) {
                if (getView() != null) {
                    getView().showToast(msg);
                }
            }
        });
    }

    /**
     * Mirrors setSpreaderIsOpen, but sends addCustomer and reports through setCustomer.
     */
    public void setCustomerIsOpen(final boolean isOpen) {
        if (getView() != null) {
            getView().showLoading();
        }
        loadNetData(permissionMgModel.addCustomer(isOpen), new INetCallBack<BaseRespEntity>() {

            @Override
            public void onSuccess(BaseRespEntity response) {
                if (getView() != null) {
                    getView().setCustomer(isOpen);
                }
            }

            @Override
            public void onFailed(String msg, BaseRespEntity response) {
                if (getView() != null) {
                    getView().showToast(msg);
                }
            }
        });
    }

}
