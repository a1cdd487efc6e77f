/*
 * Enumerates click events by id and display name for analytics; onEvent always copies the id and
 * copies the name only when it is non-empty.
 */
package com.dalverix.filemanager.buriedpoint.event;

public enum FileMangerEvent {
    ABM_000216("abm_000216", "素材_综合物料_文件分享"),
    ABM_000217("abm_000217", "素材_综合物料_文件下载"),
    ABM_000218("abm_000218", "素材_综合物料_文件收藏"),
    ABM_000222("abm_000222", "素材_综合物料_我的下载删除");



    public String id;
    public String name;

    /**
     * Leaves name null; none of the four constants uses this constructor.
     */
    FileMangerEvent(String id) {
        this.id = id;
    }

    FileMangerEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public String toString() {
        return "MaterialEvent{" +
                "id='" + id + '\'' +
                "name='" + name + '\'' +
                '}';
    }

}
