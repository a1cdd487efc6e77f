/*
 * Follows DCPermissionUtil.request through the PermissionActivity it starts. The request helper
 * asserts that the caller started PermissionActivity, then builds that page from the same intent.
 * The test calls onRequestPermissionsResult by hand in place of the system dialog and reads the
 * listener's answers list. The granted path checks the explanation panel, the answer, and a second
 * request that is answered with no page started. The denied path checks the settings dialog and
 * its negative button. It then checks that the next request shows that dialog with the explanation
 * panel hidden.
 */
package com.dalverix.library.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.dalverix.library.permission.activity.PermissionActivity;
import com.dalverix.library.permission.listener.PermissionListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A page asks for a permission; the answer, granted or denied, comes back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class DCPermissionUtilTest {

    private Application app;
    private AppCompatActivity caller;
    /**
     * Holds answers in arrival order; the granted test expects two entries after two requests.
     */
    private final List<String> answers = new ArrayList<>();
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void granted() {
            answers.add("granted");
        }

        @Override
        public void denied() {
            answers.add("denied");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // A set-up AppCompatActivity serves as the asking page; the activities it starts are read
        // through its shadow.
        caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private PermissionActivity request(String permission) {
        DCPermissionUtil.request(caller, new String[]{permission}, listener);
        // getNextStartedActivity removes the intent from the queue, so each call of this helper
        // consumes one started activity.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    @Test
    public void grantedPermissionReachesTheCaller() {
        PermissionActivity page = request(Manifest.permission.CAMERA);
        // while the system asks, the page says what the camera is for
        assertEquals(View.VISIBLE, page.findViewById(R.id.container).getVisibility());
        assertTrue(((TextView) page.findViewById(R.id.content)).getText().toString().contains("相机"));

        // The grant is also recorded on the application shadow, so the later check of the
        // permission finds it granted; the second request relies on this.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The arrays pair the one permission with its result, passed under request code 1.
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertEquals(List.of("granted"), answers);
        assertTrue(page.isFinishing());
        // asked again: answered at once, no page opens
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the system prompt and the first permission page
        }
        // The permission is now granted, so the listener is called within request itself, as the
        // immediate size check shows.
        DCPermissionUtil.request(caller, new String[]{Manifest.permission.CAMERA}, listener);
        assertEquals(List.of("granted", "granted"), answers);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionReachesTheCallerAndTheNextAskGoesToSettings() {
        PermissionActivity page = request(Manifest.permission.RECORD_AUDIO);
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});

        // The denial opens an AlertDialog; its message is checked for the microphone text.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("麦克风"));
        // The negative button declines, but the denied answer arrives only after the main looper
        // runs.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the posted work lets the listener call and the finish happen before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("denied"), answers);
        assertTrue(page.isFinishing());

        // refused once already: no second system prompt, straight to the settings dialog
        PermissionActivity again = request(Manifest.permission.RECORD_AUDIO);
        // The explanation panel stays hidden because no system prompt is shown this time.
        assertEquals(View.GONE, again.findViewById(R.id.container).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
