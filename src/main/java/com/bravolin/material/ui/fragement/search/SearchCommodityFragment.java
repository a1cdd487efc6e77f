/*
 * Shows paged product results for a search keyword, with an optional tag-id filter taken from the
 * fragment arguments. A refreshing loadListApi call, from initData or the error page's retry,
 * resets to page 1; the footer's load-more raises mPageNum and requests again without a refresh.
 * getSearchData parses the JSON reply into GoodDetailRequest and then shows the no-result view,
 * replaces the list or appends to it, while showNetErrorView rolls back a failed page step. Item
 * clicks open a product page by URI and send an analytics event built from the hosting search
 * activity's page beans.
 */
package com.bravolin.material.ui.fragement.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.BrandMaterialAnalyze;
import com.bravolin.material.model.MaterialSearchEntity;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.bravolin.material.model.search.SearchAssociateWord;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.mvp.p.MaterialSearchNewPresenter;
import com.bravolin.material.mvp.v.MaterialSearchNewView;
import com.bravolin.material.ui.activity.MaterialSearchNewActivity;
import com.bravolin.material.ui.adapter.search.SearchCommodityAdapter;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.bravolin.router.RouterHelper;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索商品结果页
 */
public class SearchCommodityFragment extends BaseFragment<MaterialSearchNewPresenter> implements OnRefreshLoadMoreListener, MaterialSearchNewView, View.OnClickListener {

    // 页面参数
    private String mKeyWord;
    /**
     * Sent as the extended query only when it has content.
     */
    private String tagIdList;

    // 当前的页码
    private int mPageNum = 1;

    // 首次加载接口
    private boolean firstLoadApi = true;

    // 是否加载更多
    private boolean isLoadMoreData = false;

    private SearchCommodityAdapter detailAdapter;

    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRv_search_commodity;
    private ImageView mStickIv;
    private RelativeLayout mRl_nomaterial;
    private ErrorPageView mErrorPageView;

    private LinearLayoutManager mLinearLayoutManager;

    @Override
    public void initView() {

        // Without arguments, both the keyword and the tag list stay null, and the first request
        // goes out with a null keyword.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mKeyWord = bundle.getString("searchInfo");
            tagIdList = bundle.getString("tagIdList");
        }

        mStickIv = findView(R.id.stickIv);
        mStickIv.setOnClickListener(this);

        mErrorPageView = findView(R.id.errorPageView);
        // Retry restarts from page 1 with whatever keyword is current.
        mErrorPageView.setOnRefreshClickListener(() -> loadListApi(mKeyWord, true));

        mRl_nomaterial = findView(R.id.rl_nomaterial);

        mRefreshLayout = findView(R.id.srl_search_commodity);
        mRefreshLayout.setOnRefreshLoadMoreListener(SearchCommodityFragment.this);
        // 禁用下拉刷新
        mRefreshLayout.setEnableRefresh(false);
        //设置启用/禁用自动加载更多（默认启用）
        mRefreshLayout.setEnableAutoLoadMore(true);
        //设置启用/禁用加载更多（默认启用）
        mRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh stays off, so the empty onRefresh is not reached by a pull; further
        // pages come from the footer's load-more, which may fire on its own near the end of the
        // list.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        mRv_search_commodity = findView(R.id.rv_search_commodity);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv_search_commodity.setLayoutManager(mLinearLayoutManager);
        detailAdapter = new SearchCommodityAdapter(getContext());
        // The item spacing height is the lib_sharedlg_dp_6 dimension converted to pixels and is
        // drawn in the module white color; the divider is also told to hide its last line.
        int mHeight = getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_6);
        MaterialDivideLine materialDivideLine = new MaterialDivideLine(getContext(), 0, mHeight, getResources().getColor(R.color.module_material_white));
        materialDivideLine.setHideLastLine(true);
        mRv_search_commodity.addItemDecoration(materialDivideLine);

        mRv_search_commodity.setAdapter(detailAdapter);

        // The click position indexes getData() directly to find the clicked product.
        detailAdapter.setOnItemClickListener((view, position) -> {

            GoodDetailRequest.GoodDetail.ListBean listBean = detailAdapter.getData().get(position);
            // Opens the product page through the multiple-intent router provider, with the list
            // item's id placed in the URI as spuId.
            RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(getActivity(), "wap-abm://v3/goods-info?fullScreen=1&spuId=" + listBean.getId());

            // 打点
            BrandMaterialAnalyze.brandRightSortEvent(listBean, getPage(), getOldPage());
        });

        //显示吸顶按钮
        RecyclerViewUtil.showStickIv(mRv_search_commodity, mStickIv);
    }

    // 埋点
    private PageBean getPage() {
        // Both page getters return null when the activity is finishing or is not the search
        // activity, and that null is passed on to the analytics call.
        MaterialSearchNewActivity activity = getSearchAct();
        if (activity == null) {
            return null;
        }
        return activity.getPageBean();
    }

    private OldPageBean getOldPage() {
        MaterialSearchNewActivity activity = getSearchAct();
        if (activity == null) {
            return null;
        }
        return activity.getOldPageBean();
    }

    /**
     * Checks first whether getActivity() is finishing and then checks its type, so the method
     * returns an activity only when it is a live MaterialSearchNewActivity.
     */
    private MaterialSearchNewActivity getSearchAct() {
        if (CommonUtil.pageIsFinished(getActivity())) {
            return null;
        }
        if (!(getActivity() instanceof MaterialSearchNewActivity)) {
            return null;
        }
        return (MaterialSearchNewActivity) getActivity();
    }

    @Override
    public void initData() {

        // The initial load is a refresh: page 1, reset flags and the list scrolled to the top.
        loadListApi(mKeyWord, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_search_commodity;
    }

    @Override
    public MaterialSearchNewPresenter initPresenter() {
        return new MaterialSearchNewPresenter(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    /**
     * The page number moves forward before the request, and the flag makes getSearchData append
     * instead of replace. firstLoadApi stays false until the next refresh, so network errors until
     * then no longer show the full error page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // 不是首次加载
        firstLoadApi = false;

        // 加载更多数据
        isLoadMoreData = true;
        // 当前页码+1
        mPageNum = mPageNum + 1;

        loadListApi(mKeyWord, false);
    }

    @Override
    public void getSearchKeyword(String keyword) {

    }

    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> list) {

    }

    @Override
    public void getAssociateWord(List<SearchAssociateWord.DataBean> list) {

    }

    /**
     * Keeps the keyword for later load-more and retry calls; only a refresh resets the page, the
     * flags and the scroll position, while a load-more relies on onLoadMore having already raised
     * mPageNum.
     */
    public void loadListApi(String searchKeyWord, boolean isRefresh) {

        // 设置关键字
        this.mKeyWord = searchKeyWord;

        // 刷新数据
        if (isRefresh) {
            isLoadMoreData = false;// 刷新数据
            // Because firstLoadApi is true again, a failure of this request may show the full
            // error page.
            firstLoadApi = true;
            mPageNum = 1;// 页码
            setToTop(); // recycleView滚动到第一个item
        }

        MaterialSearchEntity entity = new MaterialSearchEntity();
        entity.setKeyWord(searchKeyWord);
        entity.setSearchTabEnum("2");// 2:商品 3:品牌
        entity.setPageNum(String.valueOf(mPageNum));
        // The same 20 is the cut-off that getSearchData uses to end paging after a short first
        // page.
        entity.setPageSize(String.valueOf(20));

        MaterialSearchEntity.MaterialExtendQuery extendQuery = new MaterialSearchEntity.MaterialExtendQuery();
        extendQuery.setTagIdList(tagIdList);
        // The filter object is always created but is added to the request only when tagIdList is
        // not empty.
        if (EmptyUtil.isNotEmpty(tagIdList)) {
            entity.setMaterialExtendQuery(extendQuery);
        }

        getPresenter().getSearch(entity);
    }

    /**
     * A null object, missing data or an empty list all leave goodDetails empty, and the flag set
     * by onLoadMore decides whether the rows are appended or replace the list.
     */
    @Override
    public void getSearchData(String data) {

        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }

        AbmLogger.e("1111111111 商品", "关键字： " + mKeyWord + "  接口请求： " + data);

        //构造datas
        List<GoodDetailRequest.GoodDetail.ListBean> goodDetails = new ArrayList<>();

        // 将请求获取到的数据，用gson解析
        GoodDetailRequest goodDetailRequest = new Gson().fromJson(data, GoodDetailRequest.class);
        if (EmptyUtil.isNotEmpty(goodDetailRequest)) {
            GoodDetailRequest.GoodDetail goodDetail = goodDetailRequest.getData();
            List<GoodDetailRequest.GoodDetail.ListBean> list = goodDetail == null ? null : goodDetail.getList();
            if (EmptyUtil.isNotEmpty(list)) {
                goodDetails.addAll(list);
            }
        }

        // 数据为空
        if (EmptyUtil.isEmpty(goodDetails) && !isLoadMoreData) {
            //没有素材
            mRefreshLayout.setVisibility(View.GONE);
            // An empty first page swaps the list for the no-result view and marks no more data,
            // returning before any footer handling.
            mRl_nomaterial.setVisibility(View.VISIBLE);

            mRefreshLayout.setNoMoreData(true);
            return;
        }

        // 数据不为空
        if (EmptyUtil.isNotEmpty(goodDetails)) {
            // Makes the list visible again in case an earlier empty search had hidden it.
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRv_search_commodity.setVisibility(View.VISIBLE);
            mRl_nomaterial.setVisibility(View.GONE);

            mRefreshLayout.setNoMoreData(false);
            if (isLoadMoreData) {
                detailAdapter.addData(goodDetails);
            } else {
                detailAdapter.setData(goodDetails);
                // For example, a first page of 12 items is below 20, so the footer shows no more
                // data and page 2 is never requested.
                if (goodDetails.size() < 20) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }

        // A load-more reply gets here with the flag set; clearing it now means the next reply
        // replaces the data unless onLoadMore sets the flag again.
        if (mRefreshLayout != null && isLoadMoreData) {
            isLoadMoreData = false;
            if (EmptyUtil.isEmpty(goodDetails)) {
                mRefreshLayout.setEnableLoadMore(true);
                // An empty extra page with no rows at all disables load-more entirely; with rows
                // already shown, as in 40 items followed by an empty page 3, the footer reports no
                // more data.
                if (detailAdapter.getItemCount() < 1) {
                    //加载完成
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    isLoadMoreData = false;
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                // A non-empty appended page just ends the footer's loading so the next page can be
                // requested.
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void showNetErrorView(String msg, String type) {
        // The footer spinner is stopped on every failure, whether on the first page or a later
        // one.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
        }
        // A failed load-more keeps its page number for the next attempt.
        if (isLoadMoreData && mPageNum > 1) {
            // For example, page 3 failing sets mPageNum back to 2, so the next onLoadMore requests
            // page 3 again; the flag is cleared only in this branch.
            mPageNum = mPageNum - 1;
            isLoadMoreData = false;
        }

        //第一次，网络错误
        if (mErrorPageView != null && firstLoadApi) {
            // The error view covers the page only for a failure while firstLoadApi is true, that
            // is after a refresh and before any load-more.
            mErrorPageView.setErrorType(type, msg);
            mErrorPageView.showErrorPageView();
        }
    }

    @Override
    public void onClick(View v) {
        // The stick icon scrolls the list back to its first item.
        if (v.getId() == R.id.stickIv) {
            setToTop();
        }
    }

    /**
     * Shared by the stick icon and every refresh, so a new search starts at the top.
     */
    private void setToTop() {
        //滑到顶部
        if (mRv_search_commodity != null) {
            //跳到第一个位置
            mRv_search_commodity.scrollToPosition(0);
            //关闭头部或底部
            if (mRefreshLayout != null) {
                // Closes any open footer so the list is not left showing a loading footer after
                // the jump.
                mRefreshLayout.closeHeaderOrFooter();
            }
        }
    }
}
