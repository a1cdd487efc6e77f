/*
 * Event asking the tab component with the given id to recompute its height.
 */
package com.dalverix.library.cms.event;

/**
 * 类描述: Tab组件重新计算高度、提供组件id
 */
public class TabRefreshHeightEvent {

    public long componentId;

    public TabRefreshHeightEvent(long componentId) {
        this.componentId = componentId;
    }
}
