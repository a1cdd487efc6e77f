package com.dalverix.library.sharewidget.buriedpoint.event;

/**
 * A buried-point event id and its readable name.
 */
public class ClickEvent {

    public final String id;
    public final String name;

    public ClickEvent(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
