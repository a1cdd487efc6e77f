/*
 * Fixed set of service pages whose id and name ServiceBPointAgent copies into page_id and
 * page_name of the uploaded page record.
 */
package com.bravolin.service.buriedpoint.event;

public enum ServicePageEvent {

    ABM_SERVICE("abm_service", "客户服务页面"),
    ABM_SERVICE_SEARCH_RESULT("abm_service_search_result", "客户服务搜索结果页");

    public String id;
    public String name;

    ServicePageEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "ServicePageEvent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
