/*
 * Response entity carrying page styling values: color strings for the refresh area, fixed tools,
 * nickname, atmosphere bottom and message icon, plus two image strings with size data.
 */
package com.bravolin.cms.bean.resp

import com.dalverix.library.network.base.entity.BaseRespEntity

class PageSettingResp : BaseRespEntity() {
    var index_refresh_bg_color: String? = null
    var index_refresh_bg_image: String? = null
    /**
     * Null when the server omits it; then no height or width is known.
     */
    var index_refresh_bg_image_imgData: INDEX_REFRESH_BG_IMAGE_IMGDATA? = null
    var index_top_bg_image: String? = null
    var index_top_bg_image_imgData: INDEX_TOP_BG_IMAGE_IMGDATA? = null
    var index_fix_tools_color: String? = null
    var index_user_nickname_color: String? = null
    var index_atmosphere_bottom_bg_color: String? = null
    var index_message_icon_color: String? = null

    /**
     * Both sizes default to 0, so a missing field reads as zero, not null.
     */
    class INDEX_REFRESH_BG_IMAGE_IMGDATA {
        var height: Int = 0
        var width: Int = 0
    }

    /**
     * Same shape as the refresh image data but a separate type, so the two cannot be swapped.
     */
    class INDEX_TOP_BG_IMAGE_IMGDATA {
        var height: Int = 0
        var width: Int = 0
    }
}
