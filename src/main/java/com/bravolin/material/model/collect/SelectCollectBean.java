package com.bravolin.material.model.collect;

import java.io.Serializable;

/**
 * A collect folder: id, name, owner, number of materials and whether it is locked (private).
 */
public class SelectCollectBean implements Serializable {
    private String id;
    private String name;
    private String userId;
    private int num;
    private boolean lock;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public int getNum() {
        return num;
    }

    public boolean isLock() {
        return lock;
    }
}
