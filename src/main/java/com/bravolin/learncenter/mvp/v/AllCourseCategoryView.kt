/*
 * View callback that receives the list of course categories, which may be null.
 */
package com.bravolin.learncenter.mvp.v

import com.bravolin.learncenter.model.AllCourseCategoryResp
import com.dalverix.library.framework.base.IView

interface AllCourseCategoryView : IView {

    fun getAllCourseCategory(data: List<AllCourseCategoryResp.Data>?)
}
