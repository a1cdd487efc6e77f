/*
 * Callbacks for course-column and course-label query results and for network errors; each has an
 * empty default body, so an implementer overrides only the outcomes it handles.
 */
package com.bravolin.learncenter.mvp.v.refactor

import com.bravolin.learncenter.model.CourseColumnBean
import com.bravolin.learncenter.model.refactor.CourseLabelResp
import com.dalverix.library.framework.base.IView

interface CourseColumnView : IView {
    //查询课程专栏成功
    fun getCourseColumnSuccess(response: CourseColumnBean?) {}
    //查询课程专栏失败
    fun getCourseColumnFail() {}
    //网络状态异常
    fun onNetErrorType(errorType: String?, errId: String?) {}
    //查询课程标签成功
    fun getCourseLabelSuccess(response: CourseLabelResp?) {}
    //查询课程标签失败
    fun getCourseLabelFail() {}
}
