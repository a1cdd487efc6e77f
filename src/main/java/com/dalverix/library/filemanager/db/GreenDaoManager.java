/*
 * Keeps one process-wide greenDAO session over the file manager's three tables: FileTable,
 * MaterialDraft and AnniversaryDraft. getInstance builds the singleton lazily with double-checked
 * locking. createDB must run before any DAO getter, because only createDB sets mDaoSession.
 * createDB also switches greenDAO's static SQL and value logging, which applies to every query
 * builder in the process.
 */
package com.dalverix.library.filemanager.db;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.library.filemanager.gen.AnniversaryDraftDao;
import com.dalverix.library.filemanager.gen.DaoMaster;
import com.dalverix.library.filemanager.gen.DaoSession;
import com.dalverix.library.filemanager.gen.FileTableDao;
import com.dalverix.library.filemanager.gen.MaterialDraftDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The file manager's database: downloaded files and the publish drafts.
 */
public final class GreenDaoManager {

    /**
     * volatile so that a thread which sees a non-null reference also sees the fully constructed
     * object, which the double-checked locking below relies on.
     */
    private static volatile GreenDaoManager sInstance;
    private DaoSession mDaoSession;

    public static GreenDaoManager getInstance() {
        if (sInstance == null) {
            synchronized (GreenDaoManager.class) {
                // Second check under the lock: two threads can both pass the first check, and only
                // the first one to enter creates the instance.
                if (sInstance == null) {
                    sInstance = new GreenDaoManager();
                }
            }
        }
        return sInstance;
    }

    private GreenDaoManager() {
    }

    /**
     * Opens (creating when needed) the database; later calls keep the first one.
     */
    public void createDB(Context context, String dbName, boolean isDebug) {
        // Checked before the session test, so bad arguments throw even after the database is
        // already open.
        if (context == null || TextUtils.isEmpty(dbName)) {
            throw new IllegalArgumentException("创建数据库参数传递有误...");
        }
        // Only the first call opens a database; a later call with another name or context keeps
        // the first session.
        if (mDaoSession == null) {
            // getWritableDb creates the file on first use, or runs onUpgrade when the stored
            // schema version is lower than DaoMaster's.
            Database db = new DaoMaster.OpenHelper(context, dbName) {
                @Override
                public void onUpgrade(Database db, int oldVersion, int newVersion) {
                    // Keeps the saved rows: the tables are re-created and their shared columns copied back.
                    MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                        // MigrationHelper drops and re-creates the tables through these two
                        // callbacks, passing its ifNotExists and ifExists flags straight to
                        // DaoMaster.
                        @Override
                        public void onCreateAllTables(Database db, boolean ifNotExists) {
                            DaoMaster.createAllTables(db, ifNotExists);
                        }

                        @Override
                        public void onDropAllTables(Database db, boolean ifExists) {
                            DaoMaster.dropAllTables(db, ifExists);
                        }
                    }, FileTableDao.class, MaterialDraftDao.class, AnniversaryDraftDao.class);
                }
            }.getWritableDb();
            mDaoSession = new DaoMaster(db).newSession();
        }
        // Runs on every call, so the isDebug of the latest call decides logging for all queries.
        QueryBuilder.LOG_SQL = isDebug;
        QueryBuilder.LOG_VALUES = isDebug;
    }

    /**
     * createDB must have run first; before that mDaoSession is null and this call throws.
     */
    public FileTableDao getFileBeanDao() {
        return mDaoSession.getFileTableDao();
    }

    public MaterialDraftDao getMaterialDraftDao() {
        return mDaoSession.getMaterialDraftDao();
    }

    public AnniversaryDraftDao getAnniversaryDraftDao() {
        return mDaoSession.getAnniversaryDraftDao();
    }
}
