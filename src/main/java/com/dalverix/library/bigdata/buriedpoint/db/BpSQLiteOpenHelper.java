/*
 * Opens the greenDAO database and handles schema version changes by logging the versions and
 * running MigrationHelper for the event table DAO. The helper calls back into DaoMaster to drop
 * and then recreate all tables, and carries the listed table's data across. Creating the database
 * the first time is left to the DaoMaster.OpenHelper superclass.
 */
package com.dalverix.library.bigdata.buriedpoint.db;

import android.content.Context;

import com.dalverix.library.bigdata.buriedpoint.utils.BuriedPointLogger;
import com.dalverix.library.buriedpoint.gen.DaoMaster;
import com.dalverix.library.buriedpoint.gen.EventTableDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

/**
 * 用来操控数据库的创建与更新
 */
public class BpSQLiteOpenHelper extends DaoMaster.OpenHelper {

    /**
     * The name is the database file name and is passed straight to the superclass;
     * GreenDaoManager.createDB supplies it.
     */
    public BpSQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * 关于版本更新的处理
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        BuriedPointLogger.e("oldVersion = " + oldVersion + "->newVersion = " + newVersion);
        // Only EventTableDao.class is listed, so only that table's rows are carried through the
        // migration.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            /**
             * 重新生成所有的表
             */
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // The ifNotExists flag is forwarded exactly as the helper passes it.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            /**
             * 删除所有的表
             */
            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                // The ifExists flag is forwarded exactly as the helper passes it.
                DaoMaster.dropAllTables(db, ifExists);
            }

        }, EventTableDao.class);
    }
}
