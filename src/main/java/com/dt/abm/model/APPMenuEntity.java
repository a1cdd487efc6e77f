/*
 * Response model for one app navigation group: a group name and a list of menu entries. Each entry
 * holds a title, a sort key, Android selected and unselected images and colors, a member level,
 * web and native link targets, a version string and red-dot flags. It extends BaseRespEntity, so
 * it also carries the shared code and msg fields. Both classes are Serializable so they can be
 * stored with Java serialization.
 */
package com.dt.abm.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.io.Serializable;
import java.util.List;

public class APPMenuEntity extends BaseRespEntity implements Serializable {
    private String groupName;//导航组名称
    /**
     * Menu entries in the order received; null when the data field is absent.
     */
    private List<APPMenuBean> data;

    public APPMenuEntity() {
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<APPMenuBean> getData() {
        return data;
    }

    public void setData(List<APPMenuBean> data) {
        this.data = data;
    }


    public static class APPMenuBean implements Serializable {
        public APPMenuBean() {
        }

        public String title;
        /**
         * Kept as text, so any numeric ordering needs parsing by the caller.
         */
        public String sort;
        public String unselected_image_android;
        public String selected_image_android;
        public String member_level;
        public String unselected_color;
        public String selected_color;
        public boolean is_red;
        public String url;
        public String app_version;
        /**
         * A separate field from is_red; it starts false, and nothing here links the two.
         */
        public boolean isShowRed = false;
        public String native_url;

        @Override
        public String toString() {
            // Lists every field except app_version.
            return "APPMenuBean{" +
                    ", title='" + title + '\'' +
                    ", sort='" + sort + '\'' +
                    ", unselected_image_android='" + unselected_image_android + '\'' +
                    ", selected_image_android='" + selected_image_android + '\'' +
                    ", member_level='" + member_level + '\'' +
                    ", unselected_color='" + unselected_color + '\'' +
                    ", selected_color='" + selected_color + '\'' +
                    ", is_red='" + is_red + '\'' +
                    ", url='" + url + '\'' +
                    ", isShowRed=" + isShowRed +
                    ", native_url='" + native_url + '\'' +
                    '}';
        }
    }
}
