/*
 * View callback that receives a page setting response, which may be null.
 */
package com.bravolin.cms.mvp.v

import com.bravolin.cms.bean.resp.PageSettingResp
import com.dalverix.library.framework.base.IView

interface CmsResPageSettingView : IView {
    fun getPageSettingInfo(resp: PageSettingResp?)
}
