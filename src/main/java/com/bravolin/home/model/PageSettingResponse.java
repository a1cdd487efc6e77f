package com.bravolin.home.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

/**
 * 页面设置 of a page type: key/value entries (e.g. key "index_upgrade_alert_image" with the one-key
 * upgrade picture as value).
 */
public class PageSettingResponse extends BaseRespEntity {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
