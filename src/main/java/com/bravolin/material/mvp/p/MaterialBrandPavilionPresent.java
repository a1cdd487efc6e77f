/*
 * Loads brand pavilion data for a MaterialBrandPavilionView. The constructor builds a
 * MaterialBrandPavilionService from ApiClient and wraps it in a MaterialBrandPavilionModel. Each
 * public method sends one model request through loadNetData and maps success to a view call.
 * Failure mostly maps to the same view method with null. Requests that take an error id create it
 * from CommParamManager first, and they pass the same id to showNetErrorView when a network error
 * occurs.
 */
package com.bravolin.material.mvp.p;

import com.bravolin.material.api.brand.MaterialBrandPavilionService;
import com.bravolin.material.model.BrandAggregationDetailInfoBean;
import com.bravolin.material.model.BrandChannelBean;
import com.bravolin.material.model.ContentBrandCustomerListBean;
import com.bravolin.material.model.brand_pavilion.BrandPavilionBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.bravolin.material.model.brand_pavilion.GoodsCategoryRequest;
import com.bravolin.material.mvp.m.MaterialBrandPavilionModel;
import com.bravolin.material.mvp.v.MaterialBrandPavilionView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.network.ApiClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌馆
 */
public class MaterialBrandPavilionPresent extends BasePresenter<MaterialBrandPavilionView> {
    private static final String TAG = "MaterialBrandPavilionPr";

    private MaterialBrandPavilionService apiService;
    private MaterialBrandPavilionModel materialBrandPavilionModel;

    public MaterialBrandPavilionPresent(MaterialBrandPavilionView iView) {
        super(iView);
        // The service has to exist before the model, because the model receives it in its
        // constructor.
        apiService = ApiClient.getInstance().create(MaterialBrandPavilionService.class);
        materialBrandPavilionModel = new MaterialBrandPavilionModel(apiService);
    }

    /**
     * Description: 获取品牌名称
     */
    public void getBrandListName() {
        // Loading is shown before the request, and failure reports the message as a toast through
        // the view.
        getView().showLoading();
        loadNetData(materialBrandPavilionModel.getBrandListName(), new INetCallBack<BrandPavilionBean>() {
            @Override
            public void onSuccess(BrandPavilionBean bean) {
                getView().getBrandPavilionList(bean);
            }

            @Override
            public void onFailed(String msg, BrandPavilionBean bean) {
                getView().showToast(msg);
            }
        });
    }

    /**
     * Description: 获取品牌详细信息
     */
    public void getBrandDetailInfo(String brandContentId) {
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(materialBrandPavilionModel.getBrandDetailInfo(errId,brandContentId), new INetCallBack<BrandAggregationDetailInfoBean>() {
            @Override
            public void onSuccess(BrandAggregationDetailInfoBean bean) {
                // The bean goes to the view unchecked, and failure sends null through the same
                // method.
                getView().getBrandDetailInfo(bean);
            }

            @Override
            public void onFailed(String msg, BrandAggregationDetailInfoBean bean) {
                getView().getBrandDetailInfo(null);
            }

            @Override
            public void onNetErrorType(String errMsg) {
                getView().showNetErrorView(errId,errMsg);
            }
        });
    }

    /**
     * Description: 获取品牌频道列表
     */
    public void getBrandChannelList(String brandId) {
        loadNetData(materialBrandPavilionModel.getBrandChannelList(brandId), new INetCallBack<BrandChannelBean>() {
            @Override
            public void onSuccess(BrandChannelBean bean) {
                // Success forwards the bean as delivered, and failure sends null so the view sees
                // one entry point for both outcomes.
                getView().getBrandChannelList(bean);
            }

            @Override
            public void onFailed(String msg, BrandChannelBean bean) {
                getView().getBrandChannelList(null);
            }
        });
    }

    /**
     * Description: 获取品牌商品分类
     */
    public void getGoodsCategoryList(Map<String, String> map, boolean loader) {
        // When loader is true the loading indicator is not shown. Both success and failure still
        // call hideLoading, so the view must tolerate hiding an indicator that was never shown.
        if(!loader){
            getView().showLoading();
        }
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(materialBrandPavilionModel.getGoodsCategoryList(errId,map), new INetCallBack<GoodsCategoryRequest>() {
            @Override
            public void onSuccess(GoodsCategoryRequest bean) {
                // hideLoading is called on success, before the data is checked, and on failure.
                // Network error leaves the indicator to the view.
                getView().hideLoading();
                // A missing bean or missing data turns into null for the view, the same as a
                // failure.
                if (bean != null && bean.getData() != null) {
                    getView().getGoodsCategoryList(bean.getData());
                } else {
                    getView().getGoodsCategoryList(null);
                }
            }

            @Override
            public void onNetErrorType(String errMsg) {
                getView().showNetErrorView(errId,errMsg);
            }

            @Override
            public void onFailed(String msg, GoodsCategoryRequest goodsCategoryRequest) {
                getView().hideLoading();
                getView().getGoodsCategoryList(null);
            }
        });
    }

    public void getGoodsOfBrand(Map<String, String> map, boolean loadMore, boolean loader) {
        // Loading is shown on every call whatever the flags are. loadMore and loader are not read
        // here and are only handed back to getGoodList with the result, so the view can decide
        // whether to append or replace.
        getView().showLoading();
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(materialBrandPavilionModel.getGoodsList(errId,map), new INetCallBack<GoodDetailRequest>() {

            @Override
            public void onSuccess(GoodDetailRequest bean) {
                // Empty data, failure and a null bean all reach getGoodList as null with the
                // original flags.
                if (bean != null && bean.getData() != null) {
                    getView().getGoodList(bean.getData(), loadMore, loader);
                } else {
                    getView().getGoodList(null, loadMore, loader);
                }
            }

            @Override
            public void onFailed(String msg, GoodDetailRequest goodDetailRequest) {
                getView().getGoodList(null, loadMore, loader);
            }

            @Override
            public void onNetErrorType(String errMsg) {
                getView().showNetErrorView(errId,errMsg);
            }
        });
    }

    public void getChannelLabel(String id, String labelName) {
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(materialBrandPavilionModel.getLabel(errId,id, labelName), new INetCallBack<String>() {
            @Override
            public void onSuccess(String jsonString) {
                // The response arrives as a raw JSON string and only its "data" object is passed
                // on. For example, {"data":{"k":1}} gives the view {"k":1}.
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // If "data" is absent the view gets no call at all. If "data" is present but
                    // not a JSON object, getJSONObject throws and the catch sends null.
                    if (jsonObject.has("data")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        getView().getBrandChannelLabel(jsonObject1.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().getBrandChannelLabel(null);
                }

            }

            @Override
            public void onFailed(String msg, String s) {
                getView().getBrandChannelLabel(null);
            }

            @Override
            public void onNetErrorType(String errMsg) {
                getView().showNetErrorView(errId,errMsg);
            }
        });
    }

    /**
     * 查询品牌列表
     *
     * @param map
     */
    public void getContentBrandCustomerList(Map<String, String> map) {
        // Neither the request map nor the result is checked, and failure sends null to the view.
        loadNetData(materialBrandPavilionModel.getContentBrandCustomerList(map), new INetCallBack<ContentBrandCustomerListBean>() {
            @Override
            public void onSuccess(ContentBrandCustomerListBean bean) {
                getView().getContentBrandCustomerList(bean);
            }

            @Override
            public void onFailed(String msg, ContentBrandCustomerListBean bean) {
                getView().getContentBrandCustomerList(null);
            }
        });
    }

}
