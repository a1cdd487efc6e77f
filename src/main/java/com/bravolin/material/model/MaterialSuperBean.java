/*
 * Response envelope whose data is a MaterialNewBean wrapping a list of MaterialBean;
 * getData().getList() reaches the items, and either step can return null.
 */
package com.bravolin.material.model;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class MaterialSuperBean extends MaterialBaseBean<MaterialSuperBean.MaterialNewBean> {
    public static class MaterialNewBean implements Serializable {
        private List<MaterialBean> list;

        public List<MaterialBean> getList() {
            return list;
        }
    }
}
