/*
 * Loads one page's CMS configuration from a preferences cache and from the network, turns it into
 * per-container component lists, and pushes the results to the watchers held in a CMSTaskMap. Both
 * sources go through wrapperRespData. It parses the data, filters it by user level and
 * pre-processes it under subscribeOn(Schedulers.io()), then stores the map in mCMSData and
 * dispatches it on the main thread. The network path keeps the last config version in memory and
 * writes updated responses to the cache. It turns degrade and no-change responses into exceptions,
 * which onError handles. isRequestRunning blocks a second network fetch while one is outstanding.
 */
package com.dalverix.library.cms.manager;

import android.text.TextUtils;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.manager.exception.CMSDegradeException;
import com.dalverix.library.cms.manager.exception.CMSDoNotAnswerException;
import com.dalverix.library.cms.model.CMSContainerInfo;
import com.dalverix.library.cms.model.CMSResp;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.cms.provider.ICmsProvider;
import com.dalverix.library.cms.ui.container.model.CMSModel;
import com.dalverix.library.cms.utils.CMSConvertUtils;
import com.dalverix.library.cms.utils.PreviewJudgeUtil;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CMSTaskInfo {

    /**
     * Joined with the page code to form the cache key, e.g. "CMS_KEY_PREFIX_home"; the scene is
     * not part of it.
     */
    public static final String CMS_SP_KEY_CONFIG_STR_PREFIX = "CMS_KEY_PREFIX_";

    /**
     * Preferences file shared by every task, so clearing it drops the cached config of all pages.
     */
    public static final String CMS_SP_KEY_FILE_NAME = "cms_cache";

    private final CMSTaskMap watchers = new CMSTaskMap();

    /**
     * Last container map delivered, keyed by container code; null until a cache or network result
     * arrives, and replaced whole by each later one.
     */
    private Map<String, CMSContainerInfo> mCMSData;

    /**
     * Volatile because it is set on the calling thread and cleared in the main-thread callbacks.
     */
    private volatile boolean isRequestRunning = false;

    private final String pageCode;

    private final CMSModel model = new CMSModel();

    public CMSTaskInfo(String pageCode) {
        this.pageCode = pageCode;
    }

    /**
     * Version sent with each network fetch; it is updated only from responses that need an update
     * and is reset to empty by clearCacheVersion.
     */
    private String mLastCMSConfigVersion = "";

    /**
     * The cache read and the network fetch run concurrently, and whichever result reaches the main
     * thread last becomes mCMSData. The version is emptied before the fetch, so the fetch carries
     * no version from an earlier response.
     */
    public void requestCMSConfig() {
        requestCMSConfigFromCache();

        clearCacheVersion();

        requestCMSConfigFromNet();
    }

    public void refreshCMSConfig(boolean clearCache) {
        if(clearCache){
            clearCacheVersion();
        }
        requestCMSConfigFromNet();
    }

    /**
     * An empty cached string ends in onError, which dismisses every watched view if no data has
     * arrived yet; a cache read never touches isRequestRunning.
     */
    public void requestCMSConfigFromCache() {
        //云端数据处理
        if (PreviewJudgeUtil.isCMSPreviewPage()) {
            return;
        }

        wrapperRespData(
                Observable.create((ObservableOnSubscribe<CMSResp.Entity>) emitter -> {
                    // 一级缓存:读取本地缓存
                    // 缓存读取时间
                    long start = System.currentTimeMillis();
                    // Reads the JSON the network path stored for this page; the elapsed
                    // milliseconds are then logged.
                    String cmsConfigStr = SPUtils.getInstance(generateSpFileName()).getString(generateSpKey());
                    long end = System.currentTimeMillis() - start;
                    addBusinessLogger(end);

                    if (TextUtils.isEmpty(cmsConfigStr)) {
                        emitter.onError(new Exception("no cms cache"));
                    } else {
                        // Deserialized into the same entity type the network returns, so both
                        // sources share one conversion chain.
                        emitter.onNext(GsonUtils.fromJson(cmsConfigStr, CMSResp.Entity.class));
                        emitter.onComplete();
                    }
                }), true);
    }

    /**
     * Sends the cache read duration in milliseconds as readCacheDur under the keyword
     * CMS_READ_CACHE_DUR.
     */
    private void addBusinessLogger(long end) {
        AliLogStore.Builder aliLogStore = new AliLogStore.Builder();
        aliLogStore.setKeyword("CMS_READ_CACHE_DUR");
        Map<String, String> map = new HashMap<>();
        map.put("readCacheDur", String.valueOf(end));
        aliLogStore.setOther(map);
        aliLogStore.setLogType("business-native");
        AliLogManager.sendLog(aliLogStore);
    }

    public void requestCMSConfigFromNet() {
        // Prevents overlapping network fetches. The flag is cleared in onNext or onError of a
        // network result only.
        if (isRequestRunning) {
            return;
        }
        isRequestRunning = true;

        // The version sent is whatever is in memory now; after requestCMSConfig, for example, it
        // is empty.
        wrapperRespData(model.getCMSConfig(pageCode, mLastCMSConfigVersion)
                .map(new Function<CMSResp.Entity, CMSResp.Entity>() {
                    @Override
                    public CMSResp.Entity apply(CMSResp.Entity entity) throws Exception {
                        // Only responses flagged as needing an update advance the version and
                        // overwrite the cache, and the cache write is skipped on preview pages.
                        // This runs before the degrade check, so a degrade response that needs an
                        // update is cached first and then wiped by clearCache in onError.
                        if (entity.isNeedUpdate()) {
                            mLastCMSConfigVersion = entity.newerVersion;
                            //云端数据处理
                            if (!PreviewJudgeUtil.isCMSPreviewPage()) {
                                // 写入缓存
                                SPUtils.getInstance(generateSpFileName()).put(generateSpKey(), GsonUtils.toJson(entity));
                            }
                        }
                        return entity;
                    }
                }).map(new Function<CMSResp.Entity, CMSResp.Entity>() {
                    @Override
                    public CMSResp.Entity apply(CMSResp.Entity entity) throws Exception {
                        // 降级当前CMS组件
                        if (entity.isDismissNativeComponent()) {
                            // 移除View
                            throw new CMSDegradeException();
                        }
                        // A no-change response tells watchers to refresh resources, called inside
                        // the chain before the switch to the main thread. It then ends the chain
                        // with CMSDoNotAnswerException, so onNext never sees it and mCMSData stays
                        // as it was.
                        if (!entity.isNeedUpdate()) {
                            // 响应无更新
                            dispatchResourceRefreshEvent();
                            throw new CMSDoNotAnswerException();
                        }
                        return entity;
                    }
                }), false
        );
    }

    /**
     * toString returns the page code, so tasks for different scenes of one page read and write the
     * same entry.
     */
    private String generateSpKey() {
        return CMS_SP_KEY_CONFIG_STR_PREFIX + toString();
    }

    private String generateSpFileName() {
        return CMS_SP_KEY_FILE_NAME;
    }

    /**
     * Drops the version and every page's cached config in the shared file; called when the server
     * asks for degradation.
     */
    private void clearCache() {
        clearCacheVersion();
        SPUtils.getInstance(generateSpFileName()).clear();
    }

    /**
     * 这里的清除版本号只在自身的内存中去除版本号，缓存的数据肯定会覆写历史拉取的数据
     */
    public void clearCacheVersion() {
        mLastCMSConfigVersion = "";
    }

    // 业务逻辑
    private void wrapperRespData(Observable<CMSResp.Entity> observable, final boolean isFromCache) {
        // The steps run in order: convert, filter by level, pre-process. Any exception thrown
        // along the way, including from the network maps, skips onNext and arrives in onError.
        observable.map(new Function<CMSResp.Entity, Map<String, CMSContainerInfo>>() {
            @Override
            public Map<String, CMSContainerInfo> apply(CMSResp.Entity entity) throws Exception {
                return convertToContainerMap(entity, isFromCache);
            }
        }).map(new Function<Map<String, CMSContainerInfo>, Map<String, CMSContainerInfo>>() {
            @Override
            public Map<String, CMSContainerInfo> apply(Map<String, CMSContainerInfo> cmsContainerInfoMap) throws Exception {
                // Filtering edits each container's component list in place, so the pre-processing
                // step below sees only the beans that were kept.
                for (CMSContainerInfo containerInfo : cmsContainerInfoMap.values()) {
                    // 按照身份级别进行过滤
                    filterCompByUserLevel(containerInfo.getCmsComponentList());
                }
                return cmsContainerInfoMap;
            }
        }).map(new Function<Map<String, CMSContainerInfo>, Map<String, CMSContainerInfo>>() {
            @Override
            public Map<String, CMSContainerInfo> apply(Map<String, CMSContainerInfo> cmsContainerInfoMap) throws Exception {

                for (CMSContainerInfo containerInfo : cmsContainerInfoMap.values()) {
                    for (BaseCMSComponentBean cmsComponentBean : containerInfo.getCmsComponentList()) {
                        cmsComponentBean.preProcessCMSData();
                    }
                }

                return cmsContainerInfoMap;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, CMSContainerInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Map<String, CMSContainerInfo> stringListMap) {
                        // Only the network chain owns the flag, so a cache result must not clear
                        // it while a fetch is still out.
                        if (!isFromCache) {
                            isRequestRunning = false;
                        }

                        mCMSData = stringListMap;

                        // 模块数据发生改变
                        dispatchCmsDataEvent();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isFromCache) {
                            isRequestRunning = false;
                        }
                        // No-change responses leave the current data and views as they are;
                        // resources were already refreshed in the map step.
                        if (e instanceof CMSDoNotAnswerException) {
                            return;
                        }

                        // 降级
                        if (e instanceof CMSDegradeException) {
                            clearCache();
                            watchers.dispatchDismissCmsViewEvent();
                            return;
                        }

                        // Other failures, such as an empty cache or a bad response, remove the
                        // views only when nothing has been shown yet; data already delivered stays
                        // in place.
                        if (mCMSData == null) {
                            watchers.dispatchDismissCmsViewEvent();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //建立map的映射关系
    private Map<String, CMSContainerInfo> convertToContainerMap(CMSResp.Entity entity, boolean isFromCache) throws JSONException {
        // Example: a container whose styleContent holds componentJsonData and pageConfig becomes
        // one CMSContainerInfo under its containerCode. A later container with the same code
        // replaces the earlier one, null entries are skipped, and invalid styleContent JSON throws
        // JSONException into onError.
        Map<String, CMSContainerInfo> result = new HashMap<>();
        List<CMSResp.ContainerInfo> containers = entity.getContainers();
        for (CMSResp.ContainerInfo containerInfo : containers) {
            if (containerInfo == null) continue;
            CMSContainerInfo cmsInfo = new CMSContainerInfo();
            JSONObject jsonObject = new JSONObject(containerInfo.styleContent);
            String componentJsonData = jsonObject.optString("componentJsonData");
            List<BaseCMSComponentBean> cmsComponentBeans = CMSConvertUtils.parseItem(componentJsonData, pageCode);
            cmsInfo.setCmsComponentList(cmsComponentBeans);

            PageConfigBean configBean = GsonUtils.fromJson(jsonObject.optString("pageConfig"), PageConfigBean.class);
            cmsInfo.mPageConfigBean = configBean;
            cmsInfo.isFromCache = isFromCache;
            result.put(containerInfo.containerCode, cmsInfo);
        }

        return result;
    }

    // 分发cms数据变更事件
    private void dispatchCmsDataEvent() {
        if (mCMSData == null) {
            return;
        }
        watchers.dispatchCmsData(mCMSData);

    }

    // 分发资源变更事件
    private void dispatchResourceRefreshEvent() {
        watchers.dispatchResourceRefreshEvent();
    }

    /**
     * 按照身份级别进行过滤
     *
     * @param cmsComponentBeans
     */
    private void filterCompByUserLevel(List<BaseCMSComponentBean> cmsComponentBeans) {
        // When no provider is found the level is -1, which is still passed to each bean's
        // isMatchByLevel.
        int currentUserId = getUserLevel();

        Iterator<BaseCMSComponentBean> iterator = cmsComponentBeans.iterator();
        BaseCMSComponentBean baseCMSComponentBean;
        while (iterator.hasNext()) {
            baseCMSComponentBean = iterator.next();
            // Example: with level 2, a bean whose isMatchByLevel(2) is false is removed through
            // the iterator, which avoids a ConcurrentModificationException.
            if (!baseCMSComponentBean.isMatchByLevel(currentUserId)) {
                iterator.remove();
            }
        }
    }

    private int getUserLevel() {
        int userLevel = -1;

        // Looks up the ICmsProvider service through ARouter; the level stays -1 when this returns
        // null.
        ICmsProvider provider = ARouter.getInstance().navigation(ICmsProvider.class);
        if (provider != null) {
            userLevel = provider.getUserLevel();
        }
        return userLevel;
    }

    /**
     * 数据变更注册
     *
     * @param containerCode
     * @param watcher
     */
    public void registerWatcher(String containerCode, ICMSDataChange watcher) {
        if (TextUtils.isEmpty(containerCode) || watcher == null) {
            return;
        }

        // Adding the same watcher twice keeps both entries, so it gets each callback twice.
        watchers.put(containerCode, watcher);

        // 立马进行回调
        CMSContainerInfo containerInfo = getContainerDataByContainerCode(containerCode);
        if (containerInfo != null) {
            watcher.refreshCMSData(containerInfo);
        }
    }

    /**
     * 按照containerCode获取数据
     *
     * @param containerCode
     * @return
     */
    private CMSContainerInfo getContainerDataByContainerCode(String containerCode) {
        if (mCMSData == null) {
            return null;
        }
        return mCMSData.get(containerCode);
    }

    /**
     * 数据变更解除
     *
     * @param watcher
     */
    public void unRegisterWatcher(String containerCode, ICMSDataChange watcher) {
        if (TextUtils.isEmpty(containerCode)) {
            return;
        }

        // Removes one matching entry; the container code is dropped once its list is empty, which
        // lowers getWatcherSize.
        watchers.remove(containerCode,watcher);
    }

    /**
     * Counts container codes with at least one watcher, not watchers; CMSPageDataManager drops the
     * task when this reaches zero.
     */
    public int getWatcherSize() {
        return watchers.size();
    }

    /**
     * Equality uses only the page code, so tasks for different scenes of one page are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CMSTaskInfo that = (CMSTaskInfo) o;
        return TextUtils.equals(pageCode, that.pageCode);
    }

    @Override
    public String toString() {
        return pageCode;
    }

    /**
     * Forwards the visibility change to every watcher of every container.
     */
    public void onHiddenChanged(boolean isHidden) {
        watchers.dispatchHiddenChanged(isHidden);
    }
}
