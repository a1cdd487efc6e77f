/*
 * Checks two upload paths of the analytics module. Rows cached in the local event table before
 * start are sent by BuriedPointDaoManager.uploadDbData and then removed. An event sent directly
 * with EventSendAnalyze reaches the logstore without passing through the table. User 10086 with
 * token token-10086 is made the current account before each test, and the batch upload must carry
 * that token. eventLog() reads the logstore's log.dat, returning an empty string until it exists.
 */
package com.dalverix.library.bigdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravolin.base.bean.UserInfoBean;
import com.bravolin.cache.sp.SPFactory;

import com.dalverix.library.bigdata.buriedpoint.bean.table.EventTable;
import com.dalverix.library.bigdata.buriedpoint.db.BuriedPointDaoManager;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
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
public class AnalyticsUploadRulesTest {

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
        SPFactory.createUserSP().setCurrentUser(user);
    }

    @Test
    public void rowsCachedBeforeAreSentByTheBatchReportAndOtherEventsSkipTheTable() throws Exception {
        EventTable row = new EventTable();
        row.setApp_id("abm");
        row.setUnique_id("u-1");
        // The event id inside the JSON is what the wait later looks for in the log.
        row.setAttribute("{\"event\":{\"event_id\":\"cached_before_start\"}}");
        BuriedPointDaoManager.getInstance().insert(row);
        // Exactly one row before the upload, so an empty table afterwards means this row left.
        assertEquals(1, BuriedPointDaoManager.getInstance().queryDbCount());

        // Started by hand rather than by a new event, so only the cached row is sent.
        BuriedPointDaoManager.uploadDbData();

        Await.until(() -> eventLog().contains("cached_before_start"));
        Await.until(() -> BuriedPointDaoManager.getInstance().queryDbCount() == 0);
        assertTrue(eventLog().contains("\"token\":\"token-10086\""));

        // A direct send with event type "enter".
        EventSendAnalyze.getInstance().sendEventToOss("enter");
        Await.until(() -> eventLog().contains("\"event_type\":\"enter\""));
        // The table stays empty, showing that the direct send never stored a row.
        assertEquals(0, BuriedPointDaoManager.getInstance().queryDbCount());
    }

    /** What the event logstore client has been handed (its persistent file). */
    private String eventLog() {
        for (File dir : new File[]{app.getExternalFilesDir(null), app.getFilesDir()}) {
            // Null when external storage is unavailable; that directory is skipped.
            File file = dir == null ? null : new File(dir, "buried_point_dc-event-test/log.dat");
            if (file != null && !file.isFile()) {
                // a non-debug start writes to the prod logstore
                file = new File(dir, "buried_point_dc-event-prod/log.dat");
            }
            // The first directory holding either log file wins.
            if (file != null && file.isFile()) {
                try {
                    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    return "";
                }
            }
        }
        return "";
    }
}
