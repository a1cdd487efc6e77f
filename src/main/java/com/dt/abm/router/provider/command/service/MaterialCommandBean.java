package com.dt.abm.router.provider.command.service;

/**
 * The goods a clipboard command points at (MaterialCommandService): its id, name and picture.
 */
public class MaterialCommandBean {

    private String id;
    private String name;
    private String fileUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
