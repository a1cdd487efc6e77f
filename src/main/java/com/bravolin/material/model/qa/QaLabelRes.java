/*
 * Response envelope whose data is a list of DataBean, each a property id with its name; getData()
 * returns the list itself, with no wrapper object.
 */
package com.bravolin.material.model.qa;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class QaLabelRes extends MaterialBaseBean<List<QaLabelRes.DataBean>> {
    public static class DataBean implements Serializable {
        /**
         * An int that reads 0 when absent.
         */
        private int propertyId;
        private String propertyName;

        public int getPropertyId() {
            return propertyId;
        }

        public String getPropertyName() {
            return propertyName;
        }
    }
}
