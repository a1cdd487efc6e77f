/*
 * Opens each course list through its ARouter route with LearnTesting.open on a host
 * FragmentActivity, after setUp signs user 1001 in against Backend.start(). Rows are found by
 * their visible text with UserTesting.textView, so a course counts as listed only when its title
 * is in the view tree. assertNull on a title shows that it belongs to a list not currently shown.
 * Tabs are switched with clickRow by their label.
 */
package com.bravolin.learncenter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.learncenter.testing.LearnTesting;
import com.bravolin.testing.SignedIn;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.bravolin.user.testing.UserTesting.clickRow;
import static com.bravolin.user.testing.UserTesting.textView;

/**
 * The course lists opened by their routes: the course columns, the elective courses by category, a
 * tag's courses, a product's courses.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListsTest {

    private FragmentActivity host;

    @Before
    public void setUp() {
        SignedIn.user(Backend.start(), 1001);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Searches the whole window rather than one list, so it finds tab labels, headers and rows
     * alike, and returns null when no view shows the text.
     */
    private static View shown(Activity page, String text) {
        return textView(page.getWindow().getDecorView(), text);
    }

    @Test
    public void courseListShowsTheFirstChannelsCoursesAndAnotherChannelOnATap() {
        Activity page = LearnTesting.open(host, ARouter.getInstance().build("/study/courseList"));
        Await.until(() -> shown(page, "新人入门：认识ABM") != null);
        assertNotNull(shown(page, "图文课：分享素材的三个技巧"));
        // The audio course belongs to another channel, so it must be absent until that channel is
        // tapped.
        assertNull(shown(page, "音频课：客户沟通话术"));

        clickRow(page.getWindow().getDecorView(), "技能");
        // Both conditions together show that the list was replaced by the new channel's courses
        // rather than added to.
        Await.until(() -> shown(page, "音频课：客户沟通话术") != null && shown(page, "新人入门：认识ABM") == null);
    }

    @Test
    public void electiveCoursesShowTheCoursesOfTheChosenCategory() {
        Activity page = LearnTesting.open(host, ARouter.getInstance().build("/study/optionalCourseCategory"));
        // the first tab (基础课) lists its first category (入门): its three courses on the shelf
        Await.until(() -> {
            // The list may not be inflated yet when polling starts, hence the null checks.
            RecyclerView list = page.findViewById(R.id.recycleView_course);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3;
        });
        RecyclerView list = page.findViewById(R.id.recycleView_course);
        // Laying the list out up to 4000 px tall binds all three rows, so textView can find their
        // titles inside it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        assertNotNull(textView(list, "新人入门：认识ABM"));
        assertNotNull(textView(list, "产品课：面膜的正确用法"));
    }

    @Test
    public void tagCourseListShowsTheTagsNameAndTheCoursesOfEachTag() {
        // parentId 200 picks the parent tag; the page shows its child tags' names and the courses
        // under each.
        Activity page = LearnTesting.open(host, ARouter.getInstance().build("/study/courseListOfTag").withString("parentId", "200"));
        Await.until(() -> shown(page, "新人入门：认识ABM") != null && shown(page, "音频课：客户沟通话术") != null);
        assertNotNull(shown(page, "素材技巧"));
        assertNotNull(shown(page, "沟通"));
    }

    @Test
    public void productCourseListShowsTheProductsCourses() {
        Activity page = LearnTesting.open(host, ARouter.getInstance().build("/study/courseListOfProduct"));
        // the page hands the first product to its course list 50 ms after the answer
        Await.until(() -> {
            // Each poll advances the main looper by 50 ms so the delayed hand-off can run, since
            // under Robolectric that time does not pass on its own.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return shown(page, "产品课：面膜的正确用法") != null;
        });
        assertNotNull(shown(page, "美妆"));
    }
}
