/*
 * Request body that is write-only from outside: it offers setters and no getters, so nothing in
 * this class reads a value back. Paging arrives as strings rather than numbers, and extra filters
 * go into the nested MaterialExtendQuery, which stays null unless setMaterialExtendQuery is
 * called.
 */
package com.bravolin.material.model;

/**
 * The body of a material search / list page.
 */
public class MaterialSearchEntity {
    private String keyWord;
    /**
     * A String, so a page like 2 is passed as "2".
     */
    private String pageNum;
    private String pageSize;
    private String searchTabEnum;
    private MaterialExtendQuery materialExtendQuery;

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setSearchTabEnum(String searchTabEnum) {
        this.searchTabEnum = searchTabEnum;
    }

    public void setMaterialExtendQuery(MaterialExtendQuery materialExtendQuery) {
        this.materialExtendQuery = materialExtendQuery;
    }

    /**
     * Its primitive fields default to 0 or false, so an unset filter still holds 0 or false rather
     * than being absent; only userType, an Integer, stays null when not set.
     */
    public static class MaterialExtendQuery {
        private boolean collectAll;
        private long goodsId;
        private long idCode;
        private long materialCollectId;
        private int materialType;
        private boolean publishAll;
        /**
         * A single String, not a List, despite holding a list of tag ids.
         */
        private String tagIdList;
        /**
         * Boxed Integer so that "not set" (null) is distinct from 0.
         */
        private Integer userType;

        public void setCollectAll(boolean collectAll) {
            this.collectAll = collectAll;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
        }

        public void setIdCode(long idCode) {
            this.idCode = idCode;
        }

        public void setMaterialCollectId(long materialCollectId) {
            this.materialCollectId = materialCollectId;
        }

        public void setMaterialType(int materialType) {
            this.materialType = materialType;
        }

        public void setPublishAll(boolean publishAll) {
            this.publishAll = publishAll;
        }

        public void setTagIdList(String tagIdList) {
            this.tagIdList = tagIdList;
        }

        public void setUserType(Integer userType) {
            this.userType = userType;
        }
    }
}
