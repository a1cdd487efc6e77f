/*
 * Holds the rating-tag answer: data is indexed by star rating minus one. Each tag carries a
 * checked flag that the picker toggles, the only state these classes let callers change.
 */
package com.selmeria.chatlibrary.bean;

import java.util.List;

/**
 * The rating tags: one group per rating (index 0 for 1 star ... 4 for 5 stars).
 */
public class TagsBean {
    /**
     * resultCode is text, so compare it as a string.
     */
    private String resultCode;
    private List<TagBean> data;

    public String getResultCode() {
        return resultCode;
    }

    public List<TagBean> getData() {
        return data;
    }

    public static class TagBean {
        private List<TagInfoListBean> tagInfoList;

        public List<TagInfoListBean> getTagInfoList() {
            return tagInfoList;
        }

        /** A tag; checked is the picker's state. */
        public static class TagInfoListBean {
            private int id;
            private String tag_name;
            /**
             * Starts false unless set, so every tag begins unpicked.
             */
            private boolean checked;

            public int getId() {
                return id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public boolean isChecked() {
                return checked;
            }

            /**
             * Changes the shared tag object itself, so every holder of this list sees the pick.
             */
            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
