/*
 * Parameter names for publish requests, grouped under the nested PublishReq interface; review
 * status has both a list key and a single-value key.
 */
package com.bravolin.material.constants;

public interface ReqKeyConstant {
    interface PublishReq {
        String DISPLAY_TYPE = "displayType";   //内容展示模式
        String REVIEW_STATUS_LIST = "reviewStatusList";       //审核状态
        String REVIEWSTATUS = "reviewStatus";       //审核状态
        String PUBLISHERTYPE = "publisherType";
    }
}
