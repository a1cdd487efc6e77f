/*
 * Wraps the recommended course list in data. Absent keys leave null, or 0 for id and fileType.
 */
package com.bravolin.resources.entity.resp

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * 推荐模块信息：按请求的课程顺序返回的推荐课程
 */
class RecommendInfoResponse : BaseRespEntity() {
    var data: DataBean? = null

    class DataBean {
        var courseList: List<CourseListBean>? = null

        class CourseListBean {
            var id: Int = 0
            var title: String? = null
            var coverUrl: String? = null
            /**
             * 1 视频课程，2 图文课程，3 课程包
             */
            var fileType: Int = 0
        }
    }
}
