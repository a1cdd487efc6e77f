/*
 * Links schema version 1 to its one DAO, HttpCacheBeanDao. The constructor registers that DAO
 * class, so newSession can build a DaoSession from daoConfigMap. OpenHelper creates the table the
 * first time the database opens.
 */
package com.dalverix.library.weex.httpcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * greenDAO master of the HTTP cache database (schema version 1, generated form).
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        HttpCacheBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        HttpCacheBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // This registration puts the DAO's config into daoConfigMap. Each DaoSession constructor
        // reads its config from there.
        registerDaoClass(HttpCacheBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The session-scoped identity scope means that loading the same id twice in one session
        // gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates the tables when the database is new; subclasses say what an upgrade does.
     */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only for a new database, where the table
            // cannot exist yet.
            createAllTables(db, false);
        }
    }
}
