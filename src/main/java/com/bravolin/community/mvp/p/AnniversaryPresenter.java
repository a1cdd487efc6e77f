/*
 * Fetches anniversary tab data, country and region lists, and topic configuration through two
 * model objects, and forwards each result to the attached AnniversaryView. Every request method
 * builds an Observable from a model and hands it to the inherited loadNetData with an
 * INetCallBack. That callback's onSuccess and onFailed map the response onto view methods. The
 * presenter keeps no request state of its own, and reaches the view through getView inside each
 * callback.
 */
package com.bravolin.community.mvp.p;

import com.bravolin.community.model.AnniversaryResponse;
import com.bravolin.community.model.CityResponse;
import com.bravolin.community.model.RegionResponse;
import com.bravolin.community.model.TopicConfigResponse;
import com.bravolin.community.mvp.m.AnniversaryModel;
import com.bravolin.community.mvp.m.CityStoryModel;
import com.bravolin.community.mvp.v.AnniversaryView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.EmptyUtil;

import io.reactivex.Observable;

public class AnniversaryPresenter extends BasePresenter<AnniversaryView> {

    /**
     * Supplies the tab request and both topic-config requests, including the birthday variant.
     */
    private AnniversaryModel anniversaryModel = new AnniversaryModel();
    /**
     * Supplies the country and region list requests, which have the same shape as those in
     * CityStoryPresenter.
     */
    private CityStoryModel cityStoryModel = new CityStoryModel();

    public AnniversaryPresenter(AnniversaryView view) {
        super(view);
    }

    /**
     * Requests the tab content for one author. On failure the view gets a toast and also the raw
     * failure response through getTabDataErr.
     */
    public void requestAnniversaryTab(String authorId) {

        Observable<AnniversaryResponse> observable = anniversaryModel.getTab(authorId);
        loadNetData(observable, new INetCallBack<AnniversaryResponse>() {
            @Override
            public void onSuccess(AnniversaryResponse response) {
                // Callbacks arrive after the request ends, and the view may have detached by then.
                // The null check skips the update in that case.
                if (getView() != null) {
                    getView().getTabData(response.data);
                }
            }

            @Override
            public void onFailed(String msg, AnniversaryResponse response) {
                if (getView() != null) {
                    getView().showToast(msg);
                    getView().getTabDataErr(response);
                }
            }
        });
    }


    /**
     * Loads the top-level country list with the loading indicator shown first. A failure only
     * shows the message; the view gets no separate error callback.
     */
    public void requestCountry() {
        getView().showLoading();
        Observable<RegionResponse> observable = cityStoryModel.getCountry();
        loadNetData(observable, new INetCallBack<RegionResponse>() {
            @Override
            public void onSuccess(RegionResponse response) {
                if (getView() != null) {
                    getView().getCountry(response.data);
                }
            }

            @Override
            public void onFailed(String msg, RegionResponse response) {
                if (getView() != null) {
                    getView().showToast(msg);
                }
            }
        });
    }


    /**
     * Loads the children of the region identified by code.
     */
    public void requestRegion(String code) {
        getView().showLoading();
        Observable<CityResponse> observable = cityStoryModel.getRegion(code);
        loadNetData(observable, new INetCallBack<CityResponse>() {
            @Override
            public void onSuccess(CityResponse response) {
                // Data is passed on only when EmptyUtil reports it as non-empty. For example, an
                // empty response makes no getRegion call at all.
                if (EmptyUtil.isNotEmpty(response.data)) {
                    getView().getRegion(response.data.children);
                }
            }

            @Override
            public void onFailed(String msg, CityResponse result) {
                getView().showToast(msg);
            }
        });
    }

    /**
     * Takes a fresh unique id from CommParamManager and sends it with the config request. The
     * callback captures the same errId, so a network error reports the id this request carried.
     */
    public void requestConfig() {
        String errId = CommParamManager.getInstance().getUniqueId();
        Observable<TopicConfigResponse> observable = anniversaryModel.getTopicConfig(errId);
        loadNetData(observable, new INetCallBack<TopicConfigResponse>() {
            @Override
            public void onSuccess(TopicConfigResponse result) {
                if (getView() != null) {
                    getView().getConfig(result.data);
                }
            }

            @Override
            public void onFailed(String msg, TopicConfigResponse result) {
                if (getView() != null) {
                    // A server-side failure is reported as getConfig(null), so the view must treat
                    // null as meaning no configuration rather than wait for a separate error call.
                    getView().getConfig(null);
                }
            }

            // Network-level failures come here instead, and show the network error view with this
            // request's errId and the error code.
            @Override
            public void onNetErrorType(String errorCode) {
                if (getView() != null)
                    getView().showNetErrorView(errId, errorCode);
            }
        });
    }

    /**
     * Uses the same success and failure handling as requestConfig but is keyed by category. There
     * is no errId and no onNetErrorType override, so no showNetErrorView call is made from here.
     */
    public void requestBirthdayConfig(String category) {
        Observable<TopicConfigResponse> observable = anniversaryModel.getBirthdayTopicConfig(category);
        loadNetData(observable, new INetCallBack<TopicConfigResponse>() {
            @Override
            public void onSuccess(TopicConfigResponse result) {
                if (getView() != null) {
                    getView().getConfig(result.data);
                }
            }

            @Override
            public void onFailed(String msg, TopicConfigResponse result) {
                if (getView() != null) {
                    getView().getConfig(null);
                }
            }
        });
    }
}
