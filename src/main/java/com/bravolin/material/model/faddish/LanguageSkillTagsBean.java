/*
 * Response envelope whose data is a List of DataBean, with no wrapper object around it. Each
 * DataBean is a top-level tag with name, tagId, type and languageSkillType, holding childTags as a
 * second and final level of ChildsTagsBean entries.
 */
package com.bravolin.material.model.faddish;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The generic argument is the List itself, so getData() returns the tag list directly.
 */
public class LanguageSkillTagsBean extends MaterialBaseBean<List<LanguageSkillTagsBean.DataBean>> {
    public static class DataBean implements Serializable {
        private List<ChildTagsBean> childTags;
        /**
         * An int separate from type; both default to 0 when absent.
         */
        private int languageSkillType;
        private String name;
        private long tagId;
        private int type;

        public List<ChildTagsBean> getChildTags() {
            return childTags;
        }

        public int getLanguageSkillType() {
            return languageSkillType;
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

        /**
         * Carries only name and tagId, with no further children.
         */
        public static class ChildTagsBean implements Serializable {
            private String name;
            private long tagId;

            public String getName() {
                return name;
            }

            public long getTagId() {
                return tagId;
            }
        }
    }
}
