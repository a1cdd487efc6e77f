package com.dt.abm.entity;

/**
 * The user's menu level and level name; tjLevel is filled in apart for overseas products.
 */
public class UserLevelResp {

    private int userLevel;
    public String levelName;
    private int tjLevel;

    public int getUserLevel() {
        return userLevel;
    }

    public int getTjLevel() {
        return tjLevel;
    }

    public void setTjLevel(int tjLevel) {
        this.tjLevel = tjLevel;
    }
}
