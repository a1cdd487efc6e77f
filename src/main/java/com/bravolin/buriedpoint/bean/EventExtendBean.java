/*
 * Immutable set of user, material, topic and file fields for an event, created only through the
 * nested Builder. Each Builder setter stores one value and returns the builder for chaining. build
 * copies every value into a new instance, and any field never set stays null for strings and 0 for
 * numbers.
 */
package com.bravolin.buriedpoint.bean;

public class EventExtendBean {

    private final String user_id;
    private final String user_name;

    private final long materialId;
    private final long topicId;
    private final String topicName;

    private final int file_id;
    private final String file_title;
    private final int file_sort;


    /**
     * Private, so instances come only from Builder.build. All fields are copied here, so later
     * changes to the builder do not reach a bean that is already built.
     */
    private EventExtendBean(Builder builder) {
        this.materialId = builder.materialId;
        this.topicId = builder.topicId;
        this.topicName = builder.topicName;
        this.user_name = builder.user_name;
        this.user_id = builder.user_id;

        this.file_id = builder.file_id;
        this.file_title = builder.file_title;
        this.file_sort = builder.file_sort;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public long getMaterialId() {
        return materialId;
    }

    public long getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public int getFile_id() {
        return file_id;
    }

    public String getFile_title() {
        return file_title;
    }

    public int getFile_sort() {
        return file_sort;
    }

    /**
     * The builder is mutable and reusable. Calling build again after more setters yields a second
     * bean with the new values, while the first bean keeps its own.
     */
    public static class Builder {

        private String user_id;
        private String user_name;

        private long materialId;
        private long topicId;
        private String topicName;

        private int file_id;
        private String file_title;
        private int file_sort;

        /**
         * For example, new Builder().userId("7").topicId(3L).build() gives user_id "7", topicId 3
         * and every other field at its default.
         */
        public Builder userId(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder userName(String user_name) {
            this.user_name = user_name;
            return this;
        }

        public Builder materialId(long materialId) {
            this.materialId = materialId;
            return this;
        }

        public Builder topicId(long topicId) {
            this.topicId = topicId;
            return this;
        }

        public Builder topicName(String topicName) {
            this.topicName = topicName;
            return this;
        }

        public Builder fileId(int file_id) {
            this.file_id = file_id;
            return this;
        }

        public Builder fileTitle(String file_title) {
            this.file_title = file_title;
            return this;
        }

        public Builder fileSort(int file_sort) {
            this.file_sort = file_sort;
            return this;
        }

        public EventExtendBean build() {
            return new EventExtendBean(this);
        }

    }

}
