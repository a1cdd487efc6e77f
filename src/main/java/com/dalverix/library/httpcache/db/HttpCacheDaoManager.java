/*
 * Holds one process-wide greenDAO session over the "http-cache.db" database and exposes insert,
 * lookup and delete operations on HttpCacheBean rows. After getInstance, create(Context) must run
 * before any operation does anything; until then each operation is skipped and getBeanByKey
 * returns null. Every operation catches and prints exceptions instead of throwing, so callers see
 * a failure only as a null lookup or an unchanged table.
 */
package com.dalverix.library.httpcache.db;

import android.content.Context;

import com.dalverix.library.httpcache.bean.HttpCacheBean;
import com.dalverix.library.weex.httpcache.DaoMaster;
import com.dalverix.library.weex.httpcache.DaoSession;
import com.dalverix.library.weex.httpcache.HttpCacheBeanDao;

import org.greenrobot.greendao.AbstractDao;

public class HttpCacheDaoManager {

    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private AbstractDao<HttpCacheBean, ?> mHttpCacheDao;

    /*  采用单例模式 */
    private static volatile HttpCacheDaoManager httpCacheDaoManager;

    private HttpCacheDaoManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock keeps two threads from each creating
     * one.
     */
    public static HttpCacheDaoManager getInstance() {
        if (httpCacheDaoManager == null) {
            synchronized (HttpCacheDaoManager.class) {
                if (httpCacheDaoManager == null) {
                    httpCacheDaoManager = new HttpCacheDaoManager();
                }
            }
        }
        return httpCacheDaoManager;
    }

    /**
     * 创建数据库、获取Dao实例
     */
    public void create(Context context) {
        // Only the first call with a non-null context opens the database; later calls return early
        // and keep the existing session.
        if (mDaoMaster != null || context == null) {
            return;
        }
        HttpCacheDBHelper log_dbHelp = new HttpCacheDBHelper(context, "http-cache.db");
        mDaoMaster = new DaoMaster(log_dbHelp.getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mHttpCacheDao = mDaoSession.getHttpCacheBeanDao();
    }

    public void insertOrReplace(HttpCacheBean beanTrack){
        try {
            if (mHttpCacheDao != null){
                mHttpCacheDao.insertOrReplace(beanTrack);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public HttpCacheBean getBeanByKey(String key){
        try {
            if(mHttpCacheDao != null){
                // greenDAO's unique() throws when more than one row matches the key; that is
                // caught below and the method returns null, the same result as no match.
                return mHttpCacheDao.queryBuilder().where(HttpCacheBeanDao.Properties.Key.eq(key)).unique();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public void deleteByKey(String key){
        try {
            if(mHttpCacheDao != null && key != null){
                // Runs a bulk SQL DELETE without detaching matching entities from the session's
                // identity scope, so beans already loaded stay cached in memory.
                mHttpCacheDao.queryBuilder().where(HttpCacheBeanDao.Properties.Key.eq(key)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void deleteByUserId(String userId){
        try {
            if(mHttpCacheDao != null){
                mHttpCacheDao.queryBuilder().where(HttpCacheBeanDao.Properties.UserId.eq(userId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void deleteTable(){
        try {
            if(mHttpCacheDao != null){
                mHttpCacheDao.deleteAll();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
