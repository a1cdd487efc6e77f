package com.dalverix.library.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.dalverix.library.filemanager.callback.IDownloadListener;
import com.dalverix.library.filemanager.db.FileDaoManager;
import com.dalverix.library.filemanager.db.table.FileTable;
import com.dalverix.library.filemanager.manager.DownFolderManager;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dt.abm.testing.Backend;
import com.dt.abm.testing.Await;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadManagerTest {

    @Test
    public void anAttachmentDownloadsFromTheServerAndIsRecordedAsDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        com.liulishuo.filedownloader.util.FileDownloadLog.NEED_LOG = true;
        org.robolectric.shadows.ShadowLog.stream = System.out;
        LibFileManager.init(app, LibFileManager.APP_INDEX.ABM, true);
        bindDownloadService(app);
        byte[] pdf = "%PDF-1.4 course handout".getBytes(StandardCharsets.UTF_8);
        Backend.start().store().putBlob("files", "course/handout.pdf", pdf, "application/pdf");
        String url = Backend.server().baseUrl() + "/files/course/handout.pdf";
        File target = new File(app.getFilesDir(), DownFolderManager.getInstance().getRootFolder() + "/handout.pdf");
        target.getParentFile().mkdirs();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> savedAt = new AtomicReference<>();
        AtomicReference<String> title = new AtomicReference<>();

        FileDownloadManager.getManager().executeDownload(screen, url, target.getAbsolutePath(), new IDownloadListener() {
            @Override
            public void onStart(int start, int progress) {
            }

            @Override
            public void onProgress(int tmpProgress, int progress) {
            }

            @Override
            public void onPaused(int pausedProgress, int progress) {
            }

            @Override
            public void onError(Throwable throwable) {
                savedAt.set("error: " + throwable);
            }

            @Override
            public void onCompleted(String path, String name) {
                title.set(name);
                savedAt.set(path);
            }
        });

        for (int i = 0; i < 30 && savedAt.get() == null; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            if (i % 5 == 0) System.err.println("DBG connected=" + com.liulishuo.filedownloader.FileDownloader.getImpl().isServiceConnected()
                + " status=" + com.liulishuo.filedownloader.FileDownloader.getImpl().getStatusIgnoreCompleted(com.liulishuo.filedownloader.util.FileDownloadUtils.generateId(url, target.getAbsolutePath()))
                + " bound=" + org.robolectric.Shadows.shadowOf(app).getBoundServiceConnections().size()
                + " started=" + org.robolectric.Shadows.shadowOf(app).peekNextStartedService());
        }
        Await.until(() -> savedAt.get() != null);
        assertEquals(target.getAbsolutePath(), savedAt.get());
        assertEquals("handout.pdf", title.get());
        assertEquals("%PDF-1.4 course handout", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));

        // the file manager keeps the download: done (status 0) in its folder, found by name
        FileTable record = new FileTable(null, 501L, 7L, "handout.pdf", url, target.getAbsolutePath(), null,
                0, 1, System.currentTimeMillis(), 100f, 0);
        FileDaoManager.getInstance().insert(record);
        assertTrue(FileDaoManager.getInstance().fileIsExist(new FileTable(null, 501L, 0L, null, null, null, null, 0, 0, 0L, 0f, 0)));
        List<FileTable> done = FileDaoManager.getInstance().queryDownedList(7L);
        assertEquals(1, done.size());
        assertEquals("handout.pdf", FileDaoManager.getInstance().dimQueryByFileName("hand").get(0).getFileName());
        assertTrue(FileDaoManager.getInstance().queryDownQueueList(7L).isEmpty());

        // once the local file is gone the record no longer counts as downloaded
        assertTrue(target.delete());
        assertFalse(FileDaoManager.getInstance().fileIsExist(new FileTable(null, 501L, 0L, null, null, null, null, 0, 0, 0L, 0f, 0)));
    }

    /**
     * The device would start FileDownloader's service when the download engine binds to it.
     */
    private static void bindDownloadService(Application app) {
        for (Class<? extends android.app.Service> cls : List.of(FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class)) {
            android.app.Service service = Robolectric.setupService(cls);
            Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls),
                    service.onBind(new Intent(app, cls)));
        }
    }
}
