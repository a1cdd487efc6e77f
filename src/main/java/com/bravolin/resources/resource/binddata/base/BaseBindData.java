/*
 * Binds resource data into a parent container: subclasses create a host view of type T and place
 * it in the container R through addWidget, and the container's visibility is switched by
 * showResourceView and emptySafeCheck. initId should run first, because mPageCode gates both click
 * and exposure reports and mWidgetType decides whether addWidget clears the container. Reports are
 * built and sent on one background thread shared by every instance. goJumpLink turns a jump config
 * into a URL with buildCompleteUrl, then hands it to the router, to a sticky EventBus post or to
 * WeChat, depending on the scheme. Most ResourcesView callbacks are empty here.
 */
package com.bravolin.resources.resource.binddata.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bravolin.resources.LibResourceManager;
import com.bravolin.resources.entity.ComponentDataEntity;
import com.bravolin.resources.entity.ResourceBindData;
import com.bravolin.resources.entity.resp.AgentEntranceResponse;
import com.bravolin.resources.entity.resp.ResourceListResponse;
import com.bravolin.resources.log.ResourceLogGather;
import com.bravolin.resources.mvp.v.ResourcesView;
import com.bravolin.resources.resource.buriedpoint.BPointManager;
import com.bravolin.resources.resource.buriedpoint.ResourceBPointAgent;
import com.bravolin.resources.resource.buriedpoint.event.ResourcePageEvent;
import com.bravolin.resources.widget.view.HotComponentsView;
import com.bravolin.resources.widget.view.ImageComponentsView;
import com.bravolin.resources.widget.view.kingkong.KingKongDistrictView;
import com.bravolin.resources.widget.view.slideshow.SlideShowView;
import com.dalverix.library.datacenter.febase.DataCenterManager;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.hostconfig.HostConfigManager;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.x5webview.x5.LinkHandler;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;
import com.alibaba.fastjson.JSONObject;

import io.reactivex.disposables.Disposable;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * 基础对资源视图进行操作类
 */
public abstract class BaseBindData<R extends ViewGroup, T extends View> implements ResourcesView {
    /**
     * 所有子类共有，父容器
     */
    protected R mResourceView;
    protected String mPageCode;          //BP用，资源位code
    protected String mWidgetType;        //BP用，组件类型
    /**
     * Starts as "" rather than null; it is replaced by initId or setResourceId.
     */
    protected String mResourceId="";     //BP用，资源唯一标识
    /**
     * Passed with the resource id into the apms value of both exposure and click reports.
     */
    protected String mWidgetId;
    protected Context mContext;
    /**
     * A single static thread runs all report tasks from all binders one at a time, in the order
     * they were submitted, off the caller's thread.
     */
    private static final ExecutorService sReportExecutor = Executors.newSingleThreadExecutor();

    /**
     * The context is used for router and WeChat jumps; parent is the container whose children and
     * visibility this class changes.
     */
    public BaseBindData(Context context, R parent) {
        mContext = context;
        mResourceView=parent;
    }

    /**
     * Sets the page code, resource id, component id and component type together; reports stay
     * silent until the page code is set.
     */
    public void initId(String resourcePageCode, String resourceId, String componentId, String componentType){
        mPageCode=resourcePageCode;
        mResourceId=resourceId;
        mWidgetId=componentId;
        mWidgetType=componentType;
    }

    public void setResourceId(String id){
        mResourceId=id;
    }

    public String getResourceId(){
        return mResourceId;
    }



    /**
     * 处理资源样式显示
     */
    protected void showResourceView(){
        //判断父布局是否隐藏，隐藏则打开显示
        if (mResourceView.getVisibility()== View.GONE) {
            // Only GONE is changed to VISIBLE; a container that is INVISIBLE stays that way.
            mResourceView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取宿主View
     */
    public abstract T getHostView();

    /**
     * 处理资源视图添加到父布局
     */
    protected void addWidget(T view) {
        //判断上一次组件是不是当前组件，如果不是则移除所有组件
        if(view instanceof ImageComponentsView) {
            // Each view class is tied to one widget type, and the container is cleared when
            // mWidgetType differs. For example, a KingKongDistrictView bound with mWidgetType
            // "access-marketing-banner" empties the container first. The view is then added only
            // if the container has no children. So when the type matches and a child is already
            // present, the new view is not added. Views of other classes skip the clearing step.
            if (!mWidgetType.equals("access-marketing-picture")) mResourceView.removeAllViews();
        }else if(view instanceof HotComponentsView){
            if (!mWidgetType.equals("access-marketing-picture")) mResourceView.removeAllViews();
        }else if(view instanceof KingKongDistrictView){
            if (!mWidgetType.equals("access-marketing-hotplace")) mResourceView.removeAllViews();
        }else if(view instanceof SlideShowView){
            if (!mWidgetType.equals("access-marketing-banner")) mResourceView.removeAllViews();
        }

        //判断组件子布局数量，为保证每种组件只添加一次
        if (mResourceView.getChildCount() < 1) {
            //添加到父布局
            mResourceView.addView(view);
        }
    }

    /**
     *  ======================数据上报相关======================
     */

    /**
     * 曝光事件
     */
    public void reportResourcesExpBigData() {
        // With no page code, nothing is queued; a null page event found later on the executor also
        // drops the report silently.
        if (EmptyUtil.isEmpty(mPageCode)) return;
        // The page event lookup and the report both run off the caller's thread. mResourceId and
        // mWidgetId are captured at call time, so the values set then are the ones reported.
        final String pageCode = mPageCode;
        final String resourceId = mResourceId;
        final String widgetId = mWidgetId;
        sReportExecutor.execute(() -> {
            final ResourcePageEvent pageEvent = BPointManager.getPageEvent(pageCode);
            if (pageEvent == null) return;
            Map<String, String> params = new HashMap<>(1);
            String apms = BPointManager.generateApmsByExp(resourceId,widgetId,null);
            params.put("apms", apms);
            ResourceBPointAgent.onExpEvent(pageEvent,resourceId, params);
        });
    }

    /**
     * 点击事件
     */
    public void reportResourcesClkBigData(){
        // Reports as position 0.
        reportResourcesClkBigData(0);
    }

    public void reportResourcesClkBigData(int position) {
        if (EmptyUtil.isEmpty(mPageCode)){
            return;
        }
        // Unlike the exposure report, the page event is looked up on the caller's thread, and a
        // null event means no task is queued.
        final ResourcePageEvent pageEvent = BPointManager.getPageEvent(mPageCode);
        if (pageEvent == null) {
            return;
        }
        final String resourceId = mResourceId;
        final String widgetId = mWidgetId;
        sReportExecutor.execute(() -> {
            Map<String, String> params = new HashMap<>(1);
            // The clicked position goes into the apms value, so the no-argument overload always
            // reports position 0.
            String apms = BPointManager.generateApmsByClk(resourceId,widgetId,position);
            params.put("apms", apms);
            ResourceBPointAgent.onEvent(pageEvent, resourceId,params);
        });
    }


    /**
     *  ======================数据安全处理======================
     */

    /**
     * 同步空判断：判断资源是否为空
     */
    protected boolean emptySafeCheck(Object object) {
        // Locks on the data object itself, so concurrent checks of the same object run one after
        // another. When the data is empty, it hides the container and returns true so the caller
        // can stop binding. Non-empty data leaves the visibility as it was.
        synchronized (object) {
            //判断数据是否为空
            if (EmptyUtil.isEmpty(object)) {
                //隐藏资源位
                mResourceView.setVisibility(View.GONE);
                return true;
            }
            return false;
        }
    }


    /**
     * Does nothing when the bean is null or when both schema and path are null. An exception in
     * any branch is caught by the outer catch and logged through ResourceLogGather.
     */
    protected void goJumpLink(ComponentDataEntity.ComponentData.JumpConfigBean bean) {
        if (bean != null) {
            final String schema = bean.getSchema();
            final String path = bean.getPath();
            final Object query = bean.getQuery();
            if (schema == null && path == null) {
                return;
            }
            try {
                // app jump
                if ("abm".equals(schema)) {
                    // Share paths under "abm" are not routed. A sticky ResourceBindData is posted
                    // instead, so a subscriber that registers later still receives the last one.
                    if (path.contains("share/invite")) {
                        ResourceBindData resourceBindData = new ResourceBindData();
                        resourceBindData.setShareType("invite_spreader");
                        EventBus.getDefault().postSticky(resourceBindData);
                        return;
                    } else if (path.contains("share/goods")) {
                        try {
                            ResourceBindData resourceBindData = new ResourceBindData();
                            if (query != null) {
                                // A query that does not convert to a JSONObject is logged by
                                // the inner catch. Nothing is posted and no jump happens.
                                JSONObject jsonObject = (JSONObject) JSONObject.toJSON(query);
                                // When query is null, the post carries only the share type, with
                                // no goods id.
                                String goodsId = jsonObject.getString("goodsId");
                                resourceBindData.setGoodId(goodsId);
                            }
                            resourceBindData.setShareType("shop_invite");
                            EventBus.getDefault().postSticky(resourceBindData);
                            return;
                        }catch(Exception e){
                            e.printStackTrace();
                            ResourceLogGather.resourceJumpLinkErr(e.getMessage());
                        }
                    } else {
                        String hostUrl = buildCompleteUrl(schema, path, query);
                        if (hostUrl != null) {
                            CRouterHelper.getInstance()
                                    .findRouterServer(IMultipleIntentProvider.class)
                                    .executeIntent(mContext, hostUrl);
                        }
                        return;
                    }

                }
                //weex jump
                else if ("weex".equals(schema)) {
                    LibResourceManager.getInstance().getIntercept().getUser();
                    String hostUrl = buildCompleteUrl(schema, path, query);
                    if (hostUrl != null) {
                        CRouterHelper.getInstance()
                                .findRouterServer(IMultipleIntentProvider.class)
                                .executeIntent(mContext, hostUrl);
                    }
                    return;
                }
                // http(s) jump
                else if ("https".equals(schema) || "http".equals(schema)) {
                    // 判断有无需要拼接的路由
                    String hostUrl = buildCompleteUrl(schema, path, query, true);
                    // The trailing true in the buildCompleteUrl call above makes query values go
                    // into the URL as given, without the decode and encode round trip.
                    if (hostUrl != null) {
                        CRouterHelper.getInstance()
                                .findRouterServer(IMultipleIntentProvider.class)
                                .executeIntent(mContext, hostUrl);
                    }
                }
                // 公众号跳转
                else if ("plugin-private".equals(schema)) {
                    // Path and query are not used for this scheme; the bean's url is passed to
                    // WeChat directly.
                    WXManager.getInstance().jumpLive(
                            mContext,
                            DataCenterManager.getInstance().getWeiXinAppId(),
                            "WECHAT_ORIGINAL_ID_PLACEHOLDER_1",
                            bean.getUrl());
                    return;
                }
                // 小程序跳转
                else if ("miniprogram-vtn".equals(schema)) {
                    String url = buildCompleteUrl(schema, path, query);
                    url = url.substring(url.indexOf("//") + 1);
                    WXManager.getInstance().jumpMiniProgram(mContext, DataCenterManager.getInstance().getWeiXinAppId(),
                            "WECHAT_ORIGINAL_ID_PLACEHOLDER_1", url);
                    return;
                } else if ("miniprogram-abm".equals(schema)) {
                    String url = buildCompleteUrl(schema, path, query);
                    url = url.substring(url.indexOf("//") + 1);
                    WXManager.getInstance().jumpMiniProgram(mContext, DataCenterManager.getInstance().getWeiXinAppId(),
                            "WECHAT_ORIGINAL_ID_PLACEHOLDER_2", url);
                    return;
                } else {
                    // Any other scheme has its host looked up in HostConfigManager. A null schema
                    // with a non-null path reaches here too, but buildCompleteUrl returns null for
                    // it, so no jump happens.
                    String hostUrl = buildCompleteUrl(schema, path, query, true);
                    if (hostUrl != null) {
                        CRouterHelper.getInstance()
                                .findRouterServer(IMultipleIntentProvider.class)
                                .executeIntent(mContext, hostUrl);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ResourceLogGather.resourceJumpLinkErr(e.getMessage());
            }
        }
    }

    /**
     * Returns null when schema or path is null, or when an unlisted scheme has no configured host.
     * Otherwise it returns the base URL with any usable query pairs appended.
     */
    private static String buildCompleteUrl(String schema, String path, Object query, boolean... encode) {
        if (schema != null && path != null) {
            //step 1
            String hostUrl;
            if (schema.startsWith("abm") || schema.startsWith("weex") || schema.startsWith("https") || schema.startsWith("http") || schema.startsWith("miniprogram-vtn")
                    || schema.startsWith("miniprogram-abm") || schema.startsWith("plugin-private")) {
                hostUrl = schema + "://" + path;
            } else {
                // For unlisted schemes, the configured host is joined directly to the path, with
                // no "://" separator.
                String host = HostConfigManager.getInstance().obtainHostByScheme(schema);
                if (TextUtils.isEmpty(host)) {
                    return null;
                }
                hostUrl = host + path;
            }
            //step 2
            if (query != null) {
                boolean isEncode = true;
                if (encode != null && encode.length > 0) {
                    // The flag inverts: passing true turns re-encoding off, and leaving it out
                    // keeps re-encoding on.
                    isEncode = !encode[0];
                }
                Map<String, String> tempMap = new HashMap<>();
                try {
                    // The query is converted with fastjson and pairs with a null key or value are
                    // skipped. If the conversion or the loop throws, only the pairs collected
                    // before the exception are appended.
                    JSONObject jsonObject = (JSONObject) JSONObject.toJSON(query);
                    for (String key : jsonObject.keySet()) {
                        String value = jsonObject.getString(key);
                        if (key == null || value == null) {
                            continue;
                        }
                        
                        if (isEncode) {
                            // Decoding before encoding keeps an already encoded value from being
                            // encoded twice: "a%20b" decodes to "a b" and encodes to "a+b", and so
                            // does the raw "a b".
                            value =  URLEncoder.encode(URLDecoder.decode(value, "UTF-8"), "utf-8");
                            tempMap.put(key, value);
                        } else {
                            tempMap.put(key, value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // appendUrl is called only when at least one pair was kept.
                if (tempMap.size() != 0) {
                    hostUrl = LinkHandler.getInstance().appendUrl(hostUrl, tempMap);
                }
            }
            return hostUrl;
        }
        return null;
    }

    /**
     * 显示加载框
     */
    @Override
    public void showLoading() {
        // Delegates with an empty message to the overload below, which does nothing.
        showLoading("");
    }

    /**
     * These ResourcesView callbacks are no-ops in the base class; a subclass overrides only the
     * ones it uses.
     */
    @Override
    public void showLoading(CharSequence msg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void respResourceListSucc(ResourceListResponse resourceList, boolean isHotWord, boolean isTokenExpired) {

    }

    @Override
    public void respResourceListFail() {

    }

    @Override
    public void bindDisposable(Disposable disposable) {

    }

    @Override
    public void getAgentEntrance(AgentEntranceResponse response) {

    }

    /**
     * 显示提示
     */
    @Override
    public void showToast(String msg) {

    }
}
