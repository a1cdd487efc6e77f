package com.dt.abm.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.UserInfo;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.testing.SignedIn;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.R;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.dt.abm.utils.SharedPreferencesUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taobao.weex.appfram.storage.WXStorageModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * The live room: it loads the room's info and viewer count from the server, shows the topic and state in
 * its intro tab and the viewers (in ten thousands from 10000 on) over the player.
 */
@RunWith(RobolectricTestRunner.class)
public class On_airStudioActivityTest {

    private AbmServer server;

    @Before
    public void setUp() {
        server = Backend.start();
        SignedIn.nobody();
        UserTesting.signIn(server, 1003);
        JsonObject live = new JsonObject();
        live.addProperty("id", 77);
        live.addProperty("roomname", "Room 77");
        live.addProperty("live_rtmp", "rtmp://127.0.0.1/live/77");
        live.addProperty("live_status_flg", 1);
        live.addProperty("live_topic", "New season");
        live.addProperty("live_disp", "What is new");
        live.addProperty("members", 12345);
        server.store().remove("lives", "id", 77);
        server.store().insert("lives", live);
    }

    @Test
    public void showsTheRoomsTopicStateAndViewers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), On_airStudioActivity.class)
                .putExtra("id", "77").putExtra("liveType", 1);
        On_airStudioActivity room = Robolectric.buildActivity(On_airStudioActivity.class, intent).setup().get();
        // the room asks for its info once its player surface exists: the device creates it when the window shows
        SurfaceView surface = room.findViewById(R.id.surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        TextView viewers = room.findViewById(R.id.tv_live_member);
        TextView topic = room.findViewById(R.id.tv_intro_title);
        Await.until(() -> viewers.getText().length() > 0 && topic.getText().length() > 0);
        assertEquals(String.format("%.1f", 1.2345f) + "w", viewers.getText().toString());
        assertEquals("New season", topic.getText().toString());
    }

    @Test
    public void theRoomsChatSendsAndShowsMessages() {
        // the Weex pages keep the signed-in accounts under "account"
        JsonObject account = new JsonObject();
        account.addProperty("id", 1003);
        account.addProperty("token", SPFactory.createUserSP().getToken());
        account.addProperty("nickname", "小周");
        account.addProperty("mobile", "13912341003");
        JsonArray accounts = new JsonArray();
        accounts.add(account);
        new WXStorageModule().setItem("account", accounts.toString(), null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), On_airStudioActivity.class)
                .putExtra("id", "77").putExtra("liveType", 1).putExtra("roomId", 7701);
        On_airStudioActivity room = Robolectric.buildActivity(On_airStudioActivity.class, intent).setup().get();
        Await.until(() -> room.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE); // joined the room
        ((EditText) room.findViewById(R.id.edit_chat_message)).setText("主播好");
        room.findViewById(R.id.send).performClick();
        RecyclerView chat = room.findViewById(R.id.recyclerView);
        Await.until(() -> chat.getAdapter().getItemCount() == 1);

        // another viewer writes in the room
        JMessageClient.sendMessage(new Conversation(7701, new UserInfo("DC_2002", "王五", null), new ArrayList<>())
                .createSendTextMessage("新品什么时候上？"));
        Await.until(() -> chat.getAdapter().getItemCount() == 2);
        assertEquals("主播好", row(chat, 0, R.id.content));
        assertEquals("小周", row(chat, 0, R.id.name));
        assertEquals("新品什么时候上？", row(chat, 1, R.id.content));
        assertEquals("王五", row(chat, 1, R.id.name));
        assertEquals("", ((EditText) room.findViewById(R.id.edit_chat_message)).getText().toString());

        // on another member's phone the first row is named by what the message carries, not the local setting
        SharedPreferencesUtil.saveInt("id", 2002);
        chat.getAdapter().notifyItemChanged(0);
        UserTesting.idle(20); // a fixed-size list rebinds on the next frame
        assertEquals("小周", row(chat, 0, R.id.name));
    }

    /** The text of a view in a row of the list, laid out first. */
    private static String row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

}
