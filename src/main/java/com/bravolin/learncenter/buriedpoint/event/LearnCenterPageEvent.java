/*
 * Lists learn-center pages for analytics. Each carries a page id and name that
 * LearnCenterBPointAgent puts into the page bean.
 */
package com.bravolin.learncenter.buriedpoint.event;

public enum LearnCenterPageEvent {
    ABM_STUDY("abm_study", "学习中心"),
    STUDY_BX("study_bx", "学习中心_必修课程包"),
    STUDY_MYZS("study_myzs", "学习中心_我的证书"),
    STUDY_KC("study_kc", "ABM_学习中心_课程详情页"),
    STUDY_FAVORITE("study_favorite", "学习中心_我的收藏页"),
    STUDY_SS("study_ss", "学习中心_搜索页"),
    STUDY_SSJG("study_ssjg", "学习中心_搜索结果页"),
    STUDY_FBX("study_fbx", "学习中心_选修课"),

    /**
     * These three entries use longer ids with an abm_study_ prefix, unlike the entries above.
     */
    STUDY_QBKC("abm_study_allkecheng", "ABM_学习中心_全部课程页"),
    STUDY_BQKC("abm_study_biaoqiankecheng", "ABM_学习中心_标签课程页"),
    STUDY_CPZH("abm_study_chanpinzhihu", "ABM_学习中心_产品知乎页");

    public String id;
    public String name;

    LearnCenterPageEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        // For example, ABM_STUDY prints LearnCenterPageEvent{id='abm_study', name='学习中心'}.
        return "LearnCenterPageEvent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
