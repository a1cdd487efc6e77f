/*
 * Tracking type names attached to analytics events for CMS components. Six of the nine reuse the
 * exact strings of matching component types; the tab-all, tab dialog item and recommended banner
 * slider names have no component type counterpart.
 */
package com.dalverix.library.cms.component.bury;

public interface CMSBuryType {
    String CMS_BURY_TAB = "access-nav-tab";                                             /*轮播Tab - Tab*/
    String CMS_BURY_TAB_ALL = "access-nav-tab-all";
    String CMS_BURY_TAB_DIALOG_ITEM = "access-nav-tab-dialog-item";
    String CMS_BURY_IMAGE = "access-picture-v2";
    String CMS_BURY_BANNER_SLIDER_RECOMMEND = "access-banner-slider-recommend";

    String CMS_BURY_MARKETING_COUNTDOWN = "access-marketing-countdown";                 /*营销模块-倒计时组件*/
    String CMS_BURY_MARKETING_HOTPLACE = "access-marketing-hotplace";                   /*营销模块-热区组件*/
    String CMS_BURY_MARKETING_PICTURE = "access-marketing-picture";                     /*营销模块-图片组件*/
    String CMS_BURY_MARKETING_TASK = "access-marketing-task";                           /*营销模块-领取组件*/
}
