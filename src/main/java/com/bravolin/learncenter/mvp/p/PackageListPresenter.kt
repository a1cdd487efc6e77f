/*
 * Presenter that requests a package list with the given query map and passes the result, possibly
 * null, to PackageListView, showing errors as toasts.
 */
package com.bravolin.learncenter.mvp.p

import com.bravolin.learncenter.model.PackageListBean
import com.bravolin.learncenter.mvp.m.PackageListModel
import com.bravolin.learncenter.mvp.v.PackageListView
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

class PackageListPresenter(view: PackageListView) : BasePresenter<PackageListView>(view) {
    private val model: PackageListModel = PackageListModel()
    fun getPackageList(map: Map<String, String>) {
        // Loading is shown before loadNetData starts the request.
        view.showLoading()
        loadNetData(model.getPackageList(map), object : INetCallBack<PackageListBean> {
            // The response goes to the view even when it is null.
            override fun onSuccess(response: PackageListBean?) {
                view.getPackageList(response)
            }

            override fun onFailed(errorMsg: String, response: PackageListBean?) {
                view.showToast(errorMsg)
            }
        })
    }
}
