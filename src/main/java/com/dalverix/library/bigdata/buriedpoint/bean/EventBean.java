/*
 * Plain Serializable holder of nine text fields describing one event and its linking ids. Every
 * field starts null, and the setters take any value, including null or empty, unchanged.
 */
package com.dalverix.library.bigdata.buriedpoint.bean;

import java.io.Serializable;

/**
 * The "event" node of a buried-point record: what happened, and the ids that chain it to the
 * pages and events before it.
 */
public class EventBean implements Serializable {

    private String event_id;
    private String event_name;
    private String event_type;
    private String unique_id;
    private String p_page_id;
    private String span_id;
    private String span_e_id;
    private String trace_id;
    private String track_type;

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getP_page_id() {
        return p_page_id;
    }

    public void setP_page_id(String p_page_id) {
        this.p_page_id = p_page_id;
    }

    public String getSpan_id() {
        return span_id;
    }

    public void setSpan_id(String span_id) {
        this.span_id = span_id;
    }

    public String getSpan_e_id() {
        return span_e_id;
    }

    public void setSpan_e_id(String span_e_id) {
        this.span_e_id = span_e_id;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getTrack_type() {
        return track_type;
    }

    public void setTrack_type(String track_type) {
        this.track_type = track_type;
    }

    /**
     * Prints only the four identifying fields. The page, span, trace and track values are left
     * out, so this string cannot tell two events apart when those are all they differ in.
     */
    @Override
    public String toString() {
        return "EventBean{event_id='" + event_id + "', event_name='" + event_name + "', event_type='"
                + event_type + "', unique_id='" + unique_id + "'}";
    }
}
