/*
 * Holds one tag-tree response: top-level tag fields, a channel list and a banner list, plus
 * childs, a list of first-level ChildsBeanX entries that each hold their own ChildsBean list. The
 * outer class has only getters, and in both nested classes trackPoint is the one field with a
 * setter. Every getter returns the stored list reference itself, not a copy, so changes made
 * through it show up in this object. Java serialization writes the whole tree, so every element in
 * channels and turnPlayDTOS must also be Serializable at run time or writing throws
 * NotSerializableException.
 */
package com.bravolin.material.model;

import java.io.Serializable;
import java.util.List;

/**
 * The tag tree of a material page (the "data" of content-material-app/app/tag/childs/{parentId}):
 * first-level tabs (ChildsBeanX) with their second-level chips (ChildsBean).
 */
public class MaterialLabel implements Serializable {
    private String channelEntrActiTitle;
    private String channelEntranceActiTitle;
    /**
     * Null when the field is absent; callers must check before iterating.
     */
    private List<HomeChannelBean.DataBean> channels;
    private String description;
    private String firstChildSortTypeStr;
    private String name;
    /**
     * A long that reads as 0 when never set.
     */
    private long tagId;
    private List<HomeBannerBean.DataBean> turnPlayDTOS;
    private String url;

    public String getChannelEntrActiTitle() {
        return channelEntrActiTitle;
    }

    public String getChannelEntranceActiTitle() {
        return channelEntranceActiTitle;
    }

    public List<HomeChannelBean.DataBean> getChannels() {
        return channels;
    }

    public String getDescription() {
        return description;
    }

    public String getFirstChildSortTypeStr() {
        return firstChildSortTypeStr;
    }

    public String getName() {
        return name;
    }

    public long getTagId() {
        return tagId;
    }

    public List<HomeBannerBean.DataBean> getTurnPlayDTOS() {
        return turnPlayDTOS;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Declared after the getters but part of the same object; null when no first-level tags were
     * given.
     */
    private List<ChildsBeanX> childs;

    public List<ChildsBeanX> getChilds() {
        return childs;
    }

    public static class ChildsBeanX implements Serializable {
        /**
         * Needed alongside the two-argument constructor, because declaring that one removes Java's
         * implicit no-arg constructor.
         */
        public ChildsBeanX() {
        }

        /**
         * A tab made on the client (e.g. "全部" of a topic).
         */
        public ChildsBeanX(long tagId, String name) {
            // Only tagId and name are set here; materialIncrement, type and updateTime keep 0 or
            // null, and childs stays null, so code reading childs must handle null.
            this.tagId = tagId;
            this.name = name;
        }

        private int materialIncrement;
        private String name;
        private long tagId;
        private int type;
        private String updateTime;
        /**
         * Starts false and is flipped only through setTrackPoint, not by anything else in this
         * class.
         */
        private boolean trackPoint;

        public int getMaterialIncrement() {
            return materialIncrement;
        }

        public String getName() {
            return name;
        }

        public long getTagId() {
            return tagId;
        }

        public int getType() {
            return type;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public boolean isTrackPoint() {
            return trackPoint;
        }

        public void setTrackPoint(boolean trackPoint) {
            this.trackPoint = trackPoint;
        }

        private List<ChildsBean> childs;

        public List<ChildsBean> getChilds() {
            return childs;
        }

        public static class ChildsBean implements Serializable {
            public ChildsBean() {
            }

            /**
             * A chip made on the client (e.g. the "推荐"/"最新" sort chips).
             */
            public ChildsBean(String name) {
                // Leaves tagId at 0 and updateTime null, so a chip built this way can't be matched
                // to a server tag by id.
                this.name = name;
            }

            private String name;
            private long tagId;
            private String updateTime;
            /**
             * Separate from the parent tab's flag; setting one does not change the other.
             */
            private boolean trackPoint;

            public String getName() {
                return name;
            }

            public long getTagId() {
                return tagId;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public boolean isTrackPoint() {
                return trackPoint;
            }

            public void setTrackPoint(boolean trackPoint) {
                this.trackPoint = trackPoint;
            }
        }
    }
}
