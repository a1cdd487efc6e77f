/*
 * Holds the process-wide greenDAO DaoMaster and DaoSession for the buried-point database. createDB
 * must be called before getDaoSession or getEventBeanDao; until then the session is null. createDB
 * also switches greenDAO's SQL and parameter logging on or off with the debug flag.
 */
package com.dalverix.library.bigdata.buriedpoint.db;

import android.content.Context;
import android.text.TextUtils;

import com.dalverix.library.buriedpoint.gen.DaoMaster;
import com.dalverix.library.buriedpoint.gen.DaoSession;
import com.dalverix.library.buriedpoint.gen.EventTableDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

public final class GreenDaoManager {

    private static volatile GreenDaoManager sInstance;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private boolean mIsDebug;

    public static GreenDaoManager getInstance() {
        if (sInstance == null) {
            synchronized (GreenDaoManager.class) {
                if (sInstance == null) {
                    sInstance = new GreenDaoManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A null context or empty name throws IllegalArgumentException. Only the first call that
     * passes this check opens a database. Later calls with another name keep that first database
     * but still update the debug flags.
     */
    public void createDB(Context context, String dbName, boolean isDebug) {
        if (context == null || TextUtils.isEmpty(dbName)) {
            throw new IllegalArgumentException("创建数据库参数传递有误...");
        }
        if (mDaoMaster == null) {
            BpSQLiteOpenHelper devOpenHelper = new BpSQLiteOpenHelper(context, dbName);
            // getWritableDb opens or creates the file, which runs the helper's create or
            // BpSQLiteOpenHelper.onUpgrade when needed.
            Database db = devOpenHelper.getWritableDb();
            mDaoMaster = new DaoMaster(db);
            mDaoSession = mDaoMaster.newSession();
        }
        this.mIsDebug = isDebug;
        // LOG_SQL and LOG_VALUES are static, so they affect every greenDAO query builder in the
        // process.
        QueryBuilder.LOG_SQL = isDebug;
        QueryBuilder.LOG_VALUES = isDebug;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public EventTableDao getEventBeanDao() {
        // This throws NullPointerException if createDB has not run.
        return mDaoSession.getEventTableDao();
    }


}
