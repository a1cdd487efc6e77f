/*
 * Analytics event ids paired with display names; CmsBPointAgent copies both into the EventBean it
 * sends. toString prints the id and name for logging.
 */
package com.bravolin.cms.buriedpoint.event;

public enum CmsClickEvent {
    DC_160("dc_160", "cms_图片组件"),
    CMS_000017("cms_000017", "横滑组件"),
    CMS_000018("cms_000018", "1拖n组件"),
    CMS_000019("cms_000019", "cms_金刚区"),
    CMS_000020("cms_000020", "cms_热区"),
    CMS_000001("CMS_000001", "cms_悬浮贴片"),
    ABM_000239("abm_000239", "ABM_闪屏"),
    ABM_000240("abm_000240", "ABM_弹窗"),
    ;


    public String id;
    public String name;

    CmsClickEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "CmsClickEvent{" +
            "id='" + id + '\'' +
            ", name='" + name + '\'' +
            '}';
    }
}
