package com.dalverix.library.tabbar.bean;

/**
 * A tab's state message from a web tab ("app_tab_status_event"): which tab (path) and whether it
 * shows its top (back-to-top) look. itemShowType: 1 normal, 2 top, 3 back to selected.
 */
public class ItemEventMsg {

    private String path;
    private int topEnable;

    public int itemShowType = 1;

    public String getPath() {
        return path;
    }

    public int getTopEnable() {
        return topEnable;
    }
}
