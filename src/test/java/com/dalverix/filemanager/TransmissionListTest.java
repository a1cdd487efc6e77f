/*
 * Seeds two download records straight into the local download database, opens the transfer list by
 * route and checks that each appears under its own heading with a count of one. Deleting the
 * record under the failed heading must remove only that record. The backend is started only for
 * its base URL, which forms each record's link.
 */
package com.dalverix.filemanager;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.filemanager.ui.activity.FileTransmissionActivity;
import com.dalverix.library.filemanager.db.FileDaoManager;
import com.dalverix.library.filemanager.db.table.FileTable;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The transfer list (/fileManager/transmission): failed and paused downloads from the download
 * records, grouped under their titles; deleting a failed one removes its record.
 */
@RunWith(RobolectricTestRunner.class)
public class TransmissionListTest {

    @Test
    public void failedAndPausedDownloadsAreListedAndAFailedOneCanBeDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        String base = Backend.start().baseUrl();
        long now = System.currentTimeMillis();
        // Both records are inserted before the page opens, so its first read of the database sees
        // them. They differ in the trailing fields, which decide the heading each one falls under.
        FileDaoManager.getInstance().insert(new FileTable(null, 5101L, 5001L, "品牌介绍.pdf", base + "/fm/files/brand-intro.pdf",
                app.getCacheDir() + "/fm/brand-intro.pdf", null, 3, 1, now, 0f, 2));
        FileDaoManager.getInstance().insert(new FileTable(null, 5301L, 5002L, "产品价目表.xlsx", base + "/fm/files/price-list.xlsx",
                app.getCacheDir() + "/fm/price-list.xlsx", null, 2, 1, now, 40f, 3));

        ARouter.getInstance().build("/fileManager/transmission").navigation(app);
        FileTransmissionActivity page = Robolectric.buildActivity(FileTransmissionActivity.class, UserTesting.started()).setup().get();
        View list = page.findViewById(R.id.recycleView_transmission);
        // The list fills asynchronously, so the first heading is awaited before the other rows are
        // checked.
        Await.until(() -> UserTesting.textView(list, "下载失败(1)") != null);
        assertNotNull(UserTesting.textView(list, "正在下载(1)"));
        assertNotNull(UserTesting.textView(list, "产品价目表.xlsx"));

        View failedRow = (View) UserTesting.textView(list, "品牌介绍.pdf").getParent();
        // The delete control sits in the failed file's own row.
        failedRow.findViewById(R.id.frame_item_del).performClick();
        // Waits on the database first; only after that is the failed heading expected to be gone
        // from the list.
        Await.until(() -> FileDaoManager.getInstance().getFileBean(5101L) == null);
        assertNull(UserTesting.textView(list, "下载失败(1)"));
        // The paused record must survive the delete.
        assertNotNull(FileDaoManager.getInstance().getFileBean(5301L));
    }
}
