/*
 * CMS component model that holds a banner and a list of detail entries, each with its own link
 * type and jump configuration.
 */
package com.bravolin.cms.bean

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean
import com.dalverix.library.cms.model.info.JumpConfigInfo

class OneDragMultiComponentBean : BaseCMSComponentBean() {
    var sourceType: String? = null
    var recommendType: String? = null
    var details: List<ComponentDetailBean>? = null
    var banner: Banner? = null
    class Banner {
        var linkType: String? = null
        var jumpConfig: JumpConfigInfo? = null
        var picture: String? = null
        var id: String? = null
    }
    /**
     * The value 1000101 differs from SideSlipBean's 1000100, so a list can tell the two components
     * apart.
     */
    override fun getItemType(): Int {
        return 1000101
    }
}
