/*
 * Message codes for the event bus; each value is distinct, so receivers can tell events apart.
 */
package com.bravolin.community.event;

/**
 * description: 事件总线消息码定义
 */
public interface CommunityEventConstant {

    // 发布
    public static final int EVENT_RELEASE = 0x1;
    public static final int EVENT_DEL_ARTICLE = 0x2;
    public static final int EVENT_ADD_COMMENT = 0x3;
    public static final int EVENT_API_SERVICE = 0x4;

}
