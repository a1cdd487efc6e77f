/*
 * Covers the file preview reached from folder 5001's list, with a backend started and user 1001
 * signed in before each test. openFromList routes to the list, builds it from the recorded intent,
 * taps a row and builds the preview from the next intent. collected() reads the backend's collect
 * table directly, so tests check server state as well as the screen. The tests cover an image
 * downloaded into the cache and shown, a file with no inline preview and its collect toggle, a
 * file with no format, and copying the link from the share sheet.
 */
package com.dalverix.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.filemanager.ui.activity.FileActivity;
import com.dalverix.filemanager.ui.activity.FilePreviewActivity;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The file preview opened from a folder's list: a file without an inline preview shows its name
 * and size, and the collect button collects and un-collects it at the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePreviewTest {

    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        UserTesting.freshRouter(app);
        UserTesting.signIn(server, 1001);
    }

    /**
     * UserTesting.started() is called twice, each time right after the action that started a
     * screen: first for the list route, then for the preview opened by the row tap.
     */
    private FilePreviewActivity openFromList(String folderRow) {
        ARouter.getInstance().build("/fileManager/fileList").withInt("folderId", 5001).withString("title", "品牌手册").navigation(app);
        FileActivity files = Robolectric.buildActivity(FileActivity.class, UserTesting.started()).setup().get();
        Await.until(() -> UserTesting.textView(files.getWindow().getDecorView(), folderRow) != null);
        UserTesting.clickRow(files.getWindow().getDecorView(), folderRow);
        Intent intent = UserTesting.started();
        assertEquals(FilePreviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
    }

    private boolean collected(long fileId) {
        // True if the collect table has any row for user 1001 and this file id; both are compared
        // as longs.
        return !server.store().query("fmCollects", c -> c.get("idCode").getAsLong() == 1001
                && c.get("fileId").getAsLong() == fileId).isEmpty();
    }

    /** The device runs FileDownloader's service when the download engine binds to it. */
    private void runDownloadService() {
        // Both FileDownloader service classes are set up so that a bind to either one gets the
        // real service's binder. Downloads then run inside the test process.
        for (Class<? extends android.app.Service> cls : java.util.List.of(
                com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService.class,
                com.liulishuo.filedownloader.services.FileDownloadService.SharedMainProcessService.class)) {
            android.app.Service service = Robolectric.setupService(cls);
            shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, cls),
                    service.onBind(new Intent(app, cls)));
        }
    }

    @Test
    public void imageIsDownloadedAndShown() {
        // Registered before the preview opens so that a bind made while it opens can be answered.
        runDownloadService();
        FilePreviewActivity page = openFromList("品牌海报.png");
        java.io.File dir = new java.io.File(page.getCacheDir(), "share");
        Await.until(() -> {
            java.io.File[] keys = dir.listFiles();
            return keys != null && keys.length == 1 && new java.io.File(keys[0], "品牌海报.png").length() > 0;
        });
        android.view.ViewGroup preview = page.findViewById(R.id.fl_filPreView);
        // The image counts as shown when the preview frame's first child is the large-image view.
        assertTrue(preview.getChildAt(0) instanceof com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView);
        // The file was fetched from the backend's path for this row.
        assertTrue(server.requestLog().contains("GET /fm/files/brand-poster.png"));
    }

    @Test
    public void fileWithoutPreviewShowsItsDetailsAndCanBeCollected() {
        FilePreviewActivity page = openFromList("品牌视频脚本.txt");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_noPreview).getVisibility());
        assertEquals("品牌视频脚本.txt", ((TextView) page.findViewById(R.id.tv_fileName)).getText().toString());
        // Starts out not collected, so the first click collects.
        assertFalse(collected(5103));

        page.findViewById(R.id.iv_collect).performClick();
        // Server state and icon are awaited separately, because the row can be stored before the
        // answer updates the star.
        Await.until(() -> collected(5103));
        Await.until(() -> shadowOf(((android.widget.ImageView) page.findViewById(R.id.iv_collect)).getDrawable())
                .getCreatedFromResId() == R.drawable.module_filemanager_file_collect_select);
        page.findViewById(R.id.iv_collect).performClick();
        Await.until(() -> !collected(5103));
        // The answer to the cancel must reach the page before the test ends, not in the next test.
        Await.until(() -> shadowOf(((android.widget.ImageView) page.findViewById(R.id.iv_collect)).getDrawable())
                .getCreatedFromResId() == R.drawable.module_filemanager_file_collect_normal);
        // The un-collect went to its own cancel endpoint.
        assertTrue(server.requestLog().stream().anyMatch(c -> c.endsWith("/collect/cancel")));
    }

    @Test
    public void fileWithoutFormatOrLinkSaysItsFormatIsUnknown() {
        // Built by hand with only an id, given as a string, and a name without an extension; no
        // format or link is passed.
        Intent intent = new Intent(app, FilePreviewActivity.class);
        intent.putExtra("fileId", "5109");
        intent.putExtra("fileName", "会议纪要");
        FilePreviewActivity page = Robolectric.buildActivity(FilePreviewActivity.class, intent).setup().get();
        // The only sign of the missing format is the toast.
        assertEquals(page.getString(R.string.module_filemanager_file_format_empty), UserTesting.toast());
    }

    @Test
    public void shareSheetCopiesTheFileLink() {
        FilePreviewActivity page = openFromList("品牌视频脚本.txt");
        page.findViewById(R.id.iv_share).performClick();
        // The share sheet is the dialog most recently shown.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Await.until(() -> UserTesting.textView(sheet.getWindow().getDecorView(), page.getString(R.string.module_filemanager_copy_link)) != null);
        UserTesting.clickRow(sheet.getWindow().getDecorView(), page.getString(R.string.module_filemanager_copy_link));
        // Picking copy link closes the sheet at once.
        assertFalse(sheet.isShowing());
        // The copied text is the backend base URL followed by the file's path.
        assertEquals(server.baseUrl() + "/fm/files/brand-script.txt",
                com.blankj.utilcode.util.ClipboardUtils.getText().toString());
    }
}
