package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class CourseListResp : BaseRespEntity(){
    var data: List<AllCourseListRespBaseRespEntity>? = null //微课2081：packgeId必传 embedded 3186：courseId 必传 其他 : courseId必传  ;

    /**
     * Fields without a default must be passed, even as null; learnedNum, courseStatus and fileType
     * default to zero.
     */
    class AllCourseListRespBaseRespEntity(
         var type: Int?, // 微课2081 embedded 3186  其他（音频视频）
        var packageId:Int?, //	课程包id
        var courseId:Int?,
        var name:String?,
        var learnedNum:Long=0,//已学习人数
        var coverUrl:String?,
        var classificationId:Int?,
        var classificationName:String?,
        var courseStatus:Int=0,///2365  未读 1 隐藏 2已读 2363
        var fileType:Int=0
    )
}
