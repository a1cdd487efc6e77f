package com.bravolin.buriedpoint.bean;

/**
 * Click data of a private-chat item: goods (spu) id, course id and the item's position.
 */
public class PrivateChatBusinessBean {

    private String spu_id;
    private String cource_id;
    private String sort;

    public String getSpu_id() {
        return spu_id;
    }

    public void setSpu_id(String spu_id) {
        this.spu_id = spu_id;
    }

    public String getCource_id() {
        return cource_id;
    }

    public void setCource_id(String cource_id) {
        this.cource_id = cource_id;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
