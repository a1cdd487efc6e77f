/*
 * Event reporting that a container finished rendering. It carries the page code, the container
 * code, a timestamp string, and whether the business part succeeded.
 */
package com.dalverix.library.cms.event;

public class ContainerRenderSuccessEvent {
    public String pageCode;
    public String containerCode;
    public String timestamp;
    public boolean isBusinessSuccess;

    public ContainerRenderSuccessEvent(String pageCode, String containerCode, String timestamp, boolean isBusinessSuccess) {
        this.pageCode = pageCode;
        this.containerCode = containerCode;
        this.timestamp = timestamp;
        this.isBusinessSuccess = isBusinessSuccess;
    }
}
