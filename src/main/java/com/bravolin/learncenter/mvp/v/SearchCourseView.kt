/*
 * Callbacks for a course search. Results come with a loadMore flag, and failures and network
 * errors have separate methods with no defaults.
 */
package com.bravolin.learncenter.mvp.v

import com.bravolin.learncenter.model.SearchCourseBean
import com.dalverix.library.framework.base.IView

interface SearchCourseView : IView {

    fun getSearchCourse(response: SearchCourseBean?, loadMore: Boolean)

    fun getSearchCourseFail()

    fun onNetErrorType(errorType: String?,errId: String?)

}
