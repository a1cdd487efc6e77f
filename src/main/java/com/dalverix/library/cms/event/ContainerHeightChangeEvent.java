/*
 * Event naming, by componentId, the block whose height changed. The no-argument constructor leaves
 * the id at 0.
 */
package com.dalverix.library.cms.event;

/**
 * 类描述: 容器中高度发生改变的事件
 */
public class ContainerHeightChangeEvent {

    public long componentId;//区块Id

    public ContainerHeightChangeEvent() {
    }

    public ContainerHeightChangeEvent(long componentId) {
        this.componentId = componentId;
    }
}
