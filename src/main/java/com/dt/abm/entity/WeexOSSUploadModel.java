package com.dt.abm.entity;

/**
 * The "upload" hybrid message's data (OSSModule) and the header picker's (SelectHeaderProviderImpl):
 * whether the picture is an ID card (camera shots get a watermark), the picture offered for saving,
 * and the labels of the picker's entries.
 */
public class WeexOSSUploadModel {

    public boolean isIdentification;
    public String save_imageUrl;
    public Entity titlesDict;

    /** the labels of the picker: camera, album, save (an empty one hides its entry) */
    public static class Entity {
        public String caram;
        public String photoFile;
        public String save;
    }
}
