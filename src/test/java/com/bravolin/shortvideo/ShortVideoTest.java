/*
 * Runs the record, cut, cover and publish flow for user 1001 under Robolectric, against a local
 * server started before each test. openPublish routes to the publish screen and builds it from the
 * intent the router started. recordAndCut then opens the record screen over it, holds and releases
 * the record button, and builds the cut screen from the intent that followed. It waits until the
 * publish screen shows a cover. The tests check the publish layout, compare the frame picked on
 * the cover screen with the cover stored by the server, and check that a small drag picks an early
 * frame. openPublish must come first, because recordAndCut needs the publish Activity as its
 * parent.
 */
package com.bravolin.shortvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.material.testing.MaterialTesting;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.shortvideo.ui.TakeVideoActivity;
import com.bravolin.shortvideo.ui.VideoCoverActivity;
import com.bravolin.shortvideo.ui.VideoCutActivity;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.txcvideo.UGCKitVideoRecord;
import com.dt.abm.testing.Await;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Short video on the material publish screen (route /material/publish): a clip held-to-record on
 * the record screen goes to the cut screen, whose result (cover and size) reaches the publish
 * screen on EventBus; the publish screen opens the cover screen on the cut video, and the frame
 * picked there is the cover published with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

    /**
     * Started in setUp for user 1001; mine() reads the published materials back from its store.
     */
    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The id passed here must match the idCode that mine() filters on, or the publish test
        // waits forever on an empty list.
        server = MaterialTesting.start(app, 1001);
        // Reset before every test so the flag does not carry a value left by an earlier test in
        // the same JVM.
        SPFactory.createMaterialSP().setShowMaterialPublish(false);
    }

    private Activity openPublish() {
        // Robolectric records the intent the router starts but does not launch it, so the screen
        // is built by hand from that recorded intent.
        ARouter.getInstance().build("/material/publish").navigation(app);
        Intent opened = UserTesting.started();
        assertEquals(PublishActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(PublishActivity.class, opened).setup().get();
    }

    /**
     * Builds one event at (10, 10) with the same down and event time, and dispatches it straight
     * to the view, bypassing the window.
     */
    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    /** Records a clip on the record screen opened over the publish screen, and cuts it there. */
    private void recordAndCut(Activity publish) {
        // Started for a result with the publish screen as the caller, so the cut result has a
        // screen to return to.
        TakeVideoActivity.startActivityForResult(publish, TakeVideoActivity.ONLY_VIDEO, 7, null);
        TakeVideoActivity record = Robolectric.buildActivity(TakeVideoActivity.class, UserTesting.started()).setup().get();
        UGCKitVideoRecord kit = record.findViewById(R.id.video_record_layout);
        // The percent view is the record button that the press-and-hold acts on.
        View button = kit.getRecordBottomLayout().getPercentview();
        touch(button, MotionEvent.ACTION_DOWN);
        // The two idle calls plus the sleep keep the button held for well over five seconds in
        // total before it is released.
        UserTesting.idle(700);
        UserTesting.idle(4000);
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            // An interrupt is re-flagged on the thread rather than swallowed; the hold then just
            // ends early.
            Thread.currentThread().interrupt();
        }
        touch(button, MotionEvent.ACTION_UP);
        // Lets the release settle before the complete button is tapped.
        UserTesting.idle(400);
        kit.getRecordBottomLayout().getImg_record_complete().performClick();
        // The cut screen must be started with from=camera, and the record screen must already be
        // finishing.
        Intent cutIntent = UserTesting.started();
        assertEquals(VideoCutActivity.class.getName(), cutIntent.getComponent().getClassName());
        assertEquals("camera", cutIntent.getStringExtra("from"));
        assertTrue(record.isFinishing());

        // The cut screen is built from the recorded intent, given a short idle, and then finished
        // with its own button.
        VideoCutActivity cut = Robolectric.buildActivity(VideoCutActivity.class, cutIntent).setup().get();
        UserTesting.idle(100);
        cut.findViewById(R.id.tv_finish).performClick();
        // the cut video is made, and its cover shown in the place of the progress ring
        Await.until(() -> publish.findViewById(R.id.framelayout_cover).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRecordedClipIsCutAndShownOnThePublishScreen() {
        Activity publish = openPublish();
        recordAndCut(publish);

        // the publish screen took the cut's size: a video box in the place of the picture grid
        ViewGroup.LayoutParams box = publish.findViewById(R.id.publish_video_layout).getLayoutParams();
        // A positive width and height show that the publish screen sized the video box from the
        // cut's result rather than leaving it empty.
        assertTrue(box.width > 0 && box.height > 0);
        assertEquals(View.GONE, publish.findViewById(R.id.rv_publish).getVisibility());
    }

    @Test
    public void theFramePickedOnTheCoverScreenIsPublishedAsTheCover() throws Exception {
        Activity publish = openPublish();
        recordAndCut(publish);

        // The tap must start the cover screen for a result; the recorded intent is kept to deliver
        // the result back later.
        publish.findViewById(R.id.publish_modify_cover_tv).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(VideoCoverActivity.class.getName(), asked.intent.getComponent().getClassName());
        VideoCoverActivity cover = Robolectric.buildActivity(VideoCoverActivity.class, asked.intent).setup().get();
        // Waits until the frame list has at least one item, so the drag below happens over loaded
        // frames.
        Await.until(() -> ((androidx.recyclerview.widget.RecyclerView) cover.findViewById(R.id.cut_recycler_view))
                .getAdapter().getItemCount() > 0);
        // the thumb dragged to the clip's end: a frame other than the cut's own cover
        View thumb = cover.findViewById(R.id.thumb_imageview);
        long t = SystemClock.uptimeMillis();
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // An x of 100000 lies far past any view width, so the move carries the thumb as far right
        // as it goes.
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 100000, 0, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100000, 0, 0));
        cover.findViewById(R.id.tv_finish).performClick();
        // The result is read only after the cover screen finishes; coverPath names the image file
        // it wrote.
        Await.until(cover::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        String coverPath = shadowOf(cover).getResultIntent().getStringExtra("coverPath");
        // Robolectric does not deliver results between activities by itself, so the cover screen's
        // result intent is handed to the publish screen here.
        shadowOf(publish).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(cover).getResultIntent());

        ((CheckBox) publish.findViewById(R.id.cb_publish)).setChecked(true);
        publish.findViewById(R.id.tv_publish).performClick();

        // The server stores the material only after the upload, so the test polls until user 1001
        // has one.
        Await.until(() -> !mine().isEmpty());
        // Takes the first attachment of the first material of user 1001; the test publishes only
        // one.
        JsonObject video = mine().get(0).getAsJsonArray("attachmentVoList").get(0).getAsJsonObject();
        assertEquals(2, video.get("fileType").getAsInt());
        // Downloads the stored preview and compares it byte for byte with the file the cover
        // screen produced; try-with-resources closes the response.
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url(video.get("filePreviewUrl").getAsString()).build()).execute()) {
            assertArrayEquals(Files.readAllBytes(Paths.get(coverPath)), response.body().bytes());
        }
    }

    @Test
    public void aThumbDraggedALittleFromTheLeftPicksAnEarlyFrame() throws Exception {
        // Writes a text file named .mp4 with duration 10000 ms and a 720x1280 size into the cache
        // dir; its path goes to the cover screen as outputPath.
        File video = new File(app.getCacheDir(), "cover-early.mp4");
        Files.write(video.toPath(), "TXUGC-STANDIN-VIDEO\nduration=10000\nwidth=720\nheight=1280\n".getBytes(StandardCharsets.UTF_8));
        // Opens the cover screen directly on that file, with no record or cut step.
        VideoCoverActivity cover = Robolectric.buildActivity(VideoCoverActivity.class,
                new Intent(app, VideoCoverActivity.class).putExtra("outputPath", video.getPath())).setup().get();
        Await.until(() -> ((androidx.recyclerview.widget.RecyclerView) cover.findViewById(R.id.cut_recycler_view))
                .getAdapter().getItemCount() > 0);
        View thumb = cover.findViewById(R.id.thumb_imageview);
        long t = SystemClock.uptimeMillis();
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A 10 px drag from the left edge moves the thumb only a little from the start.
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 10, 0, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 0, 0));
        cover.findViewById(R.id.tv_finish).performClick();
        Await.until(cover::isFinishing);

        // colorToHSV fills hue in degrees (0–360), saturation and value; only the hue of pixel (1,
        // 1) is checked. For the 10000 ms clip, a hue under 10 means a frame before 1000 ms, the
        // first tenth of the clip.
        float[] hsv = new float[3];
        Color.colorToHSV(BitmapFactory.decodeFile(shadowOf(cover).getResultIntent().getStringExtra("coverPath")).getPixel(1, 1), hsv);
        assertTrue(hsv[0] < 10); // the stand-in's frame hue is its time / 100 ms: picked within the first second
    }

    /**
     * Lists the stored materials whose idCode is 1001, the user started in setUp; the list is
     * empty until the publish reaches the server.
     */
    private List<JsonObject> mine() {
        return server.store().query("materials", m -> m.get("idCode").getAsLong() == 1001);
    }
}
