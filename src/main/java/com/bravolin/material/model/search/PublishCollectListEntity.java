package com.bravolin.material.model.search;

/**
 * The body of "create / edit a collect folder".
 */
public class PublishCollectListEntity {
    private String id;
    private String name;
    private boolean lock;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
