/*
 * greenDAO entity for a material draft. It stores the author's id, nickname and avatar URL, the
 * chosen topic, the text, the content type, the creation time and an agreement flag, plus lists of
 * pictures and videos. Each list is kept in one text column as JSON, written and read by the
 * nested Gson converters. The nested beans and converters here are separate types from
 * AnniversaryDraft's, with the same fields, so a list from one draft class needs copying before it
 * fits the other.
 */
package com.dalverix.library.filemanager.db.table.abm;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.List;
import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * A material the user saved as a draft instead of publishing (contentType 1 text, 2 pictures, 3 pictures
 * with text, 4 video); at most 20 are kept per user.
 */
@Entity
public class MaterialDraft {

    /**
     * Null until inserted; greenDAO then fills it with the row id SQLite assigns.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A Long, so it can be null; it is written either from a Long or, through the int overload,
     * from an id code.
     */
    private Long userId;
    private String nickName;
    private String headUrl;
    private String topicId;
    private String topicName;
    private String contentIntro;
    private int contentType;
    private long createTime;
    /**
     * Kept as an integer column holding 0 or 1, read back through getProtocolState.
     */
    private boolean protocolState;
    /**
     * The whole picture list is one JSON string; fields missing from older JSON come back at their
     * defaults.
     */
    @Convert(converter = ImageBeanConverter.class, columnType = String.class)
    private List<ImageBean> imgPathList;
    /**
     * Same JSON storage as the picture list, through the video converter.
     */
    @Convert(converter = VideoBeanConverter.class, columnType = String.class)
    private List<VideoBean> videoPathList;

    /**
     * Arguments follow the field order; a null id lets the database assign the key on insert.
     */
    public MaterialDraft(Long id, Long userId, String nickName, String headUrl, String topicId, String topicName, String contentIntro, int contentType, long createTime, boolean protocolState, List<ImageBean> imgPathList, List<VideoBean> videoPathList) {
        this.id = id;
        this.userId = userId;
        this.nickName = nickName;
        this.headUrl = headUrl;
        this.topicId = topicId;
        this.topicName = topicName;
        this.contentIntro = contentIntro;
        this.contentType = contentType;
        this.createTime = createTime;
        this.protocolState = protocolState;
        this.imgPathList = imgPathList;
        this.videoPathList = videoPathList;
    }

    public MaterialDraft() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getTopicId() {
        return this.topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return this.topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getContentIntro() {
        return this.contentIntro;
    }

    public void setContentIntro(String contentIntro) {
        this.contentIntro = contentIntro;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean getProtocolState() {
        return this.protocolState;
    }

    public void setProtocolState(boolean protocolState) {
        this.protocolState = protocolState;
    }

    /**
     * Returns the stored list itself, so changes made through it are saved only when the entity is
     * written back.
     */
    public List<ImageBean> getImgPathList() {
        return this.imgPathList;
    }

    public void setImgPathList(List<ImageBean> imgPathList) {
        this.imgPathList = imgPathList;
    }

    public List<VideoBean> getVideoPathList() {
        return this.videoPathList;
    }

    public void setVideoPathList(List<VideoBean> videoPathList) {
        this.videoPathList = videoPathList;
    }


    /**
     * The user id is the account's id code.
     */
    public void setUserId(int idCode) {
        // Widens the int to long; setUserId(7) picks this overload, while setUserId(7L) or a Long
        // picks the Long setter.
        this.userId = (long) idCode;
    }

    /**
     * A picture of the draft (a copy kept for the draft) and its size.
     */
    public static class ImageBean {
        /**
         * These names are the JSON keys in the stored column, so renaming one drops that value
         * from saved drafts.
         */
        private String imgPath;
        private int width;
        private int height;

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * The draft's video, its cover and size.
     */
    public static class VideoBean {
        /**
         * These names are JSON keys as well, so renaming one drops that value from saved drafts.
         */
        private String videoPath;
        private String videoThumbPath;
        private int duration;
        private int width;
        private int height;

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getVideoThumbPath() {
            return videoThumbPath;
        }

        public void setVideoThumbPath(String videoThumbPath) {
            this.videoThumbPath = videoThumbPath;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /**
     * Stores the picture list as JSON.
     */
    public static class ImageBeanConverter implements PropertyConverter<List<ImageBean>, String> {
        @Override
        public List<ImageBean> convertToEntityProperty(String databaseValue) {
            // A null column gives a null list, and a stored [] gives an empty one. The TypeToken
            // keeps the element type, so Gson builds ImageBean objects rather than maps.
            return databaseValue == null ? null : new Gson().fromJson(databaseValue, new TypeToken<List<ImageBean>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<ImageBean> entityProperty) {
            // A null list is stored as null, and an empty list as the text [].
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }

    /**
     * Stores the video list as JSON.
     */
    public static class VideoBeanConverter implements PropertyConverter<List<VideoBean>, String> {
        @Override
        public List<VideoBean> convertToEntityProperty(String databaseValue) {
            // A null column gives a null list; the TypeToken makes Gson build VideoBean objects.
            return databaseValue == null ? null : new Gson().fromJson(databaseValue, new TypeToken<List<VideoBean>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<VideoBean> entityProperty) {
            // A null list is stored as null; any other list is stored as its JSON array text.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }

}
