/*
 * Course-list query parameters; each starts at -1, with pageNum held as text.
 */
package com.bravolin.learncenter.model

class CourseListRequest {
    var classificationId = -1
    var pageNum = "-1"
    var pageSize = -1
}
