/*
 * Shows the user's published posts, requested 20 per page with reviewStatus "1" through
 * CommunityPublishPresenter, and lets the user delete one of them. Pull-to-refresh resets to page
 * 1 and replaces the list. Load-more increments mPageNum and appends the results. The presenter
 * answers through getPublishInfo, showNetErrorView or getPublishInfoFail, and these read the
 * shared mPageNum and isLoadMore to decide between appending and replacing, or to undo a page
 * step. Deletion goes through the presenter, and deleteCommunityPublish removes the row saved in
 * mDeletePos. Any EventBus string received while the fragment is started reloads page 1.
 */
package com.bravolin.community.ui.fragment.mineCommunity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.community.model.EssayEntity;
import com.bravolin.community.model.MineCommunityResponse;
import com.bravolin.community.mvp.p.CommunityPublishPresenter;
import com.bravolin.community.mvp.v.CommunityPublishView;
import com.bravolin.community.ui.adapter.EssayAdapter;
import com.bravolin.community.ui.viewholder.BaseArticleViewHolder;
import com.bravolin.material.R;
import com.bravolin.material.ui.dialog.DelCustomPopup;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.toast.ToastUtils;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HaveCommunityFragment extends BaseFragment<CommunityPublishPresenter>
        implements OnLoadMoreListener, CommunityPublishView, OnRefreshLoadMoreListener {

    private RelativeLayout mRl_publish_nomaterial;
    private RecyclerView mRecycler_community;
    private EssayAdapter mEssayAdapter;
    private SmartRefreshLayout mSmartrefreshlayout;
    /**
     * One-based page number sent with the next request.
     */
    private int mPageNum = 1;
    /**
     * Set to true by onLoadMore and cleared by a response or an error. It decides whether results
     * are appended or replace the list.
     */
    private boolean isLoadMore = false;
    /**
     * Written in the delete confirm callback and read later by the asynchronous
     * deleteCommunityPublish callback.
     */
    private int mDeletePos;
    private ErrorPageView mErrorPageView;
    /**
     * Stays true until the user refreshes or loads more for the first time. The full-page error
     * view is only shown while it is true.
     */
    private boolean firstLoadApi = true;

    private Skeleton mSkeletonRlv;//骨架

    @Override
    public void initView() {
        mErrorPageView = findView(R.id.errorPageView);
        // Retry reuses the current mPageNum and isLoadMore values.
        mErrorPageView.setOnRefreshClickListener(() -> loadDataApi());
        mRl_publish_nomaterial = findView(R.id.rl_publish_nomaterial);

        mSmartrefreshlayout = findView(R.id.smartrefreshlayout);
        mSmartrefreshlayout.setEnableRefresh(true);//启用下拉刷新；
        mSmartrefreshlayout.setEnableLoadMore(true);//启用上拉加载更多；
        mSmartrefreshlayout.setEnableAutoLoadMore(true);//启用越界自动加载；
        mSmartrefreshlayout.setEnableOverScrollDrag(false);//禁止越界拖动
        mSmartrefreshlayout.setEnableOverScrollBounce(false);//关闭越界回弹
        mSmartrefreshlayout.setEnableLoadMoreWhenContentNotFull(true);//是否在列表不满一页时候开启上拉加载功能
        mSmartrefreshlayout.setEnableFooterFollowWhenNoMoreData(true);//是否在全部加载结束之后Footer跟随内容
        mSmartrefreshlayout.setOnRefreshLoadMoreListener(this);

        mRecycler_community = findView(R.id.recycler_community);
        mRecycler_community.setLayoutManager(new LinearLayoutManager(getContext()));
        int topDecoration = (int) getResources().getDimension(R.dimen.lib_widgets_dp_12);
        mRecycler_community.addItemDecoration(new MaterialDivideLine(getContext(), 0, topDecoration, getResources().getColor(R.color.module_material_base_F2F4F6)));
        mEssayAdapter = new EssayAdapter(getContext());
        mEssayAdapter.setHasOption(true);//显示操作按钮
        mEssayAdapter.setOnEssayItemClickListener(new BaseArticleViewHolder.OnEssayItemClickListener() {
            @Override
            public void onOptionClick(View v, EssayEntity item, int position) {
                new XPopup.Builder(getContext())
                        .enableDrag(false)
                        .asCustom(new DelCustomPopup(getContext(),
                                "确定删除",
                                "确定要删除此素材吗？",
                                (dialog) -> {
                                    mDeletePos = position;
                                    // The contentId is read from the adapter's data at the clicked
                                    // position, not from the item the callback passes in.
                                    deletePublish(mEssayAdapter.data.get(position).contentId);
                                })).show();
            }

            @Override
            public void onLikeClick(View v, EssayEntity item, boolean isLiked, int position) {

            }

            @Override
            public void onCommentClick(View v, EssayEntity item, String imgPath, int position) {

            }
        });
        mRecycler_community.setAdapter(mEssayAdapter);
        initSkeleton();
    }

    private void initSkeleton() {
        // Gestures are turned off while the placeholder is showing, so no second request can
        // start; hideSkeleton turns them back on.
        mSmartrefreshlayout.setEnableRefresh(false);//禁用下拉刷新；
        mSmartrefreshlayout.setEnableLoadMore(false); //禁用上拉加载更多；
        mSkeletonRlv = SkeletonLayoutUtils.applySkeleton(mRecycler_community, R.layout.module_material_item_normal_not_bottom_skeleton);
        mSkeletonRlv.showSkeleton();
    }

    private void hideSkeleton() {
        mSmartrefreshlayout.setEnableRefresh(true);//启用下拉刷新；
        mSmartrefreshlayout.setEnableLoadMore(true); //启用上拉加载更多；
        mSkeletonRlv.showOriginal();
    }

    /**
     * 删除素材
     */
    private void deletePublish(String contentId) {
        getPresenter().deleteCommunityPublish(contentId);
    }

    @Override
    public void initData() {
        loadDataApi();
    }

    private void loadDataApi() {
        Map<String, String> pubParams = new HashMap<>();
        pubParams.put("reviewStatus", "1");
        pubParams.put("pageNum", mPageNum + "");
        // The page size of 20 matches the short-page check in getPublishInfo.
        pubParams.put("pageSize", 20 + "");
        getPresenter().getPublishInfo(pubParams);
    }


    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_have_community;
    }

    @Override
    public CommunityPublishPresenter initPresenter() {
        return new CommunityPublishPresenter(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        firstLoadApi = false;
        // The page advances before the request. A network failure rolls it back.
        mPageNum++;
        isLoadMore = true;
        loadDataApi();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        firstLoadApi = false;
        mPageNum = 1;
        // Clearing isLoadMore makes the page-1 result replace the list instead of being appended
        // to it.
        isLoadMore = false;
        loadDataApi();
    }

    @Override
    public void getPublishInfo(MineCommunityResponse response) {
        // Every successful response removes the skeleton and re-enables refresh and load-more.
        hideSkeleton();
        if (null != mErrorPageView) {
            mErrorPageView.hideErrorPageView();
        }

        mSmartrefreshlayout.finishRefresh();
        mSmartrefreshlayout.finishLoadMore();

        List<EssayEntity> list = response.data.feedItemVOPageDTO.list;

        // An empty page during load-more only marks the footer as having no more data and keeps
        // the existing rows. An empty first load or refresh hides the list and shows the empty
        // view.
        if (EmptyUtil.isEmpty(list)) {
            if (isLoadMore) {
                mSmartrefreshlayout.finishLoadMoreWithNoMoreData();
            } else {
                mSmartrefreshlayout.setVisibility(View.GONE);
                mRl_publish_nomaterial.setVisibility(View.VISIBLE);
            }
            return;
        }

        mSmartrefreshlayout.setVisibility(View.VISIBLE);
        mRl_publish_nomaterial.setVisibility(View.GONE);

        // A page shorter than 20 is treated as the last one, so 7 items end loading. A full page
        // of 20 allows one more load-more, which may come back empty.
        if (list.size() < 20) {
            mSmartrefreshlayout.finishLoadMoreWithNoMoreData();
        }

        // Appended data clears the flag so that a later refresh replaces the list again.
        if (isLoadMore) {
            mEssayAdapter.addData(list);
            isLoadMore = false;
        } else {
            mEssayAdapter.setData(list);
        }
    }

    @Override
    public void showNetErrorView(String errorMsg, String eventId) {
        hideSkeleton();
        if (null != mSmartrefreshlayout) {
            mSmartrefreshlayout.finishLoadMore();
            mSmartrefreshlayout.finishRefresh();
        }
        if (isLoadMore) {
            // For example, if loading page 3 fails, mPageNum returns to 2 and the next load-more
            // asks for page 3 again.
            mPageNum--;
            isLoadMore = false;
        }
        if (null == mErrorPageView) return;
        // After a user-started refresh or load-more fails, the error page is not shown and the
        // current rows stay visible.
        if (firstLoadApi) {
            mErrorPageView.setErrorType(eventId, errorMsg);
            mErrorPageView.showErrorPageView();
        }
    }

    @Override
    public void getPublishInfoFail() {
        // Only hides the skeleton; the list and empty views are left as they are.
        hideSkeleton();
    }

    @Override
    public void deleteCommunityPublish(String response) {
        try {
            // The response is JSON with a "code" field, where 0 means success; otherwise its "msg"
            // is shown. A parse error is only printed, and no row is removed.
            JSONObject object = new JSONObject(response);
            int code = object.getInt("code");
            if (code != 0) {
                ToastUtils.show(object.getString("msg"));
            } else {
                ToastUtils.show("删除成功");
                // The row is removed locally at mDeletePos without requesting the list again.
                mEssayAdapter.remove(mDeletePos);

                if (mEssayAdapter.getData().size() <= 0) {
                    mSmartrefreshlayout.setVisibility(View.GONE);
                    mRl_publish_nomaterial.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Same guarded registration as in the drafts list; events sent while the fragment is
        // stopped are not received.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        AbmLogger.e("eventbus接收： ", " 接收到消息： " + message);
        // Unlike the drafts list, any string message reloads page 1, as long as a presenter
        // exists.
        if (null != getPresenter()) {
            mPageNum = 1;
            isLoadMore = false;
            loadDataApi();
        }
    }


}
