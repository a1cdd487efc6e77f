/*
 * Callbacks for a learning home screen. It receives user info, compulsory packages, course
 * categories and course entrance data, each of which may be null. All four must be implemented,
 * since none has a default body.
 */
package com.bravolin.learncenter.mvp.v

import com.bravolin.learncenter.model.AllCourseCategoryResp
import com.bravolin.learncenter.model.CompulsoryPackageBean
import com.bravolin.learncenter.model.CourseEntranceBean
import com.bravolin.learncenter.model.UserInfoEntity
import com.dalverix.library.framework.base.IView

interface LearnHomeView : IView {
    fun getUserInfo(response: UserInfoEntity?)

    fun getCompulsoryPackage(response: CompulsoryPackageBean?)

    fun getAllCourseCategory(data: List<AllCourseCategoryResp.Data>?)

    fun getCourseEntrance(response: CourseEntranceBean?)
}
