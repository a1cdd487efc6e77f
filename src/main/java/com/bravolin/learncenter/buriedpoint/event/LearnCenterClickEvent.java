/*
 * Lists learn-center analytics events. Each pairs an event id with a display name that
 * LearnCenterBPointAgent copies into the event bean.
 */
package com.bravolin.learncenter.buriedpoint.event;

public enum LearnCenterClickEvent {
    STUDY_BANNER("ABM_114", "study_banner"),
    STUDY_HOT("ABM_study_index_remenneirong_1", "remenneirong"),
    STUDY_ZN("ABM_182", "study_zn"),
    STUDY_CKZS("ABM_183", "study_ckzs"),
    STUDY_KSTD("ABM_184", "study_kstd"),
    STUDY_ZBPX("ABM_185", "study_zbpx"),
    STUDY_BX("ABM_186", "study_bx"),
    /**
     * Ids are not cased uniformly, for example abm_190 next to ABM_191, and each is sent exactly
     * as written.
     */
    STUDY_KC("abm_190", "学习中心_课程"),
    STUDY_FBX("ABM_191", "study_fbx"),
    STUDY_FBX_TAG("ABM_192", "study_fbx_tag"),
    SHARE("ABM_193", "share"),
    SHARE_WECHAT("ABM_194", "share_wechat"),
    SHARE_MOMENTS("ABM_195", "share_moments"),
    SHARE_PRESERVE("ABM_196", "share_preserve"),
    STUDY_KC_JS("ABM_199", "study_kc_js"),
    STUDY_KC_XKC("ABM_200", "study_kc_xkc"),
    STUDY_KC_KS("ABM_201", "study_kc_ks"),
    SHARE_LINK("ABM_202", "share_link"),
    COLLECT("ABM_203", "学习_课程页_收藏"),
    /**
     * STUDY_SS and ABM_120 share the same name but carry different ids.
     */
    STUDY_SS("abm_204", "学习中心_搜索点击"),
    STUDY_SSTJ("ABM_205", "study_sstj"),
    STUDY_KC_ZJ("ABM_206", "学习_课程页_章节选择"),
    LIKE("ABM_208", "学习_课程页_点赞"),
    STUDY_TAB("ABM_262", "study_tab"),
    STUDY_HOTMORE("ABM_263", "study_hotmore"),
    STUDY_PROJECT("ABM_264", "study_project"),
    ABM_000023("abm_000023", "学习中心_课程列表页_tab点击"),
    ABM_000194("abm_000194", "学习_课程页_操作按钮"),
    ABM_000196("abm_000196", "首页_浮层提醒_继续学习"),
    ABM_000215("abm_000215", "学习_课程页_播放器播放按钮"),
    ABM_120("abm_120", "学习中心_搜索点击");


    /**
     * These fields are public and not final, and the agent reads them directly.
     */
    public String id;
    public String name;

    LearnCenterClickEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "LearnCenterEvent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
