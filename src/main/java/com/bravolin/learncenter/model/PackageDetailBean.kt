/*
 * Holds a course package detail response: the inherited base entity gains a nullable data payload
 * with the course's media, progress, sharing and collection fields, plus nested teacher info and a
 * list of courseware notes. Every field is a mutable property with a null or zero default, so
 * readers must allow for absent values.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class PackageDetailBean : BaseRespEntity() {

    var data: DataBean? = null

    class DataBean {

        var coverURL: String? = null
        var courseId: Int = 0
        var courseName: String? = null
        var fileType: Int = 0
        var mediaSize: Long = 0 // 媒资文件大小
        var onShelf: Int = 0
        var videoSize: Int = 0
        var packageCollect: Int = 0
        var courseCollect: Int = 0
        var textProgress: Int = 0
        var fileUrl: String? = null // 视频地址
        var mediaTotalLength: Long = 0
        var videoTotalLength: Long = 0
        var videoProgress: Long = 0
        var teacherBaseInfoVO: TeacherBaseInfoVO? = null
        /**
         * Null when no notes are present, which is distinct from an empty list, so callers need to
         * check both cases.
         */
        var notesList: List<NotesListBean>? = null
        var shareTitle: String? = null
        var shareIntro: String? = null
        var shareImg: String? = null
        var packageName: String? = null
        var shareUrl: String? = null
        var text: String? = null
        var learnedNum: Long = 0

        class TeacherBaseInfoVO {
            var imgUrl: String? = null
            var name: String? = null
            var levelName: String? = null
            var honor: String? = null
        }

        /**
         * 课件列表数据
         */
        class NotesListBean {

            var pdfUrl: String? = null // pdf转成的图片地址集合
            var coverUrl: String? = null
            var text: String? = null
        }
    }
}
