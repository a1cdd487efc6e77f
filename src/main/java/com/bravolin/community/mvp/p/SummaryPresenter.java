/*
 * Requests a summary from AnniversaryModel and hands its data to SummaryView. The loading
 * indicator is shown before the call and hidden again in both the success and failure callbacks.
 */
package com.bravolin.community.mvp.p;

import com.bravolin.community.model.SummaryResponse;
import com.bravolin.community.mvp.m.AnniversaryModel;
import com.bravolin.community.mvp.v.SummaryView;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;

import io.reactivex.Observable;

public class SummaryPresenter extends BasePresenter<SummaryView> {

    private AnniversaryModel anniversaryModel = new AnniversaryModel();

    public SummaryPresenter(SummaryView view) {
        super(view);
    }

    public void requestSummaryP() {
        getView().showLoading();
        Observable<SummaryResponse> observable = anniversaryModel.getSummaryApi();
        loadNetData(observable, new INetCallBack<SummaryResponse>() {
            @Override
            public void onSuccess(SummaryResponse result) {
                // hideLoading runs only if the view is still
                // attached when the response arrives.
                if (getView() != null)
                    getView().hideLoading();
                // A null result still hides the loading indicator above but skips getSummaryData.
                if (result != null) {
                    if (getView() != null)
                        getView().getSummaryData(result.data);
                }
            }

            // Failures only clear the loading state; no message is shown.
            @Override
            public void onFailed(String msg, SummaryResponse result) {
                if (getView() != null)
                    getView().hideLoading();
            }
        });
    }
}
