package com.bravolin.cms.mvp.v

import com.bravolin.cms.bean.resp.ResourceDirectResp
import com.dalverix.library.framework.base.IView

interface CmsResDirectView : IView {
    /**
     * resourceId is null when the niche has no id; resource may be null and must be checked.
     */
    fun getResDirectInfo(resourceId: String?, resource: ResourceDirectResp.DataBean.NicheBean.PitPositionBean?)
}
