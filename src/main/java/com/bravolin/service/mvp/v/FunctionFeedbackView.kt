/*
 * Callbacks for a feedback screen, pairing a feedback-type lookup with the same progress, outcome
 * and user-detail callbacks that CustomerPublishView declares.
 */
package com.bravolin.service.mvp.v

import com.bravolin.service.bean.FeedbackTypeListResponse
import com.bravolin.service.bean.PublishOuterBean
import com.bravolin.service.bean.UserInfo
import com.dalverix.library.framework.base.IView

interface FunctionFeedbackView : IView {
    fun getFeedbackTypeList(response: FeedbackTypeListResponse?)

    fun cancelProgressDialog()

    fun showProgressDialog(progress: Int)

    fun publishSuccess()

    fun publishFail(errorStr: String?)

    fun requestUserDetail(detail: UserInfo?)

    /**
     * Unlike requestCeoMail in CustomerPublishView, the payload here may be null.
     */
    fun requestFeedBack(publishOuterBean: PublishOuterBean?)

}
