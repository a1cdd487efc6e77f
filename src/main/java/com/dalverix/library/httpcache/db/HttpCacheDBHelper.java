package com.dalverix.library.httpcache.db;

import android.content.Context;

import com.dalverix.library.weex.httpcache.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the HTTP cache database; on a schema change the cache table is dropped and made anew (it
 * only holds what can be fetched again).
 */
public class HttpCacheDBHelper extends DaoMaster.OpenHelper {

    public HttpCacheDBHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
