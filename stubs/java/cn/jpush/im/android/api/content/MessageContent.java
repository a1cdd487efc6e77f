// Stand-in for the JMessage chat-room SDK (cn.jpush.im), whose server can't be had: one in-process
// chat server (accounts, login, chat rooms, their messages) that answers on the main thread.
package cn.jpush.im.android.api.content;

public abstract class MessageContent {
}
