/*
 * Connects the job and tag screens to YourJobModel. It fetches the user's info and a tag list,
 * each with a fresh trace id that is passed to the error view, and submits edits through
 * modifyJob. Results go to the view's success or fail callbacks, and no loading indicator is
 * shown.
 */
package com.bravolin.mine.mvp.p

import com.bravolin.mine.bean.JobListResponse
import com.bravolin.mine.bean.UserInfoResponse
import com.bravolin.mine.mvp.m.YourJobModel
import com.bravolin.mine.mvp.v.YourJobView
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack
import com.dalverix.library.network.base.entity.BaseBooleanResp

class YourJobPresenter(view: YourJobView) : BasePresenter<YourJobView>(view) {

    private val model: YourJobModel = YourJobModel()

    fun getUserInfo() {
        val errTraceId = CommParamManager.getInstance().getUniqueId()

        loadNetData(model.getUserInfo(errTraceId!!), object : INetCallBack<UserInfoResponse?> {
            override fun onSuccess(response: UserInfoResponse?) {
                if (response != null) {
                    view?.getUserInfoSucc(response.data)
                }
            }

            override fun onFailed(errorMsg: String?, response: UserInfoResponse?) {
                // A business failure shows the error view with an empty error type but the same
                // trace id.
                view?.showNetErrorView("", errTraceId)
            }

            override fun onNetErrorType(errorType: String?) {
                view?.showNetErrorView(errorType, errTraceId)
            }
        })
    }

    fun getTagList(id: Int) {
        val errTraceId = CommParamManager.getInstance().getUniqueId()

        loadNetData(model.getTagList(id, errTraceId!!), object : INetCallBack<JobListResponse?> {
            override fun onSuccess(response: JobListResponse?) {
                if (response != null) {
                    view?.getTagListSucc(response.data)
                }
            }

            override fun onFailed(errorMsg: String?, response: JobListResponse?) {
                // Unlike getUserInfo, a failed tag fetch calls getTagListFail, while network
                // errors still go to the shared error view.
                view?.getTagListFail()
            }

            override fun onNetErrorType(errorType: String?) {
                view?.showNetErrorView(errorType, errTraceId)
            }
        })
    }

    fun modifyJob(editType: Int, jobIds: String, vararg isPurchase: String) {
        // The spread operator forwards isPurchase unchanged, so EDIT_HOT_BOOM callers must supply
        // it here.
        loadNetData(model.modifyJob(editType, jobIds, *isPurchase), object : INetCallBack<BaseBooleanResp?> {
            override fun onSuccess(response: BaseBooleanResp?) {
                // Success needs a non-null response whose data is true; a false result is handled
                // the same as a request failure.
                if (response != null && response.data) {
                    view?.modifyInfoSucc()
                } else {
                    view?.modifyInfoFail()
                }
            }

            override fun onFailed(errorMsg: String?, response: BaseBooleanResp?) {
                view?.modifyInfoFail()
            }
        })
    }

}
