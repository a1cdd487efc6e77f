/*
 * Holds one page of CMS data as Gson maps it: the page configuration, the component beans under
 * "componentJsonData", and a flag marking data that came from a cache.
 */
package com.dalverix.library.cms.model;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * 适配包含组件的cms类
 */
public class CMSContainerInfo {

    // 页面配置
    @SerializedName("pageConfig")
    public PageConfigBean mPageConfigBean;

    // 组件列表数据
    @SerializedName("componentJsonData")
    private List<BaseCMSComponentBean> cmsComponentList;

    // 标志是否为缓存数据
    public boolean isFromCache;

    /**
     * 获取组件List，为空时返回空列表
     */
    public List<BaseCMSComponentBean> getCmsComponentList() {
        // A missing or null component list becomes an empty list, so callers can iterate without a
        // null check.
        return cmsComponentList == null ? Collections.emptyList() : cmsComponentList;
    }

    /**
     * 设置Component List
     */
    public void setCmsComponentList(List<BaseCMSComponentBean> cmsComponentList) {
        this.cmsComponentList = cmsComponentList;
    }
}
