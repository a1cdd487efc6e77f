/*
 * Shows the all tab of a material search as a paged list that only grows by load-more. initView
 * wires the refresh layout, list and error page and reads the keyword, tag list and goods filter
 * from the arguments; initData sends the first request through loadListApi, and the presenter
 * answers through getSearchData or showNetErrorView. mPageNum, isLoadMoreData and firstLoadApi are
 * shared by these calls: onLoadMore advances the page and marks an append, a response either
 * replaces or appends adapter items, and a failed append rolls the page back. When scrolling
 * stops, visible items are reported as one exposure event, and EventBus messages from item headers
 * become click tracking events depending on the activity found on the UIStackHelper stack.
 */
package com.bravolin.material.ui.fragement.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.ViewUtil;
import com.bravolin.buriedpoint.bean.HeaderBusinessBean;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.model.MaterialSearchEntity;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.model.search.SearchAssociateWord;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.mvp.p.MaterialSearchNewPresenter;
import com.bravolin.material.mvp.v.MaterialSearchNewView;
import com.bravolin.material.ui.activity.MaterialSearchNewDetailActivity;
import com.bravolin.material.ui.adapter.MaterialAdapter;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索全部
 */
public class SearchAllFragment extends BaseFragment<MaterialSearchNewPresenter> implements OnLoadMoreListener, OnRefreshLoadMoreListener, MaterialSearchNewView, View.OnClickListener {
    /**
     * 1-based page sent to the server: reset to 1 by an initial load, raised by onLoadMore and
     * lowered again if that request fails.
     */
    private int mPageNum = 1;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRv_search_all;
    private MaterialAdapter mMaterialAdapter;
    private RelativeLayout mRl_nomaterial;
    /**
     * Overwritten by every loadListApi call, so retry and load-more reuse the last keyword
     * searched.
     */
    private String mKeyWord;
    /**
     * Set by onLoadMore and read by getSearchData to choose between appending and replacing;
     * getSearchData and showNetErrorView both clear it after answering an append.
     */
    private boolean isLoadMoreData = false;//true：当前是上拉加载数据 false：刷新更新数据
    private ErrorPageView mErrorPageView;// 网络异常重试页
    /**
     * Cleared by a load-more and set again by each initial load. While cleared, network errors
     * only stop the footer and no longer cover the list with the error page.
     */
    private boolean firstLoadApi = true;
    private LinearLayoutManager mLinearLayoutManager;
    private String tagIdList;//标签id

    /**
     * Back-to-top button; its click calls setToTop.
     */
    private ImageView mStickIv;

    /**
     * Parsed to a long only when isCommodity is true; otherwise it is not sent.
     */
    private String goodsId;//商品id
    private boolean isCommodity;//是否按商品筛选


    public SearchAllFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_searchall;
    }

    @Override
    public void initView() {
        // Any of the four arguments may be absent; the keyword and filters then stay null and
        // isCommodity stays false.
        if (getArguments() != null) {
            mKeyWord = getArguments().getString("searchInfo");
            tagIdList = getArguments().getString("tagIdList");

            goodsId = getArguments().getString("goodsId");
            isCommodity = getArguments().getBoolean("isCommodity");

        }
        mStickIv = (ImageView) findView(R.id.stickIv);
        mStickIv.setOnClickListener(this);
        mErrorPageView = (ErrorPageView) findView(R.id.errorPageView);
        // Retry repeats an initial load with the current keyword, which resets paging to the first
        // page.
        mErrorPageView.setOnRefreshClickListener(() -> loadListApi(mKeyWord, true));

        mRl_nomaterial = (RelativeLayout) findView(R.id.rl_nomaterial);
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_search_all);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // 禁止刷新
        mRefreshLayout.setEnableRefresh(false);
        // Load-more is the only way to fetch further pages; auto load-more calls onLoadMore when
        // the list reaches its end.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);//true：跟随，false：不跟随
        mRv_search_all = (RecyclerView) findView(R.id.rv_search_all);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv_search_all.setLayoutManager(mLinearLayoutManager);
        mMaterialAdapter = new MaterialAdapter(getActivity());
        mRv_search_all.addItemDecoration(new MaterialDivideLine(getContext(), 0,
                (int) getResources().getDimension(R.dimen.lib_widgets_dp_12), getResources().getColor(R.color.module_material_base_F2F4F6)));
        mRv_search_all.setAdapter(mMaterialAdapter);
        mRv_search_all.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Exposure is reported only once scrolling settles, not on every scroll frame.
                    handleCurrentVisibleItems(mRv_search_all);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //操作日志
        mMaterialAdapter.setOperateCallback((stringObjectMap, contentType) -> getPresenter().uploadOperateLog(stringObjectMap));

        // Attaches the scroll-driven helpers from RecyclerViewUtil to the same list; the
        // back-to-top button's click is handled in onClick.
        RecyclerViewUtil.showStickIv(mRv_search_all, mStickIv);
        RecyclerViewUtil.showNewGuide(mRv_search_all, getContext(), mMaterialAdapter);
        RecyclerViewUtil.autoPlayVido(mRv_search_all, getContext());

    }

    @Override
    public void initData() {
        // First request of the fragment; isInit true starts from page 1.
        loadListApi(mKeyWord, true);

    }

    @Override
    public MaterialSearchNewPresenter initPresenter() {
        return new MaterialSearchNewPresenter(this);
    }

    /**
     * Refresh is disabled in initView, so this callback has no work to do.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Clearing firstLoadApi keeps a failure of this append from covering the list already
        // shown with the error page; the page is advanced before the request is built.
        firstLoadApi = false;
        isLoadMoreData = true;
        mPageNum++;
        loadListApi(mKeyWord, false);
    }

    /**
     * Public so a host can start a new search. isInit true resets to page 1, clears the append
     * flag and scrolls to the top; false keeps the page set by onLoadMore. For example a new
     * search sends pageNum 1 and the next load-more sends 2.
     */
    public void loadListApi(String keyWord, boolean isInit) {
        mKeyWord = keyWord;
        if (isInit) {
            isLoadMoreData = false;
            firstLoadApi = true;
            mPageNum = 1;

            setToTop();
        }

        MaterialSearchEntity entity = new MaterialSearchEntity();
        entity.setKeyWord(keyWord);
        // The tab value "1" and a page size of 20 go with every request; the 20 matches the
        // short-page check in getSearchData.
        entity.setSearchTabEnum("1");
        entity.setPageNum(String.valueOf(mPageNum));
        entity.setPageSize(String.valueOf(20));

        MaterialSearchEntity.MaterialExtendQuery materialExtendQuery = new MaterialSearchEntity.MaterialExtendQuery();

        // With the goods filter on, goodsId is parsed as a long; a null or non-numeric goodsId
        // throws, is printed and leaves the goods id unset, yet the query is still attached below.
        if(isCommodity){
            try{
                materialExtendQuery.setGoodsId(Long.parseLong(goodsId));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            materialExtendQuery.setTagIdList(tagIdList);
        }

        // The extended query is sent only when a tag list is present or the goods filter is on;
        // with isCommodity false and tagIdList null, the request carries only the keyword and
        // paging.
        if (EmptyUtil.isNotEmpty(tagIdList)||isCommodity) {
            entity.setMaterialExtendQuery(materialExtendQuery);
        }

        // The answer arrives later in getSearchData or showNetErrorView.
        getPresenter().getSearch(entity);
    }

    @Override
    public void getSearchData(String pDataJson) {
        // Any successful response hides an error page left by an earlier failure.
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }

        AbmLogger.e("1111111111 全部", "关键字： " + mKeyWord + "  接口请求： " + pDataJson);

        List<MaterialBean> list = new ArrayList<>();
        // A null bean, data or list all leave the list empty, and that case is handled below.
        MaterialSuperBean bean = new Gson().fromJson(pDataJson, MaterialSuperBean.class);
        if (EmptyUtil.isNotEmpty(bean) && EmptyUtil.isNotEmpty(bean.getData())
                && EmptyUtil.isNotEmpty(bean.getData().getList())) {
            list.addAll(bean.getData().getList());
        }

        // An empty first page hides the list and shows the no-material view, returning before the
        // append bookkeeping below, which only applies to load-more.
        if (EmptyUtil.isEmpty(list) && !isLoadMoreData) {
            mRefreshLayout.setVisibility(View.GONE);
            mRl_nomaterial.setVisibility(View.VISIBLE);
            mRefreshLayout.setNoMoreData(true);
            return;
        }
        if (EmptyUtil.isNotEmpty(list)) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRv_search_all.setVisibility(View.VISIBLE);
            mRl_nomaterial.setVisibility(View.GONE);
            mRefreshLayout.setNoMoreData(false);
            for (int i = 0, size = list.size(); i < size; i++) {
                MaterialBean bean1 = list.get(i);
                bean1.setContentIntro(getContext(), bean1.getContentIntro());
                List<MaterialBean.AttachmentVoListBean> attachmentVoList = bean1.getAttachmentVoList();
                if (EmptyUtil.isNotEmpty(attachmentVoList)) {
                    // Attachments become the image beans the adapter displays; items without
                    // attachments keep their image list as it was.
                    List<MaterialImgBean> list1 = new ArrayList<>(attachmentVoList.size());

                    for (int m = 0, squareSize = attachmentVoList.size(); m < squareSize; m++) {
                        MaterialBean.AttachmentVoListBean attVoListBean = attachmentVoList.get(m);
                        MaterialImgBean materialImgBean;
                        // For contentType 4 both the preview URL and the file URL are kept, for
                        // every other type only the file URL; width and height are copied in both
                        // cases.
                        if (bean1.getContentType() == 4) {
                            // 视频资源 getFilePreviewUrl：本质是封面替换   getFileUrl:视频地址
                            materialImgBean = new MaterialImgBean(attVoListBean.getFilePreviewUrl(), attVoListBean.getFileUrl());
                        } else {
                            // 图片资源
                            materialImgBean = new MaterialImgBean(attVoListBean.getFileUrl());
                        }
                        materialImgBean.setWidth(attVoListBean.getWidth());
                        materialImgBean.setHeight(attVoListBean.getHeight());
                        list1.add(materialImgBean);
                    }
                    bean1.setImageUrls(list1);
                }
            }

            // A load-more appends to the adapter; any other response replaces the whole list.
            if (isLoadMoreData) {
                mMaterialAdapter.addMaterialBeans(list);
            } else {
                mMaterialAdapter.setMaterialBeans(list);
                // 不足一页，自动加载结束 （同时需要在下面代码配合，否则加载更多会显示不出来）
                if (list.size() < 20 && mRefreshLayout != null) {
                    // For example a first page of 12 items is below the page size of 20, so the
                    // footer goes straight to the no-more-data state.
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        }
        // Clearing the flag makes the next response a replace unless onLoadMore sets it again. An
        // empty appended page ends paging with no-more-data when items are shown; if the adapter
        // holds nothing, load-more is switched off.
        if (mRefreshLayout != null && isLoadMoreData) {
            isLoadMoreData = false;
            if (EmptyUtil.isEmpty(list)) {
                mRefreshLayout.setEnableLoadMore(true);
                if (mMaterialAdapter.getItemCount() < 1) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    isLoadMoreData = false;
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                // A non-empty appended page only stops the footer spinner, so further pages can
                // still load.
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void getSearchKeyword(String pDataJson) {

    }

    @Override
    public void getAssociateWord(List<SearchAssociateWord.DataBean> data) {

    }

    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> data) {

    }

    @Override
    public void showNetErrorView(String errMsg, String errCode) {
        // Stops the footer. A failed load-more steps the page back, so the same page is asked for
        // again: page 3 fails, mPageNum returns to 2, and the next onLoadMore requests 3.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
        }
        if (isLoadMoreData) {
            isLoadMoreData = false;
            mPageNum--;
        }
        // The error page covers the list only when the failing request was an initial load.
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(errCode, errMsg);
            mErrorPageView.showErrorPageView();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stickIv) {
            setToTop();
        }
    }

    /**
     * Scrolls to the first item and closes any open header or footer; each initial load calls it
     * so a new search does not start mid-list.
     */
    private void setToTop() {
        if (mRv_search_all != null) {
            mRv_search_all.scrollToPosition(0);
            if (mRefreshLayout != null) {
                mRefreshLayout.closeHeaderOrFooter();
            }
        }
    }

    /**
     * Collects the apm value of each laid-out item in the visible range that ViewUtil reports as
     * visible, and sends them as one grouped exposure event. Layout positions are used directly as
     * indexes into the adapter list, so positions beyond the list are skipped; any exception is
     * printed and nothing is sent.
     */
    private void handleCurrentVisibleItems(RecyclerView recyclerView) {
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // 在这里使用 firstVisibleItemPosition 和 lastVisibleItemPosition
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                if (firstVisibleItemPosition <= lastVisibleItemPosition) {
                    List<Object> menuList = new ArrayList<>();
                    for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition + 1; i++) {
                        View childAt = linearLayoutManager.findViewByPosition(i);
                        if (childAt != null) {
                            boolean isVisible = ViewUtil.INSTANCE.checkIsVisibleForUpDown(childAt);
                            if (isVisible) {
                                List<MaterialBean> list = mMaterialAdapter.getList();
                                if (EmptyUtil.isNotEmpty(list) && list.size() > i) {
                                    MaterialBean bean = list.get(i);
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("apm", bean.getApm());
                                    menuList.add(map);
                                }
                            }
                        }
                    }
                    // The event is sent even when no item passed the visibility check and menuList
                    // is empty.
                    MaterialBPointAgent.onExpEventByGroup(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000161, menuList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        // Registered only while started, since onStop unregisters; header events that arrive while
        // the fragment is stopped are not tracked.
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 接收更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Each handled action type needs a HeaderBusinessBean in event.obj. It builds a tracking
        // map with label_name set to the all tab plus the material id and sort position from the
        // bean, and sends it under its own event code only if the activity check passes. Action
        // types other than 1, 9, 12, 13 and 14 are ignored.
        int actionType = event.actionType;
        if (actionType == 1) {
            //点击头部用户名或头像
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) event.obj;
                Map<String, Object> map = new HashMap<>();
                if (null != headerBusinessBean) {
                    map.put("id", String.valueOf(headerBusinessBean.getUser_id()));
                    map.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    map.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                map.put("type", "用户");
                map.put("label_name", "全部");
                // Actions 1, 9 and 12 check the top activity of the UIStackHelper stack, so they
                // are tracked only when the search detail page is in front.
                Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
                if (lastActivity != null&& lastActivity instanceof MaterialSearchNewDetailActivity) {
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000198, map);
                }

            }
        } else if (actionType == 9) {
            //点击头部话题
            long idCode = event.idCode;
            Map<String, Object> map = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) event.obj;
                if (null != headerBusinessBean) {
                    map.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    map.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                // The topic id comes from the event itself, not from the header bean.
                map.put("id", String.valueOf(idCode));
                map.put("type", "话题");
                map.put("label_name", "全部");
                Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
                if (lastActivity != null&& lastActivity instanceof MaterialSearchNewDetailActivity) {
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000199, map);
                }
            }
        } else if (actionType == 12) {
            Map<String, Object> map = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) event.obj;
                if (null != headerBusinessBean) {
                    map.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    map.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                map.put("label_name", "全部");

                Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
                if (lastActivity != null&& lastActivity instanceof MaterialSearchNewDetailActivity) {
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000212, map);
                }
            }
        } else if (actionType == 13) {
            Map<String, Object> map = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) event.obj;
                if (null != headerBusinessBean) {
                    map.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    map.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                map.put("label_name", "全部");
                // Actions 13 and 14 check the entry below the top instead: with a stack of [search
                // detail, another page], index size-2 = 0 is the search detail page. They report
                // under the fixed search page event, not the current page event.
                Stack<Activity> all = UIStackHelper.getInstance().getAll();
                // 取上一个页面判断来源
                if (EmptyUtil.isNotEmpty(all) && all.size() > 1) {
                    Activity activity = all.get(all.size() - 2);
                    if (activity != null && activity instanceof MaterialSearchNewDetailActivity) {
                        MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_SEARCH, MaterialEvent.ABM_000213, map);
                        return;
                    }
                }

            }
        } else if (actionType == 14) {
            Map<String, Object> map = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) event.obj;
                if (null != headerBusinessBean) {
                    map.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    map.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                map.put("label_name", "全部");
                Stack<Activity> all = UIStackHelper.getInstance().getAll();
                // Same check as action 13: the activity below the top must be the search detail
                // page.
                if (EmptyUtil.isNotEmpty(all) && all.size() > 1) {
                    Activity activity = all.get(all.size() - 2);
                    if (activity != null && activity instanceof MaterialSearchNewDetailActivity) {
                        MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_SEARCH, MaterialEvent.ABM_000214, map);
                    }
                }

            }
        }
    }


}
