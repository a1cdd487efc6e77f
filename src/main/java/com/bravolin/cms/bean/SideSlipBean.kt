/*
 * CMS component model for a sideways list of detail entries, with the base component's behaviour
 * overridden.
 */
package com.bravolin.cms.bean

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean

class SideSlipBean : BaseCMSComponentBean() {

    var recommendType: String? = null

    var sourceType: String? = null

    var details: List<ComponentDetailBean>? = null

    /**
     * Reports that no resource load is needed, and isShowComponent always returns true, so display
     * does not wait on extra data.
     */
    override fun isNeedLoadResourceData(): Boolean {
        return false
    }

    override fun isShowComponent(): Boolean {
        return true
    }

    override fun getItemType(): Int {
        return 1000100
    }
}
