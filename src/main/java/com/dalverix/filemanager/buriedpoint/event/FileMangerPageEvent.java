/*
 * Enumerates file manager pages by id and display name; onEvent copies both into the page record
 * and marks its type native.
 */
package com.dalverix.filemanager.buriedpoint.event;

public enum FileMangerPageEvent {
    MATERIALLIBRARY_FILEMANAGEMENT_FILE("materiallibrary_filemanagement_file", "abm_素材馆_综合物料_文件夹页"),
    MATERIALLIBRARY_FILEM_YLAN("materiallibrary_filem_ylan","文件管理—单页面预览");
    public String id;
    public String name;

    FileMangerPageEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "HomePageEvent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
