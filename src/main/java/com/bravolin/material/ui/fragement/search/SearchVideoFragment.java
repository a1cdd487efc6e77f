/*
 * Shows paged video results for a search keyword in a load-more list, requesting 20 items per page
 * through the presenter and receiving results through the view callbacks. initView reads the
 * keyword and either a goods id or a tag list from the arguments and wires the list, error page,
 * back-to-top icon and scroll helpers; initData then sends the first request. loadListApi builds
 * the query, getSearchData parses the JSON and either replaces or appends adapter data based on
 * isLoadMoreData, and showNetErrorView rolls back a failed page. Scroll-idle reports exposure of
 * visible items, and EventBus messages, received only between onStart and onStop, are turned into
 * tracking events depending on the activity stack.
 */
package com.bravolin.material.ui.fragement.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Pull-to-refresh is disabled in initView, so the list only grows through footer load-more and
 * onRefresh has no body.
 */
public class SearchVideoFragment extends BaseFragment<MaterialSearchNewPresenter> implements OnLoadMoreListener,OnRefreshLoadMoreListener, MaterialSearchNewView, View.OnClickListener {
    private RecyclerView mRv_search_video;
    private SmartRefreshLayout mRefreshLayout;
    private ErrorPageView mErrorPageView;
    private ImageView mStickIv;
    private String mKeyWord;
    /**
     * One-based page index: reset to 1 by initial requests, raised by onLoadMore and lowered again
     * when that page fails.
     */
    private int mPageNum = 1;
    /**
     * Used as the query filter only when isCommodity is false; otherwise goodsId is parsed and
     * sent instead.
     */
    private String tagIdList;
    private String goodsId;
    private boolean isCommodity;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * True from onLoadMore until its response or error is handled; getSearchData uses it to choose
     * between appending and replacing adapter data.
     */
    private boolean isLoadMoreData = false;
    private MaterialAdapter mMaterialAdapter;
    private RelativeLayout mRl_nomaterial;
    /**
     * Set by every initial request and cleared by load-more. While it is false, network errors
     * only close the footer and never cover the loaded list with the error page.
     */
    private boolean firstLoadApi = true;

    @Override
    public void initView() {
        // Without arguments the keyword and filters stay null and isCommodity stays false, so the
        // query carries a null tag list.
        Bundle bundle = getArguments();
        if(bundle != null){
            mKeyWord = bundle.getString("searchInfo");
            tagIdList = bundle.getString("tagIdList");
            goodsId = bundle.getString("goodsId");
            isCommodity = bundle.getBoolean("isCommodity");
        }
        mStickIv = findView(R.id.stickIv);
        mStickIv.setOnClickListener(this);
        mErrorPageView = findView(R.id.errorPageView);
        // Retrying from the error page restarts from page 1 with the last keyword.
        mErrorPageView.setOnRefreshClickListener(() -> {
            loadListApi(mKeyWord, true);
        });
        mRl_nomaterial = findView(R.id.rl_nomaterial);
        TextView tv_nomaterial = findView(R.id.tv_nosearch_tips);
        tv_nomaterial.setText(getResources().getString(R.string.module_material_no_search_material_video));
        mRefreshLayout = findView(R.id.srl_search_video);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(true);
        // Keeps the footer attached under the last item once no more data is flagged, so the
        // end-of-list state stays visible.
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        mRv_search_video = findView(R.id.rv_search_video);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRv_search_video.setLayoutManager(mLinearLayoutManager);

        mRv_search_video.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only when scrolling settles, so a fling produces one report
                // for its final position rather than one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handleCurrentVisibleItems(mRv_search_video);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mMaterialAdapter = new MaterialAdapter(getActivity());
        mRv_search_video.addItemDecoration(new MaterialDivideLine(getContext(), 0, (int) getResources().getDimension(R.dimen.lib_widgets_dp_12), getResources().getColor(R.color.module_material_base_F2F4F6)));
        mRv_search_video.setAdapter(mMaterialAdapter);
        // Only the info map is forwarded to the presenter; the log type argument is not used.
        mMaterialAdapter.setOperateCallback((infoMap, logType) -> {
            getPresenter().uploadOperateLog(infoMap);
        });
        // These helpers attach further scroll behaviour to the same list: the back-to-top icon,
        // the new-user guide and video auto-play.
        RecyclerViewUtil.showStickIv(mRv_search_video, mStickIv);
        RecyclerViewUtil.showNewGuide(mRv_search_video, getContext(),mMaterialAdapter);
        RecyclerViewUtil.autoPlayVido(mRv_search_video,getContext());
    }

    @Override
    public void initData() {
        loadListApi(mKeyWord, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_search_video;
    }

    @Override
    public MaterialSearchNewPresenter initPresenter() {
        return new MaterialSearchNewPresenter(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Flags are set before the request so the response and error handlers run in load-more
        // mode; after page 1, the first footer trigger asks for page 2.
        firstLoadApi = false;
        isLoadMoreData = true;
        mPageNum += 1;
        loadListApi(mKeyWord, false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    /**
     * An initial request resets paging to page 1 and scrolls to the top; a non-initial one sends
     * the current mPageNum unchanged. The keyword is stored so later pages and error retries reuse
     * it.
     */
    public void loadListApi(String searchContent, boolean isInitRequest) {
        mKeyWord = searchContent;
        if (isInitRequest) {
            firstLoadApi = true;
            isLoadMoreData = false;
            mPageNum = 1;
            setToTop();
        }
        MaterialSearchEntity search = new MaterialSearchEntity();
        search.setKeyWord(searchContent);
        search.setSearchTabEnum("1");
        search.setPageNum(String.valueOf(mPageNum));
        // The page size of 20 is matched by the short-page check in getSearchData.
        search.setPageSize(String.valueOf(20));
        MaterialSearchEntity.MaterialExtendQuery materialExtendQuery = new MaterialSearchEntity.MaterialExtendQuery();
        if(isCommodity){
            // A null or non-numeric goodsId is caught here; the goods id is then left unset and
            // the request still goes out with neither filter.
            try {
                materialExtendQuery.setGoodsId(Long.parseLong(goodsId));
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            materialExtendQuery.setTagIdList(tagIdList);
        }
        // Tab and material type are fixed values for this fragment, so every page asks for the
        // same result type.
        materialExtendQuery.setMaterialType(4);
        search.setMaterialExtendQuery(materialExtendQuery);
        getPresenter().getSearch(search);
    }

    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> hotSearchWords) {

    }

    @Override
    public void getAssociateWord(List<SearchAssociateWord.DataBean> associateWords) {

    }

    @Override
    public void getSearchKeyword(String keyword) {

    }

    /**
     * Handles each successful page: hides the error page, parses the result, shows the empty view
     * or the list, converts attachments, updates the adapter, and finally settles the footer when
     * the request was a load-more.
     */
    @Override
    public void getSearchData(String jsonSearchResult) {
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }
        AbmLogger.e("1111111111 视频", "关键字： " + mKeyWord + "  接口请求： " + jsonSearchResult);
        List<MaterialBean> mList = new ArrayList<>();
        MaterialSuperBean dataList = new Gson().fromJson(jsonSearchResult, MaterialSuperBean.class);
        // Each level is checked because Gson returns null for empty input and the data or list may
        // be missing; any gap leaves mList empty.
        if (EmptyUtil.isNotEmpty(dataList) && EmptyUtil.isNotEmpty(dataList.getData()) && EmptyUtil.isNotEmpty(dataList.getData().getList())) {
            mList.addAll(dataList.getData().getList());
        }
        // An empty first page swaps the list for the no-material view. An empty load-more page
        // skips this and reaches the footer handling below, so items already loaded stay shown.
        if (EmptyUtil.isEmpty(mList) && !isLoadMoreData) {
            mRefreshLayout.setVisibility(View.GONE);
            mRl_nomaterial.setVisibility(View.VISIBLE);
            mRefreshLayout.setNoMoreData(true);
            return;
        }
        if (EmptyUtil.isNotEmpty(mList)) {
            mRefreshLayout.setVisibility(View.VISIBLE);
            mRv_search_video.setVisibility(View.VISIBLE);
            mRl_nomaterial.setVisibility(View.GONE);
            mRefreshLayout.setNoMoreData(false);
            int mSize = mList.size();
            for (int i = 0; i < mSize; i++) {
                MaterialBean contentBean = mList.get(i);
                contentBean.setContentIntro(getContext(), contentBean.getContentIntro());
                // Attachments are rebuilt as image beans: content type 4 keeps both preview and
                // file URLs, other types keep only the file URL, and width and height are copied
                // in both cases.
                List<MaterialBean.AttachmentVoListBean> imgsList = contentBean.getAttachmentVoList();
                if (EmptyUtil.isNotEmpty(imgsList)) {
                    List<MaterialImgBean> listData = new ArrayList<>(imgsList.size());
                    int listSize = imgsList.size();
                    for (int li = 0; li < listSize; li++) {
                        MaterialBean.AttachmentVoListBean image = imgsList.get(li);
                        MaterialImgBean newImageBean;
                        if (contentBean.getContentType() == 4) {
                            newImageBean = new MaterialImgBean(image.getFilePreviewUrl(), image.getFileUrl());
                        } else {
                            newImageBean = new MaterialImgBean(image.getFileUrl());
                        }
                        newImageBean.setWidth(image.getWidth());
                        newImageBean.setHeight(image.getHeight());
                        listData.add(newImageBean);
                    }
                    contentBean.setImageUrls(listData);
                }
            }
            if (isLoadMoreData) {
                mMaterialAdapter.addMaterialBeans(mList);
            } else {
                mMaterialAdapter.setMaterialBeans(mList);
                // A first page shorter than the page size means there is nothing more; for example
                // 13 results mark no more data right away. Short load-more pages are not checked
                // here, so the following load-more returns empty and ends the list below.
                if (mList.size() < 20) {
                    if (mRefreshLayout != null) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
            }
        }
        // Clears the load-more flag, then closes the footer: a non-empty page finishes normally,
        // an empty page with items already shown marks no more data, and an empty page with an
        // empty adapter turns load-more off.
        if (mRefreshLayout != null && isLoadMoreData) {
            isLoadMoreData = false;
            if (EmptyUtil.isEmpty(mList)) {
                mRefreshLayout.setEnableLoadMore(true);
                if (mMaterialAdapter.getItemCount() < 1) {
                    mRefreshLayout.finishLoadMore();
                    mRefreshLayout.setEnableLoadMore(false);
                } else {
                    isLoadMoreData = false;
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void showNetErrorView(String errorInfo, String errorPage) {
        // The footer is closed first so a failed load-more never leaves the spinner running.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
        }
        // Undoes the increment from onLoadMore so the next trigger asks for the same page again;
        // if page 3 fails, mPageNum returns to 2 and the next load-more requests 3.
        if (isLoadMoreData) {
            isLoadMoreData = false;
            mPageNum -= 1;
        }
        if (mErrorPageView != null) {
            // Only an initial request covers the screen with the error page; after a failed
            // load-more the already loaded items stay visible.
            if (firstLoadApi) {
                mErrorPageView.setErrorType(errorPage, errorInfo);
                mErrorPageView.showErrorPageView();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stickIv) {
            setToTop();
        }
    }

    /**
     * Used both by initial requests and by the back-to-top icon; closing the header or footer
     * stops a pending load-more animation from showing at the top.
     */
    private void setToTop() {
        if (mRv_search_video != null) {
            mRv_search_video.scrollToPosition(0);
            if (mRefreshLayout != null) {
                mRefreshLayout.closeHeaderOrFooter();
            }
        }
    }

    /**
     * The parameter shadows the field of the same name. Each laid-out position whose view passes
     * the vertical visibility check contributes the apm of the adapter item at that same index,
     * and positions beyond the adapter list are skipped. All collected entries go out as one
     * grouped exposure event, and any exception is caught so tracking cannot break scrolling.
     */
    private void handleCurrentVisibleItems(RecyclerView mRv_search_video) {
        try {
            RecyclerView.LayoutManager mLinearLayoutManager = mRv_search_video.getLayoutManager();
            if (mLinearLayoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) mLinearLayoutManager;
                int begin = manager.findFirstVisibleItemPosition();
                int end = manager.findLastVisibleItemPosition();
                if (begin <= end) {
                    List<Object> apmList = new ArrayList<>();
                    for (int index = begin; index < end + 1; index++) {
                        View view = manager.findViewByPosition(index);
                        if (view != null && ViewUtil.INSTANCE.checkIsVisibleForUpDown(view)) {
                            List<MaterialBean> dataList = mMaterialAdapter.getList();
                            if (EmptyUtil.isNotEmpty(dataList) && dataList.size() > index) {
                                MaterialBean bean = dataList.get(index);
                                Map<String, Object> apmMap = new HashMap<>();
                                apmMap.put("apm", bean.getApm());
                                apmList.add(apmMap);
                            }
                        }
                    }
                    MaterialBPointAgent.onExpEventByGroup(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000161, apmList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // The registration check avoids registering twice if onStart runs again without onStop in
        // between.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering here means messages posted while the fragment is stopped are not received.
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }



    /**
     * Each handled action type builds a small map from the bean carried in the event, labelled as
     * video, and logs it only if a search detail activity sits at a given place in the activity
     * stack. Messages of other types, or whose obj is not a HeaderBusinessBean, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.actionType == 1) {
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) event.obj;
                Map headerObj = new HashMap<>();
                if (headerBusinessBean != null) {
                    headerObj.put("id", String.valueOf(headerBusinessBean.getUser_id()));
                    headerObj.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                }
                // The instanceof check above already excludes null, so the bean can be read
                // outside the inner null check.
                headerObj.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                headerObj.put("type", "用户");
                headerObj.put("label_name", "视频");
                Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
                if(lastActivity != null && lastActivity instanceof MaterialSearchNewDetailActivity){
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000198, headerObj);
                }
            }
        } else if (event.actionType == 9) {
            // The id for this event comes from the message itself, not from the bean.
            long idCode = event.idCode;
            Map topicObj = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) event.obj;
                if (headerBusinessBean != null) {
                    topicObj.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    topicObj.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                topicObj.put("id", String.valueOf(idCode));
                topicObj.put("type", "话题");
                topicObj.put("label_name", "视频");
                Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
                if(lastActivity != null && lastActivity instanceof MaterialSearchNewDetailActivity){
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000199, topicObj);
                }
            }
        } else if(event.actionType == 12){
            Map previewObj = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) event.obj;
                if (headerBusinessBean != null) {
                    previewObj.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    previewObj.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                previewObj.put("label_name", "视频");
                Activity lastActivity = UIStackHelper.getInstance().getLastActivity();
                if(lastActivity != null && lastActivity instanceof MaterialSearchNewDetailActivity){
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000212, previewObj);
                }
            }
        } else if(event.actionType == 14){
            Map previewObj = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean headerBusinessBean = (HeaderBusinessBean) event.obj;
                if (headerBusinessBean != null) {
                    previewObj.put("material_id", String.valueOf(headerBusinessBean.getMaterial_id()));
                    previewObj.put("sort", String.valueOf(headerBusinessBean.getSelectPosition()));
                }
                previewObj.put("label_name", "视频");
                // Unlike the other cases, this checks the activity just below the top: with a
                // stack of three, index 1 is inspected, so at least two entries are needed, and
                // the event goes to the search page rather than the current page event.
                Stack<Activity> activityStack = UIStackHelper.getInstance().getAll();
                if(EmptyUtil.isNotEmpty(activityStack) && activityStack.size() > 1){
                    Activity topActivity =  activityStack.get(activityStack.size() - 2);
                    if(topActivity != null && topActivity instanceof MaterialSearchNewDetailActivity){
                        MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_SEARCH, MaterialEvent.ABM_000214, previewObj);
                    }
                }
            }
        }
    }
}
