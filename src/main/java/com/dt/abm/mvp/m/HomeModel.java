/*
 * Builds the home screen's tab menu request and keeps a fallback copy of it, plus thin wrappers
 * for the force-blank check, real-name info, push settings and push client binding. Two parallel
 * string arrays, menu_list and menu_cache_file_name_list, are indexed by one position derived from
 * the native environment type. getOSSAPPMenu sends the menu code from one array and uses the entry
 * at the same position in the other as its preference key and asset file name.
 * getCurrentMenuCacheKey repeats that index rule, so callers get the same key the menu request
 * writes under.
 */
package com.dt.abm.mvp.m;

import android.text.TextUtils;

import com.bravolin.cache.sp.SPFactory;
import com.dalverix.library.datacenter.febase.utils.ACGAppProduct;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.hostconfig.config.ServerUtil;
import com.dalverix.library.network.ApiClient;
import com.dalverix.library.network.base.BaseModel;
import com.dalverix.library.network.base.entity.BaseRespEntity;
import com.dalverix.library.tabbar.bean.TabMenuBean;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.dt.abm.R;
import com.dt.abm.api.HomeApiService;
import com.dt.abm.entity.ABMTabBean;
import com.dt.abm.model.ForceBlankResponse;
import com.dt.abm.model.RealNameResponse;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

public class HomeModel extends BaseModel {
    private HomeApiService homeApiService;

    public HomeModel() {
        homeApiService = ApiClient.getInstance().create(HomeApiService.class);
    }

    /**
     * 获取tab菜单数据，请求失败时读取本地缓存或assets中的文件
     */
    public Observable<TabMenuBean<ABMTabBean>> getOSSAPPMenu() {
        // Both arrays are read at the same index below, so entries must stay paired by position.
        String[] menuList = StringUtils.getStringArray(R.array.menu_list);
        String[] menuCacheList = StringUtils.getStringArray(R.array.menu_cache_file_name_list);

        // The environment type picks the entry; a value at or past the array length is replaced by
        // 3.
        int currentTabindex = getCurrentMenuIndex(menuList.length);
        String menuCode = menuList[currentTabindex];
        String menuCacheFileName = menuCacheList[currentTabindex];
        // Turns "5.0.4" into "5_0_4" before sending it as the menu version.
        String menuVer = "5.0.4".replace(".", "_");
        String appTag = ACGAppProduct.current().getMenuAppTag();
        // The current time in milliseconds goes with each request, so no two calls send the same
        // last argument.
        return homeApiService.getOSSAPPMenu(menuCode, appTag, menuVer, System.currentTimeMillis())
                .map(new Function<TabMenuBean<ABMTabBean>, TabMenuBean<ABMTabBean>>() {
                    @Override
                    public TabMenuBean<ABMTabBean> apply(TabMenuBean<ABMTabBean> tabBeanTabMenuBean) throws Exception {
                        if(tabBeanTabMenuBean != null) {
                            // Each successful non-null response is serialized and overwrites the
                            // previous copy under the cache file name, ready for the error path
                            // below.
                            SPFactory.createOtherSP().saveValue(menuCacheFileName, GsonUtil.gsonToString(tabBeanTabMenuBean));
                        }
                        return tabBeanTabMenuBean;
                    }
                })
                .onErrorResumeNext(throwable -> {
                    // Any error upstream, from the request or from the save step, lands here; an
                    // empty default means nothing has been cached yet.
                    String menuJsonString = SPFactory.createOtherSP().getValue(menuCacheFileName, "");
                    // With no cached JSON, the bundled asset of the same name is parsed instead,
                    // so the saved copy takes precedence over the packaged one.
                    TabMenuBean<ABMTabBean> tabMenuBean = GsonUtils.fromJson(TextUtils.isEmpty(menuJsonString)
                            ? ResourceUtils.readAssets2String(menuCacheFileName) : menuJsonString,
                            new TypeToken<TabMenuBean<ABMTabBean>>(){}.getType());
                    return Observable.just(tabMenuBean);
                });
    }

    /**
     * 获取当前环境的缓存KEY
     */
    public static String getCurrentMenuCacheKey() {
        // Reads the same two arrays through the app's resources and applies the same index rule,
        // so it returns the key getOSSAPPMenu saves under.
        String[] menuList = Utils.getApp().getResources().getStringArray(R.array.menu_list);
        String[] cacheList = Utils.getApp().getResources().getStringArray(R.array.menu_cache_file_name_list);
        int currentTabIndex = getCurrentMenuIndex(menuList.length);
        return cacheList[currentTabIndex];
    }

    /**
     * 获取当前菜单位置
     */
    private static int getCurrentMenuIndex(int allMenuLen) {
        int index = ServerUtil.getInstance().getNativeEvnType();
        // Example: with 5 entries and an environment type of 7, 7 >= 5, so index 3 is used; a type
        // of 2 stays 2.
        if (index >= allMenuLen) {
            index = 3;
        }
        return index;
    }

    /**
     * 判断是否需要开启将白模式
     */
    public Observable<ForceBlankResponse> isForceBlank() {
        return homeApiService.isForceBlank();
    }

    /**
     * 获取用户的实名信息 (获取是否需要实名)
     */
    public Observable<RealNameResponse> getInfo() {
        return homeApiService.getInfo();
    }

    /**
     * 获取推送设置
     */
    public Observable<String> getRootPush(boolean getRootAuth) {
        return homeApiService.getRootPush(getRootAuth);
    }

    public Observable<BaseRespEntity> bindCID(String cid) {
        Map<String, String> param = new HashMap<>();
        // The client ID is registered as "registerId" with a fixed type of "getui" and the current
        // product's push platform ID.
        param.put("platformId", ACGAppProduct.current().getPushPlatformId());
        param.put("type", "getui");
        param.put("registerId", cid);
        return homeApiService.bindCID(param);
    }
}
