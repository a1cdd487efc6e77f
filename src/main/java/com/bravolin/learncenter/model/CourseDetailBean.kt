/*
 * Response entity for one course's detail, covering display, media, progress, collect and share
 * fields. isShare and onShelf start at 1, while the other numbers start at 0. Several fields are
 * typed Any?, so their shape depends on whatever fills them.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class CourseDetailBean : BaseRespEntity() {
    var data: DataBean? = null

    class DataBean {
        var courseName: String? = null
        var isShare = 1
        var onShelf = 1
        var coverURL: String? = null
        var courseId = 0
        var fileType = 0
        var learnedNum = 0
        var fileUrl: String? = null
        var mediaSize: Long = 0
        /**
         * Unlike mediaSize, this is nullable, so an absent length stays null rather than 0.
         */
        var mediaTotalLength: Long? = null
        var videoSize: Any? = null
        var videoTotalLength: Any? = null
        var notesList: Any? = null
        var textProgress: Long = 0
        var videoProgress: Long = 0
        var text: Any? = null
        var packageCollect: Any? = null
        var packageName: Any? = null
        var courseCollect = 0
        var shareTitle: String? = null
        var shareUrl: String? = null
        var shareIntro: String? = null
        var shareImg: String? = null
    }
}
