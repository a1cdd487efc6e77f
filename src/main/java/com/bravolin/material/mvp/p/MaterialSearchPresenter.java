/*
 * Loads material lists for the search screen and reports each outcome to the view, along with the
 * isLoadMore and isShowUpdate flags, which are passed through unchanged. getMaterialSearch and
 * getPraiseMaterial send their requests through the same model and handle replies the same way
 * except on a server failure: the first gives the view an empty list and the second reports an
 * error. Both give each call a trace id that goes with the request and, on a network failure, to
 * the error view.
 */
package com.bravolin.material.mvp.p;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.api.home.MaterialHomeService;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.mvp.m.MaterialCommonModel;
import com.bravolin.material.mvp.v.MaterialSearchView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.performance.BasePerformancePresenter;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.network.ApiClient;

import java.util.Collections;
import java.util.Map;

public class MaterialSearchPresenter extends BasePerformancePresenter<MaterialSearchView> {

    private static final String TAG = "MaterialSearchPresenter---- ";

    /**
     * Built once from the MaterialHomeService that ApiClient creates; it serves all three
     * requests.
     */
    private MaterialCommonModel commonModel;


    public MaterialSearchPresenter(MaterialSearchView view) {
        super(view);
        MaterialHomeService mSearchService = ApiClient.getInstance().create(MaterialHomeService.class);
        commonModel = new MaterialCommonModel(mSearchService);
    }


    public void getMaterialSearch(Map<String, String> addressInfo, boolean isLoadMore, boolean isShowUpdate) {
        String errId = CommParamManager.getInstance().getUniqueId();
        // Sent through the base class's loadNetCoreData, unlike the other two requests here, which
        // use loadNetData.
        loadNetCoreData(commonModel.getMaterial(errId, addressInfo), new INetCallBack<MaterialSuperBean>() {
            @Override
            public void onSuccess(MaterialSuperBean searchBean) {
                AbmLogger.i(TAG, String.valueOf(searchBean));
                // A reply with empty data counts as an error, so the view gets the error callback
                // with isLoadMore and not an empty list.
                if (searchBean != null && EmptyUtil.isNotEmpty(searchBean.getData())) {
                    getView().getMaterialSearchData(searchBean.getData().getList(), isLoadMore, isShowUpdate);
                } else {
                    getView().getMaterialSearchDataError("系统异常", isLoadMore);
                }
            }

            @Override
            public void onFailed(String msg, MaterialSuperBean responseBody) {
                AbmLogger.i(TAG, msg);
                // A server failure is passed on as a successful load with no items, so the view
                // shows an empty list and no error.
                getView().getMaterialSearchData(Collections.emptyList(), isLoadMore, isShowUpdate);
            }

            @Override
            public void onNetErrorType(String errorType) {
                getView().showNetErrorView(errId, errorType);
            }
        });
    }


    public void getPraiseMaterial(Map<String, String> addressInfo, boolean isLoadMore, boolean isShowUpdate) {
        String errTraceId = CommParamManager.getInstance().getUniqueId();
        loadNetData(commonModel.getPraiseMaterial(errTraceId, addressInfo), new INetCallBack<MaterialSuperBean>() {
            @Override
            public void onSuccess(MaterialSuperBean searchBean) {
                AbmLogger.i(TAG, String.valueOf(searchBean));
                if (searchBean != null && EmptyUtil.isNotEmpty(searchBean.getData())) {
                    getView().getMaterialSearchData(searchBean.getData().getList(), isLoadMore, isShowUpdate);
                } else {
                    getView().getMaterialSearchDataError("系统异常", isLoadMore);
                }
            }

            @Override
            public void onFailed(String msg, MaterialSuperBean responseBody) {
                AbmLogger.i(TAG, msg);
                // Here a server failure reaches the view as an error carrying the server's
                // message.
                getView().getMaterialSearchDataError(msg, isLoadMore);
            }

            @Override
            public void onNetErrorType(String errorType) {
                getView().showNetErrorView(errTraceId, errorType);
            }
        });

    }

    
    /**
     * Success is only logged; failures are shown through the view.
     */
    public void uploadOperateLog(Map<String, String> addressInfo) {
        loadNetData(commonModel.uploadOperateLog(addressInfo), new INetCallBack<String>() {
            @Override
            public void onSuccess(String uploadData) {
                AbmLogger.i("ggggggggggg", uploadData);
            }

            @Override
            public void onFailed(String msg, String responseBody) {
                getView().showToast(msg);
            }
        });
    }

}
