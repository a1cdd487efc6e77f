/*
 * Holds one file's server fields plus a local selection flag; fileTableId starts at -1 unless it
 * is assigned.
 */
package com.dalverix.filemanager.entity;

public class FileEntity {
    public long id;
    public long fileCollectId;
    public long folderId;
    public String fileName;
    public String fileFormat;
    public String fileFormatIcon;
    public boolean isCheck;//是否被选中（本地区分）
    public boolean isCollect;//是否收藏
    public long fileSize;
    public String fileUrl;
    public String filePath;
    public long fileTableId = -1;
    public String folderName;
}
