/*
 * Lists the user's posts that have reviewStatus "2", 20 per page, using load-more paging only.
 * mPageNum starts at 1. onLoadMore raises it and sets isLoadMore, then calls the shared
 * loadDataApi. The presenter answers through getPublishInfo or getPublishInfoFail, and both use
 * isLoadMore to choose between appending and replacing. A post's option button opens a delete
 * confirmation. The confirm remembers the row position and asks the presenter to delete the post
 * by contentId. deleteCommunityPublish then parses the JSON reply and removes that row on success.
 */
package com.bravolin.community.ui.activity;

import android.os.Bundle;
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
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未通过
 */
public class MineCommunityRefuseActivity extends BaseBuriedPointLinkActivity<CommunityPublishPresenter> implements OnLoadMoreListener, CommunityPublishView {
    /**
     * Pull-to-refresh is disabled below, so this layout only pages forward through load-more.
     */
    private SmartRefreshLayout mSmartrefreshlayout;
    private RecyclerView mRecycler_community;
    private EssayAdapter mEssayAdapter;
    /**
     * This is the 1-based page number of the next or current request. It is raised before a
     * load-more request and lowered again if that request fails.
     */
    private int mPageNum = 1;
    /**
     * When true, the pending response is a later page to append. When false, it is the first page,
     * which replaces the adapter data.
     */
    private boolean isLoadMore = false;
    private RelativeLayout mRl_publish_nomaterial;
    /**
     * Holds the row chosen in the confirmation dialog until the delete response arrives.
     * deleteCommunityPublish removes the adapter item at this index.
     */
    private int mDeletePostion;

    @Override
    public void initView() {
        mRl_publish_nomaterial = findViewById(R.id.rl_publish_nomaterial);
        mSmartrefreshlayout = findViewById(R.id.smartrefreshlayout);
        mSmartrefreshlayout.setEnableRefresh(false);
        mSmartrefreshlayout.setEnableLoadMore(true);
        mSmartrefreshlayout.setEnableAutoLoadMore(true);
        mSmartrefreshlayout.setEnableOverScrollDrag(false);
        mSmartrefreshlayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        // When the first page does not fill the screen, no load-more is triggered.
        mSmartrefreshlayout.setEnableLoadMoreWhenContentNotFull(false);
        mSmartrefreshlayout.setEnableFooterFollowWhenNoMoreData(true);
        mSmartrefreshlayout.setOnLoadMoreListener(this);


        mRecycler_community = findViewById(R.id.recycler_community);
        mRecycler_community.setLayoutManager(new LinearLayoutManager(this));
        mRecycler_community.addItemDecoration(new MaterialDivideLine(this, 0, (int) getResources().getDimension(R.dimen.lib_widgets_dp_12), getResources().getColor(R.color.module_material_base_F2F4F6)));
        mEssayAdapter = new EssayAdapter(this);
        mEssayAdapter.setHasOption(true);
        mEssayAdapter.setReject(true);
        mEssayAdapter.setOnEssayItemClickListener(new BaseArticleViewHolder.OnEssayItemClickListener() {
            @Override
            public void onOptionClick(View view, EssayEntity contentSearchVo, int position) {
                new XPopup.Builder(MineCommunityRefuseActivity.this).enableDrag(false)
                        .asCustom(new DelCustomPopup(MineCommunityRefuseActivity.this, "确定删除", "确定要删除此素材吗？", v -> {
                            mDeletePostion = position;
                            // The content id is read from the adapter's data at the confirmed
                            // position, not from the contentSearchVo parameter passed to the
                            // callback.
                            deletePublish(mEssayAdapter.data.get(position).contentId);
                        })).show();
            }

            @Override
            public void onLikeClick(View view, EssayEntity essayEntity, boolean like, int pos) {

            }

            @Override
            public void onCommentClick(View view, EssayEntity essayEntity, String commentAttitude, int pos) {

            }
        });

        mRecycler_community.setAdapter(mEssayAdapter);
    }

    private void deletePublish(String contentId) {
        getPresenter().deleteCommunityPublish(contentId);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadDataApi();
    }

    private void loadDataApi() {
        Map<String, String> mParams = new HashMap<>();
        // Only posts with review status "2" are requested. The page size of 20 is sent with every
        // page.
        mParams.put("reviewStatus", "2");
        mParams.put("pageNum", String.valueOf(mPageNum));
        mParams.put("pageSize", String.valueOf(20));
        getPresenter().getPublishInfo(mParams);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_mine_community_refuse;
    }

    @Override
    public CommunityPublishPresenter initPresenter() {
        return new CommunityPublishPresenter(this);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Example: after page 1, scrolling to the end requests page 2. If that fails,
        // getPublishInfoFail sets the page back to 1, so the next load-more asks for page 2 again.
        mPageNum++;
        isLoadMore = true;
        loadDataApi();
    }

    @Override
    public void getPublishInfo(MineCommunityResponse mineCommunityResponse) {
        // The load-more footer is finished before the result is checked, so it also stops when the
        // response has no items.
        mSmartrefreshlayout.finishLoadMore();
        List<EssayEntity> dataList = mineCommunityResponse.data.feedItemVOPageDTO.list;
        // An empty page after load-more marks the end of the data. An empty first page swaps the
        // list for the empty-state layout.
        if (EmptyUtil.isEmpty(dataList)) {
            if (isLoadMore) {
                mSmartrefreshlayout.finishLoadMoreWithNoMoreData();
            } else {
                mSmartrefreshlayout.setVisibility(View.GONE);
                mRl_publish_nomaterial.setVisibility(View.VISIBLE);
            }
            return;
        } else {
            if (isLoadMore) {
                mEssayAdapter.addData(dataList);
                isLoadMore = false;
            } else {
                mEssayAdapter.setData(dataList);
            }
        }
    }

    /**
     * A failed first page leaves mPageNum at 1, and only a failed load-more rolls the page back.
     */
    @Override
    public void getPublishInfoFail() {
        mSmartrefreshlayout.finishLoadMore();
        if (isLoadMore) {
            mPageNum--;
            isLoadMore = false;
        }
    }

    @Override
    public void deleteCommunityPublish(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A code of 0 means success; any other code shows the server's msg and leaves the list
            // as it is.
            int code = jsonObject.getInt("code");
            if (code != 0){
                ToastUtils.show(jsonObject.getString("msg"));
            }else {
                ToastUtils.show("删除成功");
                mEssayAdapter.remove(mDeletePostion);
                // Removing the last remaining row switches to the same empty-state layout used
                // when the first page is empty.
                if (mEssayAdapter.getData().size()<=0){
                    mSmartrefreshlayout.setVisibility(View.GONE);
                    mRl_publish_nomaterial.setVisibility(View.VISIBLE);
                }
                // The "minecommunity" string is posted on the default EventBus after every
                // successful delete, for any subscriber listening for that value.
                EventBus.getDefault().post("minecommunity");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
