/*
 * Shows DCToastUtils output on a resumed page. When notifications are enabled, show uses a Toast
 * with the custom uispecs layout, and showAbm a layout whose text sits in android.R.id.message.
 * When notifications are disabled, no Toast is made: the text is drawn in a view added to the
 * front page's window manager. An activity is built first in every test because the toast goes to
 * the page in front.
 */
package com.dalverix.library.framework.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dalverix.library.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * DCToastUtils, registered by the application at start, toasts on the page in front.
 */
@RunWith(RobolectricTestRunner.class)
public class DCToastUtilsTest {

    @Test
    public void toastShowsTheTextOnTheFrontPage() {
        // The activity must exist and be resumed before the call, since the toast is placed on the
        // front page.
        Robolectric.buildActivity(AppCompatActivity.class).setup();

        DCToastUtils.show("收藏成功");

        Toast toast = ShadowToast.getLatestToast();
        // The text is in the custom layout's uispecs_toast_message view, not the platform toast
        // text view.
        TextView message = toast.getView().findViewById(R.id.uispecs_toast_message);
        assertEquals("收藏成功", message.getText().toString());
    }

    @Test
    public void abmToastUsesTheAbmLayout() {
        Robolectric.buildActivity(AppCompatActivity.class).setup();

        DCToastUtils.showAbm("已发布");

        // The ABM layout keeps its text in the platform's android.R.id.message id.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("已发布", message.getText().toString());
    }

    @Test
    public void withNotificationsOffTheToastIsDrawnInThePageWindow() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are switched off before the page is built, which sends the toast down the
        // window path.
        shadowOf(nm).setNotificationsEnabled(false);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        DCToastUtils.show("窗口提示");

        // No Toast object is created on this path.
        assertNull(ShadowToast.getLatestToast());
        // Every view added to the page's window is scanned, since the toast view's position among
        // them is not fixed.
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getWindowManager());
        boolean shown = false;
        for (View view : wm.getViews()) {
            TextView message = view.findViewById(R.id.uispecs_toast_message);
            // The or-assignment keeps shown true once any view carries the text; views without the
            // message id are skipped.
            shown |= message != null && "窗口提示".contentEquals(message.getText());
        }
        assertTrue(shown);
    }
}
