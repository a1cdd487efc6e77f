package com.bravolin.material.model;

/**
 * The body of a material search / list page.
 */
public class MaterialSearchEntity {
    private String keyWord;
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

    public static class MaterialExtendQuery {
    }
}
