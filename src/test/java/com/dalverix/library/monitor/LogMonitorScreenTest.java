/*
 * Drives the log monitor UI under Robolectric. The first test opens MonitorActivity, waits until
 * the page has given LogInfoManager a logcat listener, and feeds three lines straight into that
 * listener. It then checks the list, the text filter, the level button and the clear button. The
 * second test starts the floating monitor button through ACGMonitorManager and finds it among the
 * window manager's views. It then drags the button and checks that it moved by the drag distance
 * and started no activity.
 */
package com.dalverix.library.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.monitor.log.LogInfoManager;
import com.dalverix.library.monitor.log.LogLine;
import com.dalverix.library.monitor.ui.MonitorActivity;
import com.dt.abm.testing.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LogMonitorScreenTest {

    @Test
    public void logScreenListsCaughtLinesAndFiltersThemByTextAndLevel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class)
                .putExtra(MonitorActivity.KEY_TYPE, 1);
        MonitorActivity activity = Robolectric.buildActivity(MonitorActivity.class, intent).setup().get();
        // The page registers its listener asynchronously. Calling onLogCatch before the listener
        // exists would throw a NullPointerException.
        Await.until(() -> LogInfoManager.getInstance().getLogCatListener() != null);

        LogInfoManager.getInstance().getLogCatListener().onLogCatch(Arrays.asList(
                LogLine.newLogLine("12-17 08:00:01.100 D/Network( 4242): GET /api/home 200"),
                LogLine.newLogLine("12-17 08:00:02.200 E/Router( 4242): route /x/y not found"),
                LogLine.newLogLine("12-17 08:00:03.300 I/Splash( 4242): shown")));
        RecyclerView list = activity.findViewById(R.id.log_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(3, list.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.edit_log_filter)).setText("route");
        // Filtering does not apply at once, so the test waits. Of the three lines, only the Router
        // line contains "route", in both its tag and its message.
        Await.until(() -> list.getAdapter().getItemCount() == 1);
        // The RecyclerView creates rows only after a layout pass; without one,
        // findViewHolderForAdapterPosition returns null.
        layout(list);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("E", ((TextView) row.findViewById(R.id.log_level_text)).getText().toString());
        assertEquals("Router", ((TextView) row.findViewById(R.id.tag_text)).getText().toString());
        assertEquals("route /x/y not found", ((TextView) row.findViewById(R.id.log_output_text)).getText().toString());

        ((EditText) activity.findViewById(R.id.edit_log_filter)).setText("");
        // With the text filter cleared, all three lines would show, so the drop to two comes from
        // the level chosen by R.id.info.
        activity.findViewById(R.id.info).performClick();
        Await.until(() -> list.getAdapter().getItemCount() == 2);

        activity.findViewById(R.id.btn_clean).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /**
     * Measures and lays out the view at a fixed 1080 by 1920 size, so the RecyclerView binds its
     * visible rows.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void draggingTheLogMonitorButtonMovesItWithoutOpeningTheMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        // Overlay drawing is granted before init so that the floating button can be added as a
        // window view.
        ShadowSettings.setCanDrawOverlays(true);
        ACGMonitorManager.init(app);
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The first ImageButton among the window manager's views is taken as the monitor button.
        View button = windows.getViews().stream().filter(v -> v instanceof ImageButton).findFirst().orElse(null);
        int x = ((WindowManager.LayoutParams) button.getLayoutParams()).x;

        // the button follows the finger, so the touch stays on the same spot of the button
        touch(button, MotionEvent.ACTION_DOWN, 500);
        // The raw X goes 500, then 550, then 600: a drag of 100 pixels, which is why x + 100 is
        // expected below.
        touch(button, MotionEvent.ACTION_MOVE, 550);
        touch(button, MotionEvent.ACTION_MOVE, 600);
        touch(button, MotionEvent.ACTION_UP, 600);
        ShadowLooper.idleMainLooper();

        assertEquals(x + 100, ((WindowManager.LayoutParams) button.getLayoutParams()).x);
        // No activity was started, so the drag was not handled as a click.
        assertNull(shadowOf(shown).getNextStartedActivity());
    }

    private static void touch(View view, int action, float rawX) {
        // Builds the event at the raw screen point (rawX, 400).
        MotionEvent event = MotionEvent.obtain(0, 0, action, rawX, 400, 0);
        // offsetLocation shifts only the view-relative coordinates, leaving the raw ones
        // unchanged. For example, rawX 550 gives local x 550 - 550 + 20 = 20 and local y 20, while
        // getRawX stays 550.
        event.offsetLocation(-rawX + 20, -400 + 20);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }
}
