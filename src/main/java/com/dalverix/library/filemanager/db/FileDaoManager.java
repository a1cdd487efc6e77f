/*
 * Manages the downloaded-file table and the matching files on disk, through one shared greenDAO
 * FileTableDao fetched from GreenDaoManager. Records are keyed by fileId: fileIsExist and insert
 * look a record up with getFileBean, copy its row id and path onto the caller's bean, and treat a
 * record whose local file is gone as absent. Delete methods remove rows first and then the files
 * at their stored paths, and clearTable also wipes the download root folder. Query methods split
 * records by DownStatus, where 0 marks a finished download, and sort them by DownTime, newest
 * first.
 */
package com.dalverix.library.filemanager.db;

import android.app.Activity;
import android.os.Environment;

import com.dalverix.library.filemanager.db.table.FileTable;
import com.dalverix.library.filemanager.gen.FileTableDao;
import com.dalverix.library.filemanager.manager.DownFolderManager;
import com.dalverix.library.filemanager.permission.PermissionManager;
import com.dalverix.library.filemanager.utils.FileManagerLogger;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.dalverix.library.filemanager.utils.FileUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 文件基础数据
 */
public final class FileDaoManager {
    private static final String TAG = FileDaoManager.class.getSimpleName();
    private FileTableDao mDao;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile FileDaoManager sInstance;

    public static FileDaoManager getInstance() {
        if (sInstance == null) {
            synchronized (FileDaoManager.class) {
                if (sInstance == null) {
                    sInstance = new FileDaoManager();
                }
            }
        }
        return sInstance;
    }

    public FileDaoManager() {
        mDao = GreenDaoManager.getInstance().getFileBeanDao();
    }

    /**
     * Throws instead of returning, so every write method stops before touching the DAO when given
     * null.
     */
    public void checkNotNull(FileTable bean) {
        if (bean == null) {
            throw new NullPointerException("file bean is not null");
        }
    }

    /**
     * 根据fielID判断文件是否存，如果存在则关联其相关信息
     *
     * @param bean
     * @return
     */
    public boolean fileIsExist(FileTable bean) {
        checkNotNull(bean);
        // Looks up by fileId, not by row id, so a fresh bean without an id can still match a saved
        // record.
        FileTable tempBean = getFileBean(bean.getFileId());
        boolean isExist = tempBean != null && tempBean.getId() > 0;
        if (isExist) {
            // Returns before logging, so only the found and not-found cases are logged.
            if (!FileUtil.isFileExists(tempBean.getFilePath())) {//本地文件已被删除时视为不存在
                return false;
            } else {
                // Copying the id and path lets the caller go on with the saved record's identity,
                // for example to update or delete it.
                bean.setId(tempBean.getId());
                bean.setFilePath(tempBean.getFilePath());//设置相关信息信息
            }
        }
        FileManagerLogger.w(TAG, "文件是否存在 = " + isExist);
        return isExist;
    }

    /**
     * 判断文件是否存在，如果不存在，则插入数据
     *
     * @param bean
     */
    public long insert(FileTable bean) {
        // Returns 1 when a matching record with its file already exists, not that record's row id.
        // A matching record whose file is gone is overwritten and its row id returned.
        // Otherwise returns the row id from the new insert.
        checkNotNull(bean);
        boolean isExist = fileIsExist(bean);
        if (isExist) {
            return 1L;
        } else {
            // Reached when no record exists or its file was deleted; the second case reuses the
            // old row so fileId stays single-valued.
            FileTable staleBean = getFileBean(bean.getFileId());
            if (staleBean != null) {
                bean.setId(staleBean.getId());
                mDao.update(bean);
                return staleBean.getId();
            }
            return mDao.insert(bean);
        }
    }


    /**
     * 删除记录及本地文件
     *
     * @param bean
     */
    public void delete(FileTable bean) {
        checkNotNull(bean);
        // The row goes first, then the file at the bean's path, so the path must be set on the
        // bean passed in.
        mDao.delete(bean);
        FileUtil.delFile(bean.getFilePath());
    }

    /**
     * 根据fileId来删除
     *
     * @param id
     */
    public void deleteByFileId(long id) {
        QueryBuilder<FileTable> queryBuilder = mDao.queryBuilder();
        queryBuilder.where(FileTableDao.Properties.FileId.eq(id));
        DeleteQuery<FileTable> deleteQuery = queryBuilder.buildDelete();
        // Removes every matching row with one delete statement; entities already loaded in the
        // session are not detached from it.
        deleteQuery.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 批量删除
     *
     * @param list
     */
    public void deleteMoreByFiles(List<FileTable> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Rows are deleted in one transaction before any file is touched; if deleting a file
        // throws, the remaining files in the list are left on disk while their rows are already
        // gone.
        mDao.deleteInTx(list);
        try {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                FileTable fileTable = list.get(i);
                FileUtil.delFile(fileTable.getFilePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空表格
     */
    public void clearTable() {
        // Deletes all rows, then the whole download root folder under external storage, only when
        // an SD card is present.
        mDao.deleteAll();
        if (FileOperateUtil.hasSdcard()) {
            File rootFolder = new File(Environment.getExternalStorageDirectory(), DownFolderManager.getInstance().getRootFolder());
            FileUtil.deleteDirWithFile(rootFolder);
        }
    }

    /**
     * 修改文件
     *
     * @param bean
     */
    public void update(FileTable bean) {
        checkNotNull(bean);
        mDao.update(bean);
    }

    /**
     * 所有内容
     *
     * @return
     */
    public List<FileTable> queryAll() {
        return mDao.loadAll();
    }

    /**
     * 所有内容
     *
     * @return
     */
    public List<FileTable> queryList() {
        // Same rows as queryAll; safeCheckDataFull uses this one to test for an empty table.
        return mDao.queryBuilder().list();
    }

    /**
     * 根据fileId查询
     *
     * @param fileId
     * @return
     */
    public FileTable getFileBean(long fileId) {
        QueryBuilder qb = mDao.queryBuilder();
        qb.where(FileTableDao.Properties.FileId.eq(fileId));
        // unique() returns null when no row has this fileId, which is how fileIsExist and insert
        // detect a missing record.
        return (FileTable) qb.unique();
    }

    /**
     * 根据下载类型查询数据
     *
     * @param downType 下载类型
     * @return 该下载类型的数据
     */
    public List<FileTable> queryRawDataList(int downType) {
        // The download type is bound as a parameter rather than joined into the SQL text.
        return mDao.queryRaw(" where DOWN_TYPE = ?", String.valueOf(downType));
    }

    /**
     * 下载完成列表
     *
     * @return
     */
    public List<FileTable> queryDownedList() {
        QueryBuilder qb = mDao.queryBuilder();
        qb.where(FileTableDao.Properties.DownStatus.eq(0))
                .orderDesc(FileTableDao.Properties.DownTime);
        // DownStatus 0 is the finished state; rows are ordered with the latest DownTime first.
        return qb.list();
    }

    /**
     * 下载完成列表
     *
     * @param parentId
     * @return
     */
    public List<FileTable> queryDownedList(long parentId) {
        QueryBuilder qb = mDao.queryBuilder();
        qb.where(
                FileTableDao.Properties.FolderId.eq(parentId),
                FileTableDao.Properties.DownStatus.eq(0)
        ).orderDesc(FileTableDao.Properties.DownTime);
        return qb.list();
    }


    /**
     * 下载队列列表
     *
     * @return
     */
    public List<FileTable> queryDownQueueList() {
        QueryBuilder qb = mDao.queryBuilder();
        // Only positive statuses count as queued, so a row with a negative status shows up in
        // neither this list nor the finished list.
        qb.where(FileTableDao.Properties.DownStatus.gt(0))
                .orderDesc(FileTableDao.Properties.DownTime);
        return qb.list();
    }


    /**
     * 下载队列列表
     *
     * @param parentId
     * @return
     */
    public List<FileTable> queryDownQueueList(long parentId) {
        QueryBuilder qb = mDao.queryBuilder();
        qb.where(
                FileTableDao.Properties.FolderId.eq(parentId),
                FileTableDao.Properties.DownStatus.gt(0)
        ).orderDesc(FileTableDao.Properties.DownTime);
        return qb.list();
    }

    /**
     * 获取未下载列表 不包含已下载
     *
     * @return
     */
    public List<FileTable> queryNotDownList() {
        QueryBuilder qb = mDao.queryBuilder();
        // Any status other than 0, including negatives; for example a row with status -1 appears
        // here but not in queryDownQueueList.
        qb.where(FileTableDao.Properties.DownStatus.notEq(0))
                .orderDesc(FileTableDao.Properties.DownTime);
        return qb.list();
    }

    /**
     * 获取未下载列表 不包含已下载
     *
     * @param parentId 文件夹id
     * @return
     */
    public List<FileTable> queryNotDownList(long parentId) {
        QueryBuilder qb = mDao.queryBuilder();
        qb.where(
                FileTableDao.Properties.FolderId.eq(parentId),
                FileTableDao.Properties.DownStatus.notEq(0)
        ).orderDesc(FileTableDao.Properties.DownTime);
        return qb.list();
    }


    /**
     * 按文件名模糊查询已下载文件
     */
    public List<FileTable> dimQueryByFileName(String fileName) {
        QueryBuilder qb = mDao.queryBuilder();
        qb.where(
                FileTableDao.Properties.FileName.like("%" + fileName + "%"),
                FileTableDao.Properties.DownStatus.eq(0)
        ).orderDesc(FileTableDao.Properties.DownTime);
        return qb.list();
    }

    /**
     * 安全检查当前是否有数据，如果没有数据，则删除本地文件
     */
    public void safeCheckDataFull(Activity activity) {
        // A new single-thread executor per call; shutdown below lets the queued task finish and
        // then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            PermissionManager manager = new PermissionManager(activity);
            // The clean-up is handed to storagePermissionIntercept as a callback, so it depends on
            // that manager to run it.
            manager.storagePermissionIntercept(() -> {
                List<FileTable> tables = queryList();
                // A null result does not trigger deletion; only a table that loaded and came back
                // empty does.
                if (tables != null && tables.isEmpty()) {//当数据库为空时
                    if (FileOperateUtil.hasSdcard()) {
                        FileManagerLogger.w(TAG, "开始清理本地目录");
                        File rootFolder = new File(Environment.getExternalStorageDirectory(), DownFolderManager.getInstance().getRootFolder());
                        FileManagerLogger.w(TAG, "目录：" + rootFolder.getAbsolutePath());
                        FileUtil.deleteDirWithFile(rootFolder);
                    }
                }
            });
        });
        executor.shutdown();
    }

}
