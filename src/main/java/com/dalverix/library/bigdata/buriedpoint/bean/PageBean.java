/*
 * Serializable and Cloneable holder of one record's page: the current page, the page before it, a
 * free-form business object and two int flags. syncOldPageBean fills the old-page fields from an
 * OldPageBean. clone makes a shallow copy for reuse across records.
 */
package com.dalverix.library.bigdata.buriedpoint.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * The "page" node of a buried-point record: the page the event happened on and the page the user
 * came from.
 */
public class PageBean implements Serializable, Cloneable {

    private String page_id;
    private String page_name;
    private String page_type;
    private String old_page_id;
    private String old_page_name;
    private String old_page_type;
    /**
     * May hold any type. The record stays serializable only if this value is too, and a clone
     * shares the same instance.
     */
    private Object page_business;
    /**
     * Ints start at 0 until a setter runs.
     */
    private int is_slide;
    private int is_begin;

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getPage_name() {
        return page_name;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public String getPage_type() {
        return page_type;
    }

    public void setPage_type(String page_type) {
        this.page_type = page_type;
    }

    public String getOld_page_id() {
        return old_page_id;
    }

    public void setOld_page_id(String old_page_id) {
        this.old_page_id = old_page_id;
    }

    public String getOld_page_name() {
        return old_page_name;
    }

    public void setOld_page_name(String old_page_name) {
        this.old_page_name = old_page_name;
    }

    public String getOld_page_type() {
        return old_page_type;
    }

    public void setOld_page_type(String old_page_type) {
        this.old_page_type = old_page_type;
    }

    public Object getPage_business() {
        return page_business;
    }

    public void setPage_business(Object page_business) {
        this.page_business = page_business;
    }

    public int getIs_slide() {
        return is_slide;
    }

    public void setIs_slide(int is_slide) {
        this.is_slide = is_slide;
    }

    public int getIs_begin() {
        return is_begin;
    }

    public void setIs_begin(int is_begin) {
        this.is_begin = is_begin;
    }

    /**
     * Takes the source page from the old-page bean when it names one.
     */
    public void syncOldPageBean(OldPageBean oldPageBean) {
        // A null bean or an empty id leaves the current old-page fields unchanged. Once the id is
        // present, the name and type are copied even when they are null.
        if (oldPageBean == null || TextUtils.isEmpty(oldPageBean.getOld_page_id())) {
            return;
        }
        old_page_id = oldPageBean.getOld_page_id();
        old_page_name = oldPageBean.getOld_page_name();
        old_page_type = oldPageBean.getOld_page_type();
    }

    @Override
    public PageBean clone() throws CloneNotSupportedException {
        // Shallow copy: the Strings are immutable, but page_business is the same object in both
        // copies. The class implements Cloneable, so Object.clone does not throw here.
        return (PageBean) super.clone();
    }

    @Override
    public String toString() {
        // Leaves out page_business, is_slide and is_begin.
        return "PageBean{page_id='" + page_id + "', page_name='" + page_name + "', page_type='" + page_type
                + "', old_page_id='" + old_page_id + "', old_page_name='" + old_page_name
                + "', old_page_type='" + old_page_type + "'}";
    }
}
