/*
 * greenDAO entity for a saved community post draft. It stores the author's id, nickname and avatar
 * URL, the topic, the text, the content type, the creation time and an agreement flag, plus the
 * country, province and city the post is for and lists of pictures and videos. The two lists are
 * not separate columns: each is kept in one text column as JSON, written and read by the nested
 * Gson converters. The nested ImageBean and VideoBean types belong to this class only, so lists
 * from MaterialDraft's beans can't be assigned here without copying.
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
 * A community (anniversary) post saved as a draft, with the region it is for; at most 20 are kept per
 * user.
 */
@Entity
public class AnniversaryDraft {

    /**
     * Null until inserted; greenDAO then fills it with the row id SQLite assigns.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A Long, so it can be null; two setters write it, one from a Long and one from an int.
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
     * greenDAO keeps a boolean as an integer column holding 0 or 1.
     */
    private boolean protocolState;
    /**
     * Each region level keeps a code and a display name side by side; they are set separately, and
     * nothing here keeps them in step.
     */
    private String regionCountryCode;
    private String regionCountryName;
    private String regionProvinceCode;
    private String regionProvinceName;
    private String regionCityCode;
    private String regionCityName;
    /**
     * The whole list is kept as one JSON string. When reading older rows, Gson leaves any field
     * missing from that JSON at its default, such as 0 or null.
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
    public AnniversaryDraft(Long id, Long userId, String nickName, String headUrl, String topicId, String topicName, String contentIntro, int contentType, long createTime, boolean protocolState, String regionCountryCode, String regionCountryName, String regionProvinceCode, String regionProvinceName, String regionCityCode, String regionCityName, List<ImageBean> imgPathList, List<VideoBean> videoPathList) {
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
        this.regionCountryCode = regionCountryCode;
        this.regionCountryName = regionCountryName;
        this.regionProvinceCode = regionProvinceCode;
        this.regionProvinceName = regionProvinceName;
        this.regionCityCode = regionCityCode;
        this.regionCityName = regionCityName;
        this.imgPathList = imgPathList;
        this.videoPathList = videoPathList;
    }

    /**
     * Used to fill a draft through the setters, and gives greenDAO an empty instance to build
     * from.
     */
    public AnniversaryDraft() {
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

    /**
     * Named with get rather than is; callers read the flag through this name.
     */
    public boolean getProtocolState() {
        return this.protocolState;
    }

    public void setProtocolState(boolean protocolState) {
        this.protocolState = protocolState;
    }

    public String getRegionCountryCode() {
        return this.regionCountryCode;
    }

    public void setRegionCountryCode(String regionCountryCode) {
        this.regionCountryCode = regionCountryCode;
    }

    public String getRegionCountryName() {
        return this.regionCountryName;
    }

    public void setRegionCountryName(String regionCountryName) {
        this.regionCountryName = regionCountryName;
    }

    public String getRegionProvinceCode() {
        return this.regionProvinceCode;
    }

    public void setRegionProvinceCode(String regionProvinceCode) {
        this.regionProvinceCode = regionProvinceCode;
    }

    public String getRegionProvinceName() {
        return this.regionProvinceName;
    }

    public void setRegionProvinceName(String regionProvinceName) {
        this.regionProvinceName = regionProvinceName;
    }

    public String getRegionCityCode() {
        return this.regionCityCode;
    }

    public void setRegionCityCode(String regionCityCode) {
        this.regionCityCode = regionCityCode;
    }

    public String getRegionCityName() {
        return this.regionCityName;
    }

    public void setRegionCityName(String regionCityName) {
        this.regionCityName = regionCityName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it reach the database
     * only when the entity is written back.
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
        // Widens the int to long, so a negative code stays negative. With both overloads present,
        // setUserId(5) picks this one, while setUserId(5L) or a Long argument picks the Long
        // setter.
        this.userId = (long) idCode;
    }

    /**
     * A picture of the draft (a copy kept for the draft) and its size.
     */
    public static class ImageBean {
        /**
         * Gson uses these field names as JSON keys, so renaming a field leaves its value behind in
         * drafts already saved.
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
         * Each field name is a JSON key in the stored column, so renaming one loses that value
         * when older drafts are read.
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
            // A null column gives a null list, not an empty one, and a stored [] gives an empty
            // list. The anonymous TypeToken keeps the element type; without it Gson would build
            // maps instead of ImageBean objects.
            return databaseValue == null ? null : new Gson().fromJson(databaseValue, new TypeToken<List<ImageBean>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<ImageBean> entityProperty) {
            // A null list stays a null column, and an empty list becomes the text [].
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }

    /**
     * Stores the video list as JSON.
     */
    public static class VideoBeanConverter implements PropertyConverter<List<VideoBean>, String> {
        @Override
        public List<VideoBean> convertToEntityProperty(String databaseValue) {
            // Same rule as the picture converter: null stays null, and the TypeToken makes Gson
            // build VideoBean objects.
            return databaseValue == null ? null : new Gson().fromJson(databaseValue, new TypeToken<List<VideoBean>>() {
            }.getType());
        }

        @Override
        public String convertToDatabaseValue(List<VideoBean> entityProperty) {
            // A null list is stored as null; any other list, empty or not, is stored as its JSON
            // array text.
            return entityProperty == null ? null : new Gson().toJson(entityProperty);
        }
    }

}
