package com.dt.abm.model;

/**
 * One slice of the Weex pie chart: its share and its colour (#RRGGBB).
 */
public class PieBean {

    private String rate;
    private String color;

    public String getRate() {
        return rate;
    }

    public String getColor() {
        return color;
    }
}
