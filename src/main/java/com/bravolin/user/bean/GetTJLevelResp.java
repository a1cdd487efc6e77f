/*
 * Holds a user level code, which stays -1 when the JSON has no userLevelCode.
 */
package com.bravolin.user.bean;

import com.google.gson.annotations.SerializedName;

public class GetTJLevelResp {
    @SerializedName("userLevelCode")
    public int userLevelCode = -1; //体间等级
}
