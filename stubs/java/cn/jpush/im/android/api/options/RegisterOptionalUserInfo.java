// Stand-in for the JMessage chat-room SDK (cn.jpush.im), whose server can't be had: one in-process
// chat server (accounts, login, chat rooms, their messages) that answers on the main thread.
package cn.jpush.im.android.api.options;

import java.util.HashMap;
import java.util.Map;

public class RegisterOptionalUserInfo {
    private String nickname;
    private Map<String, String> extras = new HashMap<>();

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras == null ? new HashMap<>() : new HashMap<>(extras);
    }

    public Map<String, String> getExtras() {
        return extras;
    }
}
