/*
 * Response for a resource-position lookup, nested as data, niche list, pit-position list, then
 * content entries. Each level is nullable, so readers must null-check every step; the presenter
 * reads only the first niche and its first pit position.
 */
package com.bravolin.cms.bean.resp

import com.dalverix.library.network.base.entity.BaseRespEntity

class ResourceDirectResp : BaseRespEntity() {
    var data: DataBean? = null

    class DataBean {
        var nicheList: List<NicheBean>? = null

        class NicheBean {
            var nicheId = 0
            var pitPositionList: List<PitPositionBean>? = null

            class PitPositionBean {
                var pitPositionId = 0
                var pitPositionContents: List<PitPositionContent>? = null

                class PitPositionContent {
                    var nichelineId = 0
                    var content: String? = null
                }
            }
        }
    }
}
