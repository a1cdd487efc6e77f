package com.bravolin.material.model.faddish;

public class LanguageSkillListBean {
    public static class DataBean {
        public static class RecordsBean {
            public static class ContentBean {
            }
        }
    }
}
