/*
 * Shows a paged list of topics with pull-to-refresh and load-more, then either routes to a tapped
 * topic or, when opened with the extra "from" equal to "publish", returns the tapped topic's name
 * and id to the caller. initView wires the views and covers the list with a skeleton, and initData
 * sends the first request through the presenter. The presenter answers through
 * getListByPageTagTopic or showNetErrorView. Both callbacks clear the skeleton and stop the
 * refresh animations, and both share mPageNum, which onRefresh resets to 1 and onLoadMore
 * advances. The same "from" value also picks which presenter request is sent.
 */
package com.bravolin.material.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.model.MaterialAllTopicBean;
import com.bravolin.material.model.MaterialTopicBean;
import com.bravolin.material.mvp.p.MaterialTopicPresenter;
import com.bravolin.material.mvp.v.MaterialTopicView;
import com.bravolin.material.ui.adapter.AllTopicAdapter;
import com.bravolin.material.utils.ScreenStatusBarUtil;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.AppToolBar;
import com.dalverix.library.router.CRouterHelper;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有话题
 */
public class AllTopicActivity extends BaseBuriedPointActivity<MaterialTopicPresenter> implements MaterialTopicView, OnRefreshListener, OnRefreshLoadMoreListener {

    /**
     * Result extras written when a topic is picked in publish mode; the id is put as a String, not
     * a long.
     */
    public static final String RESULT_SELECT_NAME_KEY = "topic_title";
    public static final String RESULT_SELECT_ID_KEY = "topic_id";
    @Override
    public PageBean getPageBean() {
        // Built on the first call and reused afterwards, with the page id and name taken from the
        // topic list event.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id(MaterialPageEvent.ABM_MATERIALLIBRARY_TOPICLIST.id);
            mPage.setPage_name(MaterialPageEvent.ABM_MATERIALLIBRARY_TOPICLIST.name);
        }
        return mPage;
    }

    private ErrorPageView mErrorPageView;
    private SmartRefreshLayout mRefreshLayout;
    private RelativeLayout mRl_nomaterial;
    private RecyclerView mRv_allTopic;
    /**
     * One-based number of the page last requested; a result for page 1 replaces the list, and any
     * later page is appended.
     */
    private int mPageNum = 1;
    private AllTopicAdapter mAllTopicAdapter;
    /**
     * Stays true until the first pull-to-refresh or load-more, and a failure shows the full error
     * page only while it is true.
     */
    private boolean firstLoadApi = true;
    private Skeleton mSkeletonALLTopic;
    /**
     * Read from the launching intent; the value "publish" changes both the request that is sent
     * and what a tap does.
     */
    private String from;

    @Override
    public void initView() {
        if (getIntent() != null) {
            from = getIntent().getStringExtra("from");
        }

        AppToolBar mAppToolBar = findViewById(R.id.appToolbar);
        // getLayoutId makes the status bar transparent, so the toolbar is pushed down by the bar's
        // height to stay below it.
        mAppToolBar.setPadding(0, ACGSystemBarUtils.getStatusBarHeight(), 0, 0);
        mErrorPageView = findViewById(R.id.errorPageView);
        mErrorPageView.setOnRefreshClickListener(() -> {
            // Retry resends the request for the current mPageNum.
            loadApiData();
        });
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        mRl_nomaterial = findViewById(R.id.rl_nomaterial);
        mRv_allTopic = findViewById(R.id.rv_allTopic);
        mRv_allTopic.setLayoutManager(new LinearLayoutManager(AllTopicActivity.this));
        mAllTopicAdapter = new AllTopicAdapter(AllTopicActivity.this);
        mRv_allTopic.setAdapter(mAllTopicAdapter);

        // p indexes the adapter's current data, and nothing happens while that list is empty.
        mAllTopicAdapter.setOnItemClickListener((view, p) -> {
            List<MaterialAllTopicBean.DataBean.ListBean> infoList = mAllTopicAdapter.getData();
            if (EmptyUtil.isNotEmpty(infoList)) {
                MaterialAllTopicBean.DataBean.ListBean itemBean = infoList.get(p);
                long tagId = itemBean.getTagId();
                String tagName = itemBean.getName();
                // In publish mode a tap ends this screen with RESULT_OK; for example, tag id 42
                // named X is returned as "42" and X.
                if ("publish".equals(from)) {
                    Intent intent = new Intent();
                    intent.putExtra(RESULT_SELECT_NAME_KEY, tagName);
                    intent.putExtra(RESULT_SELECT_ID_KEY, String.valueOf(tagId));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    // Otherwise the topic's own jump URL is handed to the router's multiple-intent
                    // provider, and this screen stays open.
                    String jumpToUrl = itemBean.getJumpToUrl();
                    CRouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class).executeIntent(this, jumpToUrl);
                }
            }
        });

        initSkeleton();
    }

    private void initSkeleton() {
        // Pulls are disabled while the skeleton shows, so no refresh or load-more can start before
        // the first answer arrives; hideSkeleton turns them back on.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        // Covers the list with ten placeholder rows drawn from the real item layout.
        mSkeletonALLTopic = SkeletonLayoutUtils.applySkeleton(mRv_allTopic, R.layout.module_material_item_all_topic,10);
        //骨架屏
        mSkeletonALLTopic.showSkeleton();
    }

    private void hideSkeleton() {
        mRefreshLayout.setEnableRefresh(true);
        mRefreshLayout.setEnableLoadMore(true);
        //骨架屏-
        if (mSkeletonALLTopic != null && mSkeletonALLTopic.isSkeleton()) {
            mSkeletonALLTopic.showOriginal();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadApiData();
    }

    private void loadApiData() {
        Map<String, Object> params = new HashMap<>();
        // pageNum is sent as a String and pageSize as an Integer; the 20 must match the short-page
        // check in getListByPageTagTopic.
        params.put("pageNum", String.valueOf(mPageNum));
        params.put("pageSize", 20);
        if ("publish".equals(from)) {
            getPresenter().getMaterialListTopic(params);
        } else {
            getPresenter().getListByPageTagTopic(params);
        }
    }


    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        ScreenStatusBarUtil.setTransparent(this);
        return R.layout.module_material_activity_all_topic;
    }

    @Override
    public MaterialTopicPresenter initPresenter() {
        return new MaterialTopicPresenter(this);
    }

    @Override
    public void getTopicList(List<MaterialTopicBean.Entity> obj) {

    }

    @Override
    public void getListByPageTagTopic(MaterialAllTopicBean topicBeans) {
        hideSkeleton();

        if (null != mErrorPageView) {
            mErrorPageView.hideErrorPageView();
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
        if (topicBeans != null) {
            MaterialAllTopicBean.DataBean dataBean = topicBeans.getData();
            if (dataBean != null) {
                List<MaterialAllTopicBean.DataBean.ListBean> list = dataBean.getList();
                // For an empty or null list, page 1 swaps the list for the empty view, while later
                // pages only mark load-more as finished.
                if (!EmptyUtil.isNotEmpty(list)) {
                    if (mPageNum == 1) {
                        mRl_nomaterial.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                    return;
                }
                mRl_nomaterial.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                if (mPageNum == 1) {
                    mAllTopicAdapter.setData(list);
                } else {
                    mAllTopicAdapter.addData(list);
                }
                // A short page is taken as the last one; for example, page 3 returning 7 items is
                // appended and load-more stops.
                if (list.size() < 20) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            // A null response is handled the same way as an empty list.
            if (mPageNum == 1) {
                mRl_nomaterial.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            } else {
                if (mRefreshLayout != null) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

        }
    }

    @Override
    public void showNetErrorView(String msg, String code) {
        hideSkeleton();
        // A failed later page is requested again by the next load-more.
        if (mPageNum > 1) {
            // For example, if page 2 fails, mPageNum drops back to 1 and the next onLoadMore asks
            // for page 2 again.
            mPageNum--;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
        // After any user pull the error page stays hidden and only the animations stop, so rows
        // already loaded stay visible.
        if (null != mErrorPageView && firstLoadApi) {
            mErrorPageView.setErrorType(code, msg);
            mErrorPageView.showErrorPageView();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Refresh starts over at page 1, so the answer replaces the adapter's data.
        mPageNum = 1;
        firstLoadApi = false;
        loadApiData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The page number is advanced before the request, and showNetErrorView steps it back if
        // this page fails.
        mPageNum++;
        firstLoadApi = false;
        loadApiData();
    }
}
