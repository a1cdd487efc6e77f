/*
 * greenDAO entity for one file-manager row: the file's own id and folder id, its name, source URL,
 * local path and format icon, and its download status, type, time and progress. The database
 * assigns the row key, and every other field is a plain column with a matching getter and setter.
 */
package com.dalverix.library.filemanager.db.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A downloaded (or downloading) file of the file manager: where it came from, where it is, and its download state
 * (downStatus 0 done, 1 downloading, 2 paused, -2 / 3 failed; itemType marks list title rows).
 */
@Entity
public class FileTable {

    /**
     * Null before the first insert; greenDAO then takes the row id that SQLite assigns and stores
     * it here.
     */
    @Id(autoincrement = true)
    private Long id;
    /**
     * A value the caller sets, separate from the row key above; nothing here keeps it unique.
     */
    private long fileId;
    private long folderId;
    private String fileName;
    private String fileUrl;
    private String filePath;
    private String fileFormatIcon;
    private int downStatus;
    private int downType;
    /**
     * Stored as a long exactly as the caller sets it; no unit conversion happens here.
     */
    private long downTime;
    /**
     * Kept as a float, and this class enforces no range on it.
     */
    private float fileDownPro;
    private int itemType;

    /**
     * Arguments follow the field order. A null id lets the database pick the key on insert, while
     * an existing id targets that row.
     */
    public FileTable(Long id, long fileId, long folderId, String fileName, String fileUrl, String filePath, String fileFormatIcon, int downStatus, int downType, long downTime, float fileDownPro, int itemType) {
        this.id = id;
        this.fileId = fileId;
        this.folderId = folderId;
        this.fileName = fileName;
        this.fileUrl = fileUrl;
        this.filePath = filePath;
        this.fileFormatIcon = fileFormatIcon;
        this.downStatus = downStatus;
        this.downType = downType;
        this.downTime = downTime;
        this.fileDownPro = fileDownPro;
        this.itemType = itemType;
    }

    /**
     * Used when the row is filled through the setters, and gives greenDAO an empty instance to
     * build from.
     */
    public FileTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getFileId() {
        return this.fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getFolderId() {
        return this.folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getFileName() {
        return this.fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return this.fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileFormatIcon() {
        return this.fileFormatIcon;
    }

    public void setFileFormatIcon(String fileFormatIcon) {
        this.fileFormatIcon = fileFormatIcon;
    }

    public int getDownStatus() {
        return this.downStatus;
    }

    public void setDownStatus(int downStatus) {
        this.downStatus = downStatus;
    }

    public int getDownType() {
        return this.downType;
    }

    public void setDownType(int downType) {
        this.downType = downType;
    }

    public long getDownTime() {
        return this.downTime;
    }

    public void setDownTime(long downTime) {
        this.downTime = downTime;
    }

    public float getFileDownPro() {
        return this.fileDownPro;
    }

    public void setFileDownPro(float fileDownPro) {
        this.fileDownPro = fileDownPro;
    }

    public int getItemType() {
        return this.itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }



}
