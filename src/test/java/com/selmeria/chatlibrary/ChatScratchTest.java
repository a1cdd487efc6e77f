package com.selmeria.chatlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.selmeria.chatlibrary.bean.SocketMsg;
import com.selmeria.chatlibrary.adapter.ChatAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChatScratchTest {
    @Test
    public void scratch() {
        AbmServer server = Backend.start();
        ImChatImpl.getInstance().init("ABM_APP", server.baseUrl(), server.baseUrl() + "/order-center/orders",
                server.baseUrl() + "/shopping-cart/front/shoppingCart/serviceCartList", null, url -> { });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("userId", "1001");
        intent.putExtra("avatar", "");
        intent.putExtra("followData", "{\"phone\":\"13800001001\",\"nickName\":\"李青\",\"token\":\"x\"}");
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity a = c.get();
        RecyclerView rv = a.findViewById(R.id.rv_chat);
        Await.until(() -> rv.getAdapter().getItemCount() >= 1);
        EditText et = a.findViewById(R.id.et_content);
        et.setText("如何发布素材");
        a.findViewById(R.id.btn_send).performClick();
        Await.until(() -> rv.getAdapter().getItemCount() >= 3);
        ChatAdapter ad = (ChatAdapter) rv.getAdapter();
        for (Object o : ad.getData()) {
            SocketMsg m = (SocketMsg) o;
            System.out.println("MSG " + m.getMsgDetail().getMsgType() + " " + m.getMsgDetail().getSender() + " " + m.getMsgDetail().getContent() + " status=" + m.getMsgDetail().getMsgSendStatus());
        }
        c.pause().stop().destroy();
    }
}
