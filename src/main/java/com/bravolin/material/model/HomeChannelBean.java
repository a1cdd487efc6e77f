/*
 * Response whose payload is a list of channel entries, each a name, a picture url and a jump url.
 */
package com.bravolin.material.model;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class HomeChannelBean extends MaterialBaseBean<List<HomeChannelBean.DataBean>> {
    /**
     * Has the same fields as HomeBannerBean's DataBean but is a separate class, so a list of one
     * cannot stand in for the other.
     */
    public static class DataBean implements Serializable {
        private String jumpToUrl;
        private String name;
        private String pictureUrl;

        public String getJumpToUrl() {
            return jumpToUrl;
        }

        public String getName() {
            return name;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
