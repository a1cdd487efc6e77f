/*
 * Response entity carrying one integer status code for the stop-server check, on top of the shared
 * response base fields. Callers read the code through the getter.
 */
package com.dalverix.library.stopserver.mvvm.data;

import com.dalverix.library.network.base.entity.BaseRespEntity;

/**
 * 停服状态实体
 */
public class StopServerBean extends BaseRespEntity {

    /**
     * 状态
     */
    private int shortCode;

    /**
     * The code is stored as given, with no range check.
     */
    public StopServerBean(int shortCode) {
        this.shortCode = shortCode;
    }

    public int getShortCode() {
        return shortCode;
    }

    public void setShortCode(int shortCode) {
        this.shortCode = shortCode;
    }

    @Override
    public String toString() {
        return "StopServerBean{" +
                "shortCode=" + shortCode +
                '}';
    }

}
