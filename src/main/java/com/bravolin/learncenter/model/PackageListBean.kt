package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class PackageListBean : BaseRespEntity() {

    var data: DataBean? = null

    class DataBean {
        /**
         * Any value other than 1 or 2, including the default 0, means not enrolled.
         */
        var packageShellStatus: Int = 0  //考试包状态 考试状态：1已报名未考试、2已报名已考试 other 未报名
        var packageShellIntro: String? = null  //考试包简介
        var packageShellLevel: Int = 0  //考试包荣誉等级
        var packageShellName: String? = null  //考试包名称
        var packageList: List<PackageListEntity>? = null

        class PackageListEntity {
            var packageId: Int = 0  //课程包id(type 2 为空字符串)
            var packageLearnedPeople: Int = 0     //课程包已学人数(type 2 为空字符串
            /**
             * This is the only nullable field here. An absent status stays null instead of reading
             * as 0, so check for null before comparing with 2, 1 or -1.
             */
            var  packageStatus: Int? = null//2未学习1已学习-1未解锁(type 2 有忽略)
            var  unlockToast: String? = null//未解锁前提
            var  coverUrl: String? = null//封面
            var examId: Long = 0    //考试id(getCourse接口专用)
            var totalCourseNum: Int = 0    //课时总数(type 2 为空字符串)
            var learnedCourseNum: Int = 0     //已完成课时(type 2 为空字符串)
            var   packageName: String? = null//课程包名称(type 2 为空字符串)
            var fileType: Int = 0   //文件类型，1图文/视频/音频，0其他
            var isCollect:Int = 0 // 是否收藏(type 2 为空字符串)
        }
    }
}
