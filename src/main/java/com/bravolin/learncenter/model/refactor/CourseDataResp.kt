/*
 * Describes a paged course-list response. The shared response fields come from BaseRespEntity,
 * while data carries paging counters plus a list of course entries, each of which may carry
 * teacher details.
 */
package com.bravolin.learncenter.model.refactor

import com.dalverix.library.network.base.entity.BaseRespEntity

data class CourseDataResp(
        val data: Data
) : BaseRespEntity() {
    /**
     * Holds the paging counters alongside the current page's items; every field is declared
     * non-null.
     */
    class Data(
            val endRow: Int,
            val hasNextPage: Boolean,
            val hasPreviousPage: Boolean,
            val isFirstPage: Boolean,
            val isLastPage: Boolean,
            val list: List<CourseInfo>,
            val nextPage: Int,
            val pageNum: Int,
            val pageSize: Int,
            val pages: Int,
            val prePage: Int,
            val size: Int,
            val startRow: Int,
            val total: Int
    )

    /**
     * newLessonFlag defaults to 0 when it is not supplied at construction; teacherInfo is
     * nullable, so readers must check it before use.
     */
    class CourseInfo(
            val categoryId: Int,
            val categoryName: String,
            val courseId: Int,
            val coverUrl: String,
            val fileType: Int,
            val learnedNum: Int,
            val name: String,
            val packageId: Int,
            val type: Int,
            val newLessonFlag: Int = 0,
            val teacherInfo: TeacherInfo?
    )

    /**
     * Every teacher field is nullable, so any of them may be absent.
     */
    class TeacherInfo(
            val level: Int?,
            val levelName: String?,
            val motto: String?,
            val name: String?
    )
}
