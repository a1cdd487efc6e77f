/*
 * Paged response whose data holds records; each RecordsBean carries a title, contentType, id and
 * apm, a list of ContentBean question/answer pairs, and optional CourseInfoBean and
 * ResourceInfoBean objects. All fields have getters only, so values stay as received. Any nested
 * object or list may be null when absent, so readers check each level before going deeper.
 */
package com.bravolin.material.model.faddish;

import com.bravolin.material.model.base.MaterialBaseBean;

import java.io.Serializable;
import java.util.List;

public class LanguageSkillListBean extends MaterialBaseBean<LanguageSkillListBean.DataBean> {
    public static class DataBean implements Serializable {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public static class RecordsBean implements Serializable {
        /**
         * Declared inside RecordsBean before the record's fields; in Java the order of members
         * does not matter.
         */
        public static class ResourceInfoBean implements Serializable {
            private String imgUrl;
            /**
             * An image and a video address kept side by side; either one can be null.
             */
            private String videoUrl;

            public String getImgUrl() {
                return imgUrl;
            }

            public String getVideoUrl() {
                return videoUrl;
            }
        }

        public static class CourseInfoBean implements Serializable {
            private String coverUrl;
            private String name;
            /**
             * An int here while the record id is a long, so the two are not interchangeable.
             */
            private int id;
            private int type;

            public String getCoverUrl() {
                return coverUrl;
            }

            public String getName() {
                return name;
            }

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }
        }

            private String apm;
            /**
             * Null when the record has no pairs; iterate only after a null check.
             */
            private List<ContentBean> content;
            private String contentTitle;
            /**
             * A plain int with no constants defined here; defaults to 0.
             */
            private int contentType;
            private CourseInfoBean courseInfo;
            private long id;
            private ResourceInfoBean resourceInfo;

            public String getApm() {
                return apm;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public String getContentTitle() {
                return contentTitle;
            }

            public int getContentType() {
                return contentType;
            }

            public CourseInfoBean getCourseInfo() {
                return courseInfo;
            }

            public long getId() {
                return id;
            }

            public ResourceInfoBean getResourceInfo() {
                return resourceInfo;
            }

            /**
             * One question with its answer, both plain strings.
             */
            public static class ContentBean implements Serializable {
                private String answer;
                private String question;

                public String getAnswer() {
                    return answer;
                }

                public String getQuestion() {
                    return question;
                }
            }
        }
    }
}
