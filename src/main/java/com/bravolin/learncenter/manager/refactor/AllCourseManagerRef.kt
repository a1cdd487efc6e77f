/*
 * Singleton holding the channel list, which stays null until a caller sets it, so readers must
 * handle null.
 */
package com.bravolin.learncenter.manager.refactor

import com.bravolin.learncenter.model.CourseColumnBean

/**
 * 全部课程页面 频道数据
 */
object AllCourseManagerRef {
    var data: List<CourseColumnBean.Data>? = null
}
