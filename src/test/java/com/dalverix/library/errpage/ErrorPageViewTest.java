/*
 * Checks that ErrorPageView chooses its title and image by error type, and checks its refresh
 * button. The refresh lock counts down on RxJava's io scheduler, so before each test every io
 * scheduler request is answered with a TestScheduler that the test advances by hand. Afterwards
 * RxJavaPlugins.reset restores the default handlers. After each clock move the main looper is
 * idled, so the label updates posted to it have run before they are checked.
 */
package com.dalverix.library.errpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalverix.library.errpage.constant.ErrorPageConstant;
import com.dalverix.library.errpage.view.ErrorPageView;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ErrorPageViewTest {

    /** the refresh lock counts down on the io scheduler: a clock the test moves */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void useTestClock() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> clock);
    }

    @Test
    public void serviceErrorPageRetriesOnceThenLocksTheButtonForFiveSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ErrorPageView page = new ErrorPageView(activity);
        activity.setContentView(page);
        AtomicInteger retries = new AtomicInteger();
        page.setOnRefreshClickListener(retries::incrementAndGet);

        // Type 2 selects the service-error page, with its title and the system-error image.
        page.setErrorType("2");
        page.showErrorPageView("/material/index");

        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals(ErrorPageConstant.SERVICE_EXCEPTIONS.headTitleContent,
                ((TextView) page.findViewById(R.id.tv_headTitle)).getText().toString());
        ImageView image = page.findViewById(R.id.iv_error);
        assertEquals(R.drawable.lib_errpage_abm_system_error, Shadows.shadowOf(image.getDrawable()).getCreatedFromResId());
        TextView refresh = page.findViewById(R.id.tvRefresh);
        assertTrue(refresh.isShown());

        // Two clicks in a row count as one retry: the first click starts the five-second lock, and
        // the second lands while the lock holds.
        refresh.performClick();
        refresh.performClick();
        assertEquals(1, retries.get());
        assertEquals("5秒后可刷新", refresh.getText().toString());

        // After 4 of the 5 seconds the label shows 1 second remaining, and a click still adds no
        // retry.
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("1秒后可刷新", refresh.getText().toString());
        refresh.performClick();
        assertEquals(1, retries.get());

        // The fifth second ends the lock: the label returns to its plain text, and a click retries
        // again, making 2.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        assertEquals("刷新", refresh.getText().toString());
        refresh.performClick();
        assertEquals(2, retries.get());
    }

    @Test
    public void unknownCodeShowsTheNoNetworkPageAndHideHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ErrorPageView page = new ErrorPageView(activity);
        activity.setContentView(page);

        // A null type falls back to the no-network page, with its title and an image set.
        page.setErrorType(null);
        page.showErrorPageView();
        assertEquals(ErrorPageConstant.NO_NETWORK.headTitleContent,
                ((TextView) page.findViewById(R.id.tv_headTitle)).getText().toString());
        assertNotNull(((ImageView) page.findViewById(R.id.iv_error)).getDrawable());

        page.hideErrorPageView();
        assertFalse(page.isShown());
    }

    @After
    public void resetClock() {
        RxJavaPlugins.reset();
    }
}
