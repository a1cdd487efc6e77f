/*
 * Holds whether a corner badge is enabled and the badge image URL, both set in the constructor and
 * changeable through setters.
 */
package com.bravolin.resources.widget.model;

public class KingKongBean {

    //是否开启角标
    private boolean isOpenAngle;
    //角标url
    private String angleUrl ;

    public KingKongBean(boolean isOpenAngle, String angleUrl) {
        this.isOpenAngle = isOpenAngle;
        this.angleUrl = angleUrl;
    }

    public boolean isOpenAngle() {
        return isOpenAngle;
    }

    public void setOpenAngle(boolean openAngle) {
        isOpenAngle = openAngle;
    }

    public String getAngleUrl() {
        return angleUrl;
    }

    public void setAngleUrl(String angleUrl) {
        this.angleUrl = angleUrl;
    }
}
