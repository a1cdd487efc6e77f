/*
 * Loads and manages the current user's own materials: uploaded materials with paging, favorites,
 * the count of rejected materials, and deletion of a published material. Each method gets its
 * request from the MaterialMineModel created in the constructor and passes it with a callback to
 * the inherited loadNetData. The callback turns the result into a MaterialMineView call. Only the
 * uploaded-materials request carries an errId and reports network errors to the view.
 */
package com.bravolin.material.mvp.p;

import com.bravolin.material.api.mine.MaterialMineService;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.mvp.m.MaterialMineModel;
import com.bravolin.material.mvp.v.MaterialMineView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.ApiClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MaterialMinePresenter extends BasePresenter<MaterialMineView> {
    private static final String TAG = "MaterialSearchPresenter---- ";

    private MaterialMineService apiService;
    private MaterialMineModel materialMineModel;

    public MaterialMinePresenter(MaterialMineView view) {
        super(view);
        apiService = ApiClient.getInstance().create(MaterialMineService.class);
        materialMineModel = new MaterialMineModel(apiService);
    }

    /**
     * 上传用户的素材 列表
     */
    public void getMaterialByUser(Map<String, String> reqBean, boolean isLoadMore) {
        // isLoadMore is not sent to the model. It is captured by the callback and returned with
        // the result on both success and failure, so the view gets back the flag it was called
        // with.
        getView().showLoading();
        String errId = CommParamManager.getInstance().getUniqueId();
        // The model's getMaterialByUser2 is used here, taking the errId and the paging map.
        loadNetData(materialMineModel.getMaterialByUser2(errId, reqBean), new INetCallBack<MaterialSuperBean>() {
            @Override
            public void onSuccess(MaterialSuperBean data) {
                getView().getMaterialByUser(data, isLoadMore);
            }

            @Override
            public void onFailed(String msg, MaterialSuperBean data) {
                // Failure passes null together with the same isLoadMore flag instead of showing a
                // toast.
                getView().getMaterialByUser(null, isLoadMore);
            }

            @Override
            public void onNetErrorType(String netErrType) {
                getView().showNetErrorView(errId, netErrType);
            }
        });
    }

    /**
     * 收藏的素材列表
     */
    public void getMaterialOfFavorites(Map<String, String> reqBean) {
        getView().showLoading();
        loadNetData(materialMineModel.getMaterialOfFavorites(reqBean), new INetCallBack<MaterialSuperBean>() {
            @Override
            public void onSuccess(MaterialSuperBean data) {
                // A null bean gives the view no callback, while a failure toasts the server
                // message.
                if (data != null) {
                    getView().getMaterialOfFavorites(data);
                }
            }

            @Override
            public void onFailed(String msg, MaterialSuperBean data) {
                getView().showToast(msg);
            }
        });
    }

    /**
     * 驳回的素材
     */
    public void getReviewStatusRefuse(Map<String, String> reqBean) {
        loadNetData(materialMineModel.getReviewStatusRefuse(reqBean), new INetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only code 0 reads data.count, and optInt gives 0 when count is missing, so
                    // {"code":0,"data":{}} reports 0. {"code":0} throws in getJSONObject and is
                    // only printed. A non-zero code toasts msg, and a response without a code
                    // field makes no view call.
                    if (jsonObject.has("code")) {
                        if (jsonObject.getInt("code") == 0) {
                            JSONObject dataObj = jsonObject.getJSONObject("data");
                            int count = dataObj.optInt("count");
                            getView().getRefuseNum(count);
                        } else {
                            getView().showToast(jsonObject.optString("msg"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg, String data) {
                getView().showToast(msg);
            }
        });
    }


    /**
     * id is forwarded unchanged to the model. A non-null response string goes to the view
     * unparsed, and a failure is toasted.
     */
    public void deletePublishMaterial(String id) {
        getView().showLoading();
        loadNetData(materialMineModel.deletePublishMaterial(id), new INetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    getView().deletePublishMaterial(data);
                }
            }

            @Override
            public void onFailed(String msg, String data) {
                getView().showToast(msg);
            }
        });
    }

}
