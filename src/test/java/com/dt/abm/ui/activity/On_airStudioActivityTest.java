package com.dt.abm.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import abmserver.AbmServer;

import com.bravolin.testing.SignedIn;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.R;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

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

}
