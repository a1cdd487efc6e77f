/*
 * Drives a FaddishMaterialView by sending each request from a FaddishMaterialModel through the
 * base class's loadNetData and translating the callbacks into view calls. Success usually forwards
 * the bean or its data, and failure usually forwards null so the view can clear or reset its
 * state. The language-skill requests create a unique error id per call. That id goes both to the
 * model and to showNetErrorView, so a network error can be matched to the request that raised it.
 * Only the Q&A callbacks check that the view is still attached.
 */
package com.bravolin.material.mvp.p;

import com.bravolin.material.model.brand_pavilion.GoodDetailBean;
import com.bravolin.material.model.faddish.BrandBarCodeUserTotalBean;
import com.bravolin.material.model.faddish.LanguageSkillListBean;
import com.bravolin.material.model.faddish.LanguageSkillTagsBean;
import com.bravolin.material.model.qa.QaLabelRes;
import com.bravolin.material.model.qa.QaListRes;
import com.bravolin.material.model.search.QueryToastBean;
import com.bravolin.material.mvp.m.FaddishMaterialModel;
import com.bravolin.material.mvp.v.FaddishMaterialView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.toast.ToastUtils;

import java.util.Map;

public class FaddishMaterialPresenter extends BasePresenter<FaddishMaterialView> {
    /**
     * The model is created with the presenter and shared by every request method, so all requests
     * go through the same instance.
     */
    private FaddishMaterialModel model = new FaddishMaterialModel();

    public FaddishMaterialPresenter(FaddishMaterialView view) {
        super(view);
    }

    public void getQueryToast(String mQueryText, String type) {
        loadNetData(model.getqueryToast(mQueryText, type), new INetCallBack<QueryToastBean>() {
            @Override
            public void onSuccess(QueryToastBean bean) {
                // An empty bean still produces a view call with null, so the view always hears
                // back on success.
                if (EmptyUtil.isNotEmpty(bean)) {
                    getView().getQueryToast(bean.getData());
                } else {
                    getView().getQueryToast(null);
                }
            }

            @Override
            public void onFailed(String msg, QueryToastBean bean) {
                // On failure only a toast is shown and the view is not called, unlike the other
                // methods here.
                ToastUtils.show(msg);
            }
        });
    }

    public void getGoodsDetail(String goodsid) {
        loadNetData(model.getGoodsDetail(goodsid), new INetCallBack<GoodDetailBean>() {
            @Override
            public void onSuccess(GoodDetailBean bean) {
                // A success with an empty bean makes no view call, while failure passes null.
                if (EmptyUtil.isNotEmpty(bean)) {
                    getView().getGoodsDetail(bean.getData());
                }
            }

            @Override
            public void onFailed(String msg, GoodDetailBean bean) {
                getView().getGoodsDetail(null);
            }
        });
    }

    public void getLanguageSkillTags(String brandId) {
        // The id is created before the request so the same value reaches the model and, on a
        // network error, the view.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(model.getLanguageSkillTags(errId,brandId), new INetCallBack<LanguageSkillTagsBean>() {
            @Override
            public void onSuccess(LanguageSkillTagsBean bean) {
                // The bean is passed on without a null check, so the view must handle whatever the
                // callback delivers.
                getView().getLanguageSkillTags(bean);
            }

            @Override
            public void onFailed(String msg, LanguageSkillTagsBean bean) {
                getView().getLanguageSkillTags(null);
            }

            @Override
            public void onNetErrorType(String errMsg) {
                getView().showNetErrorView(errId,errMsg);
            }
        });
    }

    public void getLanguageSkillList(Map<String, String> map) {
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(model.getLanguageSkillList(errId,map), new INetCallBack<LanguageSkillListBean>() {
            @Override
            public void onSuccess(LanguageSkillListBean bean) {
                getView().getLanguageSkillList(bean);
            }

            // Failure is ignored here, so after a failed request the view keeps its previous list.
            @Override
            public void onFailed(String msg, LanguageSkillListBean bean) {

            }

            @Override
            public void onNetErrorType(String errMsg) {
                getView().showNetErrorView(errId,errMsg);
            }
        });
    }

    public void getNewLanguageSkillList(Map<String, String> map) {
        String errId = CommParamManager.getInstance().getUniqueId();
        // Same flow as getLanguageSkillList but a different model endpoint, and results go to the
        // same view method. The view cannot tell the two sources apart.
        loadNetData(model.getNewLanguageSkillList(errId,map), new INetCallBack<LanguageSkillListBean>() {
            @Override
            public void onSuccess(LanguageSkillListBean bean) {
                getView().getLanguageSkillList(bean);
            }

            @Override
            public void onFailed(String msg, LanguageSkillListBean bean) {

            }

            @Override
            public void onNetErrorType(String errMsg) {
                getView().showNetErrorView(errId,errMsg);
            }
        });
    }

    public void getbrandBarCodeUserTotal(String channelId) {
        loadNetData(model.getbrandBarCodeUserTotal(channelId), new INetCallBack<BrandBarCodeUserTotalBean>() {
            @Override
            public void onSuccess(BrandBarCodeUserTotalBean bean) {
                // The bean goes through unchecked on success, and failure sends null.
                getView().getBrandBarCodeUserTotal(bean);
            }

            @Override
            public void onFailed(String msg, BrandBarCodeUserTotalBean bean) {
                getView().getBrandBarCodeUserTotal(null);
            }
        });
    }

    public void getQaLabel(Map<String, Object> map) {
        loadNetData(model.getQaLabel(map), new INetCallBack<QaLabelRes>() {
            @Override
            public void onSuccess(QaLabelRes res) {
                // The view may be detached when the response arrives, so it is checked before each
                // call.
                if (getView() != null) {
                    getView().getQaLabel(res);
                }
            }

            @Override
            public void onFailed(String msg, QaLabelRes res) {
                if (getView() != null) {
                    getView().getQaLabel(null);
                }
            }

            // Network errors are overridden with an empty body, so no error view is shown for this
            // request.
            @Override
            public void onNetErrorType(String errMsg) {
            }
        });
    }

    public void getQaList(Map<String, String> map) {
        // No onNetErrorType override is given here, so network errors take the callback's default
        // behaviour.
        loadNetData(model.getQaList(map), new INetCallBack<QaListRes>() {
            @Override
            public void onSuccess(QaListRes res) {
                if (getView() != null) {
                    getView().getQaList(res);
                }
            }

            @Override
            public void onFailed(String msg, QaListRes res) {
                if (getView() != null) {
                    getView().getQaList(null);
                }
            }

        });
    }
}
