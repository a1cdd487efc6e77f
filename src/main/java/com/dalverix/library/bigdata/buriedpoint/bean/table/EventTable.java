/*
 * A greenDAO entity holding one cached event row. The snake_case columns feed
 * AliLogStoreEvent.reportLogGroup, which turns each row into one log for the event logstore. That
 * method decides how empty columns are sent. A null user_id or token falls back to the current
 * user's value. An empty event_type is sent as "Click", and an empty attribute is left out.
 */
package com.dalverix.library.bigdata.buriedpoint.bean.table;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A buried-point record waiting for upload: the serialized attribute JSON plus the fields the log
 * service indexes.
 */
@Entity
public class EventTable {

    /**
     * Boxed Long, so a new row can carry null. With autoincrement on, greenDAO lets the database
     * assign the key when the row is inserted.
     */
    @Id(autoincrement = true)
    private Long id;
    private String app_id;
    private String app_version;
    private String unique_id;
    private String event_type;
    private String user_id;
    private String token;
    /**
     * Serialized attribute JSON, stored as text and sent as it stands.
     */
    private String attribute;

    /**
     * Sets every column at once. For a new row, pass null as the id so the database assigns the
     * autoincrement key on insert.
     */
    public EventTable(Long id, String app_id, String app_version, String unique_id, String event_type,
                      String user_id, String token, String attribute) {
        this.id = id;
        this.app_id = app_id;
        this.app_version = app_version;
        this.unique_id = unique_id;
        this.event_type = event_type;
        this.user_id = user_id;
        this.token = token;
        this.attribute = attribute;
    }

    public EventTable() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getApp_id() {
        return this.app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_version() {
        return this.app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getUnique_id() {
        return this.unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getEvent_type() {
        return this.event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getUser_id() {
        return this.user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAttribute() {
        return this.attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
}
