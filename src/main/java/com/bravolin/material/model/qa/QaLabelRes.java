package com.bravolin.material.model.qa;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class QaLabelRes extends MaterialBaseBean<List<QaLabelRes.DataBean>> {
    public static class DataBean implements Serializable {
        private String propertyName;

        public String getPropertyName() {
            return propertyName;
        }
    }
}
