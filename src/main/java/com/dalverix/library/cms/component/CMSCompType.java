/*
 * Type strings for CMS components: the empty placeholder, four marketing modules, the tab bar and
 * the picture component, each matched to its item type elsewhere.
 */
package com.dalverix.library.cms.component;

/**
 * CMS组件类型名
 */
public interface CMSCompType {

    String CMS_TYPE_EMPTY = "access-empty";//空组件

    String CMS_TYPE_MARKETING_COUNTDOWN = "access-marketing-countdown";//营销模块-倒计时组件
    String CMS_TYPE_MARKETING_HOTPLACE = "access-marketing-hotplace";//营销模块-热区组件
    String CMS_TYPE_MARKETING_PICTURE = "access-marketing-picture";//营销模块-图片组件
    String CMS_TYPE_MARKETING_TASK = "access-marketing-task";//营销模块-领取组件

    String CMS_TYPE_TAB = "access-nav-tab";//tab组件
    String CMS_TYPE_IMAGE = "access-picture-v2";//图片组件

}
