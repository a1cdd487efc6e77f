/*
 * Keeps each user's anniversary drafts in a greenDAO table behind one shared instance, holding new
 * drafts to twenty per user. The DAO is fetched once from GreenDaoManager when the instance is
 * built, and each method does nothing when it is null. insert counts the user's drafts with
 * queryListByUserId and, for a draft without an id, removes the oldest through
 * queryFirstBeanByUserId before writing. Lookups and deletes catch exceptions, print them and
 * return null or nothing.
 */
package com.dalverix.library.filemanager.db;

import com.dalverix.library.filemanager.db.table.abm.AnniversaryDraft;
import com.dalverix.library.filemanager.gen.AnniversaryDraftDao;

import java.util.List;

/**
 * 描述: 对于周年工作相关信息的存储
 */
public class AnniversaryDaoManager {
    private AnniversaryDraftDao anniversaryDraftDao;
    /**
     * Volatile so the double-checked lock in getInstance never hands out a half-built instance to
     * another thread.
     */
    private static volatile AnniversaryDaoManager sInstance;

    /**
     * Per-user cap checked by insert; it applies only to drafts that have no id yet.
     */
    private static final int LIMIT = 20;

    public static AnniversaryDaoManager getInstance() {
        if (sInstance == null) {
            synchronized (AnniversaryDaoManager.class) {
                if (sInstance == null) {
                    sInstance = new AnniversaryDaoManager();
                }
            }
        }
        return sInstance;
    }

    private AnniversaryDaoManager() {

        anniversaryDraftDao = GreenDaoManager.getInstance().getAnniversaryDraftDao();
    }

    public void insert(AnniversaryDraft draft) {
        if (anniversaryDraftDao != null && draft != null) {
            Long userId = draft.getUserId();
            if (userId != null) {
                List<AnniversaryDraft> anniversaryDrafts = queryListByUserId(userId);
                // Example: a user with 20 drafts adds a new one, so the oldest is deleted first
                // and the count stays at 20.
                if (anniversaryDrafts != null && !anniversaryDrafts.isEmpty() && anniversaryDrafts.size() >= LIMIT) {
                    // A draft that already has an id replaces its own row, so the count does not
                    // grow and nothing is trimmed.
                    if (draft.getId() == null) {//新增
                        //数据达到20条时，删除第一条
                        queryFirstBeanByUserId(userId);
                    }
                }
            }
            // Runs even when userId is null; such drafts skip the cap check entirely.
            anniversaryDraftDao.insertOrReplace(draft);
        }
    }

    public void deleteById(Long id) {
        try {
            if (anniversaryDraftDao != null) {
                anniversaryDraftDao.deleteByKey(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AnniversaryDraft queryBeanById(Long id) {
        try {
            if (anniversaryDraftDao != null) {
                return anniversaryDraftDao.queryBuilder()
                        .where(AnniversaryDraftDao.Properties.Id.eq(id))
                        .unique();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Newest first by CreateTime; returns null both when the DAO is missing and when the query
     * throws.
     */
    public List<AnniversaryDraft> queryListByUserId(long userId) {
        try {
            if (anniversaryDraftDao != null) {
                return anniversaryDraftDao.queryBuilder()
                        .where(AnniversaryDraftDao.Properties.UserId.eq(userId))
                        .orderDesc(AnniversaryDraftDao.Properties.CreateTime)
                        .list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes rather than returns. Rows are ordered by CreateTime ascending, so the removed row is
     * the oldest one for this user.
     */
    public  void queryFirstBeanByUserId(Long userId) {
        if (userId != null) {
            if (anniversaryDraftDao != null) {
                 AnniversaryDraft unique = anniversaryDraftDao.queryBuilder()
                        .where(AnniversaryDraftDao.Properties.UserId.eq(userId))
                        .orderAsc(AnniversaryDraftDao.Properties.CreateTime)
                        .limit(1).unique();
                 // Deletes through deleteById, so any failure there is caught and printed rather
                 // than thrown.
                 if (unique!=null&&unique.getUserId()!=null){
                     deleteById(unique.getId());
                 }
            }
        }
    }

}
