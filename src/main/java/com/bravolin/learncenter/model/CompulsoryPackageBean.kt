/*
 * Response entity listing package shells, each with a level, a status, a URL and a list of
 * packages carrying course counts and collect state. packageShellUrl starts as an empty string
 * rather than null, unlike the other text fields. examId and packageLearnedPeople are Long, while
 * the other counts are Int.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class CompulsoryPackageBean : BaseRespEntity() {
    var data: List<DataBean>? = null

    class DataBean {
        var packageShellName: String? = null
        var packageShellLevel = 0
        var packageShellIntro: String? = null
        var packageShellToast: String? = null
        var packageShellUrl = ""
        var packageShellStatus = 0
        var hasNewCourse: Boolean = false
        var packageList: List<PackageListBean>? = null

        class PackageListBean {

            var packageId = 0
            var packageName: String? = null
            var examId = 0L
            var coverUrl: String? = null
            /**
             * isCollect is held as an Int rather than a Boolean, unlike hasNewCourse.
             */
            var isCollect: Int = 0
            var learnedCourseNum = 0
            var totalCourseNum = 0
            var packageStatus = 0
            var packageLearnedPeople = 0L
            var fileType = 0

        }
    }
}
