/*
 * Response with one topic detail: name, description, guide text, counts and a url, all strings
 * read through getters only.
 */
package com.bravolin.material.model;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class GambitDetailBean extends MaterialBaseBean<GambitDetailBean.DataBean> {
    public static class DataBean implements Serializable {
        private String activityGuide;
        private String description;
        /**
         * The counts are strings, so they are shown exactly as served and never parsed here.
         */
        private String materialCount;
        private String name;
        private String url;
        private String viewCount;

        public String getActivityGuide() {
            return activityGuide;
        }

        public String getDescription() {
            return description;
        }

        public String getMaterialCount() {
            return materialCount;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getViewCount() {
            return viewCount;
        }
    }
}
