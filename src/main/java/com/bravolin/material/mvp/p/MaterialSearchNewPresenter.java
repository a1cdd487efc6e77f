/*
 * Feeds the new search screen with the search box hint, hot words, suggestions for typed text, and
 * search results. Each public method sends one request through the model and passes its reply to
 * the view, falling back to a default hint, a toast or a null result when a reply is empty or
 * fails. Only getSearch shows loading and links a network error to a trace id.
 */
package com.bravolin.material.mvp.p;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.api.search.MaterialSearchService;
import com.bravolin.material.model.MaterialSearchEntity;
import com.bravolin.material.model.search.SearchAssociateWord;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.model.search.SearchKeywordBean;
import com.bravolin.material.mvp.m.MaterialSearchNewModel;
import com.bravolin.material.mvp.v.MaterialSearchNewView;
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.toast.ToastUtils;

import java.util.Map;

public class MaterialSearchNewPresenter extends BasePresenter<MaterialSearchNewView> {

    private static final String TAG = "MaterialSearchNewPresenter---- ";
    /**
     * Built once in the constructor from the service that ApiClient creates, and used by every
     * request here.
     */
    private final MaterialSearchNewModel mSearchNewModel;

    public MaterialSearchNewPresenter(MaterialSearchNewView view) {
        super(view);
        MaterialSearchService mSearchService = ApiClient.getInstance().create(MaterialSearchService.class);
        mSearchNewModel = new MaterialSearchNewModel(mSearchService);
    }


    public void getSearchKeyword() {
        loadNetData(mSearchNewModel.getSearchKeyword(), new INetCallBack<SearchKeywordBean>() {
            @Override
            public void onSuccess(SearchKeywordBean bean) {
                AbmLogger.i(TAG, bean.toString());
                // Only the bean itself is checked; if it is non-empty its data goes to the view
                // even when that data is empty.
                if (EmptyUtil.isNotEmpty(bean)) {
                    getView().getSearchKeyword(bean.getData());
                } else {
                    // The same default hint is used here and on failure, so the search box always
                    // gets some text.
                    getView().getSearchKeyword("搜索关键词");
                }
            }

            @Override
            public void onFailed(String msg, SearchKeywordBean responseBody) {
                AbmLogger.i(TAG, msg);
                getView().getSearchKeyword("搜索关键词");
            }
        });
    }


    public void getHotSearchWord() {
        loadNetData(mSearchNewModel.getHotSearchWord(), new INetCallBack<SearchHotWordBean>() {
            @Override
            public void onSuccess(SearchHotWordBean bean) {
                AbmLogger.i(TAG, bean.toString());
                // An empty hot word list leaves the view untouched.
                if (EmptyUtil.isNotEmpty(bean.getData())) {
                    getView().getHotSearchWord(bean.getData());
                }
            }

            @Override
            public void onFailed(String msg, SearchHotWordBean responseBody) {
                AbmLogger.i(TAG, msg);
                ToastUtils.show(msg);
            }
        });
    }


    public void getAssociateWord(String word) {
        loadNetData(mSearchNewModel.getAssociateWord(word), new INetCallBack<SearchAssociateWord>() {
            @Override
            public void onSuccess(SearchAssociateWord bean) {
                AbmLogger.i(TAG + " 搜索联想词：", bean.toString());
                // Same bean-only check as getSearchKeyword; if it fails, nothing is sent to the
                // view.
                if (EmptyUtil.isNotEmpty(bean)) {
                    getView().getAssociateWord(bean.getData());
                }
            }

            @Override
            public void onFailed(String msg, SearchAssociateWord responseBody) {
                AbmLogger.i(TAG + " 搜索联想词：", msg);
                ToastUtils.show(msg);
            }
        });
    }


    public void getSearch(MaterialSearchEntity searchEntity) {
        getView().showLoading();
        // A fresh id per search; it goes with the request and, on a network error, to
        // showNetErrorView so the error can be tied to this request.
        String errId = CommParamManager.getInstance().getUniqueId();
        loadNetData(mSearchNewModel.getSearch(errId, searchEntity), new INetCallBack<String>() {
            @Override
            public void onSuccess(String searchData) {
                AbmLogger.i(TAG, searchData);
                if (EmptyUtil.isNotEmpty(searchData)) {
                    getView().getSearchData(searchData);
                } else {
                    // An empty reply is treated as a server error: a toast, then null is passed to
                    // the view in place of the data.
                    ToastUtils.show("系统异常");
                    getView().getSearchData(null);
                }
            }

            @Override
            public void onFailed(String msg, String responseBody) {
                // A server failure is logged and shown as a toast. No null is passed: a network error
                // also arrives here first, and the views roll back paging in showNetErrorView.
                AbmLogger.i(TAG + " 错误了", msg);
                ToastUtils.show(msg);
            }

            @Override
            public void onNetErrorType(String err) {
                // Network failures reach the view together with the id that was sent with the
                // request.
                getView().showNetErrorView(errId, err);
            }
        });
    }

    
    /**
     * Sends the address info as an operation log; success is only logged, and failures are shown
     * to the user through the view.
     */
    public void uploadOperateLog(Map<String, String> addressInfo) {
        loadNetData(mSearchNewModel.uploadOperateLog(addressInfo), new INetCallBack<String>() {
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
