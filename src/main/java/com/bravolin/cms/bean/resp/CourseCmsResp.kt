/*
 * Models the course recommendation response. The inherited base response wraps an optional data
 * object holding the course list. Each course carries an id, title, cover, type codes, learner
 * count and an optional teacher with a name and an avatar URL.
 */
package com.bravolin.cms.bean.resp

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * 推荐课程：recommendCourse/op 按请求的课程返回的课程信息
 */
class CourseCmsResp : BaseRespEntity() {
    var data: DataBean? = null

    class DataBean {
        var courseList: List<CourseListBean>? = null
    }

    class CourseListBean {
        var id: Int = 0
        var title: String? = null
        var coverUrl: String? = null
        /**
         * 1 视频课程，2 图文课程，3 课程包
         */
        var fileType: Int = 0
        /**
         * 课程类型，取值同 fileType
         */
        var type: Int = 0
        /**
         * A non-null Long defaulting to 0, so an absent count reads as zero rather than null.
         */
        var learnNum: Long = 0
        var teacherDetailVO: TeacherDetailVO? = null
    }

    class TeacherDetailVO {
        var name: String? = null
        var imgUrl: String? = null
    }
}
