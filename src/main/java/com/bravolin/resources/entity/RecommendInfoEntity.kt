/*
 * Request body for getRecommendModuleInfo, whose two type fields carry non-null string defaults.
 */
package com.bravolin.resources.entity

/**
 * 内容推荐列表的请求实体
 */
class RecommendInfoEntity {
    var sourceType: String = "1"
    var recommendType: String = "3"

    /**
     * Stays null until the caller builds a list; each DataBean defaults courseType and courseId to
     * "0".
     */
    var courseRecommendRequestList: MutableList<DataBean>? = null

    class DataBean {
        var courseType: String = "0"
        var courseId: String = "0"
    }
}
