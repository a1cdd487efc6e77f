package com.bravolin.service.bean;

import java.util.List;

/**
 * The body of a CEO mail (addCeoMail) or a function feedback (addSuggest): the text, how to reach
 * the user, the feedback type (feedback only) and the uploaded attachments.
 */
public class PublishOuterBean {
    private String content;
    private String phone;
    private String wechatNo;
    private int belongType;
    private int questionType;
    private List<PublishInnerBean> attachment;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWechatNo() {
        return wechatNo;
    }

    public void setWechatNo(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public void setBelongType(int belongType) {
        this.belongType = belongType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public List<PublishInnerBean> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<PublishInnerBean> attachment) {
        this.attachment = attachment;
    }
}
