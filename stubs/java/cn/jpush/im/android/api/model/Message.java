// Stand-in for the JMessage chat-room SDK (cn.jpush.im), whose server can't be had: one in-process
// chat server (accounts, login, chat rooms, their messages) that answers on the main thread.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.api.BasicCallback;

public class Message {
    private final long roomId;
    private final UserInfo from;
    private final MessageContent content;
    private BasicCallback onSendComplete;

    Message(long roomId, UserInfo from, MessageContent content) {
        this.roomId = roomId;
        this.from = from;
        this.content = content;
    }

    long getRoomId() {
        return roomId;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        this.onSendComplete = callback;
    }

    public BasicCallback getOnSendCompleteCallback() {
        return onSendComplete;
    }

    public UserInfo getFromUser() {
        return from;
    }

    public String getFromID() {
        return from == null ? null : from.getUserName();
    }

    public String getFromName() {
        if (from == null) {
            return null;
        }
        return from.getNickname() == null || from.getNickname().isEmpty() ? from.getUserName() : from.getNickname();
    }

    /**
     * Any content other than TextContent gives null in this stub, unlike the JMessage SDK, which
     * reports types such as image or voice.
     */
    public ContentType getContentType() {
        return content instanceof TextContent ? ContentType.text : null;
    }

    public MessageContent getContent() {
        return content;
    }
}
