/*
 * Lists the share click events, pairing each tracking id with a readable name that
 * ShareBPointAgent copies into event beans.
 */
package com.bravolin.sharedialog.buriedpoint.event;

/**
 * <p>分享点击事件</p>
 */

public enum ShareClickEvent {


    ABM_000021("abm_000021", "通用_分享图片选择"),
    ABM_000297("abm_000297", "一键转发_弹窗"),
    ABM_000298("abm_000298", "一键转发_手动分享"),
    ABM_000299("abm_000299", "一键转发_立即开启");

    public String id;
    public String name;

    ShareClickEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
