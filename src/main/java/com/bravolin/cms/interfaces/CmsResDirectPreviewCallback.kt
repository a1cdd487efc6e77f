package com.bravolin.cms.interfaces

import com.bravolin.cms.bean.resp.ResourceDirectResp

/**
 * 资源位信息回调
 * 当Cms组件数据模型获取资源位信息时如果需要仅提取，可以自定义此回调（如支撑页面预览功能，只提取不跳转）
 *
 */
interface CmsResDirectPreviewCallback {
    /**
     * 获取Cms数据模型的资源位信息，但不直接跳转，只提取
     * @param resourceId 资源位id
     * @param resource 资源位信息
     */
    fun getResDirectInfoOnlyPreview(resourceId: String?, resource: ResourceDirectResp.DataBean.NicheBean.PitPositionBean?)
}
