/*
 * Plain mutable holder for user, account and material ids, a nick name, an icon id and a selected
 * position. Each field has its own getter and setter. Unset numbers read as 0 and unset strings as
 * null.
 */
package com.bravolin.buriedpoint.bean;

public class HeaderBusinessBean {

    private long user_id;
    private long account_id;
    private long material_id;
    private String nick_name;
    /**
     * icon_id is a String, while the other id fields are long.
     */
    private String icon_id;
    private long selectPosition;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public long getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(long material_id) {
        this.material_id = material_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(String icon_id) {
        this.icon_id = icon_id;
    }

    public long getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(long selectPosition) {
        this.selectPosition = selectPosition;
    }
}
