/*
 * Models the CMS page response as Gson maps it: data holds an Entity with a timestamp, page id,
 * version fields, a degrade flag and the list of containers, each a ContainerInfo with an id, a
 * code and style content. Entity's helper methods turn the integer flags into booleans and guard
 * the container list against null.
 */
package com.dalverix.library.cms.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * CMS接口 response
 *
 */
public class CMSResp {
    public Entity data;

    /**
     * 包含组件信息
     */
    public class Entity {
        @SerializedName("timestamp")
        public long timestamp;

        /**
         * 页面Id
         */
        @SerializedName("pageId")
        public String pageId;

        /**
         * 最新版本
         */
        @SerializedName("newerVersion")
        public String newerVersion;

        /**
         * 是否需要更新，1 需要更新
         */
        @SerializedName("updateVersion")
        public int updateVersion;

        /**
         * CMS主容器信息
         */
        @SerializedName("containers")
        private List<ContainerInfo> containers;

        /**
         * 主容器是否降级
         * 主容器的降级，会导致容器下所有组件不展示
         *
         * 0 未降级
         * 1 降级
         */
        @SerializedName("isDegrade")
        public int isDegrade;

        public List<ContainerInfo> getContainers() {
            // A missing "containers" key leaves the field null; an empty list is returned instead,
            // so callers never need a null check.
            return containers == null ? Collections.emptyList() : containers;
        }

        /**
         * 是否需要更新
         */
        public boolean isNeedUpdate() {
            // Only the exact value 1 means an update is needed; 0 or any other value reads as no
            // update.
            return updateVersion == 1;
        }

        /**
         * 是否降级容器组件，即隐藏容器中所有组件
         *
         * @return true 降级，不展示组件
         * false 不降级，展示组件
         */
        public boolean isDismissNativeComponent() {
            // Only the value 1 counts as degraded; any other value, including the default 0, keeps
            // the components shown.
            return isDegrade == 1;
        }
    }

    public static class ContainerInfo {

        /**
         * 容器Id
         */
        @SerializedName("containerId")
        public String containerId;

        /**
         * 容器描述
         */
        @SerializedName("containerCode")
        public String containerCode;

        @SerializedName("styleContent")
        public String styleContent;

    }
}
