/*
 * Keeps one process-wide registry of CMS tasks, keyed by page code plus scene code, and routes
 * fetch, refresh, watcher and visibility calls to the matching CMSTaskInfo. Requests and watcher
 * registration create a task on first use. Unregistering removes the task once no container still
 * has a watcher. clearCache and refreshCMSData act on the shared cache files or on every known
 * task. Tasks for one page but different scenes are separate objects that share one cached config,
 * because the cache key holds only the page code.
 */
package com.dalverix.library.cms.manager;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @desc：首页CMS数据拉取和分发
 */
public class CMSPageDataManager {
    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile CMSPageDataManager sCMSPageDataManager;

    private final Map<String, CMSTaskInfo> tasks = new HashMap<>();

    private CMSPageDataManager() {
    }

    public static CMSPageDataManager getInstance() {
        if (sCMSPageDataManager == null) {
            synchronized (CMSPageDataManager.class){
                // The second null check, inside the lock, stops two threads that both passed the
                // first check from each creating an instance.
                if(sCMSPageDataManager == null){
                    sCMSPageDataManager = new CMSPageDataManager();
                }
            }
        }
        return sCMSPageDataManager;
    }

    /**
     * Loads the cached config first, then fetches from the network; an empty page or scene code
     * makes this a no-op.
     */
    public void requestCMSData(String pageCode, String sceneCode) {
        if (TextUtils.isEmpty(pageCode) || TextUtils.isEmpty(sceneCode)) return;

        CMSTaskInfo cmsTaskInfo = findOrCreatePageDataTask(pageCode, sceneCode);
        cmsTaskInfo.requestCMSConfig();
    }

    /**
     * With clearCache true the task forgets its in-memory config version before fetching; the
     * fetch is skipped if one is already running for this task.
     */
    public void refreshCMSDataByPageCode(String pageCode, String sceneCode,boolean clearCache) {
        if (TextUtils.isEmpty(pageCode) || TextUtils.isEmpty(sceneCode)) return;

        CMSTaskInfo cmsTaskInfo = findOrCreatePageDataTask(pageCode, sceneCode);

        cmsTaskInfo.refreshCMSConfig(clearCache);
    }

    /**
     * Empties both preference files whole, for every page; tasks keep their in-memory versions and
     * data.
     */
    public void clearCache() {
        SPUtils.getInstance(CMSTaskInfo.CMS_SP_KEY_FILE_NAME).clear();
        SPUtils.getInstance("cms_res_cache").clear();
    }

    /**
     * Forces a fetch with a cleared version for every task currently held.
     */
    public void refreshCMSData() {
        for (CMSTaskInfo taskInfo : tasks.values()) {
            taskInfo.refreshCMSConfig(true);
        }
    }

    public void registerWatcher(String pageCode, String containerCode, String sceneCode, ICMSDataChange watcher) {
        if (TextUtils.isEmpty(pageCode) ||
                TextUtils.isEmpty(containerCode) ||
                TextUtils.isEmpty(sceneCode)||
                watcher == null) return;

        CMSTaskInfo cmsTaskInfo = findOrCreatePageDataTask(pageCode, sceneCode);
        cmsTaskInfo.registerWatcher(containerCode, watcher);
    }

    /**
     * Unlike registerWatcher, a null watcher is not rejected here, and no task is created when
     * none exists.
     */
    public void unRegisterWatcher(String pageCode, String containerCode, String sceneCode, ICMSDataChange watcher) {
        if (TextUtils.isEmpty(pageCode) ||
                TextUtils.isEmpty(containerCode) ||
                TextUtils.isEmpty(sceneCode)) return;

        CMSTaskInfo cmsTaskInfo = findPageDataTask(pageCode, sceneCode);
        if (cmsTaskInfo != null) {
            cmsTaskInfo.unRegisterWatcher(containerCode, watcher);

            // 当所有的watcher都取消时，将对应的taskinfo移除
            if (cmsTaskInfo.getWatcherSize() == 0) {
                // getWatcherSize counts container codes that still have a watcher, so this runs
                // once the last container's list empties; a later request builds a new task with
                // no version or data in memory.
                tasks.remove(generateTaskKey(pageCode, sceneCode));
            }
        }
    }

    /**
     * 找到对应的Task
     *
     * @param pageCode
     * @param sceneCode
     * @return
     */
    private CMSTaskInfo findPageDataTask(String pageCode, String sceneCode) {
        String key = generateTaskKey(pageCode, sceneCode);
        return tasks.get(key);
    }

    /**
     * 创建Task
     *
     * @param pageCode
     * @param sceneCode
     * @return
     */
    private CMSTaskInfo findOrCreatePageDataTask(String pageCode, String sceneCode) {
        // Example: page "home" and scene "main" give key "home_main"; a new task is built from the
        // page code alone, so the scene only separates tasks.
        String key = generateTaskKey(pageCode, sceneCode);
        CMSTaskInfo cmsTaskInfo = tasks.get(key);
        if (cmsTaskInfo == null) {
            cmsTaskInfo = new CMSTaskInfo(pageCode);
            tasks.put(key, cmsTaskInfo);
        }
        return cmsTaskInfo;
    }

    private String generateTaskKey(String pageCode, String sceneCode) {
        return pageCode + "_" + sceneCode;
    }

    public void onHiddenChanged(String pageCode, boolean isHidden) {
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }
        Set<String> keySet = tasks.keySet();
        for (String key : keySet) {
            // Reaches every scene of this page by key prefix, e.g. page "home" matches "home_main"
            // and "home_pop".
            if (key.startsWith(pageCode + "_")) {
                CMSTaskInfo taskInfo = tasks.get(key);
                taskInfo.onHiddenChanged(isHidden);
            }
        }
    }
}
