/*
 * Keeps each user's material drafts in a greenDAO table behind one shared instance, holding new
 * drafts to twenty per user. The MaterialDraftDao is fetched once from GreenDaoManager in the
 * private constructor, and each method does nothing when it is null. insert checks the user's
 * count with queryListByUserId and, for a draft without an id, removes the oldest with
 * deleteFirstBeanByUserId before calling insertOrReplace. Lookups and deletes catch exceptions,
 * print them, and return null or nothing.
 */
package com.dalverix.library.filemanager.db;

import com.dalverix.library.filemanager.db.table.abm.MaterialDraft;
import com.dalverix.library.filemanager.gen.MaterialDraftDao;

import java.util.List;

/**
 * 描述: 有关物料表的操作
 */
public class MaterialDaoManager {
    private MaterialDraftDao materialDraftDao;
    /**
     * Volatile so getInstance's double-checked lock never exposes a partly built instance.
     */
    private static volatile MaterialDaoManager sInstance;

    /**
     * Cap on drafts per user, enforced only when a draft without an id is inserted.
     */
    private static final int LIMIT = 20;

    public static MaterialDaoManager getInstance() {
        if (sInstance == null) {
            synchronized (MaterialDaoManager.class) {
                if (sInstance == null) {
                    sInstance = new MaterialDaoManager();
                }
            }
        }
        return sInstance;
    }

    private MaterialDaoManager() {

        materialDraftDao = GreenDaoManager.getInstance().getMaterialDraftDao();
    }

    public void insert(MaterialDraft draft) {
        if (materialDraftDao != null && draft != null) {
            Long userId = draft.getUserId();
            Long id = draft.getId();
            if (userId != null) {
                List<MaterialDraft> materialDrafts = queryListByUserId(userId);
                // Example: at 20 drafts a new draft deletes the oldest, leaving 20 once it is
                // written; at 19 nothing is deleted and the count becomes 20.
                if (materialDrafts != null && !materialDrafts.isEmpty() && materialDrafts.size() >= LIMIT) {
                    if (draft.getId() == null) {//新增
                        //数据达到20条时，删除第一条
                        deleteFirstBeanByUserId(userId);
                    }
                }
            }
            // Also runs for drafts with a null userId, which bypass the cap.
            materialDraftDao.insertOrReplace(draft);
        }
    }

    public void deleteById(Long id) {
        try {
            if (materialDraftDao != null) {
                materialDraftDao.deleteByKey(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MaterialDraft queryBeanById(Long id) {
        try {
            if (materialDraftDao != null) {
                return materialDraftDao.queryBuilder()
                        .where(MaterialDraftDao.Properties.Id.eq(id))
                        .unique();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Newest first by CreateTime; null when the DAO is missing or the query throws, which insert
     * treats as no drafts.
     */
    public List<MaterialDraft> queryListByUserId(long userId) {
        try {
            if (materialDraftDao != null) {
                return materialDraftDao.queryBuilder()
                        .where(MaterialDraftDao.Properties.UserId.eq(userId))
                        .orderDesc(MaterialDraftDao.Properties.CreateTime)
                        .list();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Oldest first by CreateTime, so the deleted row is this user's oldest draft. A null userId
     * does nothing.
     */
    public void deleteFirstBeanByUserId(Long userId) {
        if (userId != null) {
            if (materialDraftDao != null) {
                MaterialDraft unique = materialDraftDao.queryBuilder()
                        .where(MaterialDraftDao.Properties.UserId.eq(userId))
                        .orderAsc(MaterialDraftDao.Properties.CreateTime)
                        .limit(1).unique();
                if (unique != null && unique.getUserId() != null) {
                    // Goes through deleteById, so a failed delete is printed, not thrown, and
                    // insert still proceeds.
                    deleteById(unique.getId());
                }
            }
        }
    }

}
