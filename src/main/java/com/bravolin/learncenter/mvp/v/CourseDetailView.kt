/*
 * Callbacks for a course detail screen. Detail and like-count results arrive as nullable beans,
 * and operation and collect outcomes arrive as booleans.
 */
package com.bravolin.learncenter.mvp.v

import com.bravolin.learncenter.model.ArticleLikeCountBean
import com.bravolin.learncenter.model.CourseDetailBean
import com.dalverix.library.framework.base.IView

interface CourseDetailView : IView {

    fun getCourseDetail(response: CourseDetailBean?)

    fun getArticleLikeCount(response: ArticleLikeCountBean?)

    fun getCourseDetailFail()
    fun getOperation(status: Boolean)

    fun gettoCollect(status: Boolean)

    /**
     * The default body does nothing, so implementers need not override it.
     */
    fun onNetErrorType(errorType: String?,errId: String?){}
}
