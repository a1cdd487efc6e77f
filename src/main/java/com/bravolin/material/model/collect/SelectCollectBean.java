package com.bravolin.material.model.collect;

import java.io.Serializable;

/**
 * A collect folder: id, name, owner, number of materials and whether it is locked (private).
 */
public class SelectCollectBean implements Serializable {
    private long id;
    private String name;
    private long userId;
    private int num;
    private boolean lock;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getUserId() {
        return userId;
    }

    public int getNum() {
        return num;
    }

    public boolean isLock() {
        return lock;
    }
}
