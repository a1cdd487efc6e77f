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

    // the page's JSON reaches the bean through its setters (fastjson)
    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
