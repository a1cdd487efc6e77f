/*
 * Holds a course package section response: one nullable data payload with the package's name,
 * intro, cover, sharing and shelf state, plus a nullable list of sections, each with its length
 * and progress values.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class SectionBean : BaseRespEntity() {

    var data: DataBean? = null

    class DataBean {

        /**
         * Unlike the other text fields here, these three strings default to empty rather than
         * null.
         */
        var packageName: String  = ""   // 课程包名字

        var packageDetail: String  = ""   // 课程包简介

        var packageCoverUrl: String  = ""    // 课程包封面

        /**
         * Zero means no section has been studied yet, and this decides between the start label and
         * the continue label.
         */
        var lastStudySectionId: Int = 0  //小节id，0的时候无开始学习文案，不为0的时候显示继续学习文案，跳转小节对应视频

        var examId: Long = 0         //考试id,全局拿着传递至下个课程(老接口专用)

        var learnedNum: Long = 0  // 已学习人数

        var sectionList: List<SectionListBean>? = null

        var isShare: Int = 0 // 是否显示分享按钮（0隐藏，1启用）

        var collect: Boolean = false // 是否收藏

        var isCompulsory: Boolean = false // 是否必修，true 显示必修标签 false 不显示必修标签

        var shareTitle: String? = null

        var shareIntro: String? = null

        var shareImg: String? = null

        var shareUrl: String? = null

        var onShelf: Int = 0 //根据上下架判断,0下架,1上架

        var visible: Boolean = false //1显示/0不显示 是否显示卡片内听课

        class SectionListBean {
            var coverUrl: String? = null //课时封面
            var sectionName: String? = null
            var totalTimeLength: Long = 0

            var sectionId: Int = 0

            var status: Int = 0 //学习状态

            var studyProgress: Int = 0 //学习进度

            var videoLength: Long = 0 //视频时长
        }
    }
}
