/*
 * Loads topic lists and topic material lists for the topic screens and passes each result to the
 * view. Topic lists come from two requests: getMaterialTopic only toasts failures, while
 * getCommunityTopic also shows the network error view. The two material list methods differ only
 * in the model request they send. Both deliver to the same view method and show the error view on
 * a network failure, tied to a trace id made for that call.
 */
package com.bravolin.material.mvp.p;

import com.bravolin.material.model.MaterialAllTopicBean;
import com.bravolin.material.model.MaterialTopicBean;
import com.bravolin.material.mvp.m.MaterialTopicModel;
import com.bravolin.material.mvp.v.MaterialTopicView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;

import java.util.Map;

public class MaterialTopicPresenter extends BasePresenter<MaterialTopicView> {

    private MaterialTopicModel model;

    public MaterialTopicPresenter(MaterialTopicView view) {
        super(view);
        model = new MaterialTopicModel();
    }

    /**
     * 获取话题
     */
    public void getMaterialTopic() {
        // Loading is shown before the request, and this method makes no hideLoading call.
        getView().showLoading();
        loadNetData(model.getMaterialTopic(), new INetCallBack<MaterialTopicBean>() {
            @Override
            public void onSuccess(MaterialTopicBean data) {
                if (getView() != null) {
                    // Passes the bean's data field on as is; the view is null-checked first, since
                    // getView() may return null by the time the reply arrives.
                    getView().getTopicList(data.data);
                }
            }

            @Override
            public void onFailed(String msg, MaterialTopicBean responseBody) {
                if (getView() != null) {
                    getView().showToast(msg);
                }
            }
        });
    }


    /**
     * 获取话题
     */
    public void getCommunityTopic() {
        // Unlike getMaterialTopic, this passes a trace id and shows the network error view on a
        // network or server failure.
        getView().showLoading();
        // One id per call, sent with the request and reused by both error paths below, so either
        // error view refers to this request.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(model.getCommunityTopic(errId), new INetCallBack<MaterialTopicBean>() {
            @Override
            public void onSuccess(MaterialTopicBean data) {
                if (getView() != null) {
                    getView().getTopicList(data.data);
                }
            }

            @Override
            public void onFailed(String msg, MaterialTopicBean responseBody) {
                if (getView() != null) {
                    getView().showToast(msg);
                    // A server failure (a reply came) gets the error view too; a network failure
                    // gets it through onNetErrorType.
                    if (responseBody != null) {
                        // The fixed type "2" is used for this case, while the network path passes
                        // on the type it received.
                        getView().showNetErrorView(errId, "2");
                    }
                }
            }

            @Override
            public void onNetErrorType(String errorType) {
                if (getView() != null) {
                    getView().showNetErrorView(errId,errorType);
                }
            }
        });
    }


    /** 得到素材 */
    public void getListByPageTagTopic(Map<String, Object> map) {
        // A new trace id for each page request.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(model.getListByPageTagTopic(errId, map), new INetCallBack<MaterialAllTopicBean>() {
            @Override
            public void onSuccess(MaterialAllTopicBean response) {
                // The result is passed on without a null check. Server failures other than network
                // errors are shown as a toast.
                getView().getListByPageTagTopic(response);
            }

            @Override
            public void onFailed(String msg, MaterialAllTopicBean responseBody) {
                if (getView() != null) {
                    getView().showToast(msg);
                }
            }

            @Override
            public void onNetErrorType(String errorType) {
                // Only network failures show the error view; server failures were toasted above.
                getView().showNetErrorView(errId, errorType);
            }
        });
    }

    /** 进入素材馆默认列表 */
    public void getMaterialListTopic(Map<String, Object> map) {
        // Builds its request through getMaterialListTopic but hands the result to the same view
        // method as getListByPageTagTopic, with nothing marking which request it came from.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(model.getMaterialListTopic(errId, map), new INetCallBack<MaterialAllTopicBean>() {
            @Override
            public void onSuccess(MaterialAllTopicBean response) {
                getView().getListByPageTagTopic(response);
            }

            @Override
            public void onFailed(String msg, MaterialAllTopicBean responseBody) {
                if (getView() != null) {
                    getView().showToast(msg);
                }
            }

            @Override
            public void onNetErrorType(String errorType) {
                getView().showNetErrorView(errId, errorType);
            }
        });
    }
}
