/*
 * Callbacks for course-list query results, in two response shapes, and for network errors; every
 * method has an empty default body, so implementers override only what they need.
 */
package com.bravolin.learncenter.mvp.v.refactor

import com.bravolin.learncenter.model.CourseListResp
import com.bravolin.learncenter.model.refactor.CourseDataResp
import com.dalverix.library.framework.base.IView

interface CourseListView : IView {
    //查询课程列表信息
    fun getCourseList(response: CourseListResp?, onLoadMore : Boolean) {}
    //查询课程列表信息
    fun getCourseInfo(response: CourseDataResp.Data?, onLoadMore : Boolean) {}
    //网络状态异常
    fun onNetErrorType(errorType: String?, errId: String?) {}
}
