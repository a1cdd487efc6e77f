/*
 * Builds the record, cut and cover activities with Robolectric and drives them with touch events,
 * seek bar progress and clicks. Results are read back from toasts, started intents, the generation
 * listener, activity results and the info read from the video files. Simulated time moves only
 * when a test idles the main looper, so delayed steps the screens post run only when a test idles
 * long enough; background work is waited for with Await. The helpers at the end press and hold a
 * view, read the latest toast, write input video files and collect the views of a given type in a
 * view tree.
 */
package com.dalverix.txcvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.shortvideo.R;
import com.bravolin.shortvideo.ui.TakeVideoActivity;
import com.bravolin.shortvideo.ui.VideoCoverActivity;
import com.bravolin.shortvideo.ui.VideoCutActivity;
import com.dalverix.txcvideo.basic.OnUpdateUIListener;
import com.dalverix.txcvideo.module.VideoGenerateKit;
import com.dt.abm.testing.Await;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The short-video kit behind the record, cut and cover screens: a held record button records
 * parts, complete saves them as one video (at least 3 s) and opens the cut; the cut generates the
 * chosen part (at least 3 s); the cover screen saves the frame the thumb was dragged to.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoKitScreensTest {

    @Test
    public void holdingTheButtonRecordsAndCompleteOpensTheCut() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeVideoActivity.class);
        // Starts the record screen in its video-only camera mode.
        intent.putExtra("cameraType", TakeVideoActivity.ONLY_VIDEO);
        ActivityController<TakeVideoActivity> screen = Robolectric.buildActivity(TakeVideoActivity.class, intent).setup();
        // The record kit is the screen's layout with id video_record_layout; its bottom layout
        // holds both the record button and the complete button.
        UGCKitVideoRecord kit = screen.get().findViewById(R.id.video_record_layout);
        CirclePercentView button = kit.getRecordBottomLayout().getPercentview();

        // A 1000 ms hold records one part, which is enough to show the complete button but too
        // short to save.
        hold(button, 1000);
        assertEquals(View.VISIBLE, kit.getRecordBottomLayout().getImg_record_complete().getVisibility());
        kit.getRecordBottomLayout().getImg_record_complete().performClick();
        // The too-short complete is refused with a toast naming the 3 second minimum.
        assertEquals("至少录制3秒哦", toastText());

        // A second hold adds a part, and the two parts together pass the minimum.
        hold(button, 3500);
        kit.getRecordBottomLayout().getImg_record_complete().performClick();
        // Saving and starting the cut screen are posted to the main looper, so idling runs them
        // before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent cut = shadowOf(screen.get()).getNextStartedActivity();
        assertNotNull(cut);
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals("camera", cut.getStringExtra("from"));
        String video = cut.getStringExtra("key_video_editer_path");
        TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance(screen.get()).getVideoFileInfo(video);
        // The two holds last 1000 and 3500 ms, yet the saved video is expected to be 3700 ms, so
        // the recorded length is not simply the sum of the hold times.
        assertEquals(3700, info.duration);
        // Once the cut screen is started, the record screen finishes itself.
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void theCutGeneratesTheChosenPartOfAtLeastThreeSeconds() throws Exception {
        File source = standInVideo("source.mp4", 10000);
        List<String> publisher = new ArrayList<>();
        // the publishing screen listens to the generation
        VideoGenerateKit.getInstance().setOnUpdateUIListener(new OnUpdateUIListener() {
            @Override
            public void onUIProgress(float progress) {
                publisher.add("progress " + progress);
            }

            @Override
            public void onUIComplete(int retCode, String descMsg) {
                publisher.add("complete " + retCode);
            }

            @Override
            public void onUICancel() {
                publisher.add("cancel");
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCutActivity.class);
        // The extras match what the record screen sends in the first test: the video path and
        // "camera" as the source.
        intent.putExtra("key_video_editer_path", source.getPath());
        intent.putExtra("from", "camera");
        ActivityController<VideoCutActivity> screen = Robolectric.buildActivity(VideoCutActivity.class, intent).setup();
        // Gives the screen 50 ms of looper time to load the source and fill its thumbnail strip.
        ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        UGCKitVideoCut kit = screen.get().findViewById(R.id.video_cutter_layout);
        // Collected in pre-order, so bars.get(0) and bars.get(1) are the first and second SeekBars
        // in layout order.
        List<SeekBar> bars = find(kit, SeekBar.class);
        RecyclerView strip = find(kit, RecyclerView.class).get(0);
        // The 10000 ms source is expected to give 10 thumbnails.
        assertEquals(10, strip.getAdapter().getItemCount());

        // With only the second bar moved to 200, the chosen span is expected to be under the 3
        // second floor, so finishing is refused with a toast.
        bars.get(1).setProgress(200);
        screen.get().findViewById(R.id.tv_finish).performClick();
        assertEquals("视频裁剪最少3秒哦", toastText());

        // A span from 100 to 700 is expected to yield a 6000 ms output.
        bars.get(0).setProgress(100);
        bars.get(1).setProgress(700);
        screen.get().findViewById(R.id.tv_finish).performClick();
        // Generation runs in the background, so the test waits until a success completion with
        // code 0 is reported.
        Await.until(() -> publisher.contains("complete 0"));
        // The entry just before the last is full progress, so progress reaches 1.0 before the
        // completion is reported.
        assertEquals("progress 1.0", publisher.get(publisher.size() - 2));
        TXVideoEditConstants.TXVideoInfo out = TXVideoInfoReader.getInstance(screen.get())
                .getVideoFileInfo(VideoGenerateKit.getInstance().getVideoOutputPath());
        assertEquals(6000, out.duration);
        // Generation also writes a cover image, which must not be empty.
        assertTrue(new File(VideoGenerateKit.getInstance().getCoverPath()).length() > 0);
        // The source came from the camera, and it is expected to be deleted once the cut is
        // generated.
        assertFalse(source.exists());
    }

    @Test
    public void theCoverIsTheFrameTheThumbWasDraggedTo() throws Exception {
        File video = standInVideo("cover-source.mp4", 8000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCoverActivity.class);
        intent.putExtra("outputPath", video.getPath());
        ActivityController<VideoCoverActivity> screen = Robolectric.buildActivity(VideoCoverActivity.class, intent).setup();
        VideoCoverActivity activity = screen.get();
        RecyclerView strip = activity.findViewById(R.id.cut_recycler_view);
        // Thumbnails are loaded in the background; dragging before the strip has items would pick
        // a frame from an empty strip.
        Await.until(() -> strip.getAdapter().getItemCount() > 0);

        View thumb = activity.findViewById(R.id.thumb_imageview);
        long t = SystemClock.uptimeMillis();
        // The three events share one down time and form a single drag gesture: press at x 0, move,
        // then lift.
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // An x of 100000 lies far beyond any screen width, dragging the thumb as far right as the
        // strip lets it.
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 100000, 0, 0));
        thumb.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100000, 0, 0));

        activity.findViewById(R.id.tv_finish).performClick();
        // Saving the cover runs in the background, and the screen finishes once it has its result.
        Await.until(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen frame's file path comes back in the result intent under "coverPath".
        String cover = shadowOf(activity).getResultIntent().getStringExtra("coverPath");
        assertTrue(new File(cover).length() > 0);
    }

    private static String toastText() {
        // Idles first so a toast posted to the main looper has been shown. If no toast was shown,
        // or its view is not a TextView, the next line throws instead of failing an assertion.
        ShadowLooper.idleMainLooper();
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** A finger held on the record button for ms, then lifted. */
    private static void hold(View button, long ms) throws InterruptedException {
        // All events of one press share this down time; the up event's time is the down time plus
        // ms.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Lets 520 ms of real time pass while the finger is down, on top of the looper time that
        // is advanced next.
        Thread.sleep(520);
        // Advances the main looper by the hold time, so recording progress posted with delays runs
        // as if the finger stayed down that long.
        ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 10, 10, 0));
        // Gives the release 300 ms of looper time to stop the part and update the bottom bar
        // before the caller checks it.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * Writes a header line and duration, width and height fields as UTF-8 text into the app's
     * cache directory, replacing any earlier file of that name. The file's path is what the cut
     * and cover screens are given as their video.
     */
    private static File standInVideo(String name, long duration) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(("TXUGC-STANDIN-VIDEO\nduration=" + duration + "\nwidth=720\nheight=1280\n").getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /**
     * Depth-first walk that includes the root itself; any view that is not a ViewGroup ends its
     * branch, so an empty list means no view of that type exists under root.
     */
    private static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }
}
