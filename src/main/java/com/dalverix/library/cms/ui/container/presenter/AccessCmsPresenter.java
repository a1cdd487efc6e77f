/*
 * Fills CMS component beans with resource data for their niche ids, from two sources at once: a
 * SharedPreferences cache keyed by the id list, and a network request through CMSModel. Both
 * pipelines go through wrapperRespData. It groups the response items by niche id, hands each bean
 * the items for its own niches, and tells the view on the main thread. The network path writes the
 * cache and marks the list in netFilledLists. The cache path checks that mark under the list's
 * lock, so a late cache result cannot overwrite network data. In preview pages the cache is
 * neither read nor written.
 */
package com.dalverix.library.cms.ui.container.presenter;

import android.text.TextUtils;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.manager.exception.ResDataException;
import com.dalverix.library.cms.model.NicheInfo;
import com.dalverix.library.cms.model.resource.RespResource;
import com.dalverix.library.cms.model.resource.RespResourceItemInfo;
import com.dalverix.library.cms.ui.container.model.CMSModel;
import com.dalverix.library.cms.ui.container.presenter.exception.NoCacheException;
import com.dalverix.library.cms.ui.container.view.IAccessCmsView;
import com.dalverix.library.cms.utils.PreviewJudgeUtil;
import com.dalverix.library.framework.base.BasePresenter;
import com.dalverix.library.logcollect.plate_cloud.AliLogManager;
import com.dalverix.library.logcollect.plate_cloud.AliLogStore;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class AccessCmsPresenter extends BasePresenter<IAccessCmsView> {
    public static final String RESOURCE_SP_FILE_NAME = "cms_res_cache";
    /**
     * Prefix of every cache key; generateCacheKey appends the JSON of the niche id list to it.
     */
    private static final String RESOURCE_SP_KEY = "RESOURCE_SP_KEY";
    private CMSModel model;
    // Lists already filled from the network; a later cache result for them is dropped.
    private final Set<List<BaseCMSComponentBean>> netFilledLists = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<List<BaseCMSComponentBean>, Boolean>()));

    public AccessCmsPresenter(IAccessCmsView view) {
        super(view);
        model = new CMSModel();
    }

    /**
     * Both pipelines are subscribed at once on io threads. Filling the beans is serialized, and a
     * cache result that arrives after the network result is dropped.
     */
    public void requestResourceData(List<BaseCMSComponentBean> resourceComponentList, String pageCode) {
        // Calling the cache method first clears the list's network mark before the network request
        // is even built.
        requestResourceDataFromCache(resourceComponentList);
        requestResourceDataFromNet(resourceComponentList, pageCode);
    }

    public void requestResourceDataFromCache(List<BaseCMSComponentBean> resourceComponentList) {
        // A new request: the list may now hold new beans that no network result has filled.
        netFilledLists.remove(resourceComponentList);
        // Preview pages skip the cache read entirely, so only network data fills the beans there;
        // the mark has already been cleared above.
        if (PreviewJudgeUtil.isCMSPreviewPage()) {
            return;
        }
        //从缓存中读取数据
        wrapperRespData(Observable.create(new ObservableOnSubscribe<RespResource>() {
            @Override
            public void subscribe(ObservableEmitter<RespResource> emitter) throws Exception {
                // SPUtils returns an empty string for a missing key, so a list whose ids were
                // never fetched lands in the empty check below.
                String cache = SPUtils.getInstance(RESOURCE_SP_FILE_NAME).getString(generateCacheKey(resourceComponentList));

                if (TextUtils.isEmpty(cache)) {
                    // The exception ends this pipeline in onError, which makes no view call for
                    // it, so the view hears only from the network path.
                    throw new NoCacheException();
                }

                // Parsing happens outside the lock, so a network fill only waits for the bean
                // filling itself.
                RespResource respResource = GsonUtils.fromJson(cache, RespResource.class);
                synchronized (resourceComponentList) {
                    // The downstream map fills the beans inside this lock.
                    if (!netFilledLists.contains(resourceComponentList)) {
                        emitter.onNext(respResource);
                    }
                }
                // Completing without onNext leaves both the beans and the view untouched.
                emitter.onComplete();
            }
        }), resourceComponentList);
    }

    private void requestResourceDataFromNet(List<BaseCMSComponentBean> resourceComponentList, String pageCode) {
        // Requests every niche id of every bean in list order, duplicates included.
        wrapperRespData(model.requestResourceData(generateResourceIds(resourceComponentList), pageCode)
                .map(new Function<RespResource, RespResource>() {
                    @Override
                    public RespResource apply(RespResource respResource) throws Exception {
                        //将资位数据缓存到sp中
                        if (!PreviewJudgeUtil.isCMSPreviewPage()) {
                            // The key comes from the same list, so the next cache read for the
                            // same niche ids finds this response.
                            SPUtils.getInstance(RESOURCE_SP_FILE_NAME).put(generateCacheKey(resourceComponentList), GsonUtils.toJson(respResource));
                        }
                        // Set before the fill in wrapperRespData takes the list lock, which lets a
                        // concurrent cache read see it and stand down.
                        netFilledLists.add(resourceComponentList);
                        return respResource;
                    }
                }), resourceComponentList);
    }

    private void wrapperRespData(Observable<RespResource> observable, List<BaseCMSComponentBean> resourceComponentList) {
        // The steps run in order on the io thread: group by niche id, then fill the beans, then
        // switch to the main thread to notify the view.
        observable.map(new Function<RespResource, Map<String, List<RespResourceItemInfo>>>() {
            @Override
            public Map<String, List<RespResourceItemInfo>> apply(RespResource respResource) {
                return groupByNicheId(respResource);
            }
        })
                .map(new Function<Map<String, List<RespResourceItemInfo>>, Map<String, List<RespResourceItemInfo>>>() {
                    @Override
                    public Map<String, List<RespResourceItemInfo>> apply(Map<String, List<RespResourceItemInfo>> nicheMap) throws Exception {
                        // A failure while a bean parses its items is logged together with the
                        // grouped data and swallowed, so the map still emits and the view is told
                        // of success.
                        try {
                            appendResourceDataToCmsData(nicheMap, resourceComponentList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            addBusinessLogger(e.getMessage(), GsonUtils.toJson(nicheMap));
                        }
                        return nicheMap;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, List<RespResourceItemInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Map<String, List<RespResourceItemInfo>> nicheMap) {
                        // The view may be gone by the time the result reaches the main thread.
                        if (getView() != null) {
                            getView().requestResourceDataSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getView() == null) {
                            return;
                        }

                        // Only ResDataException becomes an empty fill, where each bean receives an
                        // empty item list, followed by success. Every other error, including
                        // NoCacheException, leads to no view call.
                        if (e instanceof ResDataException) {
                            appendResourceDataToCmsData(Collections.<String, List<RespResourceItemInfo>>emptyMap(), resourceComponentList);
                            getView().requestResourceDataSuccess();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends one business log tagged CMS_RES_PARSE_ERROR, carrying the exception message and the
     * grouped data as JSON.
     */
    private void addBusinessLogger(String e, String nicheMap) {
        AliLogStore.Builder builder = new AliLogStore.Builder();
        builder.setKeyword("CMS_RES_PARSE_ERROR");
        Map<String, String> loggerMap = new HashMap<>();
        loggerMap.put("errorMsg", e);
        loggerMap.put("resData", nicheMap);
        builder.setOther(loggerMap);
        builder.setLogType("business-native");
        AliLogManager.sendLog(builder);
    }

    private String generateCacheKey(List<BaseCMSComponentBean> resourceComponentList) {
        // The key depends on the ids and their order: ids a then b give RESOURCE_SP_KEY_["a","b"],
        // while b then a is a separate entry.
        return RESOURCE_SP_KEY + "_" + GsonUtils.toJson(generateResourceIds(resourceComponentList));
    }

    private void appendResourceDataToCmsData(Map<String, List<RespResourceItemInfo>> nicheMap, List<BaseCMSComponentBean> resourceComponentList) {
        // Locks on the list itself, the same monitor the cache path holds around its onNext, so a
        // cache fill and a network fill never interleave. Every bean is handed a list, which is
        // empty when none of its niches has items.
        synchronized (resourceComponentList) {
            for (BaseCMSComponentBean compBean : resourceComponentList) {
                compBean.parseResourceToDetail(getResourceItemInfoByNicheId(compBean, nicheMap));
            }
        }
    }

    private List<RespResourceItemInfo> getResourceItemInfoByNicheId(BaseCMSComponentBean compBean, Map<String, List<RespResourceItemInfo>> nicheMap) {
        // Concatenates the items of each of the bean's niche ids in niche order, and ids absent
        // from the map add nothing. For example, niches x and y, with x mapped to two items and y
        // missing, yield those two items.
        List<RespResourceItemInfo> result = new ArrayList<>();
        for (NicheInfo.SubNicheInfo subNicheInfo : compBean.getNicheList()) {
            if (nicheMap.get(subNicheInfo.nicheId) != null) {
                result.addAll(nicheMap.get(subNicheInfo.nicheId));
            }
        }
        return result;
    }

    private Map<String, List<RespResourceItemInfo>> groupByNicheId(RespResource respResource) {
        // A null or empty response gives an immutable empty map, so every bean is then handed an
        // empty list.
        if (respResource == null) {
            return Collections.emptyMap();
        }

        List<RespResourceItemInfo> nicheList = respResource.getNicheList();
        if (nicheList == null || nicheList.isEmpty()) {
            return Collections.emptyMap();
        }

        Map<String, List<RespResourceItemInfo>> result = new HashMap<>();
        for (RespResourceItemInfo itemInfo : nicheList) {
            addToResult(itemInfo, result);
        }
        return result;
    }

    private void addToResult(RespResourceItemInfo itemInfo, Map<String, List<RespResourceItemInfo>> result) {
        // Items keep their response order within each niche id; a null nicheId simply becomes its
        // own HashMap key.
        List<RespResourceItemInfo> data = result.get(itemInfo.nicheId);
        if (data == null) {
            data = new ArrayList<>();
            result.put(itemInfo.nicheId, data);
        }
        data.add(itemInfo);
    }

    private List<String> generateResourceIds(List<BaseCMSComponentBean> resourceComponentList) {
        // The capacity is only a starting size, because a bean with several niches contributes
        // several ids.
        List<String> ids = new ArrayList<>(resourceComponentList.size());
        for (BaseCMSComponentBean componentBean : resourceComponentList) {
            for (NicheInfo.SubNicheInfo subNicheInfo : componentBean.getNicheList()) {
                ids.add(subNicheInfo.nicheId);
            }
        }
        return ids;
    }

}
