/*
 * Builds activities through Robolectric and reads them back from the UIStackHelper singleton,
 * which fills as they are created with no push call in these tests. backTo finishes every page
 * above the target. obtainActivityByClass returns the instance nearest the top. popToFirst
 * finishes all but the bottom page. Assertions use isFinishing, since finish only marks the pages.
 */
package com.dalverix.library.framework.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The activity stack as the app's pages see it.
 */
@RunWith(RobolectricTestRunner.class)
public class UIStackHelperTest {

    /**
     * Three empty page classes give distinct classes for the class-based lookups.
     */
    public static class HomePage extends AppCompatActivity {
    }

    public static class ListPage extends AppCompatActivity {
    }

    public static class DetailPage extends AppCompatActivity {
    }

    @Test
    public void backToReturnsToTheTargetAndFinishesThePagesAboveIt() {
        Activity home = Robolectric.buildActivity(HomePage.class).setup().get();
        Activity list = Robolectric.buildActivity(ListPage.class).setup().get();
        Activity detail = Robolectric.buildActivity(DetailPage.class).setup().get();
        UIStackHelper stack = UIStackHelper.getInstance();

        // The most recently built page is the top of the stack.
        assertSame(detail, stack.getLastActivity());
        assertTrue(stack.containClass(ListPage.class));
        assertFalse(stack.isSingle());

        // Pages above HomePage are finished top-down; HomePage itself stays.
        stack.backTo(HomePage.class);

        assertTrue(detail.isFinishing());
        assertTrue(list.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void obtainActivityByClassFindsTheCopyNearestTheTop() {
        // Two ListPage copies with a DetailPage between them; the lookup must return the later
        // one, not the first found.
        Robolectric.buildActivity(ListPage.class).setup().get();
        Robolectric.buildActivity(DetailPage.class).setup().get();
        Activity upper = Robolectric.buildActivity(ListPage.class).setup().get();

        assertSame(upper, UIStackHelper.getInstance().obtainActivityByClass(ListPage.class));
    }

    @Test
    public void popToFirstKeepsOnlyTheBottomPage() {
        Activity home = Robolectric.buildActivity(HomePage.class).setup().get();
        Activity list = Robolectric.buildActivity(ListPage.class).setup().get();
        Activity detail = Robolectric.buildActivity(DetailPage.class).setup().get();

        // Only the bottom page, HomePage here, is left unfinished.
        UIStackHelper.getInstance().popToFirst();

        assertFalse(home.isFinishing());
        assertTrue(list.isFinishing() && detail.isFinishing());
    }
}
