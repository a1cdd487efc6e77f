// Stand-in for the JMessage chat-room SDK (cn.jpush.im), whose server can't be had: one in-process
// chat server (accounts, login, chat rooms, their messages) that answers on the main thread.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.TextContent;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final long roomId;
    private final UserInfo me;
    private final List<Message> messages;

    public Conversation(long roomId, UserInfo me, List<Message> roomMessages) {
        this.roomId = roomId;
        this.me = me;
        this.messages = roomMessages;
    }

    public long getRoomId() {
        return roomId;
    }

    public List<Message> getAllMessage() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /** A text message from the signed-in user to this room (sent by JMessageClient.sendMessage); null for null text. */
    public Message createSendTextMessage(String text) {
        if (text == null) {
            return null;
        }
        return new Message(roomId, me, new TextContent(text));
    }

    /** Adds a sent message to the room. */
    public static void store(Conversation conversation, Message message) {
        synchronized (conversation.messages) {
            conversation.messages.add(message);
        }
    }

    public static long roomOf(Message message) {
        return message.getRoomId();
    }
}
