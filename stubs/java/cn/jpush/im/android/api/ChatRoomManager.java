// Stand-in for the JMessage chat-room SDK (cn.jpush.im), whose server can't be had: one in-process
// chat server (accounts, login, chat rooms, their messages) that answers on the main thread.
package cn.jpush.im.android.api;

import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomManager {
    static final int CODE_ALREADY_IN_ROOM = 851003;

    /** 0 with the room's conversation; 851003 when already in the room; 871300 when not logged in. */
    public static void enterChatRoom(long roomId, RequestCallback<Conversation> callback) {
        int code;
        Conversation conversation = null;
        synchronized (JMessageClient.class) {
            if (JMessageClient.me == null) {
                code = JMessageClient.CODE_NOT_LOGIN;
            } else if (JMessageClient.JOINED.containsKey(roomId)) {
                code = CODE_ALREADY_IN_ROOM;
            } else {
                List<Message> messages = JMessageClient.ROOMS.get(roomId);
                if (messages == null) {
                    messages = new ArrayList<>();
                    JMessageClient.ROOMS.put(roomId, messages);
                }
                conversation = new Conversation(roomId, JMessageClient.me, messages);
                JMessageClient.JOINED.put(roomId, conversation);
                code = 0;
            }
        }
        final int result = code;
        final Conversation joined = conversation;
        JMessageClient.post(() -> callback.gotResult(result, result == 0 ? "Success" : "enter failed", joined));
    }

    public static void leaveChatRoom(long roomId, BasicCallback callback) {
        boolean left;
        synchronized (JMessageClient.class) {
            left = JMessageClient.JOINED.remove(roomId) != null;
        }
        final int result = left ? 0 : JMessageClient.CODE_NOT_IN_ROOM;
        JMessageClient.post(() -> callback.gotResult(result, result == 0 ? "Success" : "not in room"));
    }
}
