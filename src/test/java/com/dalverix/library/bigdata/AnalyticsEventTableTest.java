package com.dalverix.library.bigdata;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalverix.library.bigdata.buriedpoint.LibBuriedPointManager;
import com.dalverix.library.bigdata.buriedpoint.bean.BpUserBean;
import com.dalverix.library.bigdata.buriedpoint.bean.EventBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.bigdata.buriedpoint.db.BuriedPointDaoManager;
import com.dalverix.library.bigdata.buriedpoint.db.GreenDaoManager;
import com.dalverix.library.bigdata.buriedpoint.manager.BPEventManager;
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
public class AnalyticsEventTableTest {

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
    public void aClickIsKeptInTheEventTableThenUploadedAndRemoved() throws Exception {
        EventBean event = new EventBean();
        event.setEvent_id("abm_000019");
        event.setEvent_name("通用_分享渠道选择");
        PageBean page = new PageBean();
        page.setPage_id("material_index");

        BPEventManager.getInstance().sendClkEvent(event, page);

        Await.until(() -> eventLog().contains("abm_000019"));
        String log = eventLog();
        assertTrue(log.contains("\"event_type\":\"Click\""));
        assertTrue(log.contains("material_index"));
        assertTrue(log.contains("\"user_id\":\"10086\""));
        Await.until(() -> BuriedPointDaoManager.getInstance().queryDbCount() == 0);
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
