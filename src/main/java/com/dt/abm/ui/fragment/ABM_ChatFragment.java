/*
 * Shows a chat room's messages in a RecyclerView and sends text into the room through the JMessage
 * IM SDK. onViewCreated registers this fragment as an SDK event receiver and binds the adapter,
 * but the room is only entered when the host calls loginSuccess, which reads "roomId" from the
 * arguments. Incoming ChatRoomMessageEvent batches and successfully sent messages are appended to
 * the adapter and scrolled into view when the list is idle. mConversation gates sending: it is set
 * on a join and cleared in onDestroyView, which also unregisters, exits the conversation and
 * leaves the room.
 */
package com.dt.abm.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.ChatRoomManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.RequestCallback;
import cn.jpush.im.android.api.event.ChatRoomMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.dt.abm.R;
import com.dt.abm.ui.activity.On_airStudioActivity;
import com.dt.abm.ui.adapter.ChatListAdapter;
import com.dt.abm.utils.SDToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天室
 *
 */
public class ABM_ChatFragment extends Fragment {
    RecyclerView recyclerView;

    private View mViews;
    private ChatListAdapter chatListAdapter;
    private List<Message> list = new ArrayList<>();
    /**
     * Set only by initChat on a successful join or the 851003 fallback, and reset to null in
     * onDestroyView; sendMessage refuses to send while it is null.
     */
    private Conversation mConversation;
    /**
     * Filled from the arguments in initChat; onDestroyView leaves this room, so it is still 0
     * there if loginSuccess was never called.
     */
    private int roomID;
    /**
     * Set in onDestroyView so that onEvent drops message batches arriving after the view is gone.
     */
    private boolean isDestroy=false;
    private boolean isShowMessageEnd=false;

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.abm_rv, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept so that init can look up the RecyclerView inside the inflated layout.
        mViews=view;
        init();
    }

    protected void init() {
        recyclerView = mViews.findViewById(R.id.recyclerView) ;
        isDestroy=false;
        // Registration makes the SDK deliver chat room events to onEvent below; it must be paired
        // with unRegisterEventReceiver in onDestroyView or the fragment keeps receiving events.
        JMessageClient.registerEventReceiver(this);
        //消息列表
        initAdapter();
    }

    private void initChat() {
        // A missing argument yields -1 as the room id.
        roomID = getArguments().getInt("roomId",-1);
        ChatRoomManager.enterChatRoom(roomID, new RequestCallback<Conversation>() {
            @Override
            public void gotResult(int responseCode, String responseMessage, Conversation conversation) {
                // The callback can arrive after the fragment is detached; without this check the
                // activity casts below would fail on null.
                if (getActivity() == null) {
                    return;
                }
                // Only code 0 is handled as a fresh join; the host activity is told it joined and
                // is asked to show the chat.
                if (responseCode == 0) {
                    mConversation = conversation;
                    ((On_airStudioActivity) getActivity()).isJoin(true);
                    ((On_airStudioActivity) getActivity()).showChat();
                }else if (responseCode == 851003){
                    // For code 851003 the callback's conversation is not used; the locally held
                    // chat room conversation is looked up instead, and only if one exists is the
                    // join reported to the host.
                    mConversation = JMessageClient.getChatRoomConversation(roomID);
                    if (mConversation != null) {
                        ((On_airStudioActivity) getActivity()).isJoin(true);
                        ((On_airStudioActivity) getActivity()).showChat();
                    }else {
                        ((On_airStudioActivity) getActivity()).showErrToast("\u52a0\u5165\u76f4\u64ad\u95f4\u5931\u8d25!");
                    }
                    // Logs how many messages the fallback conversation already holds, or 0 when
                    // none was found.
                    Log.d("ChatRoomManager","conversation:"+(mConversation != null ? mConversation.getAllMessage().size() : 0)+"---code:"+responseCode);
                }else {
                    ((On_airStudioActivity) getActivity()).showErrToast("\u52a0\u5165\u76f4\u64ad\u95f4\u5931\u8d25!");
                }
                Log.d("ChatRoomManager","result:"+responseMessage+"---code:"+responseCode);
            }
        });
    }


    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The list's own size does not depend on its contents, so adding messages does not trigger
        // a relayout of the RecyclerView itself.
        recyclerView.setHasFixedSize(true);
        // 设置适配器
        chatListAdapter = new ChatListAdapter(getActivity());
        recyclerView.setAdapter(chatListAdapter);
        // Hands the adapter the fragment's initially empty list; later messages come in through
        // addData and addAll.
        chatListAdapter.setDataList(list);
    }

    public void sendMessage(String str) {
        // Catches sends made before a join succeeded or after onDestroyView cleared the
        // conversation.
        if (mConversation == null) {
            Log.d("ChatRoomManager", "send msg of mConversation is null");
            ((On_airStudioActivity) getActivity()).showErrToast("\u53d1\u9001\u6d88\u606f\u5931\u8d25!\u5f53\u524d\u672a\u52a0\u5165\u76f4\u64ad\u95f4");
            return;
        }
        final Message msg = mConversation.createSendTextMessage(str);
        if (msg == null) {
            Log.d("ChatRoomManager", "send msg of msg is null");
            ((On_airStudioActivity) getActivity()).showErrToast("\u53d1\u9001\u6d88\u606f\u5931\u8d25!");
            return;
        }
        // The message is added to the list only after the SDK reports it sent, so a failed send
        // shows a toast and never appears in the chat.
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String s) {
                if (responseCode == 0) {
                    ((On_airStudioActivity) getActivity()).clearEdit();
                    chatListAdapter.addData(msg);
                    // Scrolls only while the user is not scrolling; the target is the last index,
                    // e.g. 5 items scroll to position 4.
                    if (recyclerView.getScrollState()==RecyclerView.SCROLL_STATE_IDLE){
                        recyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                    }
                    Log.d("------------", "\u6d88\u606f\u53d1\u9001\u6210\u529f");
                } else {
                    SDToast.showToast("\u6d88\u606f\u53d1\u9001\u5931\u8d25");
                }
            }
        });
        // The completion callback is attached before this call so the result cannot be missed.
        JMessageClient.sendMessage(msg);
    }


    public void onEvent(final ChatRoomMessageEvent event) {
        // Drops batches once the view is destroyed, the fragment detached or the activity
        // finishing, since the adapter and list may no longer be usable.
        if (isDetached()||isDestroy||getActivity().isFinishing()){
            return;
        }
        // The adapter and RecyclerView are only touched on the UI thread, so the update is posted
        // there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Message> messages = event.getMessages();
                Log.d("ChatRoomManager-Even", "size:" + messages.size());
                chatListAdapter.addAll(messages);
                // An empty batch skips the scroll, which on an empty list would otherwise target
                // position -1.
                if (messages.size() > 0) {
                    if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        recyclerView.smoothScrollToPosition(chatListAdapter.getItemCount() - 1);
                    }
                }
            }
        });
    }

    /**
     * 登录成功
     */
    public void loginSuccess() {
        // Entering the room waits for the host to report a completed login.
        initChat();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown order: the flag stops late events first, then event delivery ends, the
        // conversation is dropped so sendMessage refuses, and finally the room is left; the leave
        // result is only logged.
        isDestroy=true;
        JMessageClient.unRegisterEventReceiver(this);
        JMessageClient.exitConversation();
        mConversation=null;
        ChatRoomManager.leaveChatRoom(roomID, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                Log.d("ChatRoomM vanager-leave","result:"+responseMessage+"---code:"+responseCode);
            }
        });
    }
    
}
