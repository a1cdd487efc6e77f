package com.bravolin.home.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * 已获得勋章 (abmapp/madel/getObtainedMadel): whether the header shows the medal entry and how many
 * medals the user holds.
 */
public class ObtainedMadelResponse extends BaseRespEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean isShow;
        private int total;

        public boolean isShow() {
            return isShow;
        }

        public int getTotal() {
            return total;
        }
    }
}
