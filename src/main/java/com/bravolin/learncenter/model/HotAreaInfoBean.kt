/*
 * Response model for hot-area entries, nested as a list of lists of DataBean so entries arrive
 * grouped. Each entry carries its placement on screen, a hot type that picks the action, a jump
 * target, activity and share fields, and image size details.
 */
package com.bravolin.learncenter.model

import com.dalverix.library.network.base.entity.BaseRespEntity

class HotAreaInfoBean : BaseRespEntity() {
    /**
     * The outer list holds groups and the inner lists hold entries. Both levels need null or empty
     * checks.
     */
    var data: List<List<DataBean>>? = null

    class DataBean {
        var id = 0
        var title: String? = null
        /**
         * Numeric image value. The image URL and size sit in imageDetail instead.
         */
        var image = 0
        var imageDetail: ImageDetailBean? = null
        var isJumpType = false
        var jumpUrl: String? = null
        var goodsId = 0
        var displayPosition: String? = null
        var linePosition = 0
        var hotType //热区类型 1跳转到URL 2跳到课程 3：跳转到分享 4:跳到微信小程序内
                = 0
        var displayLine = 0
        var destLevel //用户层级 0-4:UV 5:IFC 6-12:ROC
        : String? = null
        var startAt: String? = null
        var endAt: String? = null
        var displayOrder: Any? = null
        var fontSize: Any? = null
        var fontColor: Any? = null
        var currentTime = 0
        var activityStartAt: Any? = null
        var activityEndAt: Any? = null
        var shareTitle: String? = null
        /**
         * Numeric, like image; the usable share image data is in shareImageDetail.
         */
        var shareImage = 0
        var shareImageDetail: ShareImageDetailBean? = null
        var shareUrl: String? = null
        var shareDesc: String? = null

        class ImageDetailBean {
            var fileUrl: String? = null
            var width = 0
            var height = 0
        }

        /**
         * Every field is Any?, so readers must check its type before using it.
         */
        class ShareImageDetailBean {
            var fileUrl: Any? = null
            var width: Any? = null
            var height: Any? = null
        }
    }
}
