/*
 * Response model whose optional data block describes one course entry: ids, name, study progress,
 * level toast and cover, plus type codes.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class CourseEntranceBean : BaseRespEntity() {
    /**
     * Null until set, so callers must check it before reading course fields.
     */
    var data: DataBean? = null

    class DataBean {
        var isStudy =0
        var courseId: Int=0
        var packageId: Int=0
        var courseName: String? = null
        var studyPercent: Double = 0.0
        var levelToast: String? = null
        var levelCoverUrl: String? =null
        var showLevelToast = false
        var type: Int = 0
        var fileType =0
    }
}
