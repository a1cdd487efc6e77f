// Stand-in for the JMessage chat-room SDK (cn.jpush.im), whose server can't be had: one in-process
// chat server (accounts, login, chat rooms, their messages) that answers on the main thread. A message
// that another member sends into a joined room (one made by a Conversation of that member) reaches the
// registered receivers' onEvent(ChatRoomMessageEvent), as the server pushes it.
package cn.jpush.im.android.api;

import android.os.Handler;
import android.os.Looper;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JMessageClient {
    static final int CODE_USER_EXISTS = 898001;
    static final int CODE_USER_NOT_EXIST = 801003;
    static final int CODE_WRONG_PASSWORD = 801004;
    static final int CODE_NOT_LOGIN = 871300;
    static final int CODE_NOT_IN_ROOM = 851004;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, String> PASSWORDS = new HashMap<>();
    private static final Map<String, UserInfo> USERS = new HashMap<>();
    static final Map<Long, List<Message>> ROOMS = new HashMap<>();
    static final Map<Long, Conversation> JOINED = new HashMap<>();
    private static final List<Object> RECEIVERS = new ArrayList<>();
    static UserInfo me;

    static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void register(String userName, String password, RegisterOptionalUserInfo info, BasicCallback callback) {
        int code;
        synchronized (JMessageClient.class) {
            if (PASSWORDS.containsKey(userName)) {
                code = CODE_USER_EXISTS;
            } else {
                PASSWORDS.put(userName, password);
                USERS.put(userName, new UserInfo(userName, info == null ? null : info.getNickname(),
                        info == null ? null : info.getExtras()));
                code = 0;
            }
        }
        final int result = code;
        post(() -> callback.gotResult(result, result == 0 ? "Success" : "user exist"));
    }

    public static void login(String userName, String password, BasicCallback callback) {
        int code;
        synchronized (JMessageClient.class) {
            String stored = PASSWORDS.get(userName);
            if (stored == null) {
                code = CODE_USER_NOT_EXIST;
            } else if (!stored.equals(password)) {
                code = CODE_WRONG_PASSWORD;
            } else {
                me = USERS.get(userName);
                code = 0;
            }
        }
        final int result = code;
        post(() -> callback.gotResult(result, result == 0 ? "Success" : "login failed"));
    }

    public static void getUserInfo(String userName, GetUserInfoCallback callback) {
        UserInfo info;
        synchronized (JMessageClient.class) {
            info = USERS.get(userName);
        }
        final UserInfo found = info;
        post(() -> callback.gotResult(found == null ? CODE_USER_NOT_EXIST : 0, found == null ? "user not exist" : "Success", found));
    }

    public static synchronized Conversation getChatRoomConversation(long roomId) {
        return JOINED.get(roomId);
    }

    /** Sends a message made by Conversation.createSendTextMessage into its room. */
    public static void sendMessage(Message message) {
        int code;
        synchronized (JMessageClient.class) {
            Conversation conversation = JOINED.get(Conversation.roomOf(message));
            if (me == null) {
                code = CODE_NOT_LOGIN;
            } else if (conversation == null) {
                code = CODE_NOT_IN_ROOM;
            } else {
                Conversation.store(conversation, message);
                code = 0;
            }
        }
        final int result = code;
        BasicCallback callback = message.getOnSendCompleteCallback();
        if (callback != null) {
            post(() -> callback.gotResult(result, result == 0 ? "Success" : "send failed"));
        }
        if (result == 0 && message.getFromUser() != me) {
            deliver(new ChatRoomMessageEvent(Collections.singletonList(message)));
        }
    }

    private static void deliver(ChatRoomMessageEvent event) {
        List<Object> receivers;
        synchronized (RECEIVERS) {
            receivers = new ArrayList<>(RECEIVERS);
        }
        for (Object receiver : receivers) {
            try {
                // Receivers get onEvent on the main looper here, while the JMessage SDK calls
                // onEvent off the main thread and uses onEventMainThread for main-thread delivery.
                Method onEvent = receiver.getClass().getMethod("onEvent", ChatRoomMessageEvent.class);
                post(() -> {
                    try {
                        onEvent.invoke(receiver, event);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                });
            } catch (NoSuchMethodException e) {
                // this receiver takes no chat-room messages
            }
        }
    }

    public static void registerEventReceiver(Object receiver) {
        synchronized (RECEIVERS) {
            if (!RECEIVERS.contains(receiver)) {
                RECEIVERS.add(receiver);
            }
        }
    }

    public static void unRegisterEventReceiver(Object receiver) {
        synchronized (RECEIVERS) {
            RECEIVERS.remove(receiver);
        }
    }

    /** Leaves the conversation shown on screen (no notification state is kept here). */
    public static void exitConversation() {
    }
}
