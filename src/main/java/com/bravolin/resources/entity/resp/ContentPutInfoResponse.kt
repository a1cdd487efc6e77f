/*
 * Holds the list of DataBean items reused from ContentPutInfoByResourceIdResponse; data is null
 * when the server sends none.
 */
package com.bravolin.resources.entity.resp

import com.dalverix.library.network.base.entity.BaseRespEntity

/**
 * 内容投放信息：按资源位返回的投放内容列表（getContentPutInfo / getPreviewPutContentList）
 */
class ContentPutInfoResponse : BaseRespEntity() {
    var data: List<ContentPutInfoByResourceIdResponse.DataBean>? = null
}
