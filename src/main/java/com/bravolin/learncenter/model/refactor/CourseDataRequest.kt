/*
 * Holds mutable paging and filter parameters for a course-list query, defaulting to page 1 with 20
 * items per page.
 */
package com.bravolin.learncenter.model.refactor

import java.util.ArrayList

class CourseDataRequest(
    var pageNum: Int = 1,
    var pageSize: Int = 20,
    var channelId: Int? = null,
    var channel: Boolean = true,
    var tagIds: ArrayList<Int>? = null
)
