/*
 * Singleton holding the tag list, which stays null until a caller sets it, so readers must handle
 * null.
 */
package com.bravolin.learncenter.manager.refactor

import com.bravolin.learncenter.model.refactor.CourseLabelResp

/**
 * 全部课程页面 标签数据
 */
object AllCourseLabelManager {
    var data: List<CourseLabelResp.TagVOS>? = null
}
