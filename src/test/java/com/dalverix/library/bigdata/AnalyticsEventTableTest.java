/*
 * Checks that a click event reaches the event logstore's file and then leaves the local event
 * table. Before each test, startAnalytics saves user 10086 as both the stored and the current
 * account, and the logged event must name it as its user_id. eventLog() returns the logstore's
 * log.dat content, or an empty string while nothing readable exists, so the waits simply keep
 * polling.
 */
package com.dalverix.library.bigdata;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;

import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.db.BuriedPointDaoManager;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
import com.dt.abm.testing.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventTableTest {

    private Application app;

    @Before
    public void startAnalytics() {
        app = RuntimeEnvironment.getApplication();
        // the app's own start has set up the analytics (event table + logstores) for its signed-in user
        UserInfoBean user = new UserInfoBean();
        user.setIdCode(10086);
        user.setToken("token-10086");
        user.setSelectedUser(true);
        SPFactory.createUserSP().saveAccounts(new ArrayList<>(List.of(user)));
        // Set after saveAccounts, so the current account is one of the stored accounts.
        SPFactory.createUserSP().setCurrentUser(user);
    }

    @Test
    public void aClickIsKeptInTheEventTableThenUploadedAndRemoved() throws Exception {
        EventBean event = new EventBean();
        event.setEvent_id("abm_000019");
        event.setEvent_name("通用_分享渠道选择");
        PageBean page = new PageBean();
        page.setPage_id("material_index");

        BPEventManager.getInstance().sendClkEvent(event, page);

        // Waits for the id first; the remaining fields are then read from the same file.
        Await.until(() -> eventLog().contains("abm_000019"));
        String log = eventLog();
        assertTrue(log.contains("\"event_type\":\"Click\""));
        assertTrue(log.contains("material_index"));
        assertTrue(log.contains("\"user_id\":\"10086\""));
        // The row counts as uploaded once the table is empty again.
        Await.until(() -> BuriedPointDaoManager.getInstance().queryDbCount() == 0);
    }

    /** What the event logstore client has been handed (its persistent file). */
    private String eventLog() {
        // Tries external storage before internal; the first directory holding a log file wins.
        for (File dir : new File[]{app.getExternalFilesDir(null), app.getFilesDir()}) {
            // getExternalFilesDir gives null when no external storage is available, so that
            // directory is skipped.
            File file = dir == null ? null : new File(dir, "buried_point_dc-event-test/log.dat");
            if (file != null && !file.isFile()) {
                // a non-debug start writes to the prod logstore
                file = new File(dir, "buried_point_dc-event-prod/log.dat");
            }
            if (file != null && file.isFile()) {
                try {
                    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    // A read failure counts as nothing written yet.
                    return "";
                }
            }
        }
        return "";
    }
}
