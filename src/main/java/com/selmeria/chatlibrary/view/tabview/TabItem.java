package com.selmeria.chatlibrary.view.tabview;

/**
 * One tab of the hot-question categories: its label.
 */
public class TabItem {
    public String lableResId;

    public TabItem(String lable) {
        this.lableResId = lable;
    }
}
