package com.bravolin.material.model;

import java.io.Serializable;
import java.util.List;

/**
 * The tag tree of a material page (the "data" of content-material-app/app/tag/childs/{parentId}):
 * first-level tabs (ChildsBeanX) with their second-level chips (ChildsBean).
 */
public class MaterialLabel implements Serializable {
    private List<ChildsBeanX> childs;

    public List<ChildsBeanX> getChilds() {
        return childs;
    }

    public static class ChildsBeanX implements Serializable {
        private List<ChildsBean> childs;

        public List<ChildsBean> getChilds() {
            return childs;
        }

        public static class ChildsBean implements Serializable {
        }
    }
}
