/*
 * Holds one chat message as exchanged over the socket, with setters that return the same instance
 * so fields can be set in one chained expression. Its main logic is getItemType, which a
 * multi-item list adapter calls to choose a row layout: it reads the message type string and
 * sender from the nested MsgDetail and maps them to one of the int constants below. Only text,
 * image and video are split into a sent and a received variant; every other type maps to a single
 * constant whoever sent it.
 */
package com.selmeria.chatlibrary.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SocketMsg implements MultiItemEntity {
    /**
     * Item-type codes returned by getItemType; being private, they cannot be referenced from
     * outside, so layouts registered elsewhere have to use the same literal values. No constant
     * uses 0, which getItemType returns for an unrecognised type.
     */
    private static final int TYPE_SEND_TEXT = 1;            // 发送文本消息
    private static final int TYPE_RECEIVE_TEXT = 2;         // 接收文本消息
    private static final int TYPE_SEND_IMAGE = 3;           // 发送图片
    private static final int TYPE_RECEIVE_IMAGE = 4;        // 接收图片
    private static final int TYPE_SEND_AUDIO = 5;           // 发送语音
    private static final int TYPE_SEND_COMMENT = 6;         // 发送实时评价
    private static final int TYPE_WELCOME = 7;              // 接收欢迎语
    private static final int TYPE_FILE = 8;                 // 接收文件
    private static final int TYPE_VIDEO = 9;                // 发送视频
    private static final int TYPE_SERVICE = 10;             // 接收客服
    private static final int TYPE_SOLVE = 11;               // 接收问题是否解决
    private static final int TYPE_SEND_ORDER = 12;          // 发送订单
    private static final int TYPE_SEND_GOODS = 13;          // 发送商品
    private static final int TYPE_RECEIVE_NEWS = 14;        // 接收图文
    private static final int TYPE_FROM_GOODS = 15;          // 发送送达商品
    private static final int TYPE_RECEIVE_COMMENT = 16;     // 接收评价
    private static final int TYPE_RECEIVE_VIDEO = 17;       // 接收视频
    private static final int TYPE_RECEIVE_ZW = 18;          // 接收占位消息

    private String sender;      // 发送者

    private String accept;      // 接收者

    private int actionType;     // 操作类型

    private String timestamp;   // 时间戳

    private MsgDetail msgDetail; // 消息体

    private String sendCode;     // 是否发送成功

    /**
     * Defaults to the wall-clock time in milliseconds at construction; setPushTime overrides it.
     */
    private long pushTime = System.currentTimeMillis();

    private String mCustomerId; // 商户ID


    public String getAccept() {
        return accept;
    }

    public SocketMsg setAccept(String accept) {
        this.accept = accept;
        return this;
    }

    public int getActionType() {
        return actionType;
    }

    public SocketMsg setActionType(int actionType) {
        this.actionType = actionType;
        return this;
    }

    public MsgDetail getMsgDetail() {
        return msgDetail;
    }

    public SocketMsg setMsgDetail(MsgDetail msgDetail) {
        this.msgDetail = msgDetail;
        return this;
    }

    public long getPushTime() {
        return pushTime;
    }

    public SocketMsg setPushTime(long pushTime) {
        this.pushTime = pushTime;
        return this;
    }

    public String getSendCode() {
        return sendCode;
    }

    public SocketMsg setSendCode(String sendCode) {
        this.sendCode = sendCode;
        return this;
    }

    public String getSender() {
        return sender;
    }

    public SocketMsg setSender(String sender) {
        this.sender = sender;
        return this;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public SocketMsg setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    @Override
    public int getItemType() {
        // Stays 0 when msgType matches none of the cases, so an unknown type yields item type 0.
        int itemType = 0;
        // Requires msgDetail to be set and its sender and msgType to be non-null: a null detail or
        // sender throws on the calls below, and a switch on a null String throws
        // NullPointerException.
        MsgDetail msgDetail = getMsgDetail();
        // Direction comes from the detail's sender, not from this object's sender field; only an
        // exact match with the literal counts as user-sent.
        boolean isSendByUser = msgDetail.getSender().equals("1234");  // 是否是用户发送消息
        switch (msgDetail.getMsgType()){
            case "text":
                // Example: msgType "text" with the matching sender gives 1 and any other sender
                // gives 2; "image" likewise gives 3 or 4.
                itemType = isSendByUser ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
                break;
            case "image":
                itemType = isSendByUser ? TYPE_SEND_IMAGE : TYPE_RECEIVE_IMAGE;
                break;
            case "audio":
                itemType = TYPE_SEND_AUDIO;
                break;
            case "comment":
                itemType = TYPE_SEND_COMMENT;
                break;
            case "welcome":
                itemType = TYPE_WELCOME;
                break;
            case "file":
                itemType = TYPE_FILE;
                break;
            case "video":
                // Video is the third type split by direction: 9 when user-sent, 17 otherwise.
                itemType = isSendByUser ? TYPE_VIDEO : TYPE_RECEIVE_VIDEO;
                break;
            case "service":
                itemType = TYPE_SERVICE;
                break;
            case "solve":
                itemType = TYPE_SOLVE;
                break;
            case "order":
                itemType = TYPE_SEND_ORDER;
                break;
            case "goods":
                itemType = TYPE_SEND_GOODS;
                break;
            case "news":
                itemType = TYPE_RECEIVE_NEWS;
                break;
            case "from":
                itemType = TYPE_FROM_GOODS;
                break;
            case "receiveComment":
                itemType = TYPE_RECEIVE_COMMENT;
                break;
            case "ZXWTLX":
                itemType = TYPE_RECEIVE_ZW;
                break;
        }
        return itemType;
    }
}
