/*
 * Holds a course search response whose payload is a nullable list of result items, each with the
 * course type, ids, learning status and classification used for display.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class SearchCourseBean : BaseRespEntity() {

    var data: List<DataBean>? = null

    class DataBean {
        var name: String? = null //类名
        var coverUrl: String? = null //封面
        var type: Int = 0 // 课程类型，1录播班，2讲座，3课程
        var courseId: Int = 0
        var packageId: Int = 0 //已开放的课程，课程包id
        var fileType: Int = 0  //已开放的课程，1图文，视频，音频，0其他
        var courseStatus: Int = 0  //已开放的课程,1已学习，-1未学习
        var learnedNum: Int = 0  //已开放的课程,已学习人数
        var classificationName: String? = null //课程类别
        var classificationId: Int = 0 //课程类别id
    }

}
