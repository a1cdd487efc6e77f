/*
 * Lists page identifiers for the material library screens, each with a reported id and a readable
 * page name set by the single two-argument constructor. Ids and names are public fields read
 * directly from the constant.
 */
package com.bravolin.material.buriedpoint.event;

public enum MaterialPageEvent {

    ABM_MATERIALLIBRARY("abm_materiallibrary", "abm_素材馆_首页"),
    MATERIALLIBRARY_INVESTMENT_FILE("materiallibrary_investment_file", "素材馆_招商工具文件页"),
    MATERIALLIBRARY_GOODSDETAIL("materiallibrary_goodsdetail", "abm_素材馆_商品素材页"),
    MATERIALLIBRARY_CONVERSATION("materiallibrary_conversation", "abm_素材馆_话题页"),
    ABM_MATERIALLIBRARY_BRANDDETAIL("abm_materiallibrary_branddetail", "abm_素材馆_品牌素材页"),
    MATERIALLIBRARY_TAG("materiallibrary_tag", "abm_素材馆_标签页"),
    MATERIALLIBRARY_SEARCH("materiallibrary_search", "abm_素材馆_搜索_结果页"),
    MATERIALLIBRARY_SEARCH_SEARCH("materiallibrary_search_search", "abm_素材馆_搜索页"),
    ABM_MATERIALLIBRARY_TOPICLIST("abm_materiallibrary_topiclist", "abm_素材馆_话题列表页"),
    MATERIALLIBRARY_BRANDLIST("materiallibrary_brandlist", "abm_素材馆_品牌馆页"),
    MATERIALLIBRARY_RELEASE("materiallibrary_release", "abm_素材馆_发布页"),
    MATERIALLIBRARY_GOODSLIST("materiallibrary_goodslist", "abm_素材馆_品牌商品页"),
    /**
     * The reported id carries an abm_ prefix that the constant name lacks, so code must send id
     * rather than the constant name.
     */
    MATERIALLIBRARY_QA("abm_materiallibrary_qa", "abm_素材馆_常见问答");

    public String id;
    public String name;

    MaterialPageEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Formats id and name with a comma between them.
     */
    @Override
    public String toString() {
        return "HomePageEvent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
