/*
 * Holds the corner-badge settings for one item: whether the badge shows and its image URL.
 * KingKongViewHolder builds one per detail, and KingKongDistrictAdapter reads them by position.
 */
package com.dalverix.library.cms.component.kingkong.bean;

/**
 * 九宫格实体类
 */
public class KingKongBean {
    //是否展示小红角标(是否开启小红角标
    private boolean isOpenAngle;
    //图片地址
    private String angleUrl;
    public KingKongBean(boolean isOpenAngle,String angleUrl){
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
