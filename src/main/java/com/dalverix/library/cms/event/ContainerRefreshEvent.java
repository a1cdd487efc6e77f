/*
 * Event that signals a container refresh and carries no data.
 */
package com.dalverix.library.cms.event;

/**
 * 类描述: 容器刷新
 */
public class ContainerRefreshEvent {

    public ContainerRefreshEvent() {
    }
}
