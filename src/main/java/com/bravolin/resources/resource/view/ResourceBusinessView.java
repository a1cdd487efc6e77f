/*
 * Shows a recommendation-driven business resource slot and keeps an optional label container's
 * visibility in step with it. Loading runs in two stages. First the resource-id response is
 * checked and its component JSON parsed; then, for the two slider types, a recommend request built
 * from the component's details goes through the presenter, and its answer arrives in
 * contentByRecommend or contentByRecommendFail. Only the transverse slider is finally bound,
 * through a lazily created TransverseSliderBindData, and every failure path calls handleGone to
 * hide both the view and its label. A sticky SHOW_BUSINESS_RESOURCE event is posted after parsing,
 * and reportResourceBigData uses that type to report exposure of the bound jump list.
 */
package com.bravolin.resources.resource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bravolin.resources.entity.ComponentDataEntity;
import com.bravolin.resources.entity.EventInfoBean;
import com.bravolin.resources.entity.RecommendInfoEntity;
import com.bravolin.resources.entity.resp.ContentPutInfoByResourceIdResponse;
import com.bravolin.resources.entity.resp.RecommendInfoResponse;
import com.bravolin.resources.log.ResourceLogGather;
import com.bravolin.resources.resource.binddata.business.TransverseSliderBindData;
import com.bravolin.resources.widget.model.DailyRecommendBean;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.LogUtils;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 业务资源位
 */
public class ResourceBusinessView extends ResourceNativeView {

    private static final String TAG = "ResourceBusinessView";
    /**
     * 资源位标签容器控件
     */
    private View mLabelView;
    /**
     * banner组件实体类对象
     */
    private ComponentDataEntity.ComponentData.Banner mBanner;
    /**
     * 可见的资源位坑位个数
     */
    private AtomicInteger visibleCount = new AtomicInteger(0);

    /**
     * 列表布局上不需要显示标签的资源位
     */
    public ResourceBusinessView(Context context) {
        this(context, null);
    }

    public ResourceBusinessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mIsBusinessWidget = true;
    }

    /**
     * 标签容器控件，通过标签控制资源位显示隐藏
     * 列表布局使用{@link #ResourceBusinessView(Context)} 可以不调用该方法，不是列表可用调用该方法
     */
    public void setLabelView(View labelView) {
        // When this is never called, mLabelView stays null and every label update in handleLabel
        // returns immediately.
        mLabelView = labelView;
    }

    /**
     * 加载推荐模块数据接口
     *
     * @param requestInfo 请求参数
     */
    private void loadRecommendApi(RecommendInfoEntity requestInfo, List<ComponentDataEntity.ComponentData.Details> itemList) {
        // The result arrives asynchronously; this method only hands the request and the component
        // details to the presenter.
        mPresenter.getRecommendModuleInfo(requestInfo, itemList);
    }

    /**
     * 资源位标签容器控制
     *
     * @param isNoData 无数据或者请求异常时为 true，此时隐藏标签
     */
    private void handleLabel(boolean isNoData) {
        // Without a label container even this view's own visibility is left alone, because the
        // early return comes before setVisibility.
        if (mLabelView == null) {
            return;
        }
        if (!isNoData) {
            setVisibility(VISIBLE);
        }
        // For the banner type the label follows its siblings and stays visible while any
        // ResourceBusinessView child of a LinearLayout label is visible. For example, with this
        // view gone but one sibling visible, visibleCount becomes 1 and the label stays shown.
        if (mWidgetType.equals("access-banner-slider-recommend")) { // banner模块，同级资源位可见，父容器需要可见，否则不可见
            visibleCount.set(0); // 每次重新布局前重置计算个数
            if (!(mLabelView instanceof LinearLayout)) { // 只处理线性布局的标签父容器
                return;
            }
            LinearLayout wrapperView = (LinearLayout) mLabelView;
            int childCount = wrapperView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = wrapperView.getChildAt(i);
                if (childView instanceof ResourceBusinessView && childView.getVisibility() == VISIBLE) {
                    visibleCount.getAndAdd(1);
                    // Stopping at the first visible sibling keeps the count at 0 or 1, which is
                    // all the visibility test needs.
                    break;
                }
            }

            mLabelView.setVisibility(visibleCount.get() > 0 ? VISIBLE : GONE);
        } else {
            // Other widget types tie the label directly to this view's own data state.
            mLabelView.setVisibility(isNoData ? GONE : VISIBLE);
        }
    }

    /**
     * Hides the view first so that, for the banner type, the sibling scan in handleLabel already
     * sees this view as gone.
     */
    private void handleGone() {
        setVisibility(GONE);
        handleLabel(true);
    }

    /**
     * 请求空或返回非空数据
     *
     * @param response 响应结果
     * @return 判断请求是否空或返回非空，如果为空 return true 数据不为空 return false
     */
    private boolean checkNullSafe(ContentPutInfoByResourceIdResponse response) {
        // Returns true after hiding the view whenever there is nothing to render, so callers only
        // need to return.
        if (response == null) {
            handleGone();
            return true;
        }
        synchronized (response) {
            if (response == null || response.getData() == null
                    || response.getData().getContentPutInfoDTO() == null) {
                // When data exists but has no content DTO, the slot number is still recorded
                // before hiding.
                if (response != null && EmptyUtil.isNotEmpty(response.getData())) {
                    mResourceNumb = response.getData().getResourceNumb();
                }
                handleGone();
                return true;
            }
            String componentJsonData = response.getData().getContentPutInfoDTO().getComponentJsonData();
            // An empty component JSON also counts as no data.
            if (EmptyUtil.isEmpty(componentJsonData)) {
                handleGone();
                return true;
            }
            return false;
        }
    }

    /**
     * 访客业务资源位
     *
     * @param response 响应结果
     */
    @Override
    public void contentByResIdSuccNoLogin(ContentPutInfoByResourceIdResponse response) {
        // Runs both the no-login and the regular superclass handlers, since contentByResIdSucc
        // also calls its own super method.
        super.contentByResIdSuccNoLogin(response);
        // Skips all view updates once the hosting page is finishing.
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        contentByResIdSucc(response);
    }

    /**
     * 获取资源位信息成功
     *
     * @param response 响应结果
     */
    @Override
    public void contentByResIdSucc(ContentPutInfoByResourceIdResponse response) {
        super.contentByResIdSucc(response);
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        if (checkNullSafe(response)) {
            return;
        }
        // checkNullSafe returned false, so data, DTO and component JSON are all present here.
        ContentPutInfoByResourceIdResponse.DataBean.ContentPutInfoDTOBean dataBean = response.getData().getContentPutInfoDTO();
        String componentJsonData =  dataBean.getComponentJsonData();
        try {
            ComponentDataEntity componentDataEntity = mGson.fromJson(componentJsonData, ComponentDataEntity.class);
            if (componentDataEntity == null || EmptyUtil.isEmpty(componentDataEntity.getComponentJsonData())) {
                handleGone();
                return;
            }

            List<ComponentDataEntity.ComponentData> componentData = componentDataEntity.getComponentJsonData();
            // Only the first component in the parsed list is used.
            final ComponentDataEntity.ComponentData component = componentData.get(0);
            // Children from a different widget type are removed before the new type is recorded,
            // so old views are not mixed into the new layout.
            if (!mWidgetType.equals(component.getType().trim()) && getChildCount() > 0) {
                removeAllViews();
            }
            mWidgetId = String.valueOf(dataBean.getId());
            mWidgetType = component.getType().trim();
            mResourceNumb = response.getData().getResourceNumb(); // 接口从服务端返回的坑位值
            LogUtils.w("LIB_RESOURCES", "组件类型：" + mWidgetType + "-->坑位位置：" + mResourceNumb + "-->资源位ID = " + response.getData().getId() + "-->layoutType = " + component.getLayoutType());
            // Both slider types go through the recommend request; any other type is hidden.
            switch (mWidgetType) {
                case "access-transverse-slider-recommend":
                case "access-banner-slider-recommend":
                    // A component without a banner leaves any earlier mBanner in place.
                    if (component.getBanner() != null) {
                        mBanner = component.getBanner();
                    }
                    RecommendInfoEntity requestInfo = new RecommendInfoEntity();
                    requestInfo.setRecommendType(component.getRecommendType());
                    // 内容类型为空时默认 "1"
                    String sourceType = component.getSourceType() != null ? component.getSourceType() : "1";
                    requestInfo.setSourceType(sourceType);
                    // With no details, no recommend request is sent and this method leaves
                    // visibility unchanged, apart from posting the sticky event below.
                    if (EmptyUtil.isNotEmpty(component.getDetails())) {
                        int size = component.getDetails().size();
                        List<RecommendInfoEntity.DataBean> courseList = new ArrayList<>(size);
                        for (int i = 0; i < size; i++) {
                            ComponentDataEntity.ComponentData.Details details = component.getDetails().get(i);
                            RecommendInfoEntity.DataBean dataBean1 = new RecommendInfoEntity.DataBean();
                            // Non-string ids leave the course id unset but still add an entry with
                            // the link type, so the request list has one entry per detail.
                            if (details.getId() instanceof String) {
                                dataBean1.setCourseId((String) details.getId());
                            }
                            dataBean1.setCourseType(details.getLinkType());
                            courseList.add(dataBean1);
                        }
                        requestInfo.setCourseRecommendRequestList(courseList);
                        loadRecommendApi(requestInfo, component.getDetails());
                    }
                    break;
                default:
                    handleGone(); // 未支持布局不显示
                    break;
            }
            // 以异步回调的形式通知label控件，一个资源位组件数据获取到了
            EventBus.getDefault().postSticky(new EventInfoBean(EventInfoBean.BaseType.SHOW_BUSINESS_RESOURCE));
        } catch (JsonSyntaxException e) {
            // Malformed JSON and other failures are logged through separate gatherer methods, and
            // both hide the slot.
            e.printStackTrace();
            handleGone();
            ResourceLogGather.widgetJsonErr(e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            handleGone();
            ResourceLogGather.widgetModuleHandleErr(e.getMessage());
        }
    }

    @Override
    public void contentByRecommend(RecommendInfoResponse response, List<? extends ComponentDataEntity.ComponentData.Details> componentDetailsList) {
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        // 推荐内容为空或不足3条时隐藏
        if (response == null || response.getData() == null || EmptyUtil.isEmpty(response.getData().getCourseList())
                || response.getData().getCourseList().size() < 3) {
            handleGone();
            return;
        }
        // Reaching here means at least three courses came back, so the view and its label are
        // shown.
        handleLabel(false);
        int size = response.getData().getCourseList().size();
        List<ComponentDataEntity.ComponentData.JumpConfigBean> configBeans = new ArrayList<>(size);
        // With more details than courses, each course is matched to the detail whose id string is
        // equal. An unmatched course adds a null config, so positions stay aligned with the course
        // list.
        if (componentDetailsList.size() > size) {
            for (int i = 0; i < size; i++) {
                RecommendInfoResponse.DataBean.CourseListBean bean = response.getData().getCourseList().get(i);
                ComponentDataEntity.ComponentData.Details details = null;
                for (ComponentDataEntity.ComponentData.Details detail : componentDetailsList) {
                    if (detail.getId() instanceof String) {
                        String idTmp = String.valueOf(bean.getId());
                        if (idTmp.equals(String.valueOf(detail.getId()))) {
                            details = detail;
                            break;
                        }
                    }
                }
                configBeans.add(details != null ? details.getJumpConfig() : null);
            }
        } else {
            // Otherwise configs follow the details by position, giving one entry per detail; with
            // fewer details than courses, the last courses get no entry.
            for (int i = 0; i < componentDetailsList.size(); i++) {
                configBeans.add(componentDetailsList.get(i).getJumpConfig());
            }
        }
        // Only the transverse slider is bound; the banner type shows its label but binds nothing
        // in this method.
        switch (mWidgetType) {
            case "access-transverse-slider-recommend":
                bindTransverseSlider(response.getData().getCourseList(), configBeans);
                break;
            default:
                break;
        }
    }

    @Override
    public void contentByRecommendFail() {
        if (CommonUtil.pageIsFinished(mContext)) {
            return;
        }
        // 请求不通时，资源为隐藏状态
        handleGone();
    }

    /**
     * 显示今日推荐的视频列表
     */
    private void bindTransverseSlider(List<RecommendInfoResponse.DataBean.CourseListBean> list, List<ComponentDataEntity.ComponentData.JumpConfigBean> configBeanList){
        // Each course becomes a DailyRecommendBean with a title, a cover URL and a video flag.
        int size = list.size();
        List<DailyRecommendBean> dailyRecommendBeanList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            RecommendInfoResponse.DataBean.CourseListBean dataBean = list.get(i);
            DailyRecommendBean dailyRecommendBean = new DailyRecommendBean();
            dailyRecommendBean.setTitle(dataBean.getTitle());
            dailyRecommendBean.setUrl(dataBean.getCoverUrl());
            // A file type of 1 marks the item as a video; any other value does not.
            dailyRecommendBean.setVideo(dataBean.getFileType() == 1);
            dailyRecommendBeanList.add(dailyRecommendBean);
        }

        // The binder is created once and reused, and its ids are refreshed on every bind because
        // widget id and type can change between responses.
        if (mBaseBindData == null) {
            mBaseBindData = new TransverseSliderBindData(mContext, this);
        }

        // If an earlier binder of another type exists, nothing is bound.
        if (mBaseBindData instanceof TransverseSliderBindData) {
            mBaseBindData.initId(mPageCode, mResourceId, mWidgetId, mWidgetType);
            ((TransverseSliderBindData)mBaseBindData).bindData(dailyRecommendBeanList, configBeanList);
        }
    }

    @Override
    public void reportResourceBigData(EventInfoBean eventInfoBean) {
        // Only SHOW_BUSINESS_RESOURCE events go on to an exposure report here.
        super.reportResourceBigData(eventInfoBean);
        // 上报的数据类型
        if (eventInfoBean.getType() != EventInfoBean.BaseType.SHOW_BUSINESS_RESOURCE) {
            return;
        }
        try {
            // weex 主页混合页面资源位埋点
            if (eventInfoBean.isFrmWeex()) {
                long timeMillis = System.currentTimeMillis();
                // Weex-triggered reports are limited to one per 1.5 seconds. With mEnterTime at
                // 10000 ms, an event at 11000 is skipped, and one at 11600 reports and moves
                // mEnterTime to 11600.
                if (timeMillis - mEnterTime < 1500L) {
                    return;
                }
                mEnterTime = timeMillis;
            }
            switch (mWidgetType) { // 只需要处理有过异步获取信息的坑位，先获取数据，再进入页面上报的
                case "access-transverse-slider-recommend":
                    // The report uses the jump list held by the binder, so nothing is sent before
                    // bindTransverseSlider has created it.
                    if (mBaseBindData instanceof TransverseSliderBindData) {
                        TransverseSliderBindData bindData = (TransverseSliderBindData)mBaseBindData;
                        this.reportResourcesExpBigData(mResourceId, mWidgetId, bindData.getJumpList());
                        LogUtils.d(TAG+"-今日推荐", "上报资源位埋点数据-->mResourceNumb = " + mResourceNumb+"-->mResourceId = " + mResourceId + "-->widgetId = " + mWidgetId);
                    }
                    break;
                default:
            }
        } catch (Exception e) {
            // Any failure during reporting is only printed and is not rethrown to the caller.
            e.printStackTrace();
        }
    }
}
