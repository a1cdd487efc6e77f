/*
 * Carries the details of a course or material interaction: course type and id, package id,
 * material id, a SecondEvent type, apm, sort and pattern id. It is a plain mutable holder whose
 * getters and setters copy values in and out with no checks, so a reader sees defaults until a
 * setter has run.
 */
package com.bravolin.material.event;

import com.bravolin.buriedpoint.material.event.second.SecondEvent;

public class FaddishEvent {

    /**
     * Defaults to 0 when never set.
     */
    private int courseType;

    private String cource_id;

    private String package_id;

    /**
     * A primitive long, so an unset material id reads as 0 rather than null.
     */
    private long material_id;

    private SecondEvent type;

    private String apm;

    private String sort;

    private String patterId;


    public String getPatterId() {
        return patterId;
    }

    public void setPatterId(String patterId) {
        this.patterId = patterId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getCource_id() {
        return cource_id;
    }

    public void setCource_id(String cource_id) {
        this.cource_id = cource_id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public long getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(long material_id) {
        this.material_id = material_id;
    }

    public SecondEvent getType() {
        return type;
    }

    public void setType(SecondEvent type) {
        this.type = type;
    }

    public String getApm() {
        return apm;
    }

    public void setApm(String apm) {
        this.apm = apm;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
