/*
 * Handles the current user's collected materials: loading all collections, removing one collected
 * material, and creating or editing a published collection. Each method asks the
 * MineCollectAboutModel built in the constructor for a request. It sends the request through the
 * inherited loadNetData with a callback that reports to MaterialMineCollectView. The delete call
 * parses the raw response itself and reports success with the list position the caller passed in.
 * The create and amend calls hand the raw response string to the view unparsed.
 */
package com.bravolin.material.mvp.p;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.api.mine.MineCollectAboutService;
import com.bravolin.material.model.collect.CollectListBean;
import com.bravolin.material.model.search.PublishCollectListEntity;
import com.bravolin.material.mvp.m.MineCollectAboutModel;
import com.bravolin.material.mvp.v.MaterialMineCollectView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.ApiClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialMineCollectPresenter extends BasePresenter<MaterialMineCollectView> {
    private static final String TAG = "MaterialSearchPresenter---- ";

    private MineCollectAboutService apiService;
    private MineCollectAboutModel mineCollectAboutModel;

    public MaterialMineCollectPresenter(MaterialMineCollectView view) {
        super(view);
        apiService = ApiClient.getInstance().create(MineCollectAboutService.class);
        mineCollectAboutModel = new MineCollectAboutModel(apiService);
    }

    /**
     * 收藏的素材ALL
     */

    public void getCollectByUserAll() {
        // errId is sent with the request and captured by the callback, so a network error shows
        // the error view for the same id.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(mineCollectAboutModel.getCollectByUserAll(errId), new INetCallBack<CollectListBean>() {
            @Override
            public void onSuccess(CollectListBean data) {
                getView().getCollectByUser(data);
            }

            // Failure is shown to the view as a toast with the server message.
            @Override
            public void onFailed(String msg, CollectListBean data) {
                getView().showToast(msg);
            }

            @Override
            public void onNetErrorType(String netErrType) {
                getView().showNetErrorView(errId, netErrType);
            }
        });
    }


    /**
     * 取消收藏单个素材
     */
    public void deleteByMaterialCollectId(Map<String, String> reqBean, int clickPosition) {
        // clickPosition is not sent to the server. It is captured by the callback and returned
        // through deleteFavoriteSuccess, so the view learns which item the result belongs to.
        getView().showLoading();
        loadNetData(mineCollectAboutModel.deleteByMaterialCollectId(reqBean), new INetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // A null body produces no view call at all.
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // Success needs a code field equal to 0; any other parsed response toasts
                        // msg, which optString turns into an empty string when absent. For example
                        // {"code":0} calls deleteFavoriteSuccess(clickPosition),
                        // {"code":5,"msg":"x"} toasts "x", and {} toasts an empty string.
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                            getView().deleteFavoriteSuccess(clickPosition);
                        } else {
                            getView().showToast(jsonObject.optString("msg"));
                        }
                    } catch (JSONException e) {
                        // Unparsable JSON is only printed, and the view gets neither a success
                        // call nor a toast.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String msg, String data) {
                getView().showToast(msg);
            }
        });
    }

    //新建发布素材收藏夹
    public void addPublishCollectList(PublishCollectListEntity reqBean) {
        getView().showLoading();
        loadNetData(mineCollectAboutModel.addPublishCollectList(reqBean), new INetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                AbmLogger.i("wwwwwwwwwww", data);
                // A null body gives the view no callback. Any non-null string is passed on without
                // its code being checked here.
                if (data != null) {
                    getView().addPublishCollectList(data);
                }
            }

            @Override
            public void onFailed(String msg, String data) {
                AbmLogger.i("wwwwwwwwwww", msg);
                getView().showToast(msg);
            }
        });
    }

    //修改发布素材收藏夹
    public void amendPublishCollectList(PublishCollectListEntity reqBean) {
        getView().showLoading();
        // Same flow as addPublishCollectList, except the response string reaches
        // amendPublishCollectList.
        loadNetData(mineCollectAboutModel.amendPublishCollectList(reqBean), new INetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                AbmLogger.i("wwwwwwwwwww", data);
                if (data != null) {
                    getView().amendPublishCollectList(data);
                }
            }

            @Override
            public void onFailed(String msg, String data) {
                AbmLogger.i("wwwwwwwwwww", msg);
                getView().showToast(msg);
            }
        });
    }

}
