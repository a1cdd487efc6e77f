package com.bravolin.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bravolin.shortvideo.model.ShortVideoBean;
import com.bravolin.shortvideo.ui.TakeVideoActivity;
import com.bravolin.shortvideo.ui.VideoCoverActivity;
import com.bravolin.shortvideo.ui.VideoCutActivity;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.txcvideo.UGCKitVideoRecord;
import com.dalverix.txcvideo.module.VideoGenerateKit;
import com.dt.abm.testing.Await;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Short video: a clip held-to-record on the record screen goes to the cut screen, whose result
 * (cover and size) reaches the publish and feedback screens on EventBus; the cover screen hands
 * back the frame picked as cover.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {

    /** Stands for the publish screen: it receives the cut's result. */
    public static class PublishScreen {
        ShortVideoBean result;

        @Subscribe
        public void onMessageEvent(ShortVideoBean bean) {
            result = bean;
        }
    }

    private final PublishScreen publish = new PublishScreen();

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(publish);
    }

    private static void touch(View v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    private String recordClip(Activity host) {
        TakeVideoActivity.startActivityForResult(host, TakeVideoActivity.ONLY_VIDEO, 7, null);
        TakeVideoActivity record = Robolectric.buildActivity(TakeVideoActivity.class, UserTesting.started()).setup().get();
        UGCKitVideoRecord kit = record.findViewById(R.id.video_record_layout);
        View button = kit.getRecordBottomLayout().getPercentview();
        touch(button, MotionEvent.ACTION_DOWN);
        UserTesting.idle(700);
        UserTesting.idle(4000);
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        touch(button, MotionEvent.ACTION_UP);
        UserTesting.idle(400);
        kit.getRecordBottomLayout().getImg_record_complete().performClick();
        Intent cut = UserTesting.started();
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals("camera", cut.getStringExtra("from"));
        assertTrue(record.isFinishing());
        return cut.getStringExtra("key_video_editer_path");
    }

    @Test
    public void recordedClipIsCutAndItsResultReachesPublish() {
        EventBus.getDefault().register(publish);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String path = recordClip(host);
        Intent intent = new Intent(host, VideoCutActivity.class)
                .putExtra("key_video_editer_path", path).putExtra("from", "camera");
        VideoCutActivity cut = Robolectric.buildActivity(VideoCutActivity.class, intent).setup().get();
        UserTesting.idle(100);
        cut.findViewById(R.id.tv_finish).performClick();
        Await.until(() -> publish.result != null);
        assertNotNull(publish.result.getCoverImage());
        assertTrue(publish.result.getWidth() > 0 && publish.result.getHeight() > 0);
    }

    @Test
    public void coverScreenAfterACutReturnsThePickedFrame() {
        EventBus.getDefault().register(publish);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent cutIntent = new Intent(host, VideoCutActivity.class)
                .putExtra("key_video_editer_path", recordClip(host)).putExtra("from", "camera");
        VideoCutActivity cut = Robolectric.buildActivity(VideoCutActivity.class, cutIntent).setup().get();
        UserTesting.idle(100);
        cut.findViewById(R.id.tv_finish).performClick();
        Await.until(() -> publish.result != null && new java.io.File(VideoGenerateKit.getInstance().getVideoOutputPath()).isFile());
        // the publish screen opens the cover screen on the cut video
        String path = VideoGenerateKit.getInstance().getVideoOutputPath();
        Intent intent = new Intent(host, VideoCoverActivity.class).putExtra("outputPath", path);
        VideoCoverActivity cover = Robolectric.buildActivity(VideoCoverActivity.class, intent).setup().get();
        UserTesting.idle(500);
        cover.findViewById(R.id.tv_finish).performClick();
        Await.until(cover::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        String coverPath = shadowOf(cover).getResultIntent().getStringExtra("coverPath");
        assertTrue(new java.io.File(coverPath).isFile());
    }
}
