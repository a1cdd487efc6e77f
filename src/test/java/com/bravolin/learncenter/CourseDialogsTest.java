/*
 * Opens four learning-center dialogs on a bare FragmentActivity and drives them with clicks, a
 * back press and the Robolectric main looper. Three tests create the dialog directly and need no
 * server. The audio-bar test signs user 1001 in against Backend.start() and opens course 103
 * through LearnTesting.open with an ARouter postcard. Each test ends by checking whether the
 * dialog is still showing.
 */
package com.bravolin.learncenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.learncenter.testing.LearnTesting;
import com.bravolin.learncenter.ui.activity.OptionalImageTexAndAudioCourseDetailActivity;
import com.bravolin.learncenter.ui.dialog.CoursePackageUpgrade;
import com.bravolin.learncenter.ui.dialog.GiveLikeDialog;
import com.bravolin.learncenter.ui.dialog.OptionalShareDialog;
import com.bravolin.learncenter.ui.dialog.VoiceDialog;
import com.bravolin.testing.SignedIn;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The course pages' dialogs: the like animation, the package level-up, the share sheet and the audio bar. */
@RunWith(RobolectricTestRunner.class)
public class CourseDialogsTest {

    /**
     * JUnit makes a new instance for each test method, so this initializer gives each test its own
     * activity.
     */
    private final FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void likeDialogIgnoresBackAndClosesWhenItsAnimationEnds() {
        GiveLikeDialog dialog = new GiveLikeDialog(page);
        dialog.show();
        LottieAnimationView lottie = dialog.findViewById(R.id.lottie_like);
        // The animation loads asynchronously, so back is pressed only once it is loaded.
        Await.until(() -> lottie.getComposition() != null);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        // the window manager makes the dialog's window visible (Robolectric leaves it hidden, and the
        // animation waits for that), then the animation runs to its end
        Object window = ReflectionHelpers.callInstanceMethod(dialog.getWindow().getDecorView(), "getViewRootImpl");
        // handleAppVisibility is reached by reflection and needs its boolean parameter type named
        // explicitly.
        ReflectionHelpers.callInstanceMethod(window, "handleAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        // Idling for the animation's length plus 100 ms lets it reach its end, where the dialog
        // closes itself.
        ShadowLooper.idleMainLooper(lottie.getDuration() + 100, TimeUnit.MILLISECONDS);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void packageUpgradeClosesOnStart() {
        CoursePackageUpgrade dialog = new CoursePackageUpgrade(page);
        dialog.setLevelCoverUrl("/h5/img/level2.png");
        dialog.show();
        dialog.findViewById(R.id.tv_package_start).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareSheetReportsTheChosenWayAndCloses() {
        List<Integer> picked = new ArrayList<>();
        // The listener gets an int for the chosen way; the moments row must report 1 exactly once.
        OptionalShareDialog dialog = new OptionalShareDialog(page, picked::add);
        dialog.show();
        dialog.findViewById(R.id.ll_wechat_moment).performClick();
        assertEquals(List.of(1), picked);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void audioBarShowsTheCourseWhenItsPlayerScrollsAwayAndClosesOnX() {
        // Only this test needs a signed-in user, since the course page loads course 103 from the
        // server.
        SignedIn.user(Backend.start(), 1001);
        OptionalImageTexAndAudioCourseDetailActivity course = LearnTesting.open(page,
                ARouter.getInstance().build("/study/courseDetail").withString("courseId", "103"));
        Await.until(() -> "音频课：客户沟通话术".equals(((TextView) course.findViewById(R.id.tv_voice_name)).getText().toString()));
        NestedScrollView scroll = course.findViewById(R.id.nsl_image_text);
        // a long article in the page's web view
        course.findViewById(R.id.fl_webView).setMinimumHeight(3000);
        // Waits for the new height to be laid out, because NestedScrollView.scrollTo clamps to the
        // content's extent and would not reach 2000 on a short page.
        Await.until(() -> scroll.getChildAt(0).getHeight() > 3000);
        // Scrolling 2000 px down moves the player out of view, which is what brings up the audio
        // bar.
        scroll.scrollTo(0, 2000);

        // Takes the first VoiceDialog among all shown dialogs, or null if none, which the next
        // assertion rejects.
        Dialog bar = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof VoiceDialog).findFirst().orElse(null);
        assertTrue(bar != null && bar.isShowing());
        assertEquals("音频课：客户沟通话术", ((TextView) bar.findViewById(R.id.tv_voice_name)).getText().toString());
        bar.findViewById(R.id.iv_voice_close).performClick();
        assertFalse(bar.isShowing());
    }
}
