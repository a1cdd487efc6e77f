/*
 * Drives the file-manager screens end to end under Robolectric against a backend started for each
 * test, with user 1001 signed in. Each test routes with ARouter; next() then waits for the
 * recorded start intent, checks which screen it targets and builds that activity, so one screen
 * hands over to the next the way a tap would. shows() polls a page's view tree until a text
 * appears, so tests wait for network answers without fixed sleeps. The tests cover moving from a
 * folder to its files, the favorites list opened with folderId -999, toggling a collect from the
 * preview, and search paging.
 */
package com.dalverix.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import abmserver.AbmServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bravolin.user.testing.UserTesting;
import com.dalverix.filemanager.entity.FolderBean;
import com.dalverix.filemanager.ui.activity.FileActivity;
import com.dalverix.filemanager.ui.activity.FilePreviewActivity;
import com.dalverix.filemanager.ui.activity.FolderActivity;
import com.dalverix.filemanager.ui.activity.SearchActivity;
import com.dalverix.filemanager.ui.fragment.BaseFileListFragment;
import com.dt.abm.testing.Await;
import com.dt.abm.testing.Backend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The material file manager: the folder list (/fileManager/fileManager) with the favorites entry
 * on top, a folder's files (/fileManager/fileList), the collect list and the search.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

    /**
     * Started again for every test; tests seed its store directly and read its request log.
     */
    private AbmServer server;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = Backend.start();
        UserTesting.freshRouter(app);
        // Sign-in takes the running server, so it must come after Backend.start().
        UserTesting.signIn(server, 1001);
    }

    /**
     * Waits until some activity start is recorded, then consumes it: get, unlike peek, takes it
     * off the queue, so the next call sees the following start. The assertion fails the test if
     * the router opened a different screen. The returned activity has already been created,
     * started and resumed.
     */
    private <T extends Activity> T next(Class<T> type) {
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Gives no result and fails only through Await's own timeout when the text never appears under
     * the page's decor view.
     */
    private static void shows(Activity page, String text) {
        Await.until(() -> UserTesting.textView(page.getWindow().getDecorView(), text) != null);
    }

    @Test
    public void folderListOpensAFolderWithItsFiles() {
        ARouter.getInstance().build("/fileManager/fileManager").navigation(app);
        FolderActivity folders = next(FolderActivity.class);
        // The folder row comes from the backend, while the favorites entry text is a local string
        // resource; both must be on screen.
        shows(folders, "品牌手册");
        shows(folders, folders.getString(R.string.module_filemanager_title_favorite));

        UserTesting.clickRow(folders.getWindow().getDecorView(), "品牌手册");
        FileActivity files = next(FileActivity.class);
        shows(files, "品牌介绍.pdf");
        shows(files, "历年手册");
        // The name's view sits inside its row, so its parent is where the row's collection tag is
        // found.
        View pdfRow = UserTesting.textView(files.getWindow().getDecorView(), "品牌介绍.pdf");
        // The PDF is already in user 1001's favorites in the backend data, so its tag must be
        // visible.
        assertEquals("collected by this user", View.VISIBLE,
                ((View) pdfRow.getParent()).findViewById(R.id.img_collectionTag).getVisibility());
    }

    @Test
    public void favoritesEntryOpensTheCollectList() {
        // folderId -999 with a title opens the user's collected files instead of a real folder;
        // the PDF shows up here because it is collected.
        ARouter.getInstance().build("/fileManager/fileList").withInt("folderId", -999).withString("title", "我的收藏").navigation(app);
        FileActivity files = next(FileActivity.class);
        shows(files, "品牌介绍.pdf");
    }

    @Test
    public void unCollectingAFileTwiceFromItsPreviewTakesOnlyItsOwnRowOffTheFavorites() {
        // Collects 5102 and 5103 for user 1001 on top of the backend's own favorite, so the list
        // starts with three rows.
        for (long fileId : new long[]{5102, 5103}) {
            JsonObject collect = new JsonObject();
            collect.addProperty("idCode", 1001);
            collect.addProperty("fileId", fileId);
            server.store().insert("fmCollects", collect);
        }
        ARouter.getInstance().build("/fileManager/fileList").withInt("folderId", -999).withString("title", "我的收藏").navigation(app);
        FileActivity favorites = next(FileActivity.class);
        shows(favorites, "品牌视频脚本.txt");
        RecyclerView rows = favorites.findViewById(R.id.recyclerview_file);
        // Read through the same adapter at the end, which must then hold exactly one fewer row.
        assertEquals(3, rows.getAdapter().getItemCount());

        UserTesting.clickRow(favorites.getWindow().getDecorView(), "品牌视频脚本.txt");
        FilePreviewActivity preview = next(FilePreviewActivity.class);
        ImageView star = preview.findViewById(R.id.iv_collect);
        // un-favorite, favorite again, un-favorite again: each answer reaches the page
        for (int drawable : new int[]{R.drawable.module_filemanager_file_collect_normal,
                R.drawable.module_filemanager_file_collect_select, R.drawable.module_filemanager_file_collect_normal}) {
            // The loop waits for the matching drawable before the next click. Each request
            // therefore goes out only after the previous answer has reached the page.
            star.performClick();
            Await.until(() -> shadowOf(star.getDrawable()).getCreatedFromResId() == drawable);
        }
        // Off, on, off again removes exactly one row net; 2 shows that the other two favorites
        // stayed.
        assertEquals("only the preview's own file left the list", 2, rows.getAdapter().getItemCount());
    }

    @Test
    public void searchFindsFilesInSubFolders() {
        ARouter.getInstance().build("/fileManager/fileManager").navigation(app);
        FolderActivity folders = next(FolderActivity.class);
        // Search is reached through the folder screen's search view, not through a route.
        folders.findViewById(R.id.module_filemanager_searchView).performClick();
        SearchActivity search = next(SearchActivity.class);
        EditText box = search.findViewById(R.id.edit_search);
        box.setText("2023");
        // Sends the keyboard's search action, which is what starts the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shows(search, "2023品牌手册.pdf");
        // The match lies in a sub-folder; the request log must show that the search called
        // /folder/list.
        assertTrue(server.requestLog().stream().anyMatch(c -> c.endsWith("/folder/list")));
        assertNotNull(UserTesting.textView(search.getWindow().getDecorView(), "2023品牌手册.pdf"));
    }

    @Test
    public void theNextPageOfASecondSearchHoldsThatSearchOnly() {
        for (int i = 1; i <= 46; i++) { // 25 files named 甲 and 21 named 乙: each fills a first page
            JsonObject file = new JsonObject();
            // Ids 9001 to 9046 keep clear of the seeded ids, so the finally block can remove
            // exactly these.
            file.addProperty("id", 9000 + i);
            file.addProperty("parentId", 0);
            file.addProperty("type", 2);
            // i from 1 to 25 gives 甲1 to 甲25, and 26 to 46 gives 乙26 to 乙46. The list shows the
            // format appended, for example 甲1.txt.
            file.addProperty("name", (i <= 25 ? "甲" : "乙") + i);
            file.addProperty("format", "txt");
            file.addProperty("size", 1024);
            server.store().insert("fmNodes", file);
        }
        // The finally block deletes the 46 rows even when an assertion fails, so the store does
        // not keep them.
        try {
            ARouter.getInstance().build("/fileManager/fileManager").navigation(app);
            FolderActivity folders = next(FolderActivity.class);
            folders.findViewById(R.id.module_filemanager_searchView).performClick();
            SearchActivity search = next(SearchActivity.class);
            EditText box = search.findViewById(R.id.edit_search);
            box.setText("甲");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            shows(search, "甲1.txt");
            // The second query starts only after the first has shown its results, so the first
            // search's first page has loaded.
            box.setText("乙");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            shows(search, "乙26.txt");

            // Reads the results fragment in frame_container and its adapter directly.
            BaseFileListFragment results = (BaseFileListFragment) search.getSupportFragmentManager().findFragmentById(R.id.frame_container);
            results.onLoadMore(search.findViewById(R.id.refreshLayout)); // the list's end is reached
            // More than 20 rows means a next page has been appended after the first.
            Await.until(() -> results.mAdapter.getItemCount() > 20);
            // 21 is every 乙 file. A next page holding rows of the earlier 甲 search would push the
            // count past 21, and the loop below would catch any such row.
            assertEquals(21, results.mAdapter.getItemCount());
            for (FolderBean row : results.mAdapter.getData()) {
                assertTrue(row.getName(), row.getName().startsWith("乙"));
            }
        } finally {
            for (int i = 1; i <= 46; i++) {
                server.store().remove("fmNodes", "id", 9000 + i);
            }
        }
    }
}
