/*
 * Process-wide holder for the category list, which stays null until some caller assigns it.
 */
package com.bravolin.learncenter.manager

import com.bravolin.learncenter.model.AllCourseCategoryResp

object AllCourseManager {
    var data: List<AllCourseCategoryResp.Data>? = null
}
