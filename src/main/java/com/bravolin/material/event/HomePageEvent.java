package com.bravolin.material.event;

/**
 * Posted on EventBus when the user's own materials changed (published, deleted, collected), so
 * the personal home page reloads; the type tells which list changed.
 */
public class HomePageEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
