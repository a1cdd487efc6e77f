package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class UserCollectBean : BaseRespEntity() {

    var data: List<DataBean>? = null

    class DataBean {
        var collectType: Int = 0  //收藏类型，1课程，2直播，3活动
        var fileType: Int = 0  //文件类型，1图文/视频/音频，0其他
        var courseId: Int = 0  //课程id
        var name: String? = null  //名称
        var coverUrl: String? = null //封面
        var isCompulsory: Int = 0  //是否必修：0否，1是
        /**
         * Only 1 and -1 are listed, and the default 0 is neither. Test for each value explicitly.
         */
        var compulsoryStatus: Int = 0  ////必修状况：1已报名，-1未报名

        var learnedNum: Int = 0  //学习人数  type=1 && fileType=1
        var packageId: Int = 0    //课程包id  type=1 && fileType=0

        var classificationName: String? = null  //课程类名 type=1 && fileType=0 必修
        var learnedCourseNum:  Int = 0  //已完成课时  type=1 && fileType=0 必修
        var totalCourseNum: Int = 0   //课时总数  type=1 && fileType=0
        /**
         * The old interface takes this value in place of courseId, so pass it where courseId would
         * go.
         */
        var examId: Long = 0 //老接口单独传递此参数  courseId = examId
    }
}
