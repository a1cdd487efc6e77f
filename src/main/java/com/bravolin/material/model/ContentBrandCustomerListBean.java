/*
 * Response holding a customer list with its count and a jump link. The list elements reuse
 * ListBean from the faddish BrandBarCodeUserTotalBean, so a change there changes this payload.
 */
package com.bravolin.material.model;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class ContentBrandCustomerListBean extends MaterialBaseBean<ContentBrandCustomerListBean.DataBean> {
    public static class DataBean implements Serializable {
        /**
         * Served separately from the list, so it need not equal customerDTOList's size.
         */
        private int count;
        private List<com.bravolin.material.model.faddish.BrandBarCodeUserTotalBean.DataBean.ListBean> customerDTOList;
        private String jumpLink;

        public int getCount() {
            return count;
        }

        public List<com.bravolin.material.model.faddish.BrandBarCodeUserTotalBean.DataBean.ListBean> getCustomerDTOList() {
            return customerDTOList;
        }

        public String getJumpLink() {
            return jumpLink;
        }
    }
}
