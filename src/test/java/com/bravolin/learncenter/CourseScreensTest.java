/*
 * Drives the study-center course screens under Robolectric against a local server started for each
 * test with user 1001 signed in, opening each page through its route from a plain host activity.
 * After a tap, tests wait either for text on the screen or for a matching row in the server's
 * store, so a passing test shows the action reached the backend. Playback is simulated:
 * ShadowMediaPlayer is given a media duration, and for video the surface and first-frame callbacks
 * are fired by hand in playing(). The audio tests read MediaPlayMana, a singleton, so its state
 * carries over from one page to the next.
 */
package com.bravolin.learncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.learncenter.jzvd.OptionalJzvdStd;
import com.bravolin.learncenter.manager.MediaPlayMana;
import com.bravolin.learncenter.testing.LearnTesting;
import com.bravolin.learncenter.ui.activity.LearnSearchActivity;
import com.bravolin.learncenter.ui.activity.OptionalImageTexAndAudioCourseDetailActivity;
import com.bravolin.learncenter.ui.activity.OptionalImageTextActivity;
import com.bravolin.learncenter.ui.activity.OptionalVideoCourseDetailActivity;
import com.bravolin.learncenter.ui.activity.RequiredCourseActivity;
import com.bravolin.learncenter.ui.activity.SearchDetailActivity;
import com.bravolin.learncenter.ui.dialog.CourseLockDialog;
import com.bravolin.user.testing.UserTesting;
import com.dt.abm.testing.Await;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The single courses (video, image-text/audio), the required packages of a level and the course
 * search, each opened by its route.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseScreensTest {

    /**
     * Local backend for the test; its store is queried to confirm writes and its request log to
     * confirm calls.
     */
    private AbmServer server;
    /**
     * Bare activity that routes are navigated from; LearnTesting.open takes the next intent it
     * started and builds that page.
     */
    private FragmentActivity host;

    @Before
    public void setUp() {
        // Signs in user 1001, the idCode the collect and like assertions below match against.
        server = LearnTesting.start(RuntimeEnvironment.getApplication(), 1001);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserTesting.pastPageThrottle(); // tests open the same pages one after another
    }

    /**
     * Reads a TextView's current text by id; it is used inside wait conditions, so each check sees
     * the latest text.
     */
    private static String text(android.app.Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void videoCourseShowsItsTitleAndCollectingItIsStored() {
        OptionalVideoCourseDetailActivity page = LearnTesting.open(host,
                ARouter.getInstance().build("/study/videoCourseDetail").withString("courseId", "101"));
        // Waiting for the title ensures the course detail has loaded before the collect button is
        // tapped.
        Await.until(() -> "新人入门：认识ABM".equals(text(page, R.id.tv_title)));

        page.findViewById(R.id.iv_collect_status).performClick();

        // The collect row must match both user 1001 and course 101; has("courseId") keeps rows
        // without that field from throwing on get().
        Await.until(() -> !server.store().query("studyCollects", c -> c.get("idCode").getAsLong() == 1001
                && c.has("courseId") && c.get("courseId").getAsInt() == 101).isEmpty());
    }

    /** The device's part of playing a course video: the screen's surface, then the first frame drawn. */
    private static OptionalJzvdStd playing(android.app.Activity page) {
        OptionalJzvdStd video = page.findViewById(R.id.jz_video);
        Await.until(() -> video.textureView != null); // the page starts the video once loaded
        // The surface listener is called directly with a new SurfaceTexture at 720x1280 because no
        // real surface is created under Robolectric; the next line then expects the player to
        // reach PREPARED.
        video.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        Await.until(() -> video.state == Jzvd.STATE_PREPARED);
        // Firing MEDIA_INFO_VIDEO_RENDERING_START on the shadow MediaPlayer reports the first
        // frame, after which the player state is expected to become PLAYING.
        shadowOf(((JZMediaSystem) video.mediaInterface).mediaPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        Await.until(() -> video.state == Jzvd.STATE_PLAYING);
        return video;
    }

    @Test
    public void aVideoCoursePlayedPartwayResumesWhereItWasLeft() {
        // MediaInfo(100000, 0) gives a duration of 100000 ms (100 s) and no preparation delay, so
        // a 5 s position lies well inside the video.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0)); // the device plays it
        shadowOf(host.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on WiFi
        OptionalVideoCourseDetailActivity page = LearnTesting.open(host,
                ARouter.getInstance().build("/study/videoCourseDetail").withString("courseId", "101"));
        OptionalJzvdStd video = playing(page);
        // 5000 ms pass, so the next line can expect the time label to read 00:05.
        UserTesting.idle(5000);
        Await.until(() -> "00:05".equals(video.currentTimeTextView.getText().toString()));
        video.startButton.performClick(); // paused: the page sends the position
        // The position is looked up with sectionId -101 for course 101; the page is not left until
        // this row exists, so the reopen below can read it.
        Await.until(() -> !server.store().query("studyProgress", p -> p.get("sectionId").getAsInt() == -101).isEmpty());
        // Back must finish the page, so the second open below builds a fresh page instead of
        // reusing this one.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        UserTesting.pastPageThrottle();

        // The same route is opened again and brought to PLAYING; a label of 00:05 rather than
        // 00:00 shows the stored position was applied.
        OptionalJzvdStd resumed = playing(LearnTesting.open(host,
                ARouter.getInstance().build("/study/videoCourseDetail").withString("courseId", "101")));
        Await.until(() -> "00:05".equals(resumed.currentTimeTextView.getText().toString())); // where it was left
    }

    @Test
    public void audioCourseShowsItsPlayerBarAndALikeIsCounted() {
        OptionalImageTexAndAudioCourseDetailActivity page = LearnTesting.open(host,
                ARouter.getInstance().build("/study/courseDetail").withString("courseId", "103"));
        // The voice name showing means the audio course's data has arrived before the like is
        // tapped.
        Await.until(() -> "音频课：客户沟通话术".equals(text(page, R.id.tv_voice_name)));

        page.findViewById(R.id.img_courseLike).performClick();

        // Exactly one like row for content 103 is expected; a duplicate write from one tap would
        // fail the size check.
        Await.until(() -> server.store().query("studyLikes", l -> l.get("contentId").getAsString().equals("103")).size() == 1);
        // The like row must belong to the signed-in user 1001.
        assertEquals(1001, server.store().query("studyLikes", l -> l.get("contentId").getAsString().equals("103"))
                .get(0).get("idCode").getAsInt());
    }

    @Test
    public void audioCoursePlaysAndPausesFromItsPlayerBar() {
        // 300000 ms (300 s) of audio, long enough that it cannot end during the test.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0)); // the device plays it
        OptionalImageTexAndAudioCourseDetailActivity page = LearnTesting.open(host,
                ARouter.getInstance().build("/study/courseDetail").withString("courseId", "103"));
        Await.until(MediaPlayMana.getInstance()::isSeekComplete); // loaded

        page.findViewById(R.id.iv_voice_status).performClick();
        // The first tap starts playback, and the state change comes later, so it is awaited.
        Await.until(() -> MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.PLAYING);
        page.findViewById(R.id.iv_voice_status).performClick();
        // The second tap is checked directly without waiting, so the pause must take effect within
        // the click.
        assertEquals(MediaPlayMana.AudioStatus.PAUSE, MediaPlayMana.getInstance().audioStatus);
    }

    @Test
    public void aPausedAudioResumesOnTheCoursePageItsBarOpens() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300000, 0)); // the device plays it
        OptionalImageTexAndAudioCourseDetailActivity page = LearnTesting.open(host,
                ARouter.getInstance().build("/study/courseDetail").withString("courseId", "103"));
        Await.until(MediaPlayMana.getInstance()::isSeekComplete); // loaded
        page.findViewById(R.id.iv_voice_status).performClick();
        Await.until(() -> MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.PLAYING);
        page.findViewById(R.id.iv_voice_status).performClick(); // paused

        // opened again from the audio bar, as its tap on the course does
        OptionalImageTexAndAudioCourseDetailActivity again = Robolectric.buildActivity(OptionalImageTexAndAudioCourseDetailActivity.class,
                new Intent(page, OptionalImageTexAndAudioCourseDetailActivity.class).putExtra("from", "dialog").putExtra("courseId", "103")).setup().get();
        // The new page is built from an explicit intent with from=dialog, bypassing the route, and
        // its voice name is awaited before any tap.
        Await.until(() -> "音频课：客户沟通话术".equals(text(again, R.id.tv_voice_name)));
        again.findViewById(R.id.iv_voice_status).performClick(); // it played on: paused
        // This second tap on the new page should resume; the wait below checks the shared
        // MediaPlayMana is PLAYING again.
        again.findViewById(R.id.iv_voice_status).performClick();

        Await.until(() -> MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.PLAYING);
    }

    @Test
    public void anAudioCourseOpenedFromTheStudyBarPlaysToItsEnd() {
        // MediaInfo(3000, 0): a duration of 3000 ms with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // a 3 s recording
        // opened the way the study-progress bar opens an audio course
        OptionalImageTextActivity page = Robolectric.buildActivity(OptionalImageTextActivity.class,
                new Intent(host, OptionalImageTextActivity.class).putExtra("courseId", "103")).setup().get();
        Await.until(MediaPlayMana.getInstance()::isSeekComplete); // loaded

        page.findViewById(R.id.iv_voice_status).performClick();
        Await.until(() -> MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.PLAYING);
        // 4000 ms is longer than the 3000 ms recording, so playback must have reached its end.
        UserTesting.idle(4000); // listened to the end, the bottom bar never scrolled into view

        // STOP is the state expected after playback completes on this page.
        Await.until(() -> MediaPlayMana.getInstance().audioStatus == MediaPlayMana.AudioStatus.STOP);
    }

    @Test
    public void aLockedLevelShowsItsPackagesAndTheUnlockHintInsteadOfOpeningThem() {
        // Opens the required packages of level 2; the title extra is passed as the route would
        // pass it.
        RequiredCourseActivity page = LearnTesting.open(host, ARouter.getInstance().build("/study/coursePackageList")
                .withString("level", "2").withString("title", "进阶必修"));
        RecyclerView list = page.findViewById(R.id.rv_required_course);
        // The list is expected to hold exactly one package before it is tapped.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The most recently created dialog being a CourseLockDialog shows that tapping the locked
        // package brought up the hint instead of opening it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CourseLockDialog);
        assertEquals("完成新人必修课后解锁", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void searchingAKeywordListsTheMatchingCoursesAndPackages() {
        LearnSearchActivity search = LearnTesting.open(host, ARouter.getInstance().build("/study/courseSearch"));
        EditText edit = search.findViewById(R.id.edit_search);
        edit.setText("必修");
        // Calling onEditorAction with IME_ACTION_SEARCH sends the keyboard's search key for the
        // typed keyword.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The search page starts a results page; next() builds whichever activity it launched.
        SearchDetailActivity results = LearnTesting.next(search);
        RecyclerView list = results.findViewById(R.id.rv_search_detail);
        // Two results are expected for the keyword, and the request log confirms they came from
        // the search endpoint.
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertTrue(server.requestLog().contains("POST /api/learning-center/app/search/list"));
    }
}
