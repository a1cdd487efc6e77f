package com.bravolin.cms.mvp.v

import com.bravolin.cms.bean.resp.ResourceDirectResp
import com.dalverix.library.framework.base.IView

interface CmsResDirectView : IView {
    /**
     * resourceId is always non-null, even when resource is null and must be checked.
     */
    fun getResDirectInfo(resourceId: String, resource: ResourceDirectResp.DataBean.NicheBean.PitPositionBean?)
}
