/*
 * Lazily loaded singleton that maps old route paths to mapping entries and returns their target
 * URLs. The first getMappingUrl call loads the JSON from SharedPreferences, or from assets
 * routerMapping.json when nothing is stored. updateRouterMapping stores a new JSON string and
 * parses it at once. A parse failure falls back to the assets file.
 */
package com.dt.abm.router.mapping;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 路由路径映射管理类
 */

public class RouterMappingManager {

    /**
     * 存储新版路径映射SP的名称
     */
    private static final String EXTRA_KEY_ROUTER_MAPPING = "EXTRA_KEY_ROUTER_MAPPING";

    /**
     * 存储新版H5路由路径的KEY
     */
    private static final String EXTRA_KEY_ROUTER_MAPPING_KEY = "routerMappingStr";

    /**
     * 路由路径映射集合
     */
    private Map<String, BaseRouterMappingInfo> mRouterMappings;

    /**
     * volatile makes the double-checked locking in getInstance see a fully built instance.
     */
    private static volatile RouterMappingManager manager;

    public static RouterMappingManager getInstance() {
        if(manager == null){
            synchronized (RouterMappingManager.class){
                if(manager == null){
                    manager = new RouterMappingManager();
                }
            }
        }
        return manager;
    }

    private RouterMappingManager() {

    }

    /**
     * 初始化默认路由地址，优先路由映射地址数据获取方式： 1、SP的新版路由地址 2、assets文件中的地址
     */
    private void initDefaultMappingData() {
        // A string saved by updateRouterMapping takes precedence over the bundled assets file.
        String routerMappingStr = SPUtils.getInstance(EXTRA_KEY_ROUTER_MAPPING).getString(EXTRA_KEY_ROUTER_MAPPING_KEY);
        if (TextUtils.isEmpty(routerMappingStr)) {
            routerMappingStr = ResourceUtils.readAssets2String("routerMapping.json");
        }
        generateRouterMappingByStr(routerMappingStr);
    }

    /**
     * 新版路由路径的保存和地址初始化
     *
     * @param routerMappingStr
     */
    public void updateRouterMapping(String routerMappingStr) {
        if (TextUtils.isEmpty(routerMappingStr)) {
            return;
        }
        // The string is saved before parsing, so a string that fails to parse stays stored, and
        // later loads fall back to the assets file each time.
        SPUtils.getInstance(EXTRA_KEY_ROUTER_MAPPING).put(EXTRA_KEY_ROUTER_MAPPING_KEY, routerMappingStr);
        generateRouterMappingByStr(routerMappingStr);
    }

    /**
     * 字符串地址解析
     *
     * @param routerMappingStr
     */
    private void generateRouterMappingByStr(String routerMappingStr) {
        // The TypeToken subclass keeps the generic type, so Gson builds WeexOrNativeMappingInfo
        // values for the map.
        Type type = new TypeToken<HashMap<String, WeexOrNativeMappingInfo>>() {
        }.getType();
        try {
            mRouterMappings = GsonUtils.fromJson(routerMappingStr, type);
        } catch (Exception e) {
            //异常发生【字符串异常或者解析异常等】，兜底assets文件中的地址进行解析
            mRouterMappings = GsonUtils.fromJson(ResourceUtils.readAssets2String("routerMapping.json"), type);
        }
    }

    /**
     * 获取路由路径地址
     *
     * @param oldPath
     * @return
     */
    public String getMappingUrl(String oldPath) {
        if (mRouterMappings == null) {
            initDefaultMappingData();
        }
        // An unknown path gives null, and a known entry can also give null from its own
        // getMappingUrl.
        BaseRouterMappingInfo baseRouterMappingInfo = mRouterMappings.get(oldPath);
        if (baseRouterMappingInfo == null) {
            return null;
        }
        return baseRouterMappingInfo.getMappingUrl();
    }

}
