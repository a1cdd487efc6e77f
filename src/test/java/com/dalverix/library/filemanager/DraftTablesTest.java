/*
 * Checks the ABM draft tables behind MaterialDaoManager and AnniversaryDaoManager, after
 * LibFileManager.init sets the database up for the ABM app. Drafts are stored per user id, and
 * queryListByUserId returns them newest first by create time, keeping at most twenty per user.
 * Inserting a draft that already has an id replaces that row. Each draft's media list, images with
 * their size or videos with their duration, is saved and read back with it.
 */
package com.dalverix.library.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalverix.library.filemanager.db.AnniversaryDaoManager;
import com.dalverix.library.filemanager.db.MaterialDaoManager;
import com.dalverix.library.filemanager.db.table.abm.AnniversaryDraft;
import com.dalverix.library.filemanager.db.table.abm.MaterialDraft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DraftTablesTest {

    @Test
    public void draftsAreKeptNewestFirstUpToTwentyPerUserWithTheirMedia() {
        LibFileManager.init(RuntimeEnvironment.getApplication(), LibFileManager.APP_INDEX.ABM, true);
        // Twenty-one drafts for user 3001, with create times rising by 1 ms, make draft 21 the
        // newest and push the box one past its limit of twenty.
        for (int i = 1; i <= 21; i++) {
            MaterialDraft draft = new MaterialDraft();
            draft.setUserId(3001);
            draft.setNickName("小王");
            draft.setContentType(3);
            draft.setContentIntro("草稿" + i);
            draft.setCreateTime(1_700_000_000_000L + i);
            MaterialDraft.ImageBean image = new MaterialDraft.ImageBean();
            image.setImgPath("/sdcard/draft/" + i + ".jpg");
            image.setWidth(1080);
            image.setHeight(720);
            draft.setImgPathList(Collections.singletonList(image));
            MaterialDaoManager.getInstance().insert(draft);
        }
        // A draft for another user shows that the limit is counted per user: user 4002 keeps its
        // single draft.
        MaterialDraft other = new MaterialDraft();
        other.setUserId(4002);
        other.setContentType(1);
        MaterialDaoManager.getInstance().insert(other);

        List<MaterialDraft> drafts = MaterialDaoManager.getInstance().queryListByUserId(3001L);
        assertEquals(20, drafts.size());
        assertEquals("草稿21", drafts.get(0).getContentIntro());
        assertEquals("/sdcard/draft/21.jpg", drafts.get(0).getImgPathList().get(0).getImgPath());
        assertEquals(1080, drafts.get(0).getImgPathList().get(0).getWidth());
        assertEquals(1, MaterialDaoManager.getInstance().queryListByUserId(4002L).size());

        // re-saving a loaded draft keeps its id and replaces it
        MaterialDraft edited = drafts.get(0);
        edited.setContentIntro("草稿21（改）");
        // edited already carries an id from the query, so insert replaces that row, and the count
        // stays at 20.
        MaterialDaoManager.getInstance().insert(edited);
        assertEquals("草稿21（改）", MaterialDaoManager.getInstance().queryBeanById(edited.getId()).getContentIntro());
        assertEquals(20, MaterialDaoManager.getInstance().queryListByUserId(3001L).size());

        MaterialDaoManager.getInstance().deleteById(edited.getId());
        assertNull(MaterialDaoManager.getInstance().queryBeanById(edited.getId()));

        AnniversaryDraft post = new AnniversaryDraft();
        post.setUserId(3001);
        post.setContentType(4);
        post.setRegionCityName("杭州");
        AnniversaryDraft.VideoBean video = new AnniversaryDraft.VideoBean();
        video.setVideoPath("/sdcard/draft/v.mp4");
        video.setDuration(15);
        post.setVideoPathList(Collections.singletonList(video));
        AnniversaryDaoManager.getInstance().insert(post);
        // get(0) is the anniversary draft just saved, because it is the only one for user 3001 in
        // that table.
        AnniversaryDraft saved = AnniversaryDaoManager.getInstance().queryListByUserId(3001L).get(0);
        assertEquals("杭州", saved.getRegionCityName());
        assertEquals(15, saved.getVideoPathList().get(0).getDuration());
    }

    @Test
    public void aFullDraftBoxDropsItsOldestDraftNotOneJustSavedAgain() {
        LibFileManager.init(RuntimeEnvironment.getApplication(), LibFileManager.APP_INDEX.ABM, true);
        for (int i = 1; i <= 20; i++) {
            MaterialDraft draft = new MaterialDraft();
            draft.setUserId(3002);
            draft.setContentType(1);
            draft.setContentIntro("草稿" + i);
            draft.setCreateTime(1_700_000_000_000L + i);
            MaterialDaoManager.getInstance().insert(draft);
        }
        // the first draft is opened, edited and saved again, so it is now the newest
        MaterialDraft first = MaterialDaoManager.getInstance().queryListByUserId(3002L).get(19);
        assertEquals("草稿1", first.getContentIntro());
        first.setContentIntro("草稿1（改）");
        // The new create time, 100 ms past the base, is later than every other draft, so once
        // saved again this draft sorts first instead of being the oldest.
        first.setCreateTime(1_700_000_000_100L);
        MaterialDaoManager.getInstance().insert(first);
        MaterialDraft added = new MaterialDraft();
        added.setUserId(3002);
        added.setContentType(1);
        added.setContentIntro("草稿21");
        added.setCreateTime(1_700_000_000_200L);
        // This 21st draft overflows the box and draft 2, now the oldest, is dropped; the list then
        // runs from draft 21 and the edited draft 1 down to draft 3.
        MaterialDaoManager.getInstance().insert(added);

        List<MaterialDraft> drafts = MaterialDaoManager.getInstance().queryListByUserId(3002L);
        assertEquals(20, drafts.size());
        assertEquals("草稿21", drafts.get(0).getContentIntro());
        assertEquals("草稿1（改）", drafts.get(1).getContentIntro());
        assertEquals("草稿3", drafts.get(19).getContentIntro());
    }
}
