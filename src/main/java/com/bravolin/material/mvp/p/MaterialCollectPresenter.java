/*
 * Drives the collect screens. Each public method asks the MaterialCollectModel built in the
 * constructor for a request and hands it, with an INetCallBack, to the inherited loadNetData. The
 * callback then routes the result back to the attached view. The collect-list, add and cancel
 * calls deliver their raw string results only to a MaterialCollectView, because those callbacks
 * are declared on that subtype; their failures go to showToast on the base view. The
 * favorites-detail and operate-log calls work with any MaterialBaseCollectView.
 */
package com.bravolin.material.mvp.p;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.api.collect.MaterialCollectService;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.mvp.m.MaterialCollectModel;
import com.bravolin.material.mvp.v.MaterialBaseCollectView;
import com.bravolin.material.mvp.v.MaterialCollectView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.LogUtils;
import com.dalverix.library.network.ApiClient;

import java.util.Map;

public class MaterialCollectPresenter extends BasePresenter<MaterialBaseCollectView> {
    private static final String TAG = "MaterialSearchPresenter---- ";

    private MaterialCollectService apiService;
    private MaterialCollectModel materialCollectModel;

    public MaterialCollectPresenter(MaterialBaseCollectView view) {
        super(view);
        // ApiClient builds the service from the MaterialCollectService interface. The model below
        // is given this one instance and builds every request this presenter sends.
        apiService = ApiClient.getInstance().create(MaterialCollectService.class);
        materialCollectModel = new MaterialCollectModel(apiService);
    }

    public void getMaterialCollectListData() {
        getView().showLoading();
        loadNetData(materialCollectModel.getCollectList(), new INetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtils.i(TAG, data);
                // The instanceof check guards the cast below. A view that only implements
                // MaterialBaseCollectView gets no result here, and the response string is only
                // logged.
                if (getView() instanceof MaterialCollectView) {
                    ((MaterialCollectView)getView()).getMaterialCollectListData(data);
                }
            }
            @Override
            public void onFailed(String msg, String data) {
                LogUtils.i(TAG, msg);
                // Only the message reaches the view; the data argument of a failure is ignored.
                getView().showToast(msg);
            }
        });
    }

    /**
     * The four arguments go to the model unchanged. On success the raw response string is handed
     * unparsed to MaterialCollectView.addCollectList.
     */
    public void addCollectListData(long materialId, String name, String collectDescription, boolean isPublic) {
        getView().showLoading();
        loadNetData(materialCollectModel.addCollectList(materialId, name, collectDescription, isPublic), new INetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                AbmLogger.i(TAG, data);
                if (getView() instanceof MaterialCollectView) {
                    ((MaterialCollectView)getView()).addCollectList(data);
                }
            }
            @Override
            public void onFailed(String msg, String data) {
                LogUtils.i(TAG, msg);
                getView().showToast(msg);
            }
        });
    }

    /**
     * favoritesIds is a single String forwarded as-is to the model. A successful response string
     * goes to MaterialCollectView.cancelCollectList.
     */
    public void cancleCollectList(String favoritesIds) {
        getView().showLoading();
        loadNetData(materialCollectModel.cancleCollectList(favoritesIds), new INetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                AbmLogger.i(TAG, data);
                if (getView() instanceof MaterialCollectView) {
                    ((MaterialCollectView)getView()).cancelCollectList(data);
                }
            }
            @Override
            public void onFailed(String msg, String data) {
                AbmLogger.i(TAG, msg);
                getView().showToast(msg);
            }
        });
    }

    //收藏tab详细列表
    public void getMaterialOfFavorites(Map<String, String> reqBean) {
        // errId is fetched once, sent with the request and captured by the anonymous callback. The
        // id given to the model is therefore the same one that reaches showNetErrorView on a
        // network error.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(materialCollectModel.getMaterialOfFavorites(errId, reqBean), new INetCallBack<MaterialSuperBean>() {
            @Override
            public void onSuccess(MaterialSuperBean data) {
                AbmLogger.i(TAG, data.toString());
                getView().getMaterialOfFavorites(data);
            }

            @Override
            public void onFailed(String msg, MaterialSuperBean data) {
                // A server failure is only logged, and the view gets no callback, toast or error
                // view. A network error instead goes through onNetErrorType below.
                AbmLogger.i(TAG, msg);
            }

            @Override
            public void onNetErrorType(String netErrType) {
                getView().showNetErrorView(errId, netErrType);
            }
        });
    }


    //上传用户操作
    public void uploadOperateLog(Map<String, String> params) {
        // No loading indicator is shown for this call. A successful response is only logged, and
        // only a failure reaches the view, as a toast.
        loadNetData(materialCollectModel.uploadOperateLog(params), new INetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                AbmLogger.i("ggggggggggg", data);
            }

            @Override
            public void onFailed(String msg, String data) {
                getView().showToast(msg);
            }
        });
    }
}
