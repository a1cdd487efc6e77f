package com.bravolin.material.model.faddish;

public class LanguageSkillTagsBean {
    public static class DataBean {
        public static class ChildTagsBean {
        }
    }
}
