/*
 * Event carrying the page code of a container whose business data should refresh.
 */
package com.dalverix.library.cms.event;

/**
 * 容器业务刷新事件
 */
public class ContainerBusinessRefreshEvent {
    public String pageCode;

    public ContainerBusinessRefreshEvent(String pageCode) {
        this.pageCode = pageCode;
    }
}
