package com.dalverix.library.bigdata.buriedpoint.bean.common;

import java.io.Serializable;

/**
 * The "time" node of a buried-point record: when the event happened (epoch millis).
 */
public class TimeBean implements Serializable {

    private long event_time;

    public long getEvent_time() {
        return event_time;
    }

    public void setEvent_time(long event_time) {
        this.event_time = event_time;
    }

}
