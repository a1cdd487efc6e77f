/*
 * Maps the response that describes one topic: its name, images, texts, link and share flags, plus
 * the list of tabs shown under it.
 */
package com.bravolin.community.model;

import com.dalverix.library.network.base.entity.BaseRespEntity;

import java.util.List;

public class AnniversaryResponse extends BaseRespEntity{

    public Entity data;

    public static class Entity {

        public int id;
        public String name;
        public String icon;
        public String compressImage;
        public String title;
        public String describeContent;
        public String linkUrl;
        /**
         * sortNum and the three flag fields arrive as text, not as numbers or booleans, so callers
         * compare them as strings.
         */
        public String sortNum;
        public String isDeleted;
        public String isShare;
        public String disableShare;
        public List<Tab> tabList;
    }

    public static class Tab {

        /**
         * tabId is a string, while the topic id above is an int.
         */
        public String tabId;
        public String name;
        public int defaultSortType;
    }
}
