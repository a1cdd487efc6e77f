/*
 * Response shape shared by getContentPutInfoByResourceId and getPreviewPutContent: data holds one
 * resource, and its contentPutInfoDTO holds the placed content. Each level overrides toString, so
 * the whole tree prints in one log line. The outer string nests DataBean's string, which in turn
 * nests the DTO's.
 */
package com.bravolin.resources.entity.resp

import com.dalverix.library.network.base.entity.BaseRespEntity

class ContentPutInfoByResourceIdResponse : BaseRespEntity() {

    override fun toString(): String {
        return "ContentPutInfoByResourceIdResponse(data=$data)"
    }

    var data: DataBean? = null

    class DataBean {
        /**
         * Int fields default to 0, so an absent field reads as 0, the same as a real 0.
         */
        var id = 0
        var resourceName: String? = null
        var pageCode: String? = null
        var resourceStatus = 0
        var businessType = 0
        var createTime: String? = null
        var resourceNumb = 0

        /**
         * This field is nullable, so callers must check it before reading the content fields.
         */
        var contentPutInfoDTO: ContentPutInfoDTOBean? = null

        override fun toString(): String {
            return "DataBean(id=$id, resourceName=$resourceName, pageCode=$pageCode, " +
                    "resourceStatus=$resourceStatus, businessType=$businessType, createTime=$createTime, " +
                    "contentPutInfoDTO=$contentPutInfoDTO)"
        }

        class ContentPutInfoDTOBean {
            var id = 0
            var createTime: String? = null
            var activeStatus = 0
            var resourceId = 0
            var weight = 0
            /**
             * The time fields stay as raw Strings; nothing here parses or compares them.
             */
            var startTime: String? = null
            var endTime: String? = null
            var nowTime: String? = null
            var visibleRoleS: String? = null
            var contentTitle: String? = null
            /**
             * Kept as an unparsed String, so callers decode it themselves.
             */
            var componentJsonData: String? = null

            override fun toString(): String {
                return "ContentPutInfoDTOBean(id=$id, createTime=$createTime, activeStatus=$activeStatus, " +
                        "resourceId=$resourceId, weight=$weight, startTime=$startTime, endTime=$endTime, " +
                        "nowTime=$nowTime, visibleRoleS=$visibleRoleS, contentTitle=$contentTitle, " +
                        "componentJsonData=$componentJsonData)"
            }
        }
    }
}
