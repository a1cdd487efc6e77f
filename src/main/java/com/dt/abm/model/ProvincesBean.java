/*
 * Holds a tree of regions in which each Region may list child Regions, so provinces, cities and
 * districts share one type.
 */
package com.dt.abm.model;

import java.util.List;

/**
 * The address regions (WXUtilsModuleView.addressSuccess): the provinces with their cities and
 * districts.
 */
public class ProvincesBean {

    /**
     * The top level holds the provinces.
     */
    private List<Region> data;

    public List<Region> getData() {
        return data;
    }

    public static class Region {
        private String id;
        private String name;
        private List<Region> children;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Region> getChildren() {
            return children;
        }
    }
}
