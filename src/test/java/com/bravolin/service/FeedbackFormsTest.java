/*
 * Drives the CEO mail and feedback forms end to end against a local backend with user 1001 signed
 * in. open navigates by route from a plain host activity and replays the started intent into a
 * real activity. The tests then pick pictures or a video, and cutAPickedVideo walks through the
 * cut screen. After submitting, each test waits for the row in the backend store that holds the
 * typed text, then checks its codes and attachments. assertUploaded fetches each attachment
 * address back to prove the file itself was stored.
 */
package com.bravolin.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.service.ui.activity.CustomerServiceActivity;
import com.bravolin.shortvideo.ui.VideoCutActivity;
import com.bravolin.user.testing.UserTesting;
import com.bravolin.widgets.view.dialog.DateSelectorDialog;
import com.bravolin.widgets.view.form.EnterTextView;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The CEO mailbox (/helpCenter/ceoMail) and the function feedback (/helpCenter/feedback): the
 * chosen pictures or the cut video go to the storage stand-in, the form with their addresses to
 * the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormsTest {

    /**
     * Started fresh for each test in setUp and read by stored and assertUploaded.
     */
    private AbmServer server;
    private FragmentActivity host;

    @Before
    public void setUp() {
        server = Backend.start();
        UserTesting.signIn(server, 1001);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private Activity open(String path) {
        UserTesting.pastPageThrottle(); // tests open the same pages one after another
        ARouter.getInstance().build(path).navigation(host);
        // Waits for the started intent without taking it; peek leaves it queued for
        // getNextStartedActivity below.
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        try {
            // The started class is loaded by name and built with that same intent, so its extras
            // reach the screen as ARouter set them.
            @SuppressWarnings("unchecked")
            Class<Activity> target = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(target, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A route whose class cannot be loaded fails the test instead of returning null.
            throw new AssertionError(e);
        }
    }

    private static File picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // Writes a 64 by 64 JPEG of one solid colour into the app cache; distinct colours give the
        // two files different content.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Matches rows of the collection sent by user 1001, the user setUp signs in, whose content
     * equals the text typed in the form.
     */
    private static List<JsonObject> stored(AbmServer server, String collection, String content) {
        return server.store().query(collection, m -> m.get("idCode").getAsInt() == 1001
                && content.equals(m.get("content").getAsString()));
    }

    /** The address is one of the storage stand-in, which hands the uploaded file back. */
    private void assertUploaded(String url) throws Exception {
        // The address must point at the test backend, so the upload went there.
        assertTrue(url, url.startsWith(server.baseUrl() + "/"));
        // Fetching it back must give 200 and a non-empty body, which shows the file was uploaded
        // and not only an address recorded.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(url, 200, response.code());
            assertTrue(url, response.body().bytes().length > 0);
        }
    }

    @Test
    public void ceoMailWithTwoPicturesIsUploadedAndStored() throws Exception {
        Activity mail = open("/helpCenter/ceoMail");
        RecyclerView grid = mail.findViewById(R.id.recycleView);
        // Measured and laid out by hand at 1080 wide and up to 1920 high so rows get bound;
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageItem).performClick(); // the add tile

        // the picker answers with two pictures of the gallery
        Intent picker = shadowOf(mail).getNextStartedActivityForResult().intent;
        // A multi-select answer: both file Uris travel in ClipData rather than in the intent's
        // data, and the empty string is only the clip label.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(picture("ceo-1.jpg", 0xFF3366CC)));
        clip.addItem(new ClipData.Item(Uri.fromFile(picture("ceo-2.jpg", 0xFFCC6633))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(mail).receiveResult(picker, Activity.RESULT_OK, picked);
        assertEquals(3, grid.getAdapter().getItemCount()); // two pictures and the add tile
        ((EnterTextView) mail.findViewById(R.id.edt_ceoMail)).getEditText().setText("希望首页能按品牌筛选");
        mail.findViewById(R.id.ceoMailSubmit).performClick();

        // Submission is asynchronous, so the test waits for the row to reach the store before
        // reading it.
        Await.until(() -> !stored(server, "ceoMails", "希望首页能按品牌筛选").isEmpty());
        JsonObject sent = stored(server, "ceoMails", "希望首页能按品牌筛选").get(0);
        JsonArray attachment = sent.getAsJsonArray("attachment");
        assertEquals(2, attachment.size());
        for (int i = 0; i < 2; i++) {
            // Each picture attachment carries fileType 0 and an address the backend serves back.
            assertEquals(0, attachment.get(i).getAsJsonObject().get("fileType").getAsInt());
            assertUploaded(attachment.get(i).getAsJsonObject().get("url").getAsString());
        }
        // The mail carries a phone number although the test never types one; it must match the
        // signed-in user 1001.
        assertEquals("+86-13800000001", sent.get("phone").getAsString());
    }

    @Test
    public void feedbackWithACutVideoSendsTheVideoAndItsCover() throws Exception {
        Activity feedback = open("/helpCenter/feedback");
        Await.until(() -> { // the type picker opens once the types came
            feedback.findViewById(R.id.cl_feedback_type).performClick();
            return shownPicker() != null;
        });
        UserTesting.idle(50); // the wheels settle on their first entries
        // Confirming with tv_sure takes the wheels' current entries, and the chosen type 首页 then
        // shows on the form.
        shownPicker().findViewById(R.id.tv_sure).performClick();
        assertEquals("首页", ((TextView) feedback.findViewById(R.id.tv_feedback_content)).getText().toString());

        // A video leaves the picture grid empty and shows the cover frame and the video block
        // instead; the cover is waited for because it does not appear at once.
        cutAPickedVideo(feedback, "feedback-video.mp4");
        Await.until(() -> feedback.findViewById(R.id.framelayout_cover).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.ll_video).getVisibility());

        ((EnterTextView) feedback.findViewById(R.id.enter_tv)).getEditText().setText("首页视频播放卡顿");
        feedback.findViewById(R.id.feedbackSubmit).performClick();

        Await.until(() -> !stored(server, "suggestions", "首页视频播放卡顿").isEmpty());
        JsonObject sent = stored(server, "suggestions", "首页视频播放卡顿").get(0);
        // The default selection is sent as belongType 10 and questionType 11; the cancel test
        // below expects the same pair.
        assertEquals(10, sent.get("belongType").getAsInt());
        assertEquals(11, sent.get("questionType").getAsInt());
        JsonObject attached = sent.getAsJsonArray("attachment").get(0).getAsJsonObject();
        // A cut video goes as one attachment of fileType 1 whose url and coverUrl were both
        // uploaded.
        assertEquals(1, attached.get("fileType").getAsInt());
        assertUploaded(attached.get("url").getAsString());
        assertUploaded(attached.get("coverUrl").getAsString());

        Await.until(() -> { // the reply lands, and 1.5 s later the help center opens in its place
            UserTesting.idle(100);
            return feedback.isFinishing();
        });
        // Once it is finishing, the form has started the help center screen in its place.
        Intent next = shadowOf(feedback).getNextStartedActivity();
        assertEquals(CustomerServiceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void typeScrolledToAndThenCancelledIsNotSent() {
        Activity feedback = open("/helpCenter/feedback");
        Await.until(() -> {
            feedback.findViewById(R.id.cl_feedback_type).performClick();
            return shownPicker() != null;
        });
        UserTesting.idle(50);
        shownPicker().findViewById(R.id.tv_sure).performClick(); // 功能建议 / 首页

        feedback.findViewById(R.id.cl_feedback_type).performClick();
        RecyclerView types = shownPicker().findViewById(R.id.recyclerView2);
        // Scrolls the types list by one row's height, so the wheel rests on the next type.
        types.smoothScrollBy(0, types.getChildAt(0).getHeight()); // on to 素材库
        // One second of main-looper time lets the smooth scroll finish before cancelling.
        UserTesting.idle(1000);
        shownPicker().findViewById(R.id.tv_cancle).performClick();
        assertEquals("首页", ((TextView) feedback.findViewById(R.id.tv_feedback_content)).getText().toString());

        ((EnterTextView) feedback.findViewById(R.id.enter_tv)).getEditText().setText("首页打开很慢");
        feedback.findViewById(R.id.feedbackSubmit).performClick();

        Await.until(() -> !stored(server, "suggestions", "首页打开很慢").isEmpty());
        JsonObject sent = stored(server, "suggestions", "首页打开很慢").get(0);
        // Still the codes of the first, confirmed selection, the same as in the video test.
        assertEquals(10, sent.get("belongType").getAsInt());
        assertEquals(11, sent.get("questionType").getAsInt());
    }

    /** Taps the add tile, picks a video in the gallery and finishes the cut screen it leads to. */
    private static void cutAPickedVideo(Activity form, String name) throws Exception {
        // The same manual layout as in the picture test, so the add tile's view holder exists.
        RecyclerView grid = form.findViewById(R.id.recycleView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageItem).performClick();
        // The file the gallery picker hands back; its content is the fixed text below.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("TXUGC-STANDIN-VIDEO\nduration=6000\nwidth=720\nheight=1280\n".getBytes(StandardCharsets.UTF_8));
        }
        // The add tile opened the picker for a result; the answer sets the file Uri as the
        // intent's data, the single-item form, unlike the ClipData used for pictures.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertEquals(1, grid.getAdapter().getItemCount()); // no picture: the add tile alone

        // A picked video does not join the grid; the form goes on to VideoCutActivity and passes
        // its own class name in the router extra.
        Intent cutIntent = shadowOf(form).getNextStartedActivity();
        assertEquals(VideoCutActivity.class.getName(), cutIntent.getComponent().getClassName());
        assertEquals(form.getClass().getName(), cutIntent.getStringExtra("router"));
        VideoCutActivity cut = Robolectric.buildActivity(VideoCutActivity.class, cutIntent).setup().get();
        // Lets the cut screen's posted work run before tapping finish.
        UserTesting.idle(100);
        cut.findViewById(R.id.tv_finish).performClick();
        assertTrue(cut.isFinishing()); // back to the form
    }

    @Test
    public void ceoMailWithAPickedVideoSendsTheCutVideo() throws Exception {
        Activity mail = open("/helpCenter/ceoMail");
        cutAPickedVideo(mail, "ceo-video.mp4");
        // The cover becoming visible marks the cut video as attached to the mail.
        Await.until(() -> mail.findViewById(R.id.framelayout_cover).getVisibility() == View.VISIBLE);
        ((EnterTextView) mail.findViewById(R.id.edt_ceoMail)).getEditText().setText("门店视频请查看");
        mail.findViewById(R.id.ceoMailSubmit).performClick();

        Await.until(() -> !stored(server, "ceoMails", "门店视频请查看").isEmpty());
        JsonObject attached = stored(server, "ceoMails", "门店视频请查看").get(0).getAsJsonArray("attachment").get(0).getAsJsonObject();
        // A CEO mail video is sent the same way as the feedback video, with fileType 1.
        assertEquals(1, attached.get("fileType").getAsInt());
        assertUploaded(attached.get("url").getAsString());
    }

    /**
     * Returns a DateSelectorDialog that is still showing, or null. The shown-dialog list also
     * keeps dialogs that were dismissed, such as a picker confirmed or cancelled earlier in the
     * same test, so isShowing filters those out.
     */
    private static Dialog shownPicker() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DateSelectorDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }
}
