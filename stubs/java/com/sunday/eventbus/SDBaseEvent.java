// Stand-in for SDEventManager's event (com.sunday.eventbus, not served): an event named by an int tag.
package com.sunday.eventbus;

public class SDBaseEvent {
    private final int tagInt;

    public SDBaseEvent(int tagInt) {
        this.tagInt = tagInt;
    }

    public int getTagInt() {
        return tagInt;
    }
}
