/*
 * View callback that receives a course CMS response and its component detail list; both arguments
 * may be null.
 */
package com.bravolin.cms.mvp.v

import com.bravolin.cms.bean.ComponentDetailBean
import com.bravolin.cms.bean.resp.CourseCmsResp
import com.dalverix.library.framework.base.IView

interface CmsBusinessView : IView{
    fun getRecommendModuleInfo(response: CourseCmsResp?, detailBeans: List<ComponentDetailBean?>?)
}
