/*
 * Requests the user's collection through UserCollectModel and sends the outcome to
 * UserCollectView. On success the view gets the result, on failure a toast and then null, and on a
 * network error the network-error view.
 */
package com.bravolin.learncenter.mvp.p

import com.bravolin.learncenter.model.UserCollectBean
import com.bravolin.learncenter.mvp.m.UserCollectModel
import com.bravolin.learncenter.mvp.v.UserCollectView
import com.dalverix.library.bigdata.buriedpoint.manager.CommParamManager
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

class UserCollectPresenter(view: UserCollectView) : BasePresenter<UserCollectView>(view) {

    private val model = UserCollectModel()

    fun getSearchCourse(map: Map<String, String>) {
        view.showLoading()

        // The same id goes into the request and into showNetErrorView, which ties a network error
        // to this call.
        val errId = CommParamManager.getInstance().uniqueId
        loadNetData(model.getUserCollect(errId,map), object : INetCallBack<UserCollectBean?> {
            override fun onSuccess(response: UserCollectBean?) {
                view.getUserCollect(response)
            }

            override fun onFailed(errorMsg: String, response: UserCollectBean?) {
                view.showToast(errorMsg)
                // Null tells the view that loading failed, so getUserCollect must accept null.
                view.getUserCollect(null)
            }


            override fun onNetErrorType(errorType: String) {
                view.showNetErrorView(errId,errorType)
            }

        })
    }
}
