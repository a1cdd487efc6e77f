/*
 * Keeps the app's host lookup table as a singleton: a map from host keys such as "gate", "api" or
 * "wap" to base addresses, plus a separate H5 map. The constructor loads appConfig.json from
 * assets and then fills the maps through syncHostMap(null). That load prefers the server result
 * cached in default SharedPreferences and falls back to the assets host file named in that config.
 * fetchHostConfigFromNet later refills both maps in place and caches the result for the next
 * launch. Lookup helpers read the live maps, so callers see new values after each sync.
 */
package com.dalverix.library.hostconfig;

import android.text.TextUtils;

import com.dalverix.library.datacenter.febase.utils.TenantAndChannelUtils;
import com.dalverix.library.framework.base.callback.INetCallBack;
import com.dalverix.library.framework.base.impl.BaseSubscriber;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.UrlUtil;
import com.dalverix.library.hostconfig.bean.AppEnvConfigInfo;
import com.dalverix.library.hostconfig.bean.HostConfigBean;
import com.dalverix.library.hostconfig.config.ServerUtil;
import com.dalverix.library.hostconfig.log.HostLogGather;
import com.dalverix.library.hostconfig.mvp.model.HostConfigModel;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HostConfigManager {
    /**
     * 本地主机配置保存的 SharedPreference 文件名
     */
    public static final String SP_FILE_NAME_HOST_CONFIG_CACHE = "HOST_CONFIG_CACHE";
    /**
     * 从服务端获取主机配置成功，并解析之后，将其以 json 字符串的形式
     * 保存至 SP 文件 {@link #SP_FILE_NAME_HOST_CONFIG_CACHE} 中
     */
    public static final String SP_KEY_HOST_CONFIG_CACHE = "SP_KEY_HOST_CONFIG_CACHE";
    /**
     * 从服务端获取主机配置成功，并解析之后，将其以 json 字符串的形式
     * 保存至默认的 SP 文件中
     */
    public final static String KEY_HOST_CONFIG_FROM_SERVER =
            "KEY_HOST_CONFIG_FROM_SERVER_" + ServerUtil.getInstance().getNativeEvnTypeString();

    /**
     * Same instance for the singleton's whole life; syncHostMap clears and refills it, so a
     * reference returned by getHostMap stays current.
     */
    private Map<String, String> mHostMap; //主机配置的缓存map
    /**
     * H5 host map, filled only from HostConfigBean.getH5HostMap and cleared together with the host
     * map.
     */
    private Map<String, String> mH5HostMap;
    /**
     * Created on the first network fetch and reused afterwards.
     */
    private HostConfigModel mHostConfigModel;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private volatile static HostConfigManager sInstance; //单例引用
    private AppEnvConfigInfo mAppEnvConfigInfo; //程序配置文件信息

    /**
     * Order matters here: mAppEnvConfigInfo must be read before syncHostMap(null), because the
     * assets fallback in loadAssetsFile takes its path from it.
     */
    private HostConfigManager() {
        // On a new instance the field is always null here, so both maps are created; 20 is only
        // the initial capacity.
        if (mHostMap == null) {
            mHostMap = new HashMap<>(20);
            mH5HostMap = new HashMap<>();
        }

        //初始化本地配置信息
        mAppEnvConfigInfo = GsonUtils.fromJson(ResourceUtils.readAssets2String("appConfig.json"),
                AppEnvConfigInfo.class);

        //同步一次 hostMap
        syncHostMap(null);
    }

    public static HostConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (HostConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new HostConfigManager();
                }
            }
        }
        return sInstance;
    }

    public AppEnvConfigInfo getmAppEnvConfigInfo() {
        return mAppEnvConfigInfo;
    }

    /**
     * 获取应用包名
     */
    public String getAppPkgName() {
        return AppUtils.getAppPackageName();
    }

    /**
     * 用新的 hostConfig 同步覆盖缓存中 map，如果当前的 {@link #mHostMap} 不为空，则会先清空集合再覆盖
     *
     * @param newHostConfig 新的 HostConfigBean，为 null 时，将尝试从本地获取
     */
    public void syncHostMap(HostConfigBean newHostConfig) {
        // A null argument reloads from local storage instead; resolveCacheHostConfig parses a bean
        // and calls back into this method with it, so the else branch runs whenever that parse
        // succeeds.
        if (newHostConfig == null) {
            //先读取 SP 中缓存的服务端配置，没有时再读取 assets 中打包的配置文件
            resolveCacheHostConfig();
        } else {
            if (mHostMap != null && !mHostMap.isEmpty()) {
                mHostMap.clear();
                mH5HostMap.clear();
            }
            mHostMap.putAll(newHostConfig.getAllHostMap());
            // Must run after putAll, since its aliases copy values just loaded; keys named "user",
            // "abm" or "globe" in the new bean are overwritten by the aliases.
            addPatchCode();
            mH5HostMap.putAll(newHostConfig.getH5HostMap());
        }
    }

    /**
     * 从网络获取最新主机配置，成功后会将结果保存至 SP 中，然后覆盖到目前的集合 {@link #mHostMap} 中
     */
    public void fetchHostConfigFromNet() {
        if (mHostConfigModel == null) {
            mHostConfigModel = new HostConfigModel();
        }
        // The request runs on an IO thread; because map comes after observeOn, the
        // SharedPreferences write runs on the main thread, and the cache is written before the
        // result reaches the subscriber.
        mHostConfigModel
                .getHostConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<HostConfigBean, HostConfigBean>() {
                    @Override
                    public HostConfigBean apply(HostConfigBean hostConfigBean) throws Exception {
                        //用 SP 保存结果，在 APP 下次启动时，会从 SP 中获取数据生成 mHostMap
                        SPUtils.getInstance().put(KEY_HOST_CONFIG_FROM_SERVER, GsonUtils
                                .toJson(hostConfigBean));
                        return hostConfigBean;
                    }
                })
                .subscribe(new BaseSubscriber<>(new INetCallBack<HostConfigBean>() {
                    @Override
                    public void onSuccess(HostConfigBean result) {
                        // Replaces both maps in place with the fresh result.
                        syncHostMap(result);
                    }

                    @Override
                    public void onFailed(String msg, HostConfigBean result) {

                    }
                }));
    }

    /**
     * 补充别名：user 指向 ucenter，abm 指向 api，globe 指向 gate 加 "/"
     */
    private void addPatchCode() {
        // Example: with "ucenter"="U", "api"="A" and "gate"="G", the map gains "user"="U",
        // "abm"="A" and "globe"="G/"; ServerConfig.serverApi reads "abm".
        mHostMap.put("user", mHostMap.get("ucenter"));
        mHostMap.put("abm", mHostMap.get("api"));
        mHostMap.put("globe", mHostMap.get("gate") + "/");

        if (TenantAndChannelUtils.isCApp()) {
            mHostMap.put("user", mHostMap.get("ucenter"));
            mHostMap.put("abm", mHostMap.get("api"));
        }
    }

    public Map<String, String> getHostMap() {
        return mHostMap;
    }

    public Map<String, String> getH5HostMap() {
        return mH5HostMap;
    }

    /**
     * The package-specific key comes first, then "wap-tools", "wap" and "static". For "com.dt.abm"
     * the result is [wap-abm, wap-tools, wap, static]; an unlisted package gets only the last
     * three.
     */
    public List<String> getH5HostKeyMap() {
        List<String> h5HostKeyList = new ArrayList<>(4);
        String packageName = getAppPkgName();
        switch (packageName) {
            case "com.bravolin.app":
                h5HostKeyList.add("wap-vtn");
                break;
            case "com.dt.abm":
                h5HostKeyList.add("wap-abm");
                break;
            case "com.tengju.app":
                h5HostKeyList.add("wap-tj");
                break;
        }
        h5HostKeyList.add("wap-tools");
        h5HostKeyList.add("wap");
        h5HostKeyList.add("static");
        return h5HostKeyList;
    }

    /**
     * 根据 schame 获取对应的 hostSchemaName 对应的值，用时注意判空
     */
    public String getH5HostByScheme(String schemeName) {
        if (EmptyUtil.isEmpty(schemeName) || schemeName.contains(":")) {
            throw new IllegalArgumentException("非法的参数值");
        }
        // Looks up the main host map, not mH5HostMap, and returns null for an unknown key.
        return getInstance().getHostMap().get(schemeName);
    }

    /**
     * 根据router 获取H5 路由地址
     * eg : hostScheme://sdfghiukhnb
     */
    public String getH5HostByRouter(String router) {
        if (EmptyUtil.isEmpty(router))
            throw new NullPointerException("router address is not empty ");
        String hostScheme = UrlUtil.getScheme(router);
        if (!TextUtils.isEmpty(hostScheme)
                && !"http".equals(hostScheme)
                && !"https".equals(hostScheme)) {
            StringBuffer sb = new StringBuffer();
            String host = getInstance().getHostMap().get(hostScheme);
            String content = router.substring(hostScheme.length() + "://".length());
            router = sb.append(host).append(content).toString();
        }
        return router;
    }

    /**
     * 根据 hostScheme 获取 hostMap 中的对应的地址
     */
    public String obtainHostByScheme(String hostSchemeName) {
        // Returns null when the map is null or empty, rather than failing.
        if (EmptyUtil.isEmpty(mHostMap))
            return null;
        return mHostMap.get(hostSchemeName);
    }

    /**
     * 从 SP 缓存、本地配置文件中读取主机配置文件，生成集合或更新集合 mHostMap。
     * SP 缓存中，主要由 {@link #fetchHostConfigFromNet()} 保存的结果,
     * 缓存在默认 SP ，键为 {@link #KEY_HOST_CONFIG_FROM_SERVER}
     */
    public void resolveCacheHostConfig() {
        try {
            // The key carries the native environment type suffix, so each environment keeps its
            // own cached server config.
            String json = SPUtils.getInstance().getString(KEY_HOST_CONFIG_FROM_SERVER);
            // The server cache wins; the packaged assets file is read only when nothing was
            // cached.
            if (TextUtils.isEmpty(json))
                json = loadAssetsFile();//获取assets中配置文件信息
            // null means no assets path is configured, which loadAssetsFile has already logged.
            if (json == null) return;
            HostConfigBean hostConfig = GsonUtils.fromJson(json, HostConfigBean.class);
            if (hostConfig != null) {
                syncHostMap(hostConfig);
            } else {
                //本地 HostConfig 解析失败
                HostLogGather.localHostLoadErr("解析对象为空");
            }
        } catch (Exception e) {
            // Any failure, including malformed JSON, is printed and logged, and the maps keep
            // their earlier contents (empty on first start).
            e.printStackTrace();
            HostLogGather.localHostLoadErr(e.getMessage());
        }
    }

    /**
     * 从本地assets文件里读取hostConfig的json内容
     */
    private String loadAssetsFile() {
        // A path missing from appConfig.json is reported as not found, and null makes
        // resolveCacheHostConfig stop.
        String hostConfigPath = mAppEnvConfigInfo.getHostConfigAssetsPath();
        if (TextUtils.isEmpty(hostConfigPath)) {
            HostLogGather.localHostNotFount();
            return null;
        }
        return ResourceUtils.readAssets2String(hostConfigPath);
    }

    /**
     * 保存 hostConfig 到 SP 文件 {@link #SP_FILE_NAME_HOST_CONFIG_CACHE}
     *
     * @param hostConfig 远程配置文件
     */
    public void saveHostConfigFromServer(HostConfigBean hostConfig) {
        if (hostConfig == null)
            return;
        // This dedicated file and key are separate from the default-file key that
        // fetchHostConfigFromNet writes and resolveCacheHostConfig reads, so values saved here
        // don't feed the host map at startup.
        SPUtils sp = SPUtils.getInstance(SP_FILE_NAME_HOST_CONFIG_CACHE);
        String json = GsonUtils.toJson(hostConfig);
        sp.put(SP_KEY_HOST_CONFIG_CACHE, json);
    }

    /**
     * 清理 SP 文件 {@link #SP_FILE_NAME_HOST_CONFIG_CACHE} 的缓存
     */
    public void clearHostConfigCache() {
        SPUtils sp = SPUtils.getInstance(SP_FILE_NAME_HOST_CONFIG_CACHE);
        // true makes SPUtils commit synchronously rather than apply.
        sp.clear(true);
    }

    /**
     * 获取 SP 文件 {@link #SP_FILE_NAME_HOST_CONFIG_CACHE} 的缓存
     */
    public String getLocalHostConfig() {
        SPUtils sp = SPUtils.getInstance(SP_FILE_NAME_HOST_CONFIG_CACHE);
        return sp.getString(SP_KEY_HOST_CONFIG_CACHE);
    }
}
