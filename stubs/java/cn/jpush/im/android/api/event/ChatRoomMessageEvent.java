// Stand-in for the JMessage chat-room SDK (cn.jpush.im), whose server can't be had: one in-process
// chat server (accounts, login, chat rooms, their messages) that answers on the main thread.
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMessageEvent {
    private final List<Message> messages;

    public ChatRoomMessageEvent(List<Message> messages) {
        this.messages = messages == null ? new ArrayList<>() : messages;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
