/*
 * Shows a paged list of goods for one category, with a horizontal row of two labels whose selected
 * position is sent as the isNew parameter. Every request goes through requestWithParams, which
 * records the category and page and asks the presenter. The presenter answers through getGoodList
 * on success or showNetErrorView on failure. Pull-to-refresh, load more, the error page's retry
 * button and label clicks all reuse the stored category and the single position held in hashSet.
 * When the goods list stops scrolling, the visible goods are reported as an exposure event along
 * with the host activity's page beans.
 */
package com.bravolin.material.ui.fragement;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.BrandMaterialAnalyze;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.model.BrandAggregationDetailInfoBean;
import com.bravolin.material.model.MaterialLabel;
import com.bravolin.material.model.brand_pavilion.BrandPavilionBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.bravolin.material.model.brand_pavilion.GoodsCategoryRequest;
import com.bravolin.material.mvp.p.MaterialBrandPavilionPresent;
import com.bravolin.material.mvp.v.MaterialBrandPavilionView;
import com.bravolin.material.ui.activity.channel.BrandShopActivity;
import com.bravolin.material.ui.adapter.ConditionAdapter;
import com.bravolin.material.ui.adapter.brandPavilion.BrandShopRightDetailAdapter;
import com.bravolin.material.ui.view.GradientTextView;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.ui.view.refresh.AbmClassicsFooter;
import com.bravolin.router.RouterHelper;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class BrandShopDetailFragment extends BaseFragment<MaterialBrandPavilionPresent> implements MaterialBrandPavilionView {
    private RecyclerView brandShop_label_recycleView, brandSho_recycleView_right;
    private BrandShopRightDetailAdapter detailAdapter;
    private FrameLayout fl_brand_label;
    private LinearLayoutManager labelLayoutManager, mLinearLayoutManager;//左侧标签的layoutManager   右侧RecycleView的

    /**
     * The 1-based page number of the last request. Any request that is not load more resets it to
     * 1, and it steps back by one when a load more fails.
     */
    private int pageNum = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private long tagId;
    private ConditionAdapter conditionAdapter;
    /**
     * The category of the latest request. Refresh, load more and retry send this value again, so a
     * requestWithParams call must set it before they are used.
     */
    private long currentCategoryId;
    private ApiServiceListener mApiServiceListener;
    private ErrorPageView mErrorPageView;
    private int level;
    private onSuccessCountListener mOnSuccessCountListener;

    private String leftLabelName;

    //这里使用Set集合的有序性来添加逻辑

    // Starts with label 0, the label that every first request of the page asks for.
    private LinkedHashSet<Integer> hashSet = new LinkedHashSet<>(Collections.singleton(0));
    //这个用来标识是否是第一次调用接口，一般的话。默认都是true
    //这个字段用来判断，如果是第一次调用接口且调用失败时，才会显示特殊页面

    private boolean firstLoadApi = true;

    @Override
    public void initView() {
        mErrorPageView = findView(R.id.errorPageView);
        mErrorPageView.setOnRefreshClickListener(() -> {
            // hashSet holds one position, the selected label. The loop with break takes that one.
            for (Integer integer : hashSet) {
                // Retry always asks for page one of the current category and keeps the label
                // selection as it is.
                requestWithParams(currentCategoryId, false, integer, false);
                break;
            }
        });
        brandShop_label_recycleView = findView(R.id.brandShop_label_recycleView);
        fl_brand_label = findView(R.id.fl_brand_label);//推荐/最新的容器父布局
        labelLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        brandShop_label_recycleView.setLayoutManager(labelLayoutManager);
        brandSho_recycleView_right = findView(R.id.brandSho_recycleView_right);
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        brandSho_recycleView_right.setLayoutManager(mLinearLayoutManager);
        brandSho_recycleView_right.addOnScrollListener(mScrollListener);
        smartRefreshLayout = findView(R.id.smartRefreshLayout);
        AbmClassicsFooter footer = new AbmClassicsFooter(getContext());
        RelativeLayout rel_smart = footer.findViewById(R.id.rel_smart);
        if (getContext() != null) {
            rel_smart.setBackgroundColor(getContext().getResources().getColor(R.color.module_material_white));
            footer.setAccentColor(getContext().getResources().getColor(R.color.module_material_base_999999));
            footer.setBackgroundColor(getContext().getResources().getColor(R.color.module_material_white));
        }
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        smartRefreshLayout.setRefreshFooter(footer);//适配布局
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // requestWithParams also resets pageNum when isLoadMore is false, so page one is
                // requested either way.
                pageNum = 1;

                for (Integer integer : hashSet) {
                    requestWithParams(currentCategoryId, false, integer, false);
                    break;
                }
                // Once the user has refreshed or loaded more, a later failure no longer brings up
                // the full error page; showNetErrorView only stops the indicators.
                firstLoadApi = false;
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. If the request fails, showNetErrorView
                // steps it back, e.g. 3 returns to 2, so the next pull asks for page 3 again.
                pageNum += 1;
                for (Integer integer : hashSet) {
                    requestWithParams(currentCategoryId, true, integer, false);
                    break;
                }
                firstLoadApi = false;
            }
        });
    }

    //页面曝光数据
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //滚动时不上报,而是滑动停止时对曝光Item上报
                int findFirstVisPos = mLinearLayoutManager.findFirstVisibleItemPosition();
                int findLastVisPos = mLinearLayoutManager.findLastVisibleItemPosition();
                AbmLogger.d("埋点", "滚动停止>>>findFirstVisPos = " + findFirstVisPos + ">>>findLastVisPos = " + findLastVisPos);
                // Both positions are RecyclerView.NO_POSITION (-1) when the list has no visible
                // items.
                List<GoodDetailRequest.GoodDetail.ListBean> list = detailAdapter.getVisibleData(findFirstVisPos, findLastVisPos);
                if (EmptyUtil.isNotEmpty(list)) {
                    AbmLogger.d("埋点", "上报数量：" + list.size());
                    // The page beans are null when the host activity is finishing or is not a
                    // BrandShopActivity.
                    BrandMaterialAnalyze.brandExposureEvent(list, getPageBean(), getOldPageBean());
                }
            }
        }
    };

    /**
     * Returns the host as a BrandShopActivity, or null when CommonUtil.pageIsFinished reports it
     * finished or it is another activity type, so callers must handle null.
     */
    private BrandShopActivity getBrandShopAct() {
        if (CommonUtil.pageIsFinished(getActivity())) {
            return null;
        }
        if (!(getActivity() instanceof BrandShopActivity)) {
            return null;
        }
        return (BrandShopActivity) getActivity();
    }

    private PageBean getPageBean() {
        BrandShopActivity act = getBrandShopAct();
        return act == null ? null : act.getPageBean();
    }

    private OldPageBean getOldPageBean() {
        BrandShopActivity act = getBrandShopAct();
        return act == null ? null : act.getOldPageBean();
    }

    @Override
    public void initData() {
        // Needs arguments carrying a long under "tagId"; if getArguments() returns null, this line
        // throws.
        tagId = getArguments().getLong("tagId");
        detailAdapter = new BrandShopRightDetailAdapter(getContext());
        MaterialDivideLine materialDivideLine = new MaterialDivideLine(getContext(), LinearLayoutManager.HORIZONTAL, getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12), getResources().getColor(R.color.module_material_white));
        materialDivideLine.setHideLastLine(true);
        brandSho_recycleView_right.addItemDecoration(materialDivideLine);
        brandSho_recycleView_right.setAdapter(detailAdapter);
        // A goods click opens that item's detail page by spuId through the multiple-intent router,
        // then logs a click event that carries the item's apm value.
        detailAdapter.setOnItemClickListener((int position, GoodDetailRequest.GoodDetail.ListBean entity) -> {
            //跳转到该商品的详情页面   wap-abm://v3/goods-info?spuId=&fullScreen=1
            RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(getActivity(), "wap-abm://v3/goods-info?fullScreen=1&spuId=" + entity.getId());
            //商品列表-商品广告点击
            Map<String, String> map = new HashMap<>();
            map.put("apm", entity.getApm());
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_GOODSLIST, MaterialEvent.ABM_22, map);
        });
        //左侧标签的设置
        List<MaterialLabel.ChildsBeanX.ChildsBean> data = createLabelData();
        conditionAdapter = new ConditionAdapter(getContext(), data);
        brandShop_label_recycleView.setAdapter(conditionAdapter);
        conditionAdapter.setOnItemClickListener((view, position, data1, flag) -> {
            // Clicking the label that is already selected does nothing, so no duplicate request is
            // made.
            if (hashSet.contains(position)) {
                return;
            }
            // Clearing before adding keeps exactly one position in the set, which the refresh,
            // load-more and retry loops rely on.
            hashSet.clear();
            hashSet.add(position);
            conditionAdapter.setMap(hashSet);
            conditionAdapter.notifyDataSetChanged();
            // Any refresh or load more still running is closed before the first page for the new
            // label is requested.
            closeHeaderOrFooter();
            requestWithParams(currentCategoryId, false, position, false);
            // The bounds check keeps the analytics lookup inside the label list that the click
            // callback passes in.
            if (EmptyUtil.isNotEmpty(data1) && position < data1.size()) {
                Map<String, String> map = new HashMap<>();
                map.put("filter_name", data1.get(position).getName());
                map.put("label_name", leftLabelName);
                MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_GOODSLIST, MaterialEvent.ABM_000205, map);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_brand_shop_detail;
    }

    @Override
    public MaterialBrandPavilionPresent initPresenter() {
        return new MaterialBrandPavilionPresent(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the exposure listener so scroll events no longer reach this fragment's adapter
        // and activity once the view is destroyed.
        if (mScrollListener != null) {
            brandSho_recycleView_right.removeOnScrollListener(mScrollListener);
        }
    }

    /**
     * List positions 0 and 1 are the values sent as isNew when the matching label is selected.
     */
    private List<MaterialLabel.ChildsBeanX.ChildsBean> createLabelData() {
        List<MaterialLabel.ChildsBeanX.ChildsBean> data = new ArrayList<>();
        data.add(new MaterialLabel.ChildsBeanX.ChildsBean("推荐"));
        data.add(new MaterialLabel.ChildsBeanX.ChildsBean("最新"));
        return data;
    }


    public void closeHeaderOrFooter() {
        if (smartRefreshLayout != null) {
            smartRefreshLayout.closeHeaderOrFooter();
        }
    }

    public void setCategoryLevel(int level) {
        this.level = level;
    }

    public void setLeftLabelName(String leftLabelName) {
        this.leftLabelName = leftLabelName;
    }

    /**
     * isNew carries the selected label position, which is 0 or 1 with the two labels. changeVP is
     * passed on to getGoodList, where true on a first-page result moves the selection back to
     * label 0. With no presenter the request is skipped, but pageNum has already been reset.
     */
    public void requestWithParams(long currentCategoryId, boolean isLoadMore, int isNew, boolean changeVP) {
        this.currentCategoryId = currentCategoryId;
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", String.valueOf(currentCategoryId));
        params.put("isNew", String.valueOf(isNew));
        if (!isLoadMore) {
            pageNum = 1;
        }
        //每页20条
        params.put("pageSize", String.valueOf(20));
        // pageNum is only reset here, never advanced; onLoadMore increments it before calling this
        // method.
        params.put("pageNum", String.valueOf(pageNum));
        if (getPresenter() != null) {
            getPresenter().getGoodsOfBrand(params, isLoadMore, changeVP);
        }
    }

    @Override
    public void getGoodList(GoodDetailRequest.GoodDetail goodDetail, boolean isLoadMore, boolean changeVP) {
        //调用成功
        if (mApiServiceListener != null) {
            // Called on every successful response, before goodDetail is checked for null.
            mApiServiceListener.onApiService();
        }
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }
        // Both indicators are stopped first, so an early return on a null result still ends the
        // spinner.
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
        if (goodDetail == null) {
            return;
        }

        List<GoodDetailRequest.GoodDetail.ListBean> list = goodDetail.getList();
        int total = goodDetail.getTotal();
        //不是加载更多且返回的列表为空时
        if (list == null && !isLoadMore) {
            //清空数据
            detailAdapter.getData().clear();
            // A null list on a first-page request clears the goods but leaves the labels and pull
            // settings unchanged. The empty-list case below hides them instead.
            detailAdapter.notifyDataSetChanged();
            return;
        }

        if (EmptyUtil.isNotEmpty(list)) {
            smartRefreshLayout.setEnableLoadMore(true);
            smartRefreshLayout.setEnableRefresh(true);
            if (isLoadMore) {
                //如果是加载更多
                List<GoodDetailRequest.GoodDetail.ListBean> data = detailAdapter.getData();
                data.addAll(list);
                // Load more appends to the adapter's own list and hands that list back to the
                // adapter.
                detailAdapter.setData(data);
                smartRefreshLayout.finishLoadMore();
            } else {
                brandShop_label_recycleView.setVisibility(View.VISIBLE);
                fl_brand_label.setVisibility(View.VISIBLE);
                //重置为第一个标签
                if (changeVP) {
                    // The displayed selection goes back to label 0 whatever isNew the request
                    // carried.
                    hashSet.clear();
                    hashSet.add(0);
                    conditionAdapter.setMap(hashSet);
                    conditionAdapter.notifyDataSetChanged();
                }
                detailAdapter.setData(list);
                // A new first page always starts scrolled to the top.
                brandSho_recycleView_right.scrollToPosition(0);
                if (mOnSuccessCountListener != null) {
                    mOnSuccessCountListener.onSuccess();
                }
            }

            // Paging ends once the loaded count equals the server total. For example, with a total
            // of 45, page 3 brings the count to 20 + 20 + 5 = 45. If the count never equals the
            // total exactly, load more stays enabled.
            if (detailAdapter.getData().size() == total) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                smartRefreshLayout.setNoMoreData(false);
                smartRefreshLayout.finishRefresh();
            }
        } else {
            //如果调用的接口是加载更多，但是没有数据返回了，直接显示  没有更多数据的View就可以
            if (isLoadMore) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                // An empty first page hides the labels and turns off both pull gestures; they come
                // back only when a later first page returns goods.
                smartRefreshLayout.setEnableLoadMore(false);
                smartRefreshLayout.setEnableRefresh(false);
                //隐藏标签
                brandShop_label_recycleView.setVisibility(View.GONE);
                fl_brand_label.setVisibility(View.GONE);
                detailAdapter.getData().clear();
                detailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void getBrandChannelLabel(String s) {

    }

    @Override
    public void getBrandPavilionList(BrandPavilionBean bean) {

    }

    @Override
    public void getBrandDetailInfo(BrandAggregationDetailInfoBean brandAggregationDetailInfoBean) {

    }

    @Override
    public void getGoodsCategoryList(GoodsCategoryRequest.ResponseData data) {

    }

    @Override
    public void showNetErrorView(String code, String msg) {
        //请求失败的回调
        if (smartRefreshLayout != null) {
            // Only a failed load more is rolled back, and pageNum is never moved below 1.
            if (smartRefreshLayout.isLoading() && pageNum > 1) {
                pageNum -= 1;
            }
            smartRefreshLayout.finishLoadMore();
            smartRefreshLayout.finishRefresh();
        }
        if (mErrorPageView != null) {
            //如果是第一次调用接口则显示
            if (firstLoadApi) {
                // Failures after a refresh or load more leave the current list on screen without
                // the error page.
                mErrorPageView.setErrorType(msg, code);
                mErrorPageView.showErrorPageView();
            }
        }
    }

    //获取左边的View
    public GradientTextView getCommodityMaterial() {
        // The cast requires the holder at position 0 to be a BrandShopLeftViewHolder.
        // findViewHolderForAdapterPosition gives null when that row is not laid out, and this
        // method then returns null.
        BrandShopRightDetailAdapter.BrandShopLeftViewHolder holder = (BrandShopRightDetailAdapter.BrandShopLeftViewHolder) brandSho_recycleView_right.findViewHolderForAdapterPosition(0);
        if (holder != null) {
            return holder.findView(R.id.tv_browseCommodityMaterial);
        }
        return null;
    }

    //数据加载成功后的回调
    public interface onSuccessCountListener {
        /**
         * Called after a non-empty first page has been shown, never after load more.
         */
        void onSuccess();
    }

    public void setOnSuccessCountListener(onSuccessCountListener onSuccessCountListener) {
        mOnSuccessCountListener = onSuccessCountListener;
    }

    public interface ApiServiceListener {
        /**
         * Called at the start of every successful response, including null or empty results.
         */
        void onApiService();
    }

    public void setApiServiceListener(ApiServiceListener apiServiceListener) {
        mApiServiceListener = apiServiceListener;
    }
}
