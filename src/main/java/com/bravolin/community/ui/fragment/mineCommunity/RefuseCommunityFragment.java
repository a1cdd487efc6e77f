/*
 * Lists the current user's community posts that review rejected, 20 per page, through the
 * presenter, with pull-to-refresh, load-more and delete. initView wires the refresh layout,
 * adapter and error page and shows a skeleton, then initData fires the first request. The
 * presenter answers through getPublishInfo, showNetErrorView, getPublishInfoFail or
 * deleteCommunityPublish. mPageNum and isLoadMore are shared between the request side and these
 * callbacks: onRefresh and onLoadMore set them before each call, and the callbacks read them to
 * decide whether to replace or append rows and whether to roll the page back. firstLoadApi limits
 * the full error page to failures before any user refresh or load-more.
 */
package com.bravolin.community.ui.fragment.mineCommunity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import org.json.JSONException;
import org.json.JSONObject;

public class RefuseCommunityFragment extends BaseFragment<CommunityPublishPresenter> implements OnLoadMoreListener, CommunityPublishView, OnRefreshLoadMoreListener {

    /**
     * 1-based page sent as pageNum; onRefresh resets it to 1 and onLoadMore increments it before
     * its request is sent.
     */
    private int mPageNum = 1;
    private EssayAdapter mEssayAdapter;
    private Skeleton mSkeletonRlv;
    private RecyclerView mRecycler_community;
    private SmartRefreshLayout mSmartrefreshlayout;
    /**
     * True while a load-more request is outstanding, so getPublishInfo appends instead of
     * replacing, and showNetErrorView knows to undo the page increment.
     */
    private boolean isLoadMore = false;
    private ErrorPageView mErrorPageView;
    /**
     * Stays true until the first user-driven refresh or load-more; after that, failures no longer
     * bring up the full error page.
     */
    private boolean firstLoadApi = true;

    private RelativeLayout mRl_publish_nomaterial;
    @Override
    public void initView() {
        mErrorPageView = findView(R.id.errorPageView);
        // Retry reuses the current mPageNum, which is still 1 when the very first load failed.
        mErrorPageView.setOnRefreshClickListener(() -> {
            loadDataApi();
        });
        mRl_publish_nomaterial = findView(R.id.rl_publish_nomaterial);
        mSmartrefreshlayout = findView(R.id.smartrefreshlayout);
        mSmartrefreshlayout.setEnableRefresh(true);
        //加载更多
        mSmartrefreshlayout.setEnableLoadMore(true);
        mSmartrefreshlayout.setEnableAutoLoadMore(true);
        mSmartrefreshlayout.setEnableOverScrollDrag(false);//仿苹果越界回弹
        mSmartrefreshlayout.setEnableOverScrollBounce(false);//越界回弹
        mSmartrefreshlayout.setEnableLoadMoreWhenContentNotFull(true);
        mSmartrefreshlayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartrefreshlayout.setOnRefreshLoadMoreListener(this);

        mRecycler_community = findView(R.id.recycler_community);
        mRecycler_community.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecycler_community.addItemDecoration(new MaterialDivideLine(getContext(), 0,
                (int) getResources().getDimension(R.dimen.lib_widgets_dp_12),
                getResources().getColor(R.color.module_material_base_F2F4F6)));
        mEssayAdapter = new EssayAdapter(getContext());
        mEssayAdapter.setHasOption(true);
        mEssayAdapter.setReject(true);
        mEssayAdapter.setOnEssayItemClickListener(new BaseArticleViewHolder.OnEssayItemClickListener() {
            @Override
            public void onOptionClick(View view, EssayEntity data, int position) {
                // The row index is captured only when the user confirms, and
                // deleteCommunityPublish later removes that same index once the server reports
                // success; the id is read from the adapter's current data at that position.
                DelCustomPopup select_all = new DelCustomPopup(getContext(), "确定删除", "确定要删除此素材吗？", s -> {
                    mDeletePos = position;
                    deletePublish(mEssayAdapter.getData().get(position).contentId);
                });
                XPopup.Builder enableDrag = new XPopup.Builder(getContext()).enableDrag(false);
                enableDrag
                        .asCustom(select_all)
                        .show();
            }

            // Like and comment callbacks do nothing in this list; only the option icon leads
            // anywhere.
            @Override
            public void onLikeClick(View view, EssayEntity data, boolean isLike, int position) {

            }

            @Override
            public void onCommentClick(View view, EssayEntity data, String contentId, int position) {

            }
        });
        mRecycler_community.setAdapter(mEssayAdapter);
        // The skeleton is applied after the adapter is attached and stays until a response or
        // failure callback calls hideSkeleton.
        initSkeleton();
    }

    private void initSkeleton() {
        // Refresh and load-more are turned off while the skeleton is up, so the user cannot start
        // a second request during the first load; hideSkeleton turns both back on.
        mSmartrefreshlayout.setEnableRefresh(false);
        mSmartrefreshlayout.setEnableLoadMore(false);
        mSkeletonRlv = SkeletonLayoutUtils.applySkeleton(mRecycler_community, R.layout.module_material_item_normal_not_bottom_skeleton);
        mSkeletonRlv.showSkeleton();
    }

    private void hideSkeleton() {
        mSmartrefreshlayout.setEnableRefresh(true);
        mSmartrefreshlayout.setEnableLoadMore(true);
        mSkeletonRlv.showOriginal();
    }

    //调用删除发布文章的接口
    private int mDeletePos;
    /**
     * Only sends the request; the row position to remove was already stored in mDeletePos by the
     * confirm callback, and the result comes back through deleteCommunityPublish.
     */
    private void deletePublish(String contentId) {
        getPresenter().deleteCommunityPublish(contentId);
    }

    @Override
    public void initData() {
        loadDataApi();
    }

    private void loadDataApi() {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("reviewStatus", "2"); //审核状态：2 审核拒绝
        queryMap.put("pageNum", String.valueOf(mPageNum));
        // This page size must match the 20 that getPublishInfo uses to detect the last page.
        queryMap.put("pageSize", String.valueOf(20));
        getPresenter().getPublishInfo(queryMap);
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_refuse_community;
    }

    @Override
    public CommunityPublishPresenter initPresenter() {
        return new CommunityPublishPresenter(this);
    }

    //加载更多素材
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Any user-driven load stops later failures from showing the full error page.
        firstLoadApi = false;
        // The page number is advanced before the request. A network failure rolls it back, so the
        // next load-more asks for this same page again.
        mPageNum++;
        isLoadMore = true;
        loadDataApi();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        firstLoadApi = false;
        // A refresh always restarts from page 1 and replaces the adapter data instead of
        // appending.
        mPageNum = 1;
        isLoadMore = false;
        loadDataApi();
    }

    @Override
    public void getPublishInfo(MineCommunityResponse minePublishResponse) {
        // Every response clears the skeleton, the error page and both spinners before the list is
        // examined.
        hideSkeleton();
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }
        mSmartrefreshlayout.finishRefresh();
        mSmartrefreshlayout.finishLoadMore();

        //绑定数据
        List<EssayEntity> list = minePublishResponse.data.feedItemVOPageDTO.list;
        // An empty page after load-more just ends paging and keeps the existing rows; an empty
        // first page swaps the whole list for the no-material view.
        if (EmptyUtil.isEmpty(list)) {
            if (isLoadMore) {
                mSmartrefreshlayout.finishLoadMoreWithNoMoreData();
                return;
            }
            mSmartrefreshlayout.setVisibility(View.GONE);
            mRl_publish_nomaterial.setVisibility(View.VISIBLE);
            return;
        }

        // A short page is treated as the last one: 20 rows on page 1 keep load-more open, while 7
        // rows on page 2 mark no more data and are still appended below.
        if (list.size() < 20) {
            mSmartrefreshlayout.finishLoadMoreWithNoMoreData();
        }

        if (isLoadMore) {
            mEssayAdapter.addData(list);
            isLoadMore = false;
        } else {
            mEssayAdapter.setData(list);
        }

    }

    @Override
    public void showNetErrorView(String message, String type) {
        hideSkeleton();
        if (mSmartrefreshlayout != null) {
            mSmartrefreshlayout.finishLoadMore();
            mSmartrefreshlayout.finishRefresh();
        }
        // Undo the increment made in onLoadMore so the next load-more asks for the same page; a
        // failed refresh leaves mPageNum at 1.
        if (isLoadMore) {
            mPageNum--;
            isLoadMore = false;
        }

        // After any user refresh or load-more, a failure only stops the spinners and keeps the
        // rows already loaded on screen.
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(type, message);
            mErrorPageView.showErrorPageView();
        }
    }

    @Override
    public void getPublishInfoFail() {
        // Only removes the skeleton and re-enables refresh and load-more; spinners and list are
        // left as they are.
        hideSkeleton();
    }

    @Override
    public void deleteCommunityPublish(String data) {
        // The response is raw JSON whose code 0 means success; any other code shows its msg. A
        // parse failure is only printed and leaves the list untouched.
        try {
            JSONObject jsonObject = new JSONObject(data);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                ToastUtils.show("删除成功");
                // Removes the row saved in mDeletePos; if that was the last row, the no-material
                // view replaces the list.
                mEssayAdapter.remove(mDeletePos);

                if (mEssayAdapter.getData().size() <= 0) {
                    mSmartrefreshlayout.setVisibility(View.GONE);
                    mRl_publish_nomaterial.setVisibility(View.VISIBLE);
                }
                //删除成功之后，发送刷新事件
                EventBus.getDefault().post("minecommunity");
            } else {
                ToastUtils.show(jsonObject.getString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
