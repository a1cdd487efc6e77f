/*
 * Checks the app's Application wiring and the log monitor overlays that a debuggable start adds.
 * The first test only compares the singletons that the manifest's Application and its
 * ApplicationLike hold. The other two grant overlay permission and set the debuggable flag before
 * calling the ApplicationLike's onCreate again. They then find the added overlay views through
 * Robolectric's window manager shadow: one clicks the floating button to start the monitor screen,
 * and the other feeds two log lines to the big-data monitor and long-presses the second row.
 */
package com.dt.abm.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.monitor.R;
import com.dalverix.library.monitor.log.LogLine;
import com.dalverix.library.monitor.ui.BigDataMonitorKit;
import com.dalverix.library.monitor.ui.MonitorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AbmApplicationLikeTest {

    @Test
    public void manifestApplicationDelegatesToApplicationLike() {
        // The runner builds the Application the manifest names, and both singleton lookups are
        // expected to return that same object.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AbmApplication);
        assertSame(RuntimeEnvironment.getApplication(), AbmApplicationLike.getAppInstance());
        assertSame(AbmApplicationLike.getAppInstance(), AbmApplicationLike.getLikeInstance().getApplication());
    }

    @Test
    public void aDebuggableStartShowsTheLogMonitorButtonThatOpensTheMonitor() {
        Application app = RuntimeEnvironment.getApplication();
        // Both the overlay permission and the debuggable flag are set before onCreate, which is
        // called by hand here so it runs with them in place.
        ShadowSettings.setCanDrawOverlays(true);
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AbmApplicationLike.getLikeInstance().onCreate();

        // A plain Activity is enough, since the button is attached when any first screen is made.
        Activity shown = Robolectric.buildActivity(Activity.class).setup().get();
        // the monitor's floating button, put over the app when its first screen is made
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The floating button is the first ImageButton among the views added to the window
        // manager; null fails the next assertion.
        View button = windows.getViews().stream().filter(v -> v instanceof ImageButton).findFirst().orElse(null);
        assertNotNull(button);
        button.performClick();
        assertEquals(MonitorActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLongPressOnABigDataLogRowCopiesThatRowsLine() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        AbmApplicationLike.getLikeInstance().onCreate();
        String second = "12-17 08:00:02.200 D/BIG_DATA( 4242): click tab_study";
        // Two lines go in, so the second row, at adapter position 1, holds the line kept in
        // second.
        BigDataMonitorKit.getInstance().onLogCatch(Arrays.asList(
                LogLine.newLogLine("12-17 08:00:01.100 D/BIG_DATA( 4242): page_view home"), LogLine.newLogLine(second)));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // get throws if no added view contains the log list.
        View overlay = windows.getViews().stream().filter(v -> v.findViewById(R.id.log_list) != null).findFirst().get();
        // A RecyclerView binds rows only after measure and layout, and without them the view
        // holder lookup below would return null.
        overlay.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY));
        overlay.layout(0, 0, 1080, 960);

        View row = ((RecyclerView) overlay.findViewById(R.id.log_list)).findViewHolderForAdapterPosition(1).itemView;
        row.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the full text of the long-pressed row's line.
        assertEquals(second, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
