/*
 * Response envelope whose data holds a jumpLink, a total count and a list of ListBean items that
 * each carry only a headImage.
 */
package com.bravolin.material.model.faddish;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class BrandBarCodeUserTotalBean extends MaterialBaseBean<BrandBarCodeUserTotalBean.DataBean> {
    public static class DataBean implements Serializable {
        private String jumpLink;
        private List<ListBean> list;
        /**
         * Arrives separately from list and is not compared with list.size() in this class.
         */
        private int total;

        public String getJumpLink() {
            return jumpLink;
        }

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public static class ListBean implements Serializable {
            private String headImage;

            public String getHeadImage() {
                return headImage;
            }
        }
    }
}
