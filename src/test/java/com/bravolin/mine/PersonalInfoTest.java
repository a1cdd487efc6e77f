/*
 * Drives the personal info screens through their routes against a backend started for each test
 * with user 1001 signed in, and checks what each screen shows and what it writes into the
 * backend's store. Every screen is reached through open, which navigates from a plain host
 * activity, waits for the route to start an activity and builds that activity from the started
 * intent. Edits are made through the views themselves (setText, performClick, dispatched touches).
 * Each test then waits on the store or on the screen rather than on a fixed delay. The helpers
 * text, toast and list read what a screen, a toast or a dialog shows.
 */
package com.bravolin.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.user.testing.UserTesting;
import com.bravolin.widgets.view.form.EnterTextView;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Personal info (/mine/*): the profile shown from the server, and each edit screen saving to it.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    /**
     * The backend of the current test, started anew in setUp; its store is where the saves are
     * checked.
     */
    private AbmServer server;
    /**
     * Routes navigate from this activity, and its shadow keeps the activities it started, which
     * open takes one at a time.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Started before the sign-in, which needs the server to create the session for idCode
        // 1001.
        server = Backend.start();
        UserTesting.signIn(server, 1001);
        // Only a source for navigation; the screens under test are built by open from the intents
        // it records.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** Opens a screen by its route, the way links and the personal center reach it. */
    private <T extends Activity> ActivityController<T> open(String path) {
        UserTesting.pastPageThrottle(); // tests open the same pages one after another
        // The route may pass interceptors before it starts anything, so the started activity is
        // not read right away.
        ARouter.getInstance().build(path).navigation(host);
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null); // after the route's interceptors
        // Unlike the peek in the wait, this takes the intent off the shadow's queue, so the next
        // open sees only the activity started after it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<T> target = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup runs create, start and resume; the controller is returned so that a test can
            // later pause, resume or destroy the screen.
            return Robolectric.buildActivity(target, intent).setup();
        } catch (ClassNotFoundException e) {
            // A missing class fails the test here instead of making every test declare the checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private JsonObject profile() {
        // Called anew inside each wait, so every poll asks the store for user 1001's profile
        // again; wxCustomerNo, hobby, purchaseCountry and isPurchase are read from here.
        return server.store().find("homeProfiles", "idCode", 1001);
    }

    private static String text(Activity activity, int id) {
        // Fails with a cast or null error if the id is missing or is not a TextView, which also
        // ends a surrounding wait with an error.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void personalInfoShowsTheProfileAndAnEditedNicknameComesBack() {
        ActivityController<Activity> info = open("/mine/personalInfo");
        // The profile arrives asynchronously, so the nickname is waited for; once it shows, the
        // other fields are asserted without waiting.
        Await.until(() -> "李青".equals(text(info.get(), R.id.content_nickName)));
        assertEquals("李青", text(info.get(), R.id.tv_realName));
        assertEquals("待完善", text(info.get(), R.id.content_hobby));

        // Opened from the same host while personal info stays resumed, so the info controller can
        // later be paused and resumed.
        Activity edit = open("/mine/editNickName").get();
        ((EnterTextView) edit.findViewById(R.id.edt_nickName)).getEditText().setText("青青");
        edit.findViewById(R.id.tv_save).performClick();
        // The nickname save is checked on the users record, not on the homeProfiles record that
        // profile() reads.
        Await.until(() -> "青青".equals(server.store().find("users", "idCode", 1001).get("nickName").getAsString()));

        info.pause().resume(); // back on personal info, which reloads on resume
        Await.until(() -> "青青".equals(text(info.get(), R.id.content_nickName)));
    }

    @Test
    public void aPictureFromTheAlbumBecomesTheAvatar() throws Exception {
        JsonObject user = server.store().find("users", "idCode", 1001);
        // An avatar URL on this backend; the end of the test waits for the stored value to stop
        // ending with this path.
        user.addProperty("headImg", server.baseUrl() + "/avatars/1001.png");
        Activity info = open("/mine/personalInfo").get();
        Await.until(() -> text(info, R.id.content_nickName).length() > 0); // the profile came
        info.findViewById(R.id.cl_headImage).performClick();
        // The avatar tap opens a dialog whose choices are the first ListView in its window.
        ListView menu = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (int i = 0; i < menu.getCount(); i++) {
            // Matched by text rather than position, so the album entry is clicked wherever it sits
            // in the menu.
            if ("从相册选择".equals(menu.getItemAtPosition(i))) {
                menu.performItemClick(null, i, i);
            }
        }

        // A real JPEG file in the screen's cache directory, so the returned Uri points at readable
        // image data.
        File picture = new File(info.getCacheDir(), "avatar.jpg");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2E8B57);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The album was started for a result; its intent is taken here and answered as an album
        // app would, with the file's Uri.
        Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Await.until(() -> !user.get("headImg").getAsString().endsWith("/avatars/1001.png"));
        // The new value is an address on the same backend, which shows the stored avatar is the
        // uploaded picture.
        assertTrue(user.get("headImg").getAsString().startsWith(server.baseUrl() + "/"));
        Await.until(() -> "上传成功".equals(toast())); // shown when the save's answer comes, after the store changed
    }

    @Test
    public void aUserWithoutAnAvatarCanChooseOne() {
        // An empty headImg makes this user one without an avatar.
        server.store().find("users", "idCode", 1001).addProperty("headImg", "");
        ActivityController<Activity> info = open("/mine/personalInfo");
        Await.until(() -> text(info.get(), R.id.content_nickName).length() > 0); // the profile came
        info.get().findViewById(R.id.cl_headImage).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != null);
        ListView menu = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // With no avatar, the album choice is the menu's second entry, at index 1.
        assertEquals("从相册选择", menu.getItemAtPosition(1));
        info.pause().stop().destroy(); // leaving the page releases the selector's menu
    }

    @Test
    public void weChatNumberMustLookLikeOne() {
        Activity edit = open("/mine/editWxNumber").get();
        EnterTextView input = edit.findViewById(R.id.edt_wxNumber);
        // Too short to pass the format check, so the save is refused with a toast and nothing is
        // written.
        input.getEditText().setText("12");
        edit.findViewById(R.id.tv_save).performClick();
        Await.until(() -> "微信号格式不正确".equals(toast()));
        // The stored number is still the empty string it started as.
        assertEquals("", profile().get("wxCustomerNo").getAsString());

        input.getEditText().setText("li_qing88");
        edit.findViewById(R.id.tv_save).performClick();
        // A value of letters, digits and an underscore passes, and the screen writes it to
        // wxCustomerNo.
        Await.until(() -> "li_qing88".equals(profile().get("wxCustomerNo").getAsString()));
    }

    @Test
    public void chosenHobbiesAreSavedAndShownFilled() {
        Activity hobbies = open("/mine/hobbies").get();
        RecyclerView tags = hobbies.findViewById(R.id.hobbiesRv);
        // The four tags come from the backend, so the list is used only once its adapter holds all
        // of them.
        Await.until(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 4);
        tag(tags, 0).performClick();
        // Taps positions 0 and 2; the saved value below shows these tags carry ids 31 and 33.
        tag(tags, 2).performClick();

        hobbies.findViewById(R.id.hobbiesBtn).performClick();

        // The screen finishes after its save is answered, so the store is read only then.
        Await.until(hobbies::isFinishing);
        // The chosen ids are stored joined by a comma, in the order 31 then 33.
        assertEquals("31,33", profile().get("hobby").getAsString());
        Activity info = open("/mine/personalInfo").get();
        // Personal info, opened again, now reads the hobby as filled.
        Await.until(() -> "已完善".equals(text(info, R.id.content_hobby)));
    }

    @Test
    public void hotItemBuyerSwitchesOnAndPicksCountries() {
        Activity boom = open("/mine/hotboom").get();
        RecyclerView tags = boom.findViewById(R.id.hotBoomRv);
        Await.until(() -> tags.getAdapter() != null && tags.getAdapter().getItemCount() == 4);
        // The switch starts off, so the country area is hidden.
        assertEquals(View.GONE, boom.findViewById(R.id.contentLl).getVisibility()); // stored: not buying for others
        touch(boom.findViewById(R.id.hotBoomSbv)); // the switch turns on a release of the finger
        assertEquals(View.VISIBLE, boom.findViewById(R.id.contentLl).getVisibility());
        // The tag at position 1 is the country whose id 22 is stored below.
        tag(tags, 1).performClick();

        boom.findViewById(R.id.hotBoomBtn).performClick();

        Await.until(boom::isFinishing);
        assertEquals("22", profile().get("purchaseCountry").getAsString());
        // The switch being on is stored as isPurchase 2.
        assertEquals(2, profile().get("isPurchase").getAsInt());
    }

    @Test
    public void theResidenceSearchFieldTakesTypingAndFiltersTheCountries() {
        Activity address = open("/mine/permanentAddress").get();
        View addressInfo = address.findViewById(R.id.tv_addressInfo);
        Await.until(addressInfo::isClickable); // no residence saved yet
        addressInfo.performClick();
        // The country chooser is searched from the activity's own decor view after the tap, since
        // it is not there before.
        View root = address.getWindow().getDecorView();
        Await.until(() -> root.findViewById(R.id.edit_choose_search) != null);
        EditText search = root.findViewById(R.id.edit_choose_search);
        RecyclerView countries = root.findViewById(R.id.recycler_choose_list);
        // Before any search the chooser lists two countries.
        Await.until(() -> countries.getAdapter().getItemCount() == 2);

        // A dispatched touch, not requestFocus, so the field's own touch handling is what gives it
        // focus.
        touch(search);
        assertTrue("a tap puts the cursor in the field", search.hasFocus());
        search.setText("马来");
        // Filtering starts from the search button, not from typing, so the count drops to one only
        // after this click.
        root.findViewById(R.id.tv_choose_search).performClick();
        Await.until(() -> countries.getAdapter().getItemCount() == 1);
    }

    /**
     * Depth first through the dialog's views; returns the first ListView met, or null if there is
     * none.
     */
    private static ListView list(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ListView found = list(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The tag at a position of the flowing tag list, laid out as on a phone screen. */
    private static View tag(RecyclerView tags, int position) {
        View root = tags.getRootView();
        // The whole window is measured and laid out at 1080 by 1920, so the flowing tag list
        // attaches its rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Takes the child at the same index as the position, which holds while the list is
        // unscrolled and every row up to it fits on screen.
        return tags.getChildAt(position).findViewById(R.id.tv_item);
    }

    private static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // The down and the up share the same down time and point (10, 10), with the up 50 ms
        // later, so the view sees one tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // No toast gives null; a toast without its own view falls back to the shadow's recorded
        // text.
        if (toast == null || toast.getView() == null) {
            return toast == null ? null : ShadowToast.getTextOfLatestToast();
        }
        View v = toast.getView();
        // The app's toast view is either a TextView itself or holds one with the platform message
        // id.
        TextView message = v instanceof TextView ? (TextView) v : v.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
