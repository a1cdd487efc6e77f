/*
 * Callbacks a CMS view implements to receive its container's data, which can be null, plus
 * resource refreshes, removal requests and visibility changes from its page task.
 */
package com.dalverix.library.cms.manager;

import com.dalverix.library.cms.model.CMSContainerInfo;

public interface ICMSDataChange {

    /**
     * 刷新Cms组件数据
     *
     * @param containerInfo
     */
    void refreshCMSData(CMSContainerInfo containerInfo);

    /**
     * 刷新资源数据
     *
     */
    void refreshResourceData();

    /**
     * 删除CMSView
     */
    void dismissCmsView();

    /**
     * 显示隐藏回调
     * @param isHidden
     */
    void onHiddenChanged(boolean isHidden);

}
