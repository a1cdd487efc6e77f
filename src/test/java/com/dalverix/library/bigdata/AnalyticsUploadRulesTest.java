package com.dalverix.library.bigdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean;
import com.dalverix.library.bigdata.buriedpoint.bean.table.EventTable;
import com.dalverix.library.bigdata.buriedpoint.db.BuriedPointDaoManager;
import com.dalverix.library.bigdata.buriedpoint.db.GreenDaoManager;
import com.dalverix.library.bigdata.upload.analyze.EventSendAnalyze;
import com.dalverix.library.bigdata.upload.interfaces.IBuriedPointIntercept;
import com.dt.abm.testing.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadRulesTest {

    private Application app;

    @Before
    public void startAnalytics() {
        app = RuntimeEnvironment.getApplication();
        GreenDaoManager.getInstance().createDB(app, "abm-buriedPoint-db", true);
        LibBuriedPointManager.init(app, true, new IBuriedPointIntercept() {
            @Override
            public BpUserBean getUser() {
                BpUserBean user = new BpUserBean();
                user.setUser_id("10086");
                user.setToken("token-10086");
                return user;
            }

            @Override
            public String getUseSLS_AK() {
                return "";
            }

            @Override
            public String getUseSLS_SK() {
                return "";
            }
        });
    }

    @Test
    public void rowsCachedBeforeAreSentByTheBatchReportAndOtherEventsSkipTheTable() throws Exception {
        EventTable row = new EventTable();
        row.setApp_id("abm");
        row.setUnique_id("u-1");
        row.setAttribute("{\"event\":{\"event_id\":\"cached_before_start\"}}");
        BuriedPointDaoManager.getInstance().insert(row);
        assertEquals(1, BuriedPointDaoManager.getInstance().queryDbCount());

        BuriedPointDaoManager.uploadDbData();

        Await.until(() -> eventLog().contains("cached_before_start"));
        Await.until(() -> BuriedPointDaoManager.getInstance().queryDbCount() == 0);
        assertTrue(eventLog().contains("\"token\":\"token-10086\""));

        EventSendAnalyze.getInstance().sendEventToOss("enter");
        Await.until(() -> eventLog().contains("\"event_type\":\"enter\""));
        assertEquals(0, BuriedPointDaoManager.getInstance().queryDbCount());
    }

    /** What the event logstore client has been handed (its persistent file). */
    private String eventLog() {
        for (File dir : new File[]{app.getExternalFilesDir(null), app.getFilesDir()}) {
            File file = new File(dir, "buried_point_dc-event-test/log.dat");
            if (dir != null && file.isFile()) {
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
