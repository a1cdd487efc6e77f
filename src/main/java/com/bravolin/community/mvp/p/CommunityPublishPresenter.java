/*
 * Fetches the user's published community posts and deletes a post, reporting each outcome to
 * CommunityPublishView. It builds its model in the constructor from a CommunityPublishService
 * created through ApiClient. List requests carry a unique errId so network failures show the error
 * view with that id.
 */
package com.bravolin.community.mvp.p;

import com.bravolin.community.api.CommunityPublishService;
import com.bravolin.community.model.MineCommunityResponse;
import com.bravolin.community.mvp.m.CommunityPublishModel;
import com.bravolin.community.mvp.v.CommunityPublishView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.ApiClient;

import java.util.Map;

import io.reactivex.Observable;

public class CommunityPublishPresenter extends BasePresenter<CommunityPublishView> {

    /**
     * Final and set once in the constructor, so every request from this presenter goes through the
     * same model.
     */
    private final CommunityPublishModel mPublishModel;

    public CommunityPublishPresenter(CommunityPublishView view) {
        super(view);
        CommunityPublishService communityPublishService = ApiClient.getInstance().create(CommunityPublishService.class);
        mPublishModel = new CommunityPublishModel(communityPublishService);
    }

    /**
     * Passes the query map to the model untouched, together with a fresh errId that the
     * network-error callback reuses.
     */
    public void getPublishInfo(Map<String, String> map) {

        String errId = CommParamManager.getInstance().getUniqueId();
        Observable<MineCommunityResponse> observable = mPublishModel.getPublishInfo(errId, map);
        loadNetData(observable, new INetCallBack<MineCommunityResponse>() {
            @Override
            public void onSuccess(MineCommunityResponse result) {
                // These callbacks check getView() for null, as the view may detach before the
                // request ends.
                if (getView() == null) return;
                getView().getPublishInfo(result);
            }

            @Override
            public void onFailed(String msg, MineCommunityResponse result) {
                if (getView() == null) return;
                getView().showToast(msg);
                // The failure path shows the toast first, then notifies the view through
                // getPublishInfoFail, which takes no arguments.
                getView().getPublishInfoFail();
            }

            @Override
            public void onNetErrorType(String errorCode) {
                if (getView() == null) return;
                getView().showNetErrorView(errId, errorCode);
            }
        });
    }

    /**
     * Shows loading and asks the model to delete the post. The String returned on success goes to
     * the view as is, and a failure only shows the message.
     */
    public void deleteCommunityPublish(String postId) {
        getView().showLoading();
        Observable<String> observable = mPublishModel.deleteCommunityPublish(postId);
        loadNetData(observable, new INetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                getView().deleteCommunityPublish(data);
            }

            @Override
            public void onFailed(String msg, String data) {
                getView().showToast(msg);
            }
        });

    }
}
