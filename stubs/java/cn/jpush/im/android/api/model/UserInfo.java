// Stand-in for the JMessage chat-room SDK (cn.jpush.im), whose server can't be had: one in-process
// chat server (accounts, login, chat rooms, their messages) that answers on the main thread.
package cn.jpush.im.android.api.model;

import java.util.Collections;
import java.util.Map;

public class UserInfo {
    private final String userName;
    private final String nickname;
    private final Map<String, String> extras;

    public UserInfo(String userName, String nickname, Map<String, String> extras) {
        this.userName = userName;
        this.nickname = nickname;
        this.extras = extras == null ? Collections.emptyMap() : Collections.unmodifiableMap(extras);
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
