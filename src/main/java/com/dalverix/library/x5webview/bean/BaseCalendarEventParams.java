/*
 * Holds the calendar event fields shared by subclasses, mapped by Gson through the serialized
 * names: title, a flag to add silently, and start and end timestamps.
 */
package com.dalverix.library.x5webview.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseCalendarEventParams implements Serializable {
    /** 名称 */
    @SerializedName("title")
    public String title;

    /** 是否静默添加（不弹窗） */
    @SerializedName("silent")
    public boolean silent;

    /** 开始时间 时间戳 */
    @SerializedName("startDate")
    public long startDate;

    /** 结束时间  时间戳  */
    @SerializedName("endDate")
    public long endDate;

}
