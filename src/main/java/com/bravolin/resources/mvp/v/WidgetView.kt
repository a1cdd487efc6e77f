/*
 * Callback contract for widget content loaded by resource id, with separate normal and NoLogin
 * success paths, a failure path, and recommend results delivered together with a details list.
 */
package com.bravolin.resources.mvp.v

import com.bravolin.resources.entity.ComponentDataEntity
import com.bravolin.resources.entity.resp.ContentPutInfoByResourceIdResponse
import com.bravolin.resources.entity.resp.RecommendInfoResponse
import com.dalverix.library.framework.base.IView

/**
 * <p>文件描述：<p>
 * <p>WidgetView的视图接口<p>
 */
interface WidgetView : IView {

    fun contentByResIdSucc(response: ContentPutInfoByResourceIdResponse?)

    fun contentByResIdSuccNoLogin(response: ContentPutInfoByResourceIdResponse?)

    fun contentByResIdFail()

    fun contentByRecommend(response: RecommendInfoResponse?, details: List<ComponentDataEntity.ComponentData.Details>)

    fun contentByRecommendFail()

}
