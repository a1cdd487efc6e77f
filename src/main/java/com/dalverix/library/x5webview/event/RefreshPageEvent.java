package com.dalverix.library.x5webview.event;

/**
 * Posted when the offline content of a page has changed; pages showing it reload, the index-th
 * one after index * 2 s.
 */
public class RefreshPageEvent {
    private final String page;
    private final int index;

    public RefreshPageEvent(String page, int index) {
        this.page = page;
        this.index = index;
    }

    public String getPage() {
        return page;
    }

    public int getIndex() {
        return index;
    }
}
