package com.bravolin.material.model;

/**
 * A file uploaded for a publish: its OSS key and address, its preview (video cover), its type and
 * size.
 */
public class OSSImgFileEntity {
    public String fileKey;
    public String fileUrl;
    public String filePreviewUrl;
    public int fileType;
    public int width;
    public int height;
}
