/*
 * Response model for a paged list of hot content. DataBean holds page counters and first, last,
 * previous and next flags around a list of ListBean courses. Each course may carry a TeacherInfo.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class HotContentBean : BaseRespEntity() {
    var data: DataBean? = null

    class DataBean {
        var total = 0
        var pageNum = 0
        var pageSize = 0
        var size = 0
        var startRow = 0
        var endRow = 0
        var pages = 0
        var prePage = 0
        var nextPage = 0
        var isIsFirstPage = false
        var isIsLastPage = false
        var isHasPreviousPage = false
        var isHasNextPage = false
        var navigatePages = 0
        var navigatepageNums: Any? = null
        var navigateFirstPage = 0
        var navigateLastPage = 0
        var list: List<ListBean>? = null

        class ListBean {
            var type = 0
            var packageId = 0
            /**
             * courseId and classificationId are Long here, while packageId stays Int.
             */
            var courseId: Long = 0
            var name: String? = null
            var learnedNum: Long = 0
            var coverUrl: String? = null
            var classificationId: Long = 0
            /**
             * Untyped Any?, so it must be cast before it can be shown as a name.
             */
            var classificationName: Any? = null
            var courseStatus = 0
            var fileType = 0
            var newLessonFlag = 0
            var teacherInfo:TeacherInfo ?= null   //老师信息  只有课程类型为【微课，嵌入式课程】的才返回
            /**
             * Every property has a private setter, so code outside TeacherInfo can only read the
             * values, and any of them may be null.
             */
            class TeacherInfo{
                var level:Int? = null   //'讲师等级',
                    private set
                var levelName:String? = null    /// "讲师等级名称",
                    private set
                var motto:String? = null    ///"座右铭",
                    private set
                var name:String? = null    /// "讲师名"
                    private set
            }
        }
    }
}
