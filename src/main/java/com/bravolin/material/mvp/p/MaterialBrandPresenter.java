/*
 * Serves a MaterialHomeView from a MaterialHomeModel built on a MaterialHomeService from
 * ApiClient, and loads search hot words, query suggestions, goods detail, channel labels and topic
 * detail. Each method sends one model request through the performance presenter's loaders and maps
 * the callbacks to view calls, logging responses through AbmLogger. Some failures clear the view
 * with null, while others only show a toast. The channel label request goes through
 * loadNetCoreData rather than loadNetData, and it pairs showLoading with a hideLoading on both
 * outcomes.
 */
package com.bravolin.material.mvp.p;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.api.home.MaterialHomeService;
import com.bravolin.material.model.GambitDetailBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailBean;
import com.bravolin.material.model.search.QueryToastBean;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.model.search.SearchHotWordRes;
import com.bravolin.material.mvp.m.MaterialHomeModel;
import com.bravolin.material.mvp.v.MaterialHomeView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.performance.BasePerformancePresenter;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.toast.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌库
 **/

public class MaterialBrandPresenter extends BasePerformancePresenter<MaterialHomeView> {
    private static final String TAG = "MaterialHomePresenter";

    private MaterialHomeService apiService;
    private MaterialHomeModel commonModel;

    public MaterialBrandPresenter(MaterialHomeView iView) {
        super(iView);
        apiService = ApiClient.getInstance().create(MaterialHomeService.class);
        commonModel = new MaterialHomeModel(apiService);
    }

    public void getHotSearchWord() {
        loadNetData(commonModel.getHotSearchWord(), new INetCallBack<SearchHotWordBean>() {

            @Override
            public void onSuccess(SearchHotWordBean bean) {
                AbmLogger.i(TAG, bean.toString());
                // The view is only called when the data is non-empty, so an empty success leaves
                // the view unchanged while failure sends null.
                if (EmptyUtil.isNotEmpty(bean.getData())) {
                    getView().getHotSearchWord(bean.getData());
                }
            }

            @Override
            public void onFailed(String msg, SearchHotWordBean bean) {
                AbmLogger.i(TAG, msg);
                getView().getHotSearchWord(null);
            }
        });
    }

    /**
     * 获取热搜词
     *
     * @param map
     */
    public void getMaterialHotWord(Map<String, String> map) {
        loadNetData(commonModel.getMaterialHotWord(map), new INetCallBack<SearchHotWordRes>() {

            @Override
            public void onSuccess(SearchHotWordRes res) {
                AbmLogger.i(TAG, res.toString());
                // The data field is read directly, and the view check guards against a detached
                // view on both success and failure.
                SearchHotWordRes.DataBean data = res.data;
                if (getView() != null) {
                    getView().getMaterialHotWord(data);
                }
            }

            @Override
            public void onFailed(String msg, SearchHotWordRes res) {
                AbmLogger.i(TAG, msg);
                if (getView() != null) {
                    getView().getMaterialHotWord(null);
                }
            }
        });
    }

    /**
     * 获取提示关键词
     *
     * @param mQueryText
     */
    public void getqueryToast(String mQueryText, String type) {
        loadNetData(commonModel.getqueryToast(mQueryText, type), new INetCallBack<QueryToastBean>() {

            @Override
            public void onSuccess(QueryToastBean bean) {
                AbmLogger.i(TAG, bean.toString());
                // An empty bean is turned into null for the view, and failure only shows the
                // message as a toast.
                if (EmptyUtil.isNotEmpty(bean)) {
                    getView().getQueryToast(bean.getData());
                } else {
                    getView().getQueryToast(null);
                }
            }

            @Override
            public void onFailed(String msg, QueryToastBean bean) {
                AbmLogger.i(TAG, msg);
                ToastUtils.show(msg);
            }
        });
    }

    public void getGoodsDetail(String goodsid) {
        loadNetData(commonModel.getGoodsDetail(goodsid), new INetCallBack<GoodDetailBean>() {
            @Override
            public void onSuccess(GoodDetailBean bean) {
                AbmLogger.i(TAG, bean.toString());
                // An empty bean gets no view call on success, and failure shows a toast without
                // notifying the view.
                if (EmptyUtil.isNotEmpty(bean)) {
                    getView().getGoodsDetail(bean.getData());
                }
            }

            @Override
            public void onFailed(String msg, GoodDetailBean bean) {
                AbmLogger.i(TAG, msg);
                ToastUtils.show(msg);
            }
        });
    }


    /**
     * 获取素材库频道的标签
     *
     * @param materialType
     */
    public void getChannelLabel(String materialType) {
        getView().showLoading();
        // The error id is shared between the request and showNetErrorView so a network error can
        // be tied to this call.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetCoreData(commonModel.getLabel(errId,materialType), new INetCallBack<String>() {
            @Override
            public void onSuccess(String jsonString) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // As in the pavilion presenter, only the "data" object is forwarded. A missing
                    // key gives no label call, and a non-object value gives null through the
                    // catch.
                    if (jsonObject.has("data")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        getView().getMaterialLabel(jsonObject1.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().getMaterialLabel(null);
                } finally {
                    // The finally block hides loading after a parse, a JSON error or a missing
                    // "data" key alike.
                    getView().hideLoading();
                }
            }

            @Override
            public void onFailed(String msg, String s) {
                getView().hideLoading();
                getView().getMaterialLabel(null);
            }

            @Override
            public void onNetErrorType(String errMsg) {
                getView().showNetErrorView(errId,errMsg);
            }
        });
    }

    /**
     * 根据id获取话题详情
     *
     * @param id
     */
    public void getGambitDetail(String id) {
        loadNetData(commonModel.getGambitDetail(id), new INetCallBack<GambitDetailBean>() {
            @Override
            public void onSuccess(GambitDetailBean bean) {
                // A null bean or null data gets no view call on success, and failure sends null.
                if (bean != null && bean.getData() != null) {
                    GambitDetailBean.DataBean data = bean.getData();
                    getView().getGambitDetail(data);
                }
            }

            @Override
            public void onFailed(String msg, GambitDetailBean gambitDetailBean) {
                getView().getGambitDetail(null);

            }

        });
    }

}
