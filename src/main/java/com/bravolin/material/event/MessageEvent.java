/*
 * Carries a message between components in public fields, with constructors that each fill one
 * field and leave the rest at defaults. Java picks the constructor by the argument's static type:
 * new MessageEvent(5) sets actionType to 5, SAVE_PIC, while new MessageEvent(5L) sets msgL
 * instead.
 */
package com.bravolin.material.event;

public class MessageEvent {
    public MessageEvent() {
    }

    public MessageEvent(int actionType) {
        this.actionType = actionType;
    }

    public MessageEvent(long msgL) {
        this.msgL = msgL;
    }

    public MessageEvent(String msgS) {
        this.msgS = msgS;
    }

    public MessageEvent(boolean msgBool) {
        this.msgBool = msgBool;
    }


    public Object obj;
    public boolean msgBool;
    public String msgS;
    public long msgL;
    public int actionType;
    public long idCode;
    public String apm;
    public String icon_name;
    public int userType;
    public String topic_name;


    /**
     * Codes 1 to 14 for the actionType field, one value per code.
     */
    public interface ActionType {
        int LIST_HEADER_CLICK = 1;
        int SHOW_OTHER_HOMEPAGE = 2;
        int LIST_COLLECTION = 3;
        int CLOSE_COLLECTION = 4;
        int SAVE_PIC = 5;
        int SHARE_PYQ = 6;
        int SHARE_WX = 7;
        int SHARE_MATERIAL = 8;//分享素材
        int MATERIAL_TOPIC_CLICK = 9;//素材话题点击
        int BROWSE_BURIED_POINT = 10;

        int PRIVATE_CHAT_COURSE = 11;
        int FEED_COPY_CONTENT = 12;//复制素材正文

        int MATERIAL_SAVE_IMAGE = 13;//保存图片
        int MATERIAL_SAVE_VIDEO = 14;//保存视频
    }
}
