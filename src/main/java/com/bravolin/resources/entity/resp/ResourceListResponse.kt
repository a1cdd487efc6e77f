/*
 * Response for both getResourceListByPageId calls. data lists each resourceId on a page with its
 * resourceStatus and resourceNumb.
 */
package com.bravolin.resources.entity.resp

import com.dalverix.library.network.base.entity.BaseRespEntity

class ResourceListResponse : BaseRespEntity() {
    var data: DataBean? = null

    /**
     * These values compare against ResourceIdListBean.resourceStatus. A bean whose status was
     * never set reads 0, which equals RESOURCE_STATUS_CLOSE.
     */
    companion object {
        /**
         * 关
         */
        const val RESOURCE_STATUS_CLOSE = 0

        /**
         * 开
         */
        const val RESOURCE_STATUS_OPEN = 1
    }

    class DataBean {
        var pageCode: String? = null
        var business = 0
        var resourceIdList: List<ResourceIdListBean>? = null

        class ResourceIdListBean {
            var resourceId = 0
            var resourceStatus = 0
            var resourceNumb = 0
        }
    }

}
