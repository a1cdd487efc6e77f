/*
 * Stores key/value strings for H5 pages in three places: an in-memory ConcurrentHashMap, a
 * SharedPreferences file per user, and one SharedPreferences file shared by all users. init must
 * run first to set the Context, Gson and map, and X5WebViewManager.initX5Core calls it. The
 * per-user file name is built from the IX5User id, with a fixed visitor id when that id is empty.
 * Get methods wrap a found value in CacheParamsGetBean and return its JSON, or "" when nothing is
 * found. Disk and share calls do nothing, or return empty, when CommonUtil.pageIsFinished reports
 * true for the stored Context.
 */
package com.dalverix.library.x5webview.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.x5webview.bean.CacheParamsBean;
import com.dalverix.library.x5webview.bean.CacheParamsGetBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5TxDataManager {

    private static volatile H5TxDataManager sInstance;
    private Context mContext;
    /**
     * Entries are CacheParamsBean, but only their storageValue is read back.
     */
    private Map<String, CacheParamsBean> mH5TxCacheMap;     //内存缓存
    private Gson mGson;

    private H5TxDataManager() {
    }

    public static H5TxDataManager getInstance() {
        if (null == sInstance) {
            synchronized (H5TxDataManager.class) {
                if (null == sInstance) {
                    sInstance = new H5TxDataManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
        mGson = new GsonBuilder().disableHtmlEscaping().create();
        mH5TxCacheMap = new ConcurrentHashMap<>();
    }

    private static final String H5_TX_CACHE_ = "h5_tx_cache_";

    private static final String ID_CODE_VISITOR = "88888888";

    /**
     * Each user id gets its own prefs file, "h5_tx_cache_" + id. getIX5User throws
     * NullPointerException if initX5Core supplied no user.
     */
    private SharedPreferences getH5TxCacheSP() {
        if (CommonUtil.pageIsFinished(mContext)) {
            return null;
        }
        String id = X5WebViewManager.getInstance().getIX5User().getUserId();
        if (EmptyUtil.isEmpty(id)) {
            id = ID_CODE_VISITOR;
        }
        return mContext.getSharedPreferences(H5_TX_CACHE_ + id, Context.MODE_PRIVATE);
    }

    private SharedPreferences getH5TxShareSP() {
        if (CommonUtil.pageIsFinished(mContext)) {
            return null;
        }
        // One file, "h5_tx_cache_share", used the same way whichever user is signed in.
        return mContext.getSharedPreferences("h5_tx_cache_" + "share", Context.MODE_PRIVATE);
    }

    //缓存数据到磁盘，用户可手动删除
    public void h5TxPutValueToDisk(String key, String value) {
        if (getH5TxCacheSP() != null && !EmptyUtil.isEmpty(key)) {
            // getH5TxCacheSP is called twice here and looks up the user id each time; commit
            // writes synchronously on the calling thread.
            getH5TxCacheSP().edit().putString(key, value).commit();
        }
    }

    //缓存数据到SharedPreferences共享，用户可手动删除
    public void h5TxPutValueToShare(String key, String value) {
        if (getH5TxShareSP() != null && !EmptyUtil.isEmpty(key)) {
            getH5TxShareSP().edit().putString(key, value).commit();
        }
    }

    //从内存缓存获取数据
    public String h5TxGetValueToMemory(String key) {
        // Before init the map is null, so this returns "".
        if (!EmptyUtil.isEmpty(key) && mH5TxCacheMap != null) {
            CacheParamsBean cacheParamsBean = mH5TxCacheMap.get(key);
            if (cacheParamsBean == null) {
                return "";
            }
            // A stored bean with a null storageValue returns JSON holding an empty value rather
            // than "".
            CacheParamsGetBean cacheParamsGetBean = new CacheParamsGetBean(cacheParamsBean.storageValue == null ? "" : cacheParamsBean.storageValue);
            return mGson.toJson(cacheParamsGetBean);
        }
        return "";
    }

    //从磁盘缓存获取数据
    public String h5TxGetValueFrmDisk(String key) {
        String value = getValueFrmDisk(key);
        if (value == null) return "";
        CacheParamsGetBean cacheParamsGetBean = new CacheParamsGetBean(value);
        return mGson.toJson(cacheParamsGetBean);
    }

    /**
     * Returns the raw stored string, or null when it is absent; h5TxGetValueFrmDisk turns that
     * null into "".
     */
    public String getValueFrmDisk(String key) {
        if (getH5TxCacheSP() != null && !EmptyUtil.isEmpty(key)) {
            return getH5TxCacheSP().getString(key, null);
        }
        return null;
    }

    //从SharedPreferences缓存获取数据
    public String h5TxGetValueFrmShare(String key) {
        if (getH5TxShareSP() != null && !EmptyUtil.isEmpty(key)) {
            String tmpstorageValue = getH5TxShareSP().getString(key, null);
            if (tmpstorageValue == null) {
                return "";
            } else {
                CacheParamsGetBean cacheParamsGetBean = new CacheParamsGetBean(tmpstorageValue);
                return mGson.toJson(cacheParamsGetBean);
            }
        }
        return "";
    }

    //从磁盘缓存删除数据
    public void h5TxDelValueFrmDisk(String key) {
        if (getH5TxCacheSP() != null && !EmptyUtil.isEmpty(key)) {
            getH5TxCacheSP().edit().remove(key).commit();
        }
    }

    public void h5TxDelValueFrmShare(String key) {
        if (getH5TxShareSP() != null && !EmptyUtil.isEmpty(key)) {
            getH5TxShareSP().edit().remove(key).commit();
        }
    }

    //缓存数据到内存中，App进程不被杀死，内存数据一直存在
    public void h5TxPutValueToMemory(String key, CacheParamsBean value) {
        if (!EmptyUtil.isEmpty(key) && !EmptyUtil.isEmpty(value)) {
            // Creates the map on demand, so a put before init still succeeds, though a later init
            // replaces the map.
            if (mH5TxCacheMap == null) {
                mH5TxCacheMap = new ConcurrentHashMap<>();
            }
            mH5TxCacheMap.put(key, value);
        }
    }

    //删除内存中缓存数据
    public void h5TxDelValueFrmMemory(String key) {
        try {
            if (!EmptyUtil.isEmpty(key) && mH5TxCacheMap != null) {
                mH5TxCacheMap.remove(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearH5TxCache() {
        try {
            if (EmptyUtil.isNotEmpty(mH5TxCacheMap)) {
                mH5TxCacheMap.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
