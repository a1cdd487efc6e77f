package com.bravolin.material.interfaces;

/**
 * A list page of the goods material screen tells its host to refresh its tag row.
 */
public interface UpdateFaddishTagListener {
    void notifyRefreshTag(int type);
}
