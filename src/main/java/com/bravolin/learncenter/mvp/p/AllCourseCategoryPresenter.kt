/*
 * Presenter that loads the full course category list and pushes it to its view.
 * getAllCourseCategory hands the model's Observable to the base class's loadNetData with a
 * callback: success goes to the view and failure becomes a toast.
 */
package com.bravolin.learncenter.mvp.p

import com.bravolin.learncenter.model.AllCourseCategoryResp
import com.bravolin.learncenter.mvp.m.AllCourseCategoryModel
import com.bravolin.learncenter.mvp.v.AllCourseCategoryView
import com.dalverix.library.framework.base.BasePresenter
import com.dalverix.library.framework.base.callback.INetCallBack

class AllCourseCategoryPresenter(view: AllCourseCategoryView) :
    BasePresenter<AllCourseCategoryView>(view) {
    private val model = AllCourseCategoryModel()

    fun getAllCourseCategory() {
        loadNetData(
            model.getAllCourseCategory(false),
            object : INetCallBack<AllCourseCategoryResp> {
                // The view is called only when both the response and its data are non-null; in any
                // other case a success leaves the view unchanged.
                override fun onSuccess(response: AllCourseCategoryResp?) {
                    if (response != null) {
                        response.data?.let {
                            view.getAllCourseCategory(
                                it
                            )
                        }
                    }
                }

                override fun onFailed(errorMsg: String?, response: AllCourseCategoryResp?) {
                    view.showToast(errorMsg)
                }
            })
    }
}
