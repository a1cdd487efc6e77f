/*
 * View contract an MVP presenter calls back on a resource list screen, with list results flagged
 * as pulled or cached, or failure.
 */
package com.bravolin.resources.mvp.v

import com.bravolin.resources.entity.resp.AgentEntranceResponse
import com.bravolin.resources.entity.resp.ResourceListResponse
import com.dalverix.library.framework.base.IView

/**
 * <p>文件描述：<p>
 * <p>MVP的View；Activity里使用的接口实现类<p>
 */
interface ResourcesView : IView {

    fun respResourceListSucc(response: ResourceListResponse?, isPull: Boolean, isCache: Boolean)

    fun respResourceListFail()

    /**
     * Empty default makes overriding optional.
     */
    fun getAgentEntrance(response: AgentEntranceResponse?) {}

}
