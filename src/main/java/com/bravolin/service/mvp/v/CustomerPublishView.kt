/*
 * Callbacks a presenter makes to a publishing screen: progress dialog updates, the publish outcome
 * and the data it fetched.
 */
package com.bravolin.service.mvp.v

import com.bravolin.service.bean.PublishOuterBean
import com.bravolin.service.bean.UserInfo
import com.dalverix.library.framework.base.IView

interface CustomerPublishView : IView {

    fun cancelProgressDialog()

    fun showProgressDialog(progress: Int)

    fun publishSuccess()

    /**
     * errorStr is nullable, so implementations must cope with a missing message.
     */
    fun publishFail(errorStr: String?)

    fun requestUserDetail(detail: UserInfo?)

    fun requestCeoMail(publishOuterBean: PublishOuterBean)
}
