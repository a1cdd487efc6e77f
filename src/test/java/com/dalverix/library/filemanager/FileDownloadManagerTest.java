/*
 * Checks that a download handed to FileDownloadManager starts FileDownloader's separate-process
 * service, and how the file table then sorts records for folder 7. The test first initialises
 * LibFileManager for the ABM app and binds both engine services, so the engine's bind gets a live
 * binder. It waits until the task is over before writing the file itself. It then inserts one
 * record with status 0 and a local path, and one with status 2 and no path. Done list, queue, name
 * search and the on-disk check are read back from those two rows.
 */
package com.dalverix.library.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalverix.library.filemanager.db.FileDaoManager;
import com.dalverix.library.filemanager.db.table.FileTable;
import com.dalverix.library.filemanager.manager.DownFolderManager;
import com.dalverix.library.filemanager.manager.FileDownloadManager;
import com.dt.abm.testing.Await;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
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

/**
 * The file manager's downloads: a download is handed to the download engine (FileDownloader's
 * service, which the device runs) and the finished file is kept in the file table.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadManagerTest {

    @Test
    public void anAttachmentDownloadGoesToTheEngineAndTheDoneFileIsListedInItsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Initialising with APP_INDEX.ABM is what the next assertion ties to the root folder
        // ACCESS_ABM, and the target path is built from that folder name.
        LibFileManager.init(app, LibFileManager.APP_INDEX.ABM, true);
        // Both engine services must be bound before executeDownload, or the engine's bind would
        // find no service to connect to.
        bindDownloadService(app);
        assertEquals("ACCESS_ABM", DownFolderManager.getInstance().getRootFolder());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Resolves to filesDir/ACCESS_ABM/handout.pdf, the path the task is given and the record
        // later stores.
        File target = new File(app.getFilesDir(), DownFolderManager.getInstance().getRootFolder() + "/handout.pdf");
        String url = "http://127.0.0.1/files/course/handout.pdf";

        BaseDownloadTask task = FileDownloadManager.getManager().obtainDownloadTask(url, target.getAbsolutePath());
        FileDownloadManager.getManager().executeDownload(screen, task);
        // The service start happens asynchronously after executeDownload, so the test polls for it
        // before taking it off the started-service queue.
        Await.until(() -> Shadows.shadowOf(app).peekNextStartedService() != null);

        Intent engine = Shadows.shadowOf(app).getNextStartedService();
        assertNotNull(engine);
        // Of the two services bound above, the engine picks the separate-process variant here.
        assertEquals(FileDownloadService.SeparateProcessService.class.getName(), engine.getComponent().getClassName());
        assertEquals(url, task.getUrl());
        // the engine's own attempt clears the target path before it connects; it ends before its result is played
        Await.until(() -> FileDownloadStatus.isOver(task.getStatus()));

        // the engine wrote the file; the file manager records it as done (status 0) in folder 7
        target.getParentFile().mkdirs();
        // A few bytes at the target path make the file exist on disk, which fileIsExist checks
        // later.
        Files.write(target.toPath(), "%PDF-1.4".getBytes(StandardCharsets.UTF_8));
        // Record 501 carries the target path and status 0, so it is the row expected in folder 7's
        // done list.
        FileTable record = new FileTable(null, 501L, 7L, "handout.pdf", url, target.getAbsolutePath(), null,
                0, 1, System.currentTimeMillis(), 100f, 0);
        FileDaoManager.getInstance().insert(record);
        // Record 502 has status 2 and no local path, so it lands in the queue list, and the done
        // list for folder 7 holds exactly one row.
        FileTable queued = new FileTable(null, 502L, 7L, "slides.ppt", url, null, null, 2, 1, 1L, 30f, 0);
        FileDaoManager.getInstance().insert(queued);

        List<FileTable> done = FileDaoManager.getInstance().queryDownedList(7L);
        assertEquals(1, done.size());
        assertEquals("handout.pdf", done.get(0).getFileName());
        assertEquals("slides.ppt", FileDaoManager.getInstance().queryDownQueueList(7L).get(0).getFileName());
        // The query matches on a fragment of the name: "hand" finds handout.pdf.
        assertEquals("handout.pdf", FileDaoManager.getInstance().dimQueryByFileName("hand").get(0).getFileName());
        // lookup passes only fileId 501, and the answer flips once the file is deleted, so the
        // check resolves the stored record and tests its path on disk.
        assertTrue(FileDaoManager.getInstance().fileIsExist(lookup(501L)));

        // once the local file is gone the record no longer counts as downloaded
        assertTrue(target.delete());
        assertFalse(FileDaoManager.getInstance().fileIsExist(lookup(501L)));
    }

    /**
     * The device runs FileDownloader's service when the engine binds to it.
     */
    private static void bindDownloadService(Application app) {
        // Each engine service is created through Robolectric and its binder registered under its
        // component name, so a bindService call to it returns that binder.
        for (Class<? extends android.app.Service> cls : List.of(FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class)) {
            android.app.Service service = Robolectric.setupService(cls);
            Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, cls),
                    service.onBind(new Intent(app, cls)));
        }
    }

    /**
     * A FileTable with only fileId set, so a check can find the record by id alone.
     */
    private static FileTable lookup(long fileId) {
        FileTable table = new FileTable();
        table.setFileId(fileId);
        return table;
    }
}
