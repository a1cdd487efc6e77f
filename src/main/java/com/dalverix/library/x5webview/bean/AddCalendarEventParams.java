/*
 * Maps the Gson fields for adding a calendar event, including alarm and recurrence settings, on
 * top of the shared base fields, and joins description and url into one text.
 */
package com.dalverix.library.x5webview.bean;

import com.google.gson.annotations.SerializedName;

public class AddCalendarEventParams extends BaseCalendarEventParams {
    /** 提醒时间 秒数 */
    @SerializedName("alarmSeconds")
    public int alarmSeconds;


    /** 描述 */
    @SerializedName("desc")
    private String desc;

    /** url 路径 */
    @SerializedName("url")
    private String url;


    /** 重复类型 */
    @SerializedName("recurrenceType")
    public int recurrenceType;

    /** 重复结束时间  时间戳  */
    @SerializedName("recurrenceEndDate")
    public long recurrenceEndDate;


    @SerializedName("isRecurrence")
    public boolean isRecurrence;

    /** 描述与 url 拼接后的文本 */
    public String getDesc(){
        String d = desc==null?"":desc;
        String u = url==null?"":url;
        if (!d.isEmpty()  || !u.isEmpty()){
            // The url follows after three spaces only when it is present: desc "Meet" with url "x"
            // gives "Meet   x", desc null with url "x" gives "   x", and both empty gives "".
            return d + (u.isEmpty() ? "" : ("   " + u));
        } else {
            return "";
        }

    }

}
