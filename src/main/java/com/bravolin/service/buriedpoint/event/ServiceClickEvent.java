/*
 * Fixed set of service click events, each pairing the id sent as event_id with the display name
 * sent as event_name by ServiceBPointAgent.
 */
package com.bravolin.service.buriedpoint.event;

public enum ServiceClickEvent {

    ABM_SERVICE_1("abm_service_1", "联系客服"),
    ABM_SERVICE_2("abm_service_2", "CEO信箱"),
    ABM_SERVICE_3("abm_service_3", "合规举报"),
    ABM_SERVICE_4("abm_service_4", "功能反馈"),
    ABM_SERVICE_5("abm_service_5", "问题搜索"),
    ABM_SERVICE_6("abm_000017", "获取用户输入内容");

    public String id;
    public String name;

    ServiceClickEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Yields, for example, ServiceClickEvent{id='abm_service_1', name='联系客服'}.
     */
    @Override
    public String toString() {
        return "ServiceClickEvent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
