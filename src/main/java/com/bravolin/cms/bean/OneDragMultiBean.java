package com.bravolin.cms.bean;

import android.text.TextUtils;

import com.bravolin.cms.bean.resp.CourseCmsResp;

/**
 * One course card of the one-drag-N component: title, learner count and teacher.
 */
public class OneDragMultiBean {
    private String title;
    private long learnNum;
    private CourseCmsResp.TeacherDetailVO teacherInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLearnNum() {
        return learnNum;
    }

    public void setLearnNum(long learnNum) {
        this.learnNum = learnNum;
    }

    public CourseCmsResp.TeacherDetailVO getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(CourseCmsResp.TeacherDetailVO teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    /**
     * A teacher is shown only with a name.
     */
    public boolean isValidTeacherInfo() {
        return teacherInfo != null && !TextUtils.isEmpty(teacherInfo.getName());
    }
}
