/*
 * Request body for adding a material to a collect folder, filled only through setters; it has no
 * getters, so the shown code never reads the values back.
 */
package com.bravolin.material.model;

/**
 * The body of "add a material to a collect folder".
 */
public class AddCollectListEntity {
    private String materialCollectId;
    private String materialCollectName;
    private String materialId;
    private boolean lock;

    public void setMaterialCollectId(String materialCollectId) {
        this.materialCollectId = materialCollectId;
    }

    public void setMaterialCollectName(String materialCollectName) {
        this.materialCollectName = materialCollectName;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
