/*
 * Native resource-slot view that asks its presenter for one slot's content by page code and
 * resource id, then shows the slot as a splash, banner, picture, slicing or shelf widget. The
 * success callback parses the component JSON, keeps only the first component and hands its details
 * to a binder object in mBaseBindData that matches the component type. The binder is rebuilt only
 * when the type changes. Empty or failed data hides the view and reports false to the optional
 * JsonApiCallBack. An API failure shows a tap-to-retry layout. Exposure reporting reacts to
 * SHOW_COMMON_RESOURCE events, with a time-based debounce and paging rules per widget type.
 */
package com.bravolin.resources.resource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravolin.resources.R;
import com.bravolin.resources.entity.ComponentDataEntity;
import com.bravolin.resources.entity.EventInfoBean;
import com.bravolin.resources.entity.resp.ContentPutInfoByResourceIdResponse;
import com.bravolin.resources.entity.resp.RecommendInfoResponse;
import com.bravolin.resources.log.ResourceLogGather;
import com.bravolin.resources.resource.binddata.common.AccessSlicingBindData;
import com.bravolin.resources.resource.binddata.common.BannerBindData;
import com.bravolin.resources.resource.binddata.common.HotPlaceBindData;
import com.bravolin.resources.resource.binddata.common.ImageComponentsBindData;
import com.bravolin.resources.resource.binddata.common.MarketingHotPlaceBindData;
import com.bravolin.resources.resource.binddata.common.SplashScreenBindData;
import com.bravolin.resources.resource.view.base.BaseResourceView;
import com.bravolin.resources.widget.model.ImgZonesBean;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.google.gson.JsonSyntaxException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 原生资源位控件
 *
 */
public class ResourceNativeView extends BaseResourceView {
    private static final String TAG = "ResourceNativeView";
    /**
     * Optional listener, set through setCallBack; it receives false when the slot is hidden and
     * true after a component has been bound.
     */
    private JsonApiCallBack mCallBack;

    public ResourceNativeView(Context context) {
        this(context, null);
    }

    public ResourceNativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 只有启动页模块返回
     *
     * @return
     */
    public SplashScreenBindData getSplashScreenBindData() {
        // Returns null until a splash component has been bound, or after another widget type has
        // replaced the binder.
        if (mBaseBindData instanceof SplashScreenBindData) {
            return (SplashScreenBindData) mBaseBindData;
        }
        return null;
    }

    /**
     * 加载资源位
     *
     * @param pageCode
     * @param resourceId
     */
    public void loadModuleDataByApi(String pageCode, String resourceId) {
        loadModuleDataByApi(pageCode, resourceId, false);
    }

    /**
     * 加载资源位
     *
     * @param pageCode
     * @param resourceId
     */
    public void loadModuleDataByApiPreview(String pageCode, String resourceId, String moduleJsonData, String type) {
        // Unlike the other loaders, this one also needs non-empty JSON, which goes to the
        // presenter together with type. Any empty argument returns before the stored page code and
        // resource id change.
        if (EmptyUtil.isEmpty(pageCode) || EmptyUtil.isEmpty(resourceId) || EmptyUtil.isEmpty(moduleJsonData)) {
            return;
        }
        this.mPageCode = pageCode;
        this.mResourceId = resourceId;
        mPresenter.getContentPutInfoByResourceIdForPreview(pageCode, resourceId, moduleJsonData, type);
    }

    /**
     * 加载资源位
     *
     * @param pageCode
     * @param resourceId
     */
    protected void loadModuleDataByApi(String pageCode, String resourceId, boolean isReload) {
        // mPageCode and mResourceId are stored before the request goes out, so the retry click in
        // contentByResIdFail can load the same slot again with isReload true.
        if (EmptyUtil.isEmpty(pageCode) || EmptyUtil.isEmpty(resourceId)) {
            return;
        }
        this.mPageCode = pageCode;
        this.mResourceId = resourceId;
        mPresenter.getContentPutInfoByResourceId(pageCode, resourceId, isReload);
    }

    /**
     * 加载资源位 未登录
     *
     * @param pageCode
     * @param resourceId
     */
    public void loadModuleDataByApiNoLogin(String pageCode, String resourceId) {
        // Same guard and stored ids as the logged-in loader. The result is expected back through
        // contentByResIdSuccNoLogin.
        if (EmptyUtil.isEmpty(pageCode) || EmptyUtil.isEmpty(resourceId)) {
            return;
        }
        this.mPageCode = pageCode;
        this.mResourceId = resourceId;
        mPresenter.getContentPutInfoByResourceIdForNoLogin(pageCode, resourceId);
    }

    /**
     * 隐藏视图
     */
    private void handleGone() {
        // The listener is told false before the view collapses, so a host can react to an empty
        // slot.
        if (null != mCallBack) mCallBack.onSuccess(false);
        setVisibility(GONE);
    }

    /**
     * 加载异常
     *
     * @param response
     * @return
     */
    private boolean checkNullSafe(ContentPutInfoByResourceIdResponse response) {
        //为空
        if (null == response) {
            // Returns true when the slot has been hidden, and callers must stop at that point.
            // False means data, its DTO and the component JSON string are all present.
            handleGone();
            return true;
        }
        synchronized (response) {
            if (null == response || null == response.getData() || null == response.getData().getContentPutInfoDTO()) {
                // When data exists but the DTO is missing, the slot number is still stored, so a
                // later failure log can name it.
                if (null != response && EmptyUtil.isNotEmpty(response.getData())) {
                    mResourceNumb = response.getData().getResourceNumb();
                }
                handleGone();
                return true;
            }
            if (EmptyUtil.isEmpty(response.getData().getContentPutInfoDTO().getComponentJsonData())) {
                handleGone();
                return true;
            }
            return false;
        }
    }


    /**
     * 加载数据成功(未登陆状态下)
     *
     * @param response
     */
    @Override
    public void contentByResIdSuccNoLogin(ContentPutInfoByResourceIdResponse response) {
        // Guards against a finished page, then runs the normal success path. Null handling and the
        // callback therefore happen only once, inside contentByResIdSucc.
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        contentByResIdSucc(response);
    }

    /**
     * 加载数据成功
     *
     * @param response
     */
    @Override
    public void contentByResIdSucc(ContentPutInfoByResourceIdResponse response) {
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        // After this check, response.getData().getContentPutInfoDTO().getComponentJsonData() is
        // known to be non-empty.
        if (checkNullSafe(response)) {
            return;
        }
        ContentPutInfoByResourceIdResponse.DataBean.ContentPutInfoDTOBean beanDTO = response.getData().getContentPutInfoDTO();
        String jsonData = beanDTO.getComponentJsonData();
        try {
            // The DTO carries the component list as a JSON string, which is parsed here. Malformed
            // JSON lands in the JsonSyntaxException handler below.
            ComponentDataEntity componentDataEntity = mGson.fromJson(jsonData, ComponentDataEntity.class);
            if (null == componentDataEntity || EmptyUtil.isEmpty(componentDataEntity.getComponentJsonData())) {
                handleGone();
                return;
            }
            List<ComponentDataEntity.ComponentData> list = componentDataEntity.getComponentJsonData();
            // The list is known to be non-empty at this point, so index 0 exists. Any further
            // components are ignored.
            ComponentDataEntity.ComponentData resource = list.get(0);
            //只取第一个组件
            //组件类型变化时清除旧视图
            if (!mWidgetType.equals(resource.getType().trim())) {
                // Views and the binder are dropped when the trimmed type differs from the one last
                // shown. The bind helpers then create a binder of the new class instead of
                // skipping the stale one through their instanceof check.
                if (getChildCount() > 0) {
                    removeAllViews();
                }
                mBaseBindData = null;
            }
            //赋值
            mWidgetId = String.valueOf(beanDTO.getId());
            mWidgetType = resource.getType().trim();
            mResourceNumb = response.getData().getResourceNumb();
            LogUtils.w("LIB_RESOURCES", "组件类型：" + mWidgetType + "-->坑位位置：" + mResourceNumb + "-->资源位ID = " + response.getData().getId() + "-->layoutType = " + resource.getLayoutType());
            switch (mWidgetType) {
                case "access-splash-screen":
                    // Only the first detail is shown as the splash.
                    if (EmptyUtil.isNotEmpty(resource.getDetails()))
                        bindSplashScreen(resource.getDetails().get(0));
                    break;
                case "access-marketing-banner":
                    if (EmptyUtil.isNotEmpty(resource.getDetails())) {
                        // Each detail is kept when it has fewer than two date-range entries or
                        // when the server time is empty. Otherwise it is kept only when begin <
                        // now < end, with strict bounds.
                        final int size = resource.getDetails().size();
                        final List<String> imgUrls = new ArrayList<>();
                        final List<ComponentDataEntity.ComponentData.Details> details = new ArrayList<>();
                        for (int i = 0; i < size; i++) {
                            ComponentDataEntity.ComponentData.Details details1 = resource.getDetails().get(i);
                            //若日期范围为空时则判断为不设置日期 即不过滤
                            if (EmptyUtil.isEmpty(details1.getDateRange()) || details1.getDateRange().size() <= 1) {
                                imgUrls.add(details1.getPicture());
                                details.add(details1);
                                continue;
                            }

                            //日期范围过滤 系统时间戳大于轮播开始时间且小于轮播结束时间 =>则是在其轮播时间段内
                            //系统时间为空时不过滤
                            String nowTimeStr = response.getData().getContentPutInfoDTO().getNowTime();
                            // Server time comes from the DTO, so filtering does not depend on the
                            // device clock.
                            LogUtils.d("时间比对", "系统时间：" + nowTimeStr);
                            if (EmptyUtil.isEmpty(nowTimeStr)) {
                                imgUrls.add(details1.getPicture());
                                details.add(details1);
                                continue;
                            }

                            LogUtils.d("时间比对", "Banner时间：" + details1.getDateRange().get(1));
                            // Range entry 0 is the start and entry 1 is the end. Any extra entries
                            // are ignored.
                            long bannerBeginTimeTemp = timeSpanConvert(true, details1.getDateRange().get(0));
                            long bannerEndTimeTemp = timeSpanConvert(true, details1.getDateRange().get(1));
                            long sysTimeTemp = timeSpanConvert(false, nowTimeStr);
                            LogUtils.d("时间比对", "时间戳：banner = " + bannerEndTimeTemp + "=>sys = " + sysTimeTemp);
                            // Example: begin 1000, end 5000, now 3000 keeps the detail. If both
                            // range parses fail, begin and end become 0, and then "now < 0" is
                            // false, so the detail is dropped.
                            if (bannerBeginTimeTemp < sysTimeTemp && sysTimeTemp < bannerEndTimeTemp) {
                                imgUrls.add(details1.getPicture());
                                details.add(details1);
                            }
                        }
                        // When every detail falls outside its window, the slot is hidden and the
                        // success callback and event are skipped.
                        if (EmptyUtil.isEmpty(imgUrls)) {
                            handleGone();
                            return;
                        }
                        // -1 is passed on when the component has no banner config.
                        int bannerSpeed = -1;
                        if (EmptyUtil.isNotEmpty(resource.getBannerConfig())) {
                            bannerSpeed = resource.getBannerConfig().getSpeed();
                        }
                        bindMarketingBanner(imgUrls, bannerSpeed, details);
                    }
                    break;
                case "access-marketing-picture":
                    groupImageWidget(resource);
                    break;
                case "access-slicing":
                    if (EmptyUtil.isNotEmpty(resource.getDetails())) {
                        // Defaults of 4 and 12 apply unless a custom config overrides both values.
                        // They are passed as {right, bottom}.
                        int right = 4;
                        int bottom = 12;
                        if (EmptyUtil.isNotEmpty(resource.getCustomConfig())) {
                            right = resource.getCustomConfig().getRight();
                            bottom = resource.getCustomConfig().getBottom();
                        }
                        // Only the first detail's picture and data are used for slicing.
                        bindAccessSlicing(resource.getDetails().get(0).getPicture(), new int[]{right, bottom}, resource.getDetails().get(0));
                    }
                    break;
                case "access-marketing-hotplace":
                    if (EmptyUtil.isNotEmpty(resource.getDetails())) {
                        final int size = resource.getDetails().size();
                        // Picture URLs are collected in detail order, so index i of imgUrls
                        // matches index i of the details passed alongside.
                        final List<String> imgUrls = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            imgUrls.add(resource.getDetails().get(i).getPicture());
                        }
                        bindMarketingHotPlace(resource.getLayoutType(), imgUrls, resource.getDetails(),resource.getBackgroundImage());
                    }
                    break;
                default:
                    break;
            }
            // Also reached for types the switch does not match, and for branches whose details
            // were empty. In those cases nothing is bound, but the callback still gets true.
            if (null != mCallBack) mCallBack.onSuccess(true);
            // Sticky post, so a subscriber that registers later still receives the event that
            // reportResourceBigData acts on.
            EventBus.getDefault().postSticky(new EventInfoBean(EventInfoBean.BaseType.SHOW_COMMON_RESOURCE));

        } catch (JsonSyntaxException e) {
            // Bad JSON hides the slot and is logged separately from other handling errors.
            e.printStackTrace();
            handleGone();
            ResourceLogGather.widgetJsonErr(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            handleGone();
            ResourceLogGather.widgetModuleHandleErr(e.getMessage());
        }
    }

    /**
     * 加载数据失败 接口失败的做兼容处理
     */
    @Override
    public void contentByResIdFail() {
        // Content that is already shown stays in place, and the retry layout is added only to an
        // empty container.
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        //已有子视图时不处理
        if (getChildCount() > 0) {
            return;
        }
        // The log uses the type and slot number from the last successful or partial response,
        // which may still be defaults.
        ResourceLogGather.reqResourceIdErr(mWidgetType, String.valueOf(mResourceNumb));
        final View view = LayoutInflater.from(mContext).inflate(R.layout.lib_resources_fail_layout, null);
        // 108 dp tall, converted to pixels, and as wide as the parent.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(108.0F)));
        addView(view);
        // The tap shows loading and then reloads with isReload true. The stored ids are used, so
        // this works only after one of the loaders has run.
        view.setOnClickListener(v -> {
            showLoading();
            loadModuleDataByApi(mPageCode, mResourceId, true);
        });

    }

    /**
     * 推荐数据回调，此处不处理
     */
    @Override
    public void contentByRecommend(RecommendInfoResponse response, List<? extends ComponentDataEntity.ComponentData.Details> details) {
    }

    /**
     * 推荐数据加载失败，此处不处理
     */
    @Override
    public void contentByRecommendFail() {
    }

    /**
     * 图片组件，按layoutType分发
     *
     * @param resource
     */
    private void groupImageWidget(ComponentDataEntity.ComponentData resource) {
        // layoutType is a string code: "2" and "3" are multi-image, "1" is a single image, "4" is
        // a hot-zone image, and any other value binds nothing.
        switch (resource.getLayoutType()) {
            case "2":
            case "3":
                if (EmptyUtil.isNotEmpty(resource.getDetails())) {
                    final int size = resource.getDetails().size();
                    final List<String> imgUrls = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        imgUrls.add(resource.getDetails().get(i).getPicture());
                    }
                    // The string layout code is converted to an int. Only "2" or "3" can reach
                    // this line, so the conversion succeeds.
                    bindMarketingPicture(imgUrls, Integer.valueOf(resource.getLayoutType()), resource.getDetails());
                }
                break;
            case "1":
                if (EmptyUtil.isNotEmpty(resource.getDetails())) {
                    // A single-image layout uses only the first detail.
                    bindMarketingPicture(resource.getDetails().get(0));
                }
                break;
            case "4":
                // Zone coordinates are scaled from a 375-unit design width to the pixel width of
                // the 350 dp dimension resource.
                if (EmptyUtil.isNotEmpty(resource.getImgZone())) {

                    //默认取第一个热区图片
                    double widthTemp = getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_350);
                    // Returns without binding when the first image zone or its hot-zone list is
                    // empty.
                    if (!EmptyUtil.isNotEmpty(resource.getImgZone().get(0))) {
                        return;
                    }
                    List<ComponentDataEntity.ComponentData.ImgZone.HotZones> hotZones = resource.getImgZone().get(0).getHotZones();
                    if (!EmptyUtil.isNotEmpty(hotZones)) {
                        return;
                    }
                    //构建热区集合
                    int size = hotZones.size();
                    final List<ImgZonesBean> imgZones = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) {
                        ComponentDataEntity.ComponentData.ImgZone.HotZones zones = hotZones.get(i);
                        // Example: widthTemp 700, left 75, width 150 gives left 140 and right 420
                        // pixels. Top and bottom are scaled the same way.
                        float left = (float) (zones.getLeft() * widthTemp / 375.0);
                        float right = (float) ((zones.getLeft() + zones.getWidth()) * widthTemp / 375.0);
                        float top = (float) (zones.getTop() * widthTemp / 375.0);
                        float bottom = (float) ((zones.getTop() + zones.getHeight()) * widthTemp / 375.0);
                        imgZones.add(new ImgZonesBean(left, right, top, bottom));
                    }
                    // Only the first image zone's picture and hot zones are used. The scaled
                    // rectangles keep the order of hotZones.
                    bindHotPlace(resource.getImgZone().get(0).getPicture(), imgZones, hotZones);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 启动页
     *
     * @param detailsBean
     */
    private void bindSplashScreen(ComponentDataEntity.ComponentData.Details detailsBean) {
        // The binder is created lazily. If the field still holds a binder of another class, the
        // instanceof check below skips binding. contentByResIdSucc nulls the field on a type
        // change to avoid that.
        if (null == mBaseBindData) {
            mBaseBindData = new SplashScreenBindData(mContext, this);
        }
        // initId runs on every bind, so a reused binder always carries the current page, resource,
        // widget id and type.
        if (mBaseBindData instanceof SplashScreenBindData) {
            mBaseBindData.initId(mPageCode, mResourceId, mWidgetId, mWidgetType);
            ((SplashScreenBindData) mBaseBindData).bindSplashScreen(detailsBean);
        }
    }

    /**
     * 热区
     *
     * @param imgUrl
     * @param imgZones
     * @param hotZones
     */
    private void bindHotPlace(String imgUrl, List<ImgZonesBean> imgZones, List<ComponentDataEntity.ComponentData.ImgZone.HotZones> hotZones) {
        // Same lazy create-then-check pattern as the splash binder, with a hot-zone binder.
        if (null == mBaseBindData) {
            mBaseBindData = new HotPlaceBindData(mContext, this);
        }
        if (mBaseBindData instanceof HotPlaceBindData) {
            mBaseBindData.initId(mPageCode, mResourceId, mWidgetId, mWidgetType);
            ((HotPlaceBindData) mBaseBindData).bindHotPlace(imgUrl, imgZones, hotZones);
        }
    }

    /**
     * 货架
     *
     * @param layoutType
     * @param urls
     */
    private void bindMarketingHotPlace(String layoutType, List<String> urls, List<ComponentDataEntity.ComponentData.Details> details, String linkBackgroundImage) {
        // Same pattern, with a shelf binder. The layout type and background image are passed
        // through unchanged.
        if (null == mBaseBindData) {
            mBaseBindData = new MarketingHotPlaceBindData(mContext, this);
        }
        if (mBaseBindData instanceof MarketingHotPlaceBindData) {
            mBaseBindData.initId(mPageCode, mResourceId, mWidgetId, mWidgetType);
            ((MarketingHotPlaceBindData) mBaseBindData).bindMarketingHotPlace(layoutType, urls, details,linkBackgroundImage);
        }
    }

    /**
     * 一张图bindData
     *
     * @param details
     */
    private void bindMarketingPicture(ComponentDataEntity.ComponentData.Details details) {
        // Shares the image binder class with the multi-image overload, so switching between
        // layouts 1, 2 and 3 reuses one binder.
        if (null == mBaseBindData) {
            mBaseBindData = new ImageComponentsBindData(mContext, this);
        }
        if (mBaseBindData instanceof ImageComponentsBindData) {
            mBaseBindData.initId(mPageCode, mResourceId, mWidgetId, mWidgetType);
            ((ImageComponentsBindData) mBaseBindData).bindMarketingPicture(details);
        }
    }

    /**
     * 多张图bindData
     */
    private void bindMarketingPicture(List<String> imgUrls, int type, List<ComponentDataEntity.ComponentData.Details> details) {
        if (null == mBaseBindData) {
            mBaseBindData = new ImageComponentsBindData(mContext, this);
        }
        if (mBaseBindData instanceof ImageComponentsBindData) {
            mBaseBindData.initId(mPageCode, mResourceId, mWidgetId, mWidgetType);
            ((ImageComponentsBindData) mBaseBindData).bindMarketingPicture(imgUrls, type, details);
        }
    }

    /**
     * 轮播 bindData
     *
     * @param imgUrls
     * @param bannerSpeed
     */
    private void bindMarketingBanner(List<String> imgUrls, int bannerSpeed, List<ComponentDataEntity.ComponentData.Details> details) {
        // Same pattern for the carousel. Details arrive already filtered by date range and stay
        // aligned with imgUrls.
        if (null == mBaseBindData) {
            mBaseBindData = new BannerBindData(mContext, this);
        }
        if (mBaseBindData instanceof BannerBindData) {
            mBaseBindData.initId(mPageCode, mResourceId, mWidgetId, mWidgetType);
            ((BannerBindData) mBaseBindData).bindMarketingBanner(imgUrls, bannerSpeed, details);
        }
    }

    /**
     * bindData
     *
     * @param imgUrls
     * @param padding
     * @param detail
     */
    private void bindAccessSlicing(String imgUrls, int[] padding, ComponentDataEntity.ComponentData.Details detail) {
        // Same pattern for slicing. padding holds {right, bottom}.
        if (null == mBaseBindData) {
            mBaseBindData = new AccessSlicingBindData(mContext, this);
        }
        if (mBaseBindData instanceof AccessSlicingBindData) {
            mBaseBindData.initId(mPageCode, mResourceId, mWidgetId, mWidgetType);
            ((AccessSlicingBindData) mBaseBindData).bindAccessSlicing(imgUrls, padding, detail);

        }
    }

    /**
     * 结果的回调
     */
    public interface JsonApiCallBack {
        /**
         * Receives true after a component has been bound and false whenever the slot is hidden.
         */
        void onSuccess(boolean isShowResource);
    }

    /**
     * Replaces any earlier listener. null disables the callbacks.
     */
    public void setCallBack(JsonApiCallBack callBack) {
        this.mCallBack = callBack;
    }

    //定义防抖时间
    protected static final int THRESHOLD = 1500;
    /**
     * Time of the last accepted report from an event marked as coming from Weex, compared with
     * THRESHOLD in milliseconds. It starts at 0, so the first such event always passes.
     */
    protected long mEnterTime;


    /**
     * String 时间转时间戳
     *
     * @param isBanner 是否为banner时间（带时区）
     * @param s 时间
     * @return 时间戳，解析失败返回0
     */
    private static long timeSpanConvert(boolean isBanner, String s) {
        // Empty input gives 0, the same value as a parse failure.
        if (EmptyUtil.isEmpty(s)) {
            return 0L;
        }
        // A trailing "Z" becomes " UTC" before parsing. The banner pattern ends with a space and a
        // zone field to match that text.
        s = s.replace("Z", " UTC");
        SimpleDateFormat simpleDateFormat;
        // Banner times are parsed with a zone. Server time uses the pattern without a zone, which
        // means the default time zone of SimpleDateFormat.
        if (isBanner) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
        } else {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        }
        long millionSeconds;
        try {
            // Each call creates a new formatter, so nothing is shared between calls.
            Date date = simpleDateFormat.parse(s);
            millionSeconds = date.getTime();
            LogUtils.d(TAG, "时间戳：" + millionSeconds);
            return millionSeconds;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Parse failures yield 0 milliseconds, which the banner filter treats as a time before any
        // real instant.
        return 0;
    }

    /**
     * 上报数据
     */
    @Override
    public void reportResourceBigData(EventInfoBean eventBus) {
        // Only SHOW_COMMON_RESOURCE events are handled, and other event types are ignored.
        if (eventBus.getType() == EventInfoBean.BaseType.SHOW_COMMON_RESOURCE) {
            //异常可忽略
            try {
                //access-slicing 不上报
                if ("access-slicing".equals(mWidgetType)) {
                    // Slicing widgets are excluded from exposure reporting entirely.
                    return;
                }
                //添加防抖处理
                boolean isBannerScrollLinkImgMsg = eventBus.isBannerScroll();
                boolean isKingKongScrollRecommendList = eventBus.isKingKongScroll();
                if (eventBus.isFrmWeex()) {
                    // The debounce applies only to events marked as coming from Weex. A second
                    // such event within 1500 ms is dropped, and the time window restarts only when
                    // an event passes.
                    if (System.currentTimeMillis() - mEnterTime < THRESHOLD) {
                        return;
                    }
                    mEnterTime = System.currentTimeMillis();
                }
                // The summary log line is skipped for scroll-triggered events.
                if (!isBannerScrollLinkImgMsg && !isKingKongScrollRecommendList) {
                    LogUtils.d("ResourceNativeView-埋点", "上报资源位埋点数据-->mWidgetType = " + mWidgetType
                            + "-->mResourceNumb = " + mResourceNumb
                            + "-->mResourceId = " + mResourceId);
                }
                switch (mWidgetType) {
                    case "access-marketing-banner":
                        //轮播图(金刚区滚动时不上报)
                        if (isKingKongScrollRecommendList) {
                            // A banner ignores recommend-list scroll events but still reports on
                            // banner scroll events.
                            return;
                        }
                        if (mBaseBindData instanceof BannerBindData) {
                            BannerBindData bindData = (BannerBindData) mBaseBindData;
                            //上报当前轮播页位置
                            if (bindData.getHostView() != null) {
                                // When the carousel view exists, only the current page position is
                                // reported. Otherwise the whole URL list goes out.
                                int currPagePos = bindData.getHostView().getCurrPagePos();
                                reportResourcesExpBigData(mResourceId, mWidgetId, currPagePos);
                            } else {
                                //若未获取到轮播控件，上报图片集合
                                List<String> imgUrls = bindData.getImgUrls();
                                reportResourcesExpBigData(mResourceId, mWidgetId, imgUrls);
                            }

                            LogUtils.d("ResourceNativeView-Banner", "上报资源位埋点数据-Banner-->mResourceNumb = " + mResourceNumb
                                    + "-->mResourceId = " + mResourceId);

                        }
                        return;
                    case "access-marketing-hotplace":
                        //货架
                        //监测到轮播时 不上报货架数据
                        if (!isBannerScrollLinkImgMsg) {
                            // A shelf reports only when the event is not a banner scroll. Without
                            // a host view it reports the full list with offset 0.
                            if (mBaseBindData instanceof MarketingHotPlaceBindData) {
                                MarketingHotPlaceBindData bindData = (MarketingHotPlaceBindData) mBaseBindData;
                                List<String> list = bindData.getList();
                                int position = 0;
                                int pageCount = 0;
                                if (null != bindData.getHostView()) {
                                    // Example: list size 10, pageCount 4, host page 2 gives
                                    // position 3, and 3 × 4 = 12 is more than 10.
                                    position = bindData.getHostView().getPagePos() + 1;//曝光的坑位是页签位置+1
                                    pageCount = bindData.getHostView().getPageCount();
                                    //曝光的数集合为第一页或者之后页签的数据，最后一页的范围是最后一页-1*pageCount->list.size
                                    if (position * pageCount <= list.size()) {
                                        // On a full page the slice runs from
                                        // (position-1)×pageCount to position×pageCount, for
                                        // example 0 to 4 for position 1.
                                        list = list.subList(position != 1 ? ((position - 1) * pageCount) : 0, position * pageCount);
                                    } else {
                                        // The last, partial page runs to the list end. With the
                                        // example above that is subList(8, 10), reported with
                                        // offset (3-1) × 4 = 8.
                                        list = list.subList((position - 1) * pageCount, list.size());
                                    }
                                }
                                //坑位偏移为之前页签的数量
                                reportResourcesExpBigData(mResourceId, mWidgetId, list, position > 1 ? (position - 1) * pageCount : 0);
                                LogUtils.d("ResourceNativeView-KingKong", "上报资源位埋点数据-KingKong" +
                                        "-->mResourceNumb = " + mResourceNumb + "-->mResourceId = " + mResourceId);
                            }
                            return;
                        }
                        return;
                    default:
                        // All other types report only on events that are not scroll events, and
                        // they pass no extra data.
                        if (isBannerScrollLinkImgMsg || isKingKongScrollRecommendList) {
                            return;
                        }
                        reportResourcesExpBigData(mResourceId, mWidgetId, null);
                        return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The override is empty, so this call draws no loading indicator for this view.
     */
    @Override
    public void showLoading(CharSequence text, int layoutId, int visibleId) {
        //此处不需要显示加载
    }
}
