/*
 * Serves web pages and their static assets from locally unpacked offline bundles, and keeps those
 * bundles in step with a server-supplied list. fetchSuccess compares that list with bundleInfoMap
 * and starts one download per changed project; each finished download decrements downloadingSize,
 * and when it reaches zero beginUnZip extracts the zips, swaps bundle entries, persists them and
 * posts RefreshPageEvent for pages whose content changed. interceptRequest and
 * interceptRequestForPage resolve a URL to a file through bundleInfoMap first and then
 * tmpBundleMap, reading text through the shared assetsOfflineMap memory cache. Page requests also
 * trigger a background refetch whose result is kept in dynamicUploadMap and is preferred over
 * bundle files on later loads.
 */
package com.dalverix.library.x5webview.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.dalverix.library.framework.base.callback.INetCacheCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.x5webview.api.WebApiService;
import com.dalverix.library.x5webview.bean.BundleInfo;
import com.dalverix.library.x5webview.bean.DownloadResult;
import com.dalverix.library.x5webview.bean.OfflineInfo;
import com.dalverix.library.x5webview.event.RefreshPageEvent;
import com.dalverix.library.x5webview.utils.LogUtils;
import com.dalverix.library.x5webview.utils.ZipUtil;
import com.dalverix.library.filemanager.utils.FileOperateUtil;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton; all state below lives in memory and is written back through CacheManager
 * by the save* methods.
 */
public class OfflineManager {

    /**
     * Cache key under which the main bundle list is persisted as a JSON array of BundleInfo.
     */
    public static final String BUNDLE_INFO = "bundleInfo";
    private static final String TMP_BUNDLE_INFO = "tmpBundleInfo";
    private static final String DYNAMIC_UPLOAD_MAPPING_INFO = "dynamicUploadMappingInfo";

    /**
     * Application context, taken in getInstance, so the singleton does not hold an Activity.
     */
    private Context context;
    private static OfflineManager instance;
    //缓存的离线内容信息
    private Map<String, BundleInfo> bundleInfoMap = null;
    //临时区域存储的离线内容信息
    private Map<String, BundleInfo> tmpBundleMap = null;
    // 主文档地址和主文档内容
    private Map<String, String> dynamicUploadMap = null;
    // 本地H5文件缓存
    private LruCache<String, String> assetsOfflineMap = null;
    // 正在下载的任务数
    private volatile int downloadingSize = 0;
    // 主文档地址和本地主文档内容的MD5
    private Map<String, String> offPageContents;
    // 需要更新的离线项
    private Map<String, OfflineInfo.OfflineItem> needUpdateItems;
    // 需要删除的离线项
    private Map<String, BundleInfo> needRemoveItems;

    /**
     * Plain holder with a setter and getter; nothing else in this class reads it.
     */
    private String h5FileUrl;

    /**
     * Restores the persisted state first, so the maps are ready before the asynchronous preload in
     * attemptLoadResToMemory reads bundleInfoMap.
     */
    private OfflineManager(Context context) {
        this.context = context;
        this.bundleInfoMap = getBundleInfoMapFromFile(BUNDLE_INFO, false);
        this.tmpBundleMap = getBundleInfoMapFromFile(TMP_BUNDLE_INFO, true);
        this.dynamicUploadMap = getDynamicUploadMapping();
        // The LruCache capacity is one eighth of the heap limit, counted in the units returned by
        // sizeOf below.
        assetsOfflineMap = new LruCache<String, String>((int) (Runtime.getRuntime().maxMemory() / 8)) {

            // Size is the key length plus the value length in bytes, in the platform default
            // charset; for example, a 60-byte path holding a 2000-byte script costs 2060 units. If
            // measuring fails, the entry counts as 1.
            @Override
            protected int sizeOf(String key, String value) {
                // 计算资源的大小
                try {
                    int keyLen = key.getBytes().length;
                    int valueLen = value.getBytes().length;
                    return keyLen + valueLen;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 1;
            }
        };
        // Maps a page URL to the MD5 of the content last served for it; compareContent uses this
        // after a bundle update to decide which pages to refresh.
        offPageContents = new ConcurrentHashMap<>();
        attemptLoadResToMemory();
    }

    /**
     * Warms the memory cache on an IO thread so the constructor does not block. Which fixed
     * project names are preloaded depends on whether the app's package name equals a hard-coded
     * value. A project missing from bundleInfoMap gives null, and loadResToMemory skips it.
     */
    private void attemptLoadResToMemory() {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            loadResToMemory(bundleInfoMap.get("access-tcms-md"));
            loadResToMemory(bundleInfoMap.get("marketing-h5"));

            if ("com.bravolin.app".equals(AppUtils.getAppPackageName())) {
                loadResToMemory(bundleInfoMap.get("vtn-mpa-v3"));
                loadResToMemory(bundleInfoMap.get("vtn-int-mpa"));
            } else {
                loadResToMemory(bundleInfoMap.get("abm-mpa-h5"));
                loadResToMemory(bundleInfoMap.get("abm-mpa-v3"));
            }

            // The emitted value is empty and the subscriber ignores it; only the side effect of
            // filling the cache matters.
            emitter.onNext("");
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }

    /**
     * Builds each file path as cacheDir/hdp_project_version/relativePath, the same layout that
     * interceptRequest resolves. Reading each file through loadAssetsFileStr puts its text into
     * assetsOfflineMap.
     */
    private void loadResToMemory(BundleInfo bundleInfo) {
        if (Objects.nonNull(bundleInfo)) {
            String filePath = CacheManager.getInstance(context).getCacheDir().getPath();
            Collection<String> values = bundleInfo.items.values();
            for (String value : values) {
                String key = filePath + File.separator + getFileName(bundleInfo.project, bundleInfo.version) + File.separator + value;
                loadAssetsFileStr(key);
            }
        }
    }

    /**
     * Lazy singleton under a class-level lock. A null context before the first creation returns
     * null, and once created, later context arguments are ignored.
     */
    public synchronized static OfflineManager getInstance(Context context) {
        if (instance == null && context != null)
            instance = new OfflineManager(context.getApplicationContext());
        return instance;
    }

    /**
     * Reads a JSON array of BundleInfo from either the main or the temporary cache area and
     * indexes it by project. When two entries share a project, the later one replaces the earlier.
     * An empty or unparseable string yields an empty ConcurrentHashMap, never null.
     */
    private Map<String, BundleInfo> getBundleInfoMapFromFile(String key, boolean isTmp) {
        CacheManager cm = CacheManager.getInstance(context);
        String bundleInfoStr;
        if (isTmp) {
            bundleInfoStr = cm.getStringFromTmpCache(key);
        } else {
            bundleInfoStr = cm.getStringFromCache(key);
        }
        Map<String, BundleInfo> mpMap = new ConcurrentHashMap<>();
        if (bundleInfoStr != null && !bundleInfoStr.equals("")) {
            try {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<BundleInfo>>() {
                }.getType();
                List<BundleInfo> mpList = gson.fromJson(bundleInfoStr, listType);
                for (BundleInfo item : mpList) {
                    mpMap.put(String.valueOf(item.project), item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mpMap;
    }

    /**
     * Restores the URL-to-HTML map saved by saveDynamicInfo. An empty value or a parse error falls
     * back to an empty map.
     */
    private Map<String, String> getDynamicUploadMapping() {
        try {
            String bundleInfoStr = CacheManager.getInstance(context).getStringFromCache(DYNAMIC_UPLOAD_MAPPING_INFO);
            if (!TextUtils.isEmpty(bundleInfoStr)) {
                Type type = new TypeToken<ConcurrentHashMap<String, String>>() {
                }.getType();
                return GsonUtils.fromJson(bundleInfoStr, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ConcurrentHashMap<>();
    }

    /**
     * saveBundleInfo
     */
    public synchronized void saveBundleInfo() {
        if (bundleInfoMap.values().size() == 0) {
            CacheManager.getInstance(context).clearCache(BUNDLE_INFO);
            return;
        }
        List<BundleInfo> mpList = new ArrayList<>(bundleInfoMap.values());
        Gson gson = new Gson();
        try {
            CacheManager.getInstance(context).refreshCache(BUNDLE_INFO, gson.toJson(mpList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops both the in-memory and the persisted fetched page copies, so findMainDocumentCache
     * falls back to the bundle files.
     */
    public void clearDynamicData() {
        dynamicUploadMap.clear();
        CacheManager.getInstance(context).clearCache(DYNAMIC_UPLOAD_MAPPING_INFO);
    }

    /**
     * Persists dynamicUploadMap as a JSON object; an empty map clears the stored key instead.
     */
    public synchronized void saveDynamicInfo() {
        if (dynamicUploadMap.size() == 0) {
            CacheManager.getInstance(context).clearCache(DYNAMIC_UPLOAD_MAPPING_INFO);
            return;
        }
        Gson gson = new Gson();
        try {
            CacheManager.getInstance(context).refreshCache(DYNAMIC_UPLOAD_MAPPING_INFO, gson.toJson(dynamicUploadMap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as saveBundleInfo, but for the temporary area, using the true flag of the CacheManager
     * calls.
     */
    public synchronized void saveTmpBundleInfo() {
        if (tmpBundleMap.values().size() == 0) {
            CacheManager.getInstance(context).clearCache(TMP_BUNDLE_INFO, true);
            return;
        }
        List<BundleInfo> mpList = new ArrayList<>(tmpBundleMap.values());
        Gson gson = new Gson();
        try {
            CacheManager.getInstance(context).refreshCache(TMP_BUNDLE_INFO, gson.toJson(mpList), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理获取到的离线包信息
     *
     * @param offlineInfo 离线包信息
     */
    public void fetchSuccess(final OfflineInfo offlineInfo) {
        new Thread() {
            public void run() {
                if (offlineInfo == null || offlineInfo.h5Offlines == null) {
                    return;
                }
                // Skips the call while an earlier sync still has downloads in progress, so
                // needUpdateItems and needRemoveItems are not replaced mid-run.
                if (downloadingSize != 0) return;
                // The null case has already returned above, so this check only separates a
                // non-empty list from an empty one.
                if (offlineInfo != null && offlineInfo.h5Offlines != null && offlineInfo.h5Offlines.size() > 0) {
                    //获取需要更新的项
                    needUpdateItems = getNeedUpdateItems(offlineInfo.h5Offlines);
                    //获取需要删除的项
                    needRemoveItems = getNeedRemoveItems(offlineInfo.h5Offlines);
                    //存储需要下载的个数
                    downloadingSize = needUpdateItems.size();
                    //开始遍历下载
                    if (needUpdateItems.size() > 0) {
                        List<OfflineInfo.OfflineItem> list = new ArrayList<>(needUpdateItems.values());
                        for (final OfflineInfo.OfflineItem item : list) {
                            beginToDownload(item);
                        }
                    } else {
                        // With nothing to download, outdated bundles can be removed and persisted
                        // straight away.
                        if (needRemoveItems.size() > 0) {
                            for (Map.Entry<String, BundleInfo> entry : needRemoveItems.entrySet()) {
                                BundleInfo item = entry.getValue();
                                removeBundleInfo(item.project, item.version);
                            }
                            //保存
                            saveBundleInfo();
                        }
                    }
                } else {
                    // An empty server list means no bundle should remain, so every local bundle
                    // and its directory is removed.
                    List<BundleInfo> list = new ArrayList(bundleInfoMap.values());
                    for (BundleInfo item : list) {
                        removeBundleInfo(item.project, item.version);
                    }
                    saveBundleInfo();
                }
            }
        }.start();
    }

    /**
     * A project is selected when it is unknown locally or its stored version differs. For example,
     * with local {a:1.0, c:3.0} and server [a 1.1, b 2.0, c 3.0], the result is {a, b}. A local
     * entry with a null version is never selected.
     */
    public Map<String, OfflineInfo.OfflineItem> getNeedUpdateItems(List<OfflineInfo.OfflineItem> items) {
        Map<String, OfflineInfo.OfflineItem> tmpMap = new HashMap<>();
        for (OfflineInfo.OfflineItem info : items) {
            BundleInfo item = bundleInfoMap.get(info.project);
            if (item != null) {
                if (item.version != null) {
                    if (!item.version.equals(info.version)) {
                        tmpMap.put(info.project, info);
                    }
                }
            } else {
                tmpMap.put(info.project, info);
            }
        }
        return tmpMap;
    }

    /**
     * Matches on the key project_version, so a local bundle is selected when its exact version is
     * not in the server list. With local {a 1.0, d 4.0} and server [a 1.1], both a and d are
     * returned, keyed by project.
     */
    public Map<String, BundleInfo> getNeedRemoveItems(List<OfflineInfo.OfflineItem> items) {
        Map<String, BundleInfo> tmpMap = new HashMap<>();
        Map<String, OfflineInfo.OfflineItem> calMap = new HashMap<>();
        for (OfflineInfo.OfflineItem info : items) {
            String key = info.project + "_" + info.version;
            calMap.put(key, info);
        }
        List<BundleInfo> list = new ArrayList(bundleInfoMap.values());
        for (BundleInfo item : list) {
            String key = item.project + "_" + item.version;
            if (calMap.get(key) == null) {
                tmpMap.put(item.project, item);
            }
        }
        return tmpMap;
    }

    /******************mpList操作*****************/
    public synchronized boolean removeBundleInfo(String project, String version) {
        bundleInfoMap.remove(project);
        String fileName = getFileName(project, version);
        CacheManager.getInstance(context).clearCache(fileName);
        return true;
    }

    public synchronized boolean addBundleInfo(String project, BundleInfo item) {
        bundleInfoMap.put(project, item);
        return true;
    }

    public synchronized boolean addTmpBundleInfo(String project, BundleInfo item) {
        tmpBundleMap.put(project, item);
        return true;
    }


    /**
     * Common directory name for an unpacked bundle; the zip name is this plus ".zip". For example,
     * project "p" version "2" gives hdp_p_2.
     */
    public String getFileName(String project, String version) {
        return "hdp" + "_" + project + "_" + version;
    }


    /***********下载操作*************/
    public void beginToDownload(final OfflineInfo.OfflineItem item) {
        String filePath = CacheManager.getInstance(context).getCacheDir().getPath() + File.separator + "hdp" + "_" + item.project + "_" + item.version + ".zip";
        File file = new File(filePath);
        // A zip already on disk from an earlier run counts as a finished download, so the counter
        // still moves toward zero without a network call.
        if (file.exists()) {
            onDownloadDone(item, DownloadResult.Status.SUCCESS);
            return;
        }
        //这里可以使用FileDownloadUtils生成目标Id
        int taskId = FileDownloadUtils.generateId(item.url, filePath, false);
        try {
            // Drops any earlier record for this task id before the new task is created. A failure
            // is only logged, and the download still starts.
            FileDownloader.getImpl().clear(taskId, filePath);
        } catch (Exception e) {
            sendFileDownloadExceptionEvent(e.getMessage());
            LogUtils.printLog("OfflineManager", "clear task failed: " + e.getMessage());
        }
        FileDownloader.getImpl().create(item.url).setPath(filePath).setTag(item.url)
                .setListener(new FileDownloadSampleListener() {
                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        super.progress(task, soFarBytes, totalBytes);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        super.blockComplete(task);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        super.completed(task);
                        // Both outcomes go through onDownloadDone, so every started item
                        // decrements downloadingSize exactly once.
                        onDownloadDone(item, DownloadResult.Status.SUCCESS);
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        super.error(task, e);
                        onDownloadDone(item, DownloadResult.Status.FAIL);
                    }
                }).start();
    }

    /**
     * Reports the exception message to the remote log collector under a fixed type and keyword.
     */
    private void sendFileDownloadExceptionEvent(String message) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setLogType("business-native");
        builder.setKeyword("fileDownloadException");
        builder.setContent(message);
        AliLogManager.sendLogI(builder);
    }

    /**
     * Synchronized so that concurrent listener callbacks decrement downloadingSize one at a time.
     */
    public synchronized void onDownloadDone(OfflineInfo.OfflineItem item, DownloadResult.Status status) {
        downloadingSize--;
        // A failed project is dropped from both maps, so beginUnZip neither extracts it nor
        // deletes its currently installed version.
        if (status != DownloadResult.Status.SUCCESS) {
            needUpdateItems.remove(item.project);
            needRemoveItems.remove(item.project);
        }
        DownloadResult.Status downloadResult = DownloadResult.Status.SUCCESS;
        if (downloadingSize == 0) {
            handleAllDownloadDone();
        }
    }

    /**
     * Builds two index-aligned lists from needUpdateItems: the directory names and the matching
     * projects. beginUnZip pairs items.get(i) with projects.get(i). The work runs off the download
     * callback thread.
     */
    public void handleAllDownloadDone() {
        new Thread() {
            public void run() {
                List<String> fileList = new ArrayList<>();
                List<String> projectList = new ArrayList<>();
                List<OfflineInfo.OfflineItem> list = new ArrayList(needUpdateItems.values());
                for (OfflineInfo.OfflineItem item : list) {
                    String processed = getFileName(item.project, item.version);
                    fileList.add(processed);
                    projectList.add(item.project);
                }
                beginUnZip(fileList, projectList);
            }
        }.start();
    }

    /**
     * 解压下载的zip包并更新离线内容信息
     *
     * @param items    文件名列表
     * @param projects 项目名列表
     */
    public void beginUnZip(List<String> items, List<String> projects) {
        // removeSet holds projects whose old version has already been handled, or must be kept
        // because extraction failed. compareSet collects page URLs to refresh.
        Set<String> removeSet = new HashSet<>();
        Set<String> compareSet = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            String item = items.get(i);
            String fileName = item + ".zip";
            try {
                ZipUtil.unZip(CacheManager.getInstance(context).getCacheDir().getPath() + File.separator + fileName,
                        CacheManager.getInstance(context).getCacheDir().getPath(), true);
                File dir = new File(CacheManager.getInstance(context).getCacheDir().getPath(), "package");
                if (dir.exists()) {
                    // The archive is expected to unpack into a single "package" folder. Renaming
                    // it to hdp_project_version is what makes the path used by certFiles and
                    // interceptRequest exist.
                    dir.renameTo(new File(CacheManager.getInstance(context).getCacheDir().getPath() + File.separator + item));
                }
                BundleInfo mp = certFiles(item, needUpdateItems.get(projects.get(i)));
                if (mp != null) {
                    BundleInfo remove = needRemoveItems.get(mp.project);
                    if (remove != null) {
                        removeBundleInfo(remove.project, remove.version);
                        removeSet.add(remove.project);
                    }
                    addBundleInfo(mp.project, mp);
                    compareContent(mp, compareSet);
                } else {
                    CacheManager.getInstance(context).clearCache(item);
                }
                // 删除缓存zip文件
                CacheManager.getInstance(context).clearCache(fileName);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the project goes into removeSet, so the loop below leaves its
                // installed version in place.
                removeSet.add(projects.get(i));
            }
        }
        // 删除老版本的离线内容
        for (Map.Entry<String, BundleInfo> entry : needRemoveItems.entrySet()) {
            if (!removeSet.contains(entry.getKey())) {
                BundleInfo item = entry.getValue();
                removeBundleInfo(item.project, item.version);
            }
        }
        // 删除动态内容
        clearDynamicData();
        // 清理资源文件lru-cache
        clearResourceLruCache();
        saveBundleInfo();
        int count = 0;
        // 通知内容有变化的页面刷新
        if (compareSet.size() > 0) {
            for (String url : compareSet) {
                // Posts one event per changed page, with an increasing index: 0, 1, 2 and so on.
                EventBus.getDefault().post(new RefreshPageEvent(url, count++));
            }
        }
    }

    /**
     * Reads index.json from the extracted directory and accepts it only when its project matches
     * the server item. Its version is then overwritten with the server version, so the stored
     * version matches the directory name used by getFileName. Any exception, including a missing
     * file, gives null.
     */
    public BundleInfo certFiles(String item, OfflineInfo.OfflineItem mp) {
        try {
            Gson gson = new Gson();
            String bundleInfoStr = CacheManager.getInstance(context).getStringFromCache("index.json", item);
            BundleInfo mpInfo = gson.fromJson(bundleInfoStr, BundleInfo.class);
            if (mpInfo != null && !TextUtils.isEmpty(mpInfo.project)) {
                if (mpInfo.project.equals(mp.project)) {
                    mpInfo.version = mp.version;
                    return mpInfo;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Parses package/index.json in the temporary area as it is. Unlike certFiles, it does no
     * project check and keeps the file's own version; only a JSON syntax error is turned into
     * null.
     */
    public BundleInfo certTmpFile(String item) {
        try {
            Gson gson = new Gson();
            String bundleInfoStr = CacheManager.getInstance(context).getStringFromTmpCache("index.json", item);
            return gson.fromJson(bundleInfoStr, BundleInfo.class);
        } catch (JsonSyntaxException e) {
        }
        return null;
    }

    /**
     * 拦截请求 用新内容替换 main document 外自定义资源内容
     *
     * @param url
     * @return
     */

    public WebResourceResponse interceptRequest(String url) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        if (!(url.endsWith(".js") || url.endsWith(".css") || url.endsWith(".otf") || url.endsWith(".png") || url.endsWith(".ttf"))) {
            return null;
        }
        // 检查缓存中是否有该资源文件
        // 遍历所有mpitem
        String filePath = null;
        BundleInfo mpInfo = null;
        // Searches the main bundles first and stops at the first one whose items map lists this
        // URL. The mapped value is a path relative to the bundle directory.
        Iterator<BundleInfo> mpValues = bundleInfoMap.values().iterator();
        while (mpValues.hasNext()) {
            mpInfo = mpValues.next();
            filePath = mpInfo.items.get(url);
            if (filePath != null) {
                break;
            }
        }
        // 未找到时不使用最后遍历的项
        if (filePath == null) {
            mpInfo = null;
        }
        boolean enableTmpCache = false;
        // The temporary area is searched only on a miss. When it matches, enableTmpCache switches
        // the base directory to the temporary cache.
        if (mpInfo == null) {
            Collection<BundleInfo> tmpInfos = tmpBundleMap.values();
            for (BundleInfo item : tmpInfos) {
                filePath = item.items.get(url);
                if (filePath != null) {
                    enableTmpCache = true;
                    mpInfo = item;
                    break;
                }
            }
        }
        if (mpInfo != null) {
            //本地缓存存在
            String path = enableTmpCache ? CacheManager.getInstance(context).getTmpCacheDir().getPath() : CacheManager.getInstance(context).getCacheDir().getPath();
            // For example, a hit in project p, version 3 for "js/app.js" resolves to
            // cacheDir/hdp_p_3/js/app.js.
            filePath = path + File.separator +
                    getFileName(mpInfo.project, mpInfo.version) +
                    File.separator + filePath;
        }
        if (filePath != null) {
            String tmp = "";
            try {
                InputStream localCopy;
                // Scripts and styles go through the memory cache and are re-encoded with the
                // default charset. Fonts and images are streamed straight from the file.
                if (url.endsWith(".js") || url.endsWith(".css")) {
                    tmp = loadAssetsFileStr(filePath);
                    localCopy = new ByteArrayInputStream(tmp.getBytes());
                } else {
                    localCopy = new FileInputStream(filePath);
                }
                String mime = getMimeTypeFromPath(filePath);
                WebResourceResponse response = new WebResourceResponse(mime, "UTF-8", localCopy);
                // The CORS wildcard header lets pages from other origins use these local
                // responses.
                Map map = new HashMap<String, String>();
                //允许跨域请求
                map.put("access-control-allow-origin", "*");
                response.setResponseHeaders(map);
                LogUtils.printLog("X5webView_assets", (System.currentTimeMillis() + "------" + filePath + "------" + (System.currentTimeMillis() - startTime)));
                return response;
            } catch (Exception e) {
                // Any read failure returns null, so no local copy is served for this request.
                return null;
            }
        }
        return null;
    }

    private String loadAssetsFileStr(String key) {
        String item = assetsOfflineMap.get(key);
        if (TextUtils.isEmpty(item)) {
            LogUtils.printLog("X5webView_内存未找到", key);
            item = FileIOUtils.readFile2String(key);
            if (item != null) {
                assetsOfflineMap.put(key, item);
            }
        }
        return item;
    }

    /**
     * Takes the text after the last dot, or the whole path when there is none, and lower-cases it.
     * For example, "/x/App.JS" gives "js" and maps to text/javascript, while "font.ttf" is looked
     * up in MimeTypeMap, which can return null.
     */
    private String getMimeTypeFromPath(String path) {
        int index = -1;
        if ((index = path.lastIndexOf('.')) != -1) {
            index++;
            path = path.substring(index);
        }
        String ex = path.toLowerCase(Locale.getDefault());
        if (ex.equals("3ga")) {
            return "audio/3gpp";
        } else if (ex.equals("js")) {
            return "text/javascript";
        }
        else {
            //others are well-known types
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ex);
        }
    }

    /**
     * 清空离线缓存
     */
    public void clearOfflineCache() {
        CacheManager.getInstance(context).clearAllCache();
        clearDynamicData();
        clearResourceLruCache();
    }

    /**
     * 查找 main document 的本地缓存内容
     *
     * @param url
     * @return
     */
    public String findMainDocumentCache(String url) {
        // 遍历所有mpitem
        String filePath = null;
        BundleInfo mpInfo = null;
        Iterator<BundleInfo> mpValues = bundleInfoMap.values().iterator();
        while (mpValues.hasNext()) {
            mpInfo = mpValues.next();
            filePath = mpInfo.items.get(url);
            if (filePath != null) {
                break;
            }
        }
        // 未找到时不使用最后遍历的项
        if (filePath == null) {
            mpInfo = null;
        }
        boolean enableTmpCache = false;
        if (mpInfo == null) {
            Collection<BundleInfo> tmpInfos = tmpBundleMap.values();
            for (BundleInfo item : tmpInfos) {
                String path = item.items.get(url);
                if (path != null) {
                    filePath = path;
                    enableTmpCache = true;
                    mpInfo = item;
                }
            }
        }
        if (mpInfo != null) {
            //本地缓存存在
            String path = enableTmpCache ? CacheManager.getInstance(context).getTmpCacheDir().getPath() : CacheManager.getInstance(context).getCacheDir().getPath();
            filePath = path + File.separator +
                    getFileName(mpInfo.project, mpInfo.version) +
                    File.separator + filePath;
        }
        if (!TextUtils.isEmpty(filePath)) {
            // 本地html内容拷贝
            try {
                return loadLocalMainDocumentStr(url, filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Main Document 本地加载 并异步拉取线上文档
     *
     * @param url
     * @return
     */
    public WebResourceResponse interceptRequestForPage(String url) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        final String content = findMainDocumentCache(url);
        if (content != null) {
            InputStream localCopy = null;
            try {
                localCopy = new ByteArrayInputStream(content.getBytes());
                WebResourceResponse response = new WebResourceResponse("text/html", "UTF-8", localCopy);
                Map map = new HashMap<String, String>();
                //允许跨域请求
                map.put("access-control-allow-origin", "*");
                response.setResponseHeaders(map);
                // 重新下载主文档
                ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Void>() {
                    @Override
                    public Void doInBackground() throws Throwable {
                        startDownloadMainDoc(url, content);
                        // Records the MD5 of the content just served, so compareContent can tell
                        // after a later bundle update whether this page changed.
                        offPageContents.put(url, EncryptUtils.encryptMD5ToString(content));
                        return null;
                    }

                    @Override
                    public void onSuccess(Void result) {

                    }
                });
                LogUtils.printLog("X5webView_MainLoad", (System.currentTimeMillis() + "------" + (System.currentTimeMillis() - startTime)));
                return response;
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 清理内存缓存
     */
    public void clearResourceLruCache() {
        assetsOfflineMap.evictAll();
    }

    /**
     * A previously fetched copy in dynamicUploadMap takes precedence over the bundle file.
     * Otherwise the file is read through assetsOfflineMap, and empty content is not cached.
     */
    private String loadLocalMainDocumentStr(String url, String filePath) throws FileNotFoundException {
        // 动态内容优先
        String content = null;
        String dynamic = dynamicUploadMap.get(url);
        if (!TextUtils.isEmpty(dynamic)) {
            content = dynamic;
        } else {
            content = assetsOfflineMap.get(filePath);
            if (TextUtils.isEmpty(content)) {//内存没有从磁盘读取
                content = FileIOUtils.readFile2String(filePath);
                if (!TextUtils.isEmpty(content)) {
                    assetsOfflineMap.put(filePath, content);
                }
            }
        }
        return content;
    }

    /**
     * On success the fresh HTML is always stored in memory. It is persisted, and a refresh event
     * posted, only when it differs from what was served. For example, serving "A" and receiving
     * "B" stores B and posts a RefreshPageEvent with index 0; receiving "A" stores it and stops.
     * Failures are ignored.
     */
    private void startDownloadMainDoc(final String url, final String originContent) {
        ApiClient.getInstance().create(WebApiService.class).getH5MainDoc(appendTimestampParams(url)).subscribe(new BaseSubscriber(new INetCacheCallBack<String>() {
            @Override
            public void onFailed(String code, String message) {

            }

            @Override
            public void onSuccess(String content) {
                dynamicUploadMap.put(url, content);
                if (TextUtils.equals(originContent, content)) {
                    return;
                }
                saveDynamicInfo();
                EventBus.getDefault().post(new RefreshPageEvent(url, 0));
            }
        }));
    }

    // 追加时间戳参数
    private String appendTimestampParams(String url) {
        try {
            Uri uri = Uri.parse(url);
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
            return uriBuilder.build().toString();
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * 解压临时缓存区域的zip包
     *
     * @param fileName zip包名
     */
    public void unZipTmpFile(String fileName) {
        String path = CacheManager.getInstance(context).getTmpCacheDir().getPath();
        try {
            ZipUtil.unZip(path + File.separator + fileName,
                    path, true);
            File dir = new File(path, "package");
            BundleInfo mp = certTmpFile("package");
            if (mp != null) {
                String newFileName = getFileName(mp.project, mp.version);
                if (dir.exists()) {
                    dir.renameTo(new File(path + File.separator + newFileName));
                }
                addTmpBundleInfo(mp.project, mp);
            } else {
                // Without a readable index.json, the unpacked package folder is deleted from the
                // temporary area.
                CacheManager.getInstance(context).clearCache("package", true);
            }
            // 删除缓存zip文件
            CacheManager.getInstance(context).clearCache(fileName, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        saveTmpBundleInfo();
    }

    public void setH5FileUrl(String url) {
        h5FileUrl = url;
    }

    public String getH5FileUrl() {
        return h5FileUrl;
    }

    // 对比页面内容的MD5是否一致
    private void compareContent(BundleInfo mpInfo, Set<String> set) {
        if (offPageContents == null || offPageContents.size() == 0) {
            return;
        }
        if (mpInfo.items == null) {
            return;
        }
        Set<String> offlineKeys = offPageContents.keySet();
        for (String key : offlineKeys) {
            String loadKey = mpInfo.items.get(key);
            if (loadKey != null) {
                String filePath = CacheManager.getInstance(context).getCacheDir().getPath() +
                        File.separator +
                        getFileName(mpInfo.project, mpInfo.version) + File.separator + loadKey;
                String md5 = FileOperateUtil.getFileMD5(new File(filePath));
                String storeMD5 = offPageContents.get(key);
                if (storeMD5 != null && !storeMD5.equals(md5)) {
                    set.add(key);
                }
            }
        }
    }
}
