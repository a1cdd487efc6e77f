/*
 * Connects the help-centre screen to CustomerServiceModel. Each method subscribes through
 * loadNetData and forwards the response to a matching view method. Search and help-list requests
 * carry a trace id from CommParamManager, and on a network error that same id goes to
 * showNetErrorView with the error type. Failure handling varies. Search passes null to the view.
 * Hot words passes null and also shows a toast. The other calls ignore failures.
 */
package com.bravolin.service.mvp.p

import com.bravolin.service.bean.HelpTypeListResponse
import com.bravolin.service.bean.SearchHotWordResponse
import com.bravolin.service.bean.ShowPointResponse
import com.bravolin.service.bean.SolutionSearchResponse
import com.bravolin.service.bean.SolutionTitleListResponse
import com.bravolin.service.mvp.m.CustomerServiceModel
import com.bravolin.service.mvp.v.CustomerServiceView
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.toast.ToastUtils

class CustomerServicePresenter(view: CustomerServiceView) : BasePresenter<CustomerServiceView>(view) {

    private val model = CustomerServiceModel()

    /**
     * 搜索
     */
    fun getSolutionSearch(keyWord: String) {
        // The id is read once and shared by the request and the error callback. It must be
        // non-null, because the !! below throws otherwise.
        val errTraceId = CommParamManager.getInstance().uniqueId
        loadNetData(model.getSolutionSearch(keyWord, errTraceId!!), object :
            INetCallBack<SolutionSearchResponse> {
            override fun onSuccess(response: SolutionSearchResponse?) {
                response?.let {
                    view?.getSolutionSearch(it)
                }
            }

            override fun onFailed(errorMsg: String?, response: SolutionSearchResponse?) {
                // Null tells the view the search failed, as opposed to a response with no results.
                view?.getSolutionSearch(null)
            }

            override fun onNetErrorType(errorType: String?) {
                // The error view receives the id that was sent with this request.
                view?.showNetErrorView(errorType, errTraceId)
            }
        })
    }

    /**
     * 获取帮助列表
     */
    fun getHelpTypeList() {
        val errTraceId = CommParamManager.getInstance().uniqueId
        loadNetData(model.getHelpTypeList(errTraceId!!), object :
            INetCallBack<HelpTypeListResponse> {
            override fun onSuccess(response: HelpTypeListResponse?) {
                // Unlike the other success handlers, this one passes the response on even when it
                // is null.
                view?.getHelpTypeList(response)
            }

            // Failures are dropped here. Only network error types reach the view, through
            // onNetErrorType.
            override fun onFailed(errorMsg: String?, response: HelpTypeListResponse?) {

            }

            override fun onNetErrorType(errorType: String?) {
                view?.showNetErrorView(errorType, errTraceId)
            }
        })
    }

    /**
     * 根据问题分类查询解决方案
     */
    fun getSolutionTitleList(questionType: String) {
        loadNetData(model.getSolutionTitleList(questionType), object :
            INetCallBack<SolutionTitleListResponse> {
            override fun onSuccess(response: SolutionTitleListResponse?) {
                response?.let {
                    view?.getSolutionTitleList(it)
                }
            }

            // A failed lookup gives the view no call.
            override fun onFailed(errorMsg: String?, response: SolutionTitleListResponse?) {}
        })
    }

    /**
     * 查询埋点数据
     */
    fun getShowPoint() {
        loadNetData(model.getShowPoint(), object :
            INetCallBack<ShowPointResponse> {
            override fun onSuccess(response: ShowPointResponse?) {
                response?.let {
                    view?.getShowPoint(it)
                }
            }

            override fun onFailed(errorMsg: String?, response: ShowPointResponse?) {
            }
        })
    }

    /**
     * 搜索热词
     */
    fun getHotSearchWord() {
        loadNetData(model.getHotSearchWord(), object :
            INetCallBack<SearchHotWordResponse> {
            override fun onSuccess(response: SearchHotWordResponse?) {
                response?.let {
                    view?.getHotSearchWord(it)
                }
            }

            override fun onFailed(errorMsg: String?, response: SearchHotWordResponse?) {
                // The message is toasted as given, and the null passed after it tells the view
                // there are no hot words to show.
                ToastUtils.show(errorMsg)
                view?.getHotSearchWord(null)
            }
        })
    }

}
