package com.dalverix.filemanager.entity;

/**
 * One row of the file manager lists (folder/list and collect/list): a folder (type 1) or a file
 * (type 2). The favorites entry of the folder list is built locally with a drawable resource.
 */
public class FolderBean {

    private int id;
    private String name;
    private int type;
    private String format;
    private String fileFormatIcon;
    private long size;
    private String url;
    private boolean isCollect;
    /**
     * Local icon of an entry built in the app; 0 for rows from the server.
     */
    private transient int resource;

    public FolderBean() {
    }

    public FolderBean(String name, int resource) {
        this.name = name;
        this.resource = resource;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getFormat() {
        return format;
    }

    public String getFileFormatIcon() {
        return fileFormatIcon;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public boolean isIsCollect() {
        return isCollect;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public int getResource() {
        return resource;
    }
}
