package com.dt.abm.entity;

/**
 * The region of the logged-in user; its country names the area preselected in the channel dialog.
 */
public class UserRegionInfo {
    public String country;
}
