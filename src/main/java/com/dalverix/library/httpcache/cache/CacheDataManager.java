/*
 * Holds the single process-wide disk store for cached responses and the ICacheUser consulted when
 * saving them. install must run first; until then getInstance throws. Every read, write and delete
 * is synchronized on the manager and passes through the DiskLruCacheHelper. If the helper cannot
 * be built, lookups report no file and saves are skipped.
 */
package com.dalverix.library.httpcache.cache;

import android.content.Context;

import com.dalverix.library.framework.helper.DiskLruCacheHelper;
import com.dalverix.library.httpcache.cache.interfaces.ICacheUser;
import com.dalverix.library.httpcache.db.HttpCacheDaoManager;

public class CacheDataManager {

    private static final String wxCacheUniqueName = "response-cache";
    private static final int wxVersion = 1;
    private DiskLruCacheHelper mDiskLruCache;
    private ICacheUser cacheUser;

    public static volatile CacheDataManager manager;
    private Context mContext;

    private CacheDataManager(Context context, ICacheUser cacheUser) {
        try {
            this.cacheUser = cacheUser;
            this.mContext = context;
            mDiskLruCache = new DiskLruCacheHelper(context, wxCacheUniqueName, wxVersion);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the first call with a non-null context creates the manager and the database; later
     * calls are ignored.
     */
    public static synchronized void install(Context context, ICacheUser cacheUser) {
        if (manager == null && context != null) {
            manager = new CacheDataManager(context, cacheUser);
            HttpCacheDaoManager.getInstance().create(context);
        }
    }

    /**
     * Throws when install was given a null user, which the interceptor's save path catches.
     */
    public ICacheUser getCacheUser() {
        if (cacheUser == null) {
            throw new NullPointerException("没有调用CacheDataManager install方法");
        }
        return cacheUser;
    }


    public static CacheDataManager getInstance() {
        if (manager == null) {
            throw new IllegalStateException("没有调用CacheDataManager install方法");
        }
        return manager;
    }


    public synchronized boolean hasCacheFile(String key) {
        if (mDiskLruCache == null) return false;
        return mDiskLruCache.hasFile(key);
    }

    /**
     * Returns "" when no helper exists, the key is absent or reading fails, so callers test with
     * isEmpty rather than null.
     */
    public synchronized String getCacheContent(String key) {
        if (mDiskLruCache != null) {
            if (hasCacheFile(key)) {
                try {
                    return mDiskLruCache.getContent(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public synchronized void saveOrUpdateFile(String key, String content) {
        if (key == null || content == null) return;

        if (mDiskLruCache != null) {
            mDiskLruCache.saveFile(key, content);
        }
    }

    public synchronized void removeByKey(String key) {
        if (key == null) return;

        try {
            if (mDiskLruCache != null) {
                mDiskLruCache.delFile(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The helper is rebuilt after deleting everything so later saves and reads still have a
     * working store.
     */
    public synchronized void removeAll() {
        try {
            if (mDiskLruCache != null) {
                mDiskLruCache.delAll();
                mDiskLruCache = new DiskLruCacheHelper(mContext, wxCacheUniqueName, wxVersion);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
