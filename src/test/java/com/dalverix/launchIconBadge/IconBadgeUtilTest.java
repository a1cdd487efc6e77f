/*
 * Sends four badge updates through IconBadgeUtil and reads back the badge broadcasts the app sent,
 * in order. "7" gives 7, "七" is no number and sends nothing, and "-2" and the clear each send 0,
 * so the result is [7, 0, 0]. Each badge broadcast must also name the app's package.
 */
package com.dalverix.launchIconBadge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher badge gets the unread count; text that is no number changes nothing, a negative
 * count and a logout clear it.
 */
@RunWith(RobolectricTestRunner.class)
public class IconBadgeUtilTest {

    @Test
    public void countsReachTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        IconBadgeUtil badge = IconBadgeUtil.getInstance(app);
        badge.setIconBadgeNum("7");
        badge.setIconBadgeNum("七");
        badge.setIconBadgeNum("-2");
        badge.clearLaunchIconNumber();
        List<Integer> counts = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (IconBadgeUtil.ACTION_BADGE_COUNT_UPDATE.equals(i.getAction())) {
                // -1 is the default, so a badge broadcast without a count would show up as -1 and
                // fail the check.
                counts.add(i.getIntExtra("badge_count", -1));
                assertEquals(app.getPackageName(), i.getStringExtra("badge_count_package_name"));
            }
        }
        assertEquals(List.of(7, 0, 0), counts);
    }
}
