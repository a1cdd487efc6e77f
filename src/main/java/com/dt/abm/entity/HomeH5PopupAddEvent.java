package com.dt.abm.entity;

/**
 * A home H5 popup a page asks to add: the page url, the popup's identifier (naming its ready and close
 * messages) and the user it belongs to.
 */
public class HomeH5PopupAddEvent {
    public String url;
    public String identifier;
    private long ownerUserId;

    public long getOwnerUserId() {
        return ownerUserId;
    }
}
