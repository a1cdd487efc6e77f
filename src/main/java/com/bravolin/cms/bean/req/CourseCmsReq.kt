/*
 * Request body listing courses by id and type, plus a source type.
 */
package com.bravolin.cms.bean.req

class CourseCmsReq {
    var sourceType ="1"
    var courseRecommendRequestList: List<DataBean>? = null
    class DataBean {
        var courseId ="0"
        var courseType = "0"
    }
}
