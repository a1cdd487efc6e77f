/*
 * Exercises the home fragment, reached through the "/home/index" route and attached to a bare
 * FragmentActivity, against the server from Backend.start(). setUp signs user 1001 in and turns
 * off the guide and the ad flag. openHome then waits for the header's nickname, so later checks
 * run on loaded data. calendarList measures and lays out the calendar child's RecyclerView by hand
 * so view holders exist for positions. The tests read server.store() and requestLog() to confirm
 * what the app sent. The dialog test steps the main looper so that DialogLevelController shows
 * each queued dialog in turn.
 */
package com.bravolin.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.home.fragment.HomeCmsFragment;
import com.bravolin.home.fragment.NewCalendarFragment;
import com.bravolin.home.utils.AdvertShowFlagUtils;
import com.bravolin.home.view.CalendarNotifyLayout;
import com.bravolin.home.view.dialog.AdvertiseCmsDialog;
import com.bravolin.home.view.dialog.GuideDialog;
import com.bravolin.home.view.dialog.MedalDialog;
import com.bravolin.service.ui.view.dialog.CeoReplyDialog;
import com.bravolin.testing.SignedIn;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.library.dialoglevel.dialoglevel.controller.DialogLevelController;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/**
 * The home tab (route /home/index): the user header, the calendar strip and list with its
 * reservations, and the startup dialogs queued through DialogManager.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private AbmServer server;
    private HomeCmsFragment home;

    @Before
    public void setUp() {
        server = Backend.start();
        SignedIn.nobody(); // a fresh install: the stored user, flags and shown-ad records of earlier tests go
        UserTesting.signIn(server, 1001);
        // The guide is off for most tests so it does not join the startup dialogs;
        // startupDialogsComeOneAfterTheOtherByLevel turns it back on.
        SPFactory.createHomeSP().setShowHomeGuide(false);
        AdvertShowFlagUtils.advertisingShowFlag = false; // the pop-up ad shows once per process: each test is a fresh start
    }

    private View openHome() {
        // navigation() returns Object, so the route's fragment is cast before it is attached.
        home = (HomeCmsFragment) ARouter.getInstance().build("/home/index").navigation();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so requireView on the next line finds its
        // view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        View root = home.requireView();
        // Waits for user 1001's expected nickname as the sign that the header's data have arrived.
        Await.until(() -> "李青".equals(((TextView) root.findViewById(R.id.headerNickTv)).getText().toString()));
        return root;
    }

    private RecyclerView calendarList() {
        // Expects the calendar child fragment to be added under the tag "calendar" already;
        // callers wait for that, otherwise calendar is null and this throws.
        NewCalendarFragment calendar = (NewCalendarFragment) home.getChildFragmentManager().findFragmentByTag("calendar");
        RecyclerView list = calendar.requireView().findViewById(R.id.recyclerView);
        // An exact width of 1080 and a height of up to 6000 leave room for all six rows, since
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    @Test
    public void homeTabShowsTheHeaderAndTheCalendarOfTheServer() {
        View root = openHome();

        // The medal area is waited for before its count is read, because it is filled in after
        // loading.
        Await.until(() -> root.findViewById(R.id.rl_medal).getVisibility() == View.VISIBLE);
        assertEquals("2枚", ((TextView) root.findViewById(R.id.tv_medal_num)).getText().toString());
        Await.until(() -> root.findViewById(R.id.headerMsgRedIv).getVisibility() == View.VISIBLE);
        // two calendar days, each a title row followed by its venues, and the footer
        Await.until(() -> home.getChildFragmentManager().findFragmentByTag("calendar") != null
                && calendarList().getAdapter() != null && calendarList().getAdapter().getItemCount() == 6);
        // requestLog entries are "METHOD path" strings and are matched exactly.
        assertTrue(server.requestLog().contains("GET /abmapp/marketing/calendar/getCalendarBar"));
    }

    @Test
    public void remindingAVenueIsStoredAndTheRowShowsIt() {
        // The permission is granted before the page opens, so it is already held when the reminder
        // is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NOTIFICATION_POLICY");
        openHome();
        Await.until(() -> home.getChildFragmentManager().findFragmentByTag("calendar") != null
                && calendarList().getAdapter() != null && calendarList().getAdapter().getItemCount() == 6);
        // Each day is a title row followed by its venues, so position 0 is the first day's title
        // and positions 1 and 2 are its first two venues.
        CalendarNotifyLayout notify = notifyOfRow(calendarList(), 2); // the second venue of the first day
        assertEquals("3人已设提醒", ((TextView) notify.findViewById(R.id.tv_appointNum)).getText().toString());

        // The tap sends the reservation; the row's state text and its count (3 to 4) change only
        // after that, so both are awaited or checked afterwards.
        notify.performClick();

        Await.until(() -> "已预约".equals(((TextView) notify.findViewById(R.id.tv_notify_state)).getText().toString()));
        assertEquals("4人已设提醒", ((TextView) notify.findViewById(R.id.tv_appointNum)).getText().toString());
        // The reservation is stored under idCode 1001, and its venueId must be the id of the
        // tapped venue, 8002.
        List<JsonObject> reservations = server.store().query("venueReservations", r -> r.get("idCode").getAsInt() == 1001);
        assertEquals(8002, reservations.get(0).get("venueId").getAsInt());
    }

    private static CalendarNotifyLayout notifyOfRow(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.calendarNotifyLayout);
    }

    @Test
    public void startupDialogsComeOneAfterTheOtherByLevel() {
        SPFactory.createHomeSP().setShowHomeGuide(true);
        // The record is reset to unseen so the reply dialog is queued again; the last assertion
        // checks that showing it marks it seen.
        server.store().find("ceoReplies", "id", 4001).addProperty("seen", false); // the stand-in outlives a test: the reply is new again
        openHome();
        // Waiting until this activity's wait list holds all four dialogs means the order comes
        // from their levels, not from which answer arrived first.
        Await.until(() -> DialogLevelController.getInstance().getLevelList().stream() // all four answers came before any shows
                .anyMatch(c -> c.getActivity() == home.getActivity() && c.getWaitList().size() == 4));

        // Three seconds of main-looper time let any delayed show run; after each dismiss the same
        // idle lets the controller show the next dialog.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Dialog first = ShadowDialog.getLatestDialog();
        // The expected order, guide, medal, ad, reply, follows the levels from lowest to highest.
        assertTrue(first instanceof GuideDialog); // level 88 comes before the medal (89) and the CEO reply (91)
        first.dismiss();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Dialog medal = ShadowDialog.getLatestDialog();
        assertTrue(medal instanceof MedalDialog);
        assertEquals("素材达人小队", ((TextView) medal.findViewById(R.id.tv_team_name)).getText().toString());
        medal.dismiss();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof AdvertiseCmsDialog); // the CMS pop-up ad of the workbench (90)
        ad.dismiss();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Dialog reply = ShadowDialog.getLatestDialog();
        assertTrue(reply instanceof CeoReplyDialog);
        assertEquals("感谢建议，我们已在排期。", ((TextView) reply.findViewById(R.id.tv_replay_content)).getText().toString());
        // By the time the reply dialog shows, the app has reported the reply seen to the server.
        assertTrue(server.store().find("ceoReplies", "id", 4001).get("seen").getAsBoolean());
    }
}
