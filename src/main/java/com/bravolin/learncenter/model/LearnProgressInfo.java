/*
 * Holds one learning-progress entry that Gson fills from the annotated JSON names. Its helpers
 * turn the type and percent fields into display text: a course-kind label, an entry-button label
 * and a progress label.
 */
package com.bravolin.learncenter.model;

import com.google.gson.annotations.SerializedName;

public class LearnProgressInfo {
    @SerializedName("type")
    public int type;  //1为训练营
    @SerializedName("targetId")
    public String targetId; //训练营id或课程id
    @SerializedName("title")
    public String title;//标题
    @SerializedName("courseType")
    public int courseType;  //课程类型
    @SerializedName("finishCount")
    public int finishCount;//完成任务数
    @SerializedName("taskTotal")
    public int taskTotal;//总任务数
    @SerializedName("endTime")
    public long endTime;//结束时间
    @SerializedName("percent")
    public String percent;//完成率
    @SerializedName("packageId")
    public String packageId;
    @SerializedName("fileType")
    public int fileType;//文件类型

    public String getTypeStr() {
        if (type == 1) {
            return "训练营";
        } else {
            return "普通课程";
        }
    }

    public String getEntryText() {
        // Any parsed percent above zero, such as "12.5", gives the continue label. Zero or an
        // unparsable value gives the start label.
        if (getPercentFormatFloat() > 0) {
            return "继续学习";
        } else {
            return "去学习";
        }
    }

    public String getProgressText() {
        return "已学" + percent + "%";
    }

    /**
     * A null or non-numeric percent makes parseFloat throw; the exception's stack trace is printed
     * and 0 is returned.
     */
    public float getPercentFormatFloat() {
        try {
            return Float.parseFloat(percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
