/*
 * The view fed by UserCollectPresenter, which must accept a null collection on failure.
 */
package com.bravolin.learncenter.mvp.v

import com.bravolin.learncenter.model.UserCollectBean
import com.dalverix.library.framework.base.IView

interface UserCollectView : IView {

    fun getUserCollect(response: UserCollectBean?)

    /**
     * The empty default body makes overriding optional.
     */
    fun showNetErrorView(errId: String?,errorType: String?){}

}
