/*
 * Shows a paged list of collected materials, either the current user's or another user's when
 * isOtherCollect is set, with a skeleton placeholder until the first answer arrives. loadListApi
 * builds a search request from mPageNum, userType and idCode and hands it to the presenter. The
 * presenter answers through getSearchData on success or showNetErrorView on failure. Those two
 * callbacks decide between the list, the empty view and the error page, and they update the
 * footer's load-more state. mPageNum, isLoadMoreData and firstLoadApi are shared by the request
 * and callback paths, so each callback relies on the flags as the last request left them.
 */
package com.bravolin.material.ui.fragement.minecollect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.model.MaterialSearchEntity;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.model.search.SearchAssociateWord;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.mvp.p.MaterialSearchNewPresenter;
import com.bravolin.material.mvp.v.MaterialSearchNewView;
import com.bravolin.material.ui.adapter.MaterialAdapter;
import com.bravolin.material.ui.view.HomeDivideLine;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-down refresh is disabled in initView, so only load-more and the error page's retry button
 * issue requests after the first load.
 */
public class CollectAllFragment extends BaseFragment<MaterialSearchNewPresenter> implements MaterialSearchNewView, OnRefreshLoadMoreListener, View.OnClickListener {
    private RecyclerView mRv_collect_all;
    private LinearLayout mRl_nomaterial;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTv_gomaterial;
    private MaterialAdapter mMaterialAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private NestedScrollView mNestedScrollView;
    private ImageView stickIv;
    /**
     * 页码
     */
    private int mPageNum = 1;
    /**
     * 是否为加载更多
     */
    private boolean isLoadMoreData = false;
    private ErrorPageView mErrorPageView;
    private Skeleton mSkeletonCollectAll;

    /**
     * Used when the arguments hold no "userType"; loadListApi parses it with Integer.valueOf.
     */
    private String userType = "2";
    /**
     * 请求失败时是否显示错误页面
     */
    private boolean firstLoadApi = true;
    /**
     * idCode is read only when isOtherCollect is true. Both, and userType, are kept in the
     * arguments too, so that a fragment the system recreates shows the same collections.
     */
    private boolean isOtherCollect;
    private String idCode;

    /**
     * Leaves the arguments unset, so setUserType then changes only the field and nothing survives
     * recreation.
     */
    public CollectAllFragment() {

    }

    public CollectAllFragment(String idCode, boolean isOtherCollect) {
        this.idCode = idCode;
        this.isOtherCollect = isOtherCollect;
        Bundle bundle = new Bundle();
        bundle.putString("idCode", idCode);
        bundle.putBoolean("isOtherCollect", isOtherCollect);
        setArguments(bundle);
    }

    /**
     * Writes into the arguments only when a bundle exists, which the two-argument constructor
     * provides; call it before initView reads the bundle back.
     */
    public void setUserType(String userType) {
        this.userType = userType;
        if (getArguments() != null) getArguments().putString("userType", userType);
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            idCode = bundle.getString("idCode");
            isOtherCollect = bundle.getBoolean("isOtherCollect");
            // Falls back to the current field value, so a type set before arguments existed is not
            // overwritten with null.
            userType = bundle.getString("userType", userType);
        }
        stickIv = findView(R.id.stickIv);
        stickIv.setOnClickListener(this);
        mRl_nomaterial = findView(R.id.rl_nomaterial);
        mNestedScrollView = findView(R.id.nScrollView);
        mErrorPageView = findView(R.id.errorPageView);
        // loadListApi clears firstLoadApi, and it is set back to true after the request is issued,
        // so a failure reported after this call returns shows the error page again.
        mErrorPageView.setOnRefreshClickListener(() -> {
            loadListApi(false);
            firstLoadApi = true;
        });
        mTv_gomaterial = findView(R.id.tv_gomaterial);
        TextView noResultTipsView = findView(R.id.tv_noresult_tips);

        mTv_gomaterial.setOnClickListener(this);

        // Another user's collections hide the button that navigates away to browse materials and
        // change the empty-state text.
        if (isOtherCollect) {
            mTv_gomaterial.setVisibility(View.GONE);
            noResultTipsView.setText("TA还没有收藏过素材哦");
        } else {
            mTv_gomaterial.setVisibility(View.VISIBLE);
        }
        mRefreshLayout = findView(R.id.srl_collect_all);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Refresh stays off; onRefresh is empty and all reloads go through loadListApi.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRv_collect_all = findView(R.id.rv_collect_all);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRv_collect_all.setLayoutManager(mLinearLayoutManager);
        mMaterialAdapter = new MaterialAdapter(getActivity());
        mRv_collect_all.addItemDecoration(new HomeDivideLine(getResources().getColor(R.color.module_material_base_F2F4F6), getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12)));
        mRv_collect_all.setAdapter(mMaterialAdapter);
        mMaterialAdapter.setOperateCallback((params, position) -> {
            getPresenter().uploadOperateLog(params);
        });
        RecyclerViewUtil.showStickIv(mRv_collect_all, stickIv);
        RecyclerViewUtil.showNewGuide(mRv_collect_all, getContext(), mMaterialAdapter);
        RecyclerViewUtil.autoPlayVido(mRv_collect_all, getContext());
        // Runs last because it needs mRv_collect_all and mRefreshLayout already bound.
        initSkeleton();
    }

    /**
     * Turns load-more off while the 5-row placeholder is shown, so no page-2 request can start
     * before page 1 has answered.
     */
    private void initSkeleton() {
        mRefreshLayout.setEnableLoadMore(false);
        mSkeletonCollectAll = SkeletonLayoutUtils.applySkeleton(mRv_collect_all, R.layout.module_material_fragment_material_feed_skeleton, 5);
        mSkeletonCollectAll.showSkeleton();
    }

    /**
     * Called from both callbacks, success and failure, so the placeholder never stays up after an
     * answer; the isSkeleton check makes repeated calls harmless.
     */
    private void hideSkeleton() {
        mRefreshLayout.setEnableLoadMore(true);
        if (mSkeletonCollectAll != null && mSkeletonCollectAll.isSkeleton()) {
            mSkeletonCollectAll.showOriginal();
        }
    }

    @Override
    public void initData() {
        // Same pattern as the retry handler: loadListApi clears firstLoadApi, and it is raised
        // again after the request is issued, so only a failure of this first load shows the full
        // error page.
        loadListApi(true);
        firstLoadApi = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_collect_all;
    }

    @Override
    public MaterialSearchNewPresenter initPresenter() {
        return new MaterialSearchNewPresenter(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number advances before the request is sent. showNetErrorView rolls it back
        // when the request fails.
        isLoadMoreData = true;
        mPageNum++;
        loadListApi(false);
    }

    /**
     * Passing true resets to page 1 and replace mode; passing false reuses mPageNum as onLoadMore
     * left it, so the retry button after a failed load-more asks for the same page again.
     */
    public void loadListApi(boolean isRefresh) {
        firstLoadApi = false;
        if (isRefresh) {
            isLoadMoreData = false;
            mPageNum = 1;
        }
        MaterialSearchEntity materialSearchEntity = new MaterialSearchEntity();
        materialSearchEntity.setPageNum(String.valueOf(mPageNum));
        // The page size of 20 must match the check in getSearchData that treats a shorter page as
        // the last one.
        materialSearchEntity.setPageSize(String.valueOf(20));
        MaterialSearchEntity.MaterialExtendQuery materialExtendQuery = new MaterialSearchEntity.MaterialExtendQuery();
        materialExtendQuery.setCollectAll(true);
        // A non-numeric userType only prints the stack trace and leaves the query's user type
        // unset; the request is still sent.
        try {
            materialExtendQuery.setUserType(Integer.valueOf(userType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // idCode is sent only for another user's collections; if it is null or not a number,
        // parsing fails and the request goes out without it.
        if (isOtherCollect) {
            try {
                materialExtendQuery.setIdCode(Long.parseLong(idCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        materialSearchEntity.setMaterialExtendQuery(materialExtendQuery);
        getPresenter().getSearch(materialSearchEntity);

    }

    @Override
    public void getSearchKeyword(String msg) {

    }

    @Override
    public void getAssociateWord(List<SearchAssociateWord.DataBean> searchAssociateData) {

    }

    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> searchAssociateData) {

    }

    /**
     * Handles a successful response body as JSON. When msg is null, only the skeleton and error
     * page are hidden and the list state is left as it was.
     */
    @Override
    public void getSearchData(String msg) {
        hideSkeleton();
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
            mNestedScrollView.setVisibility(View.GONE);
        }
        if (msg != null) {
            List<MaterialBean> materialBeans = new ArrayList<>();
            // Any of the response, its data or its list may be absent; each case leaves
            // materialBeans empty instead of throwing.
            MaterialSuperBean materialSuperBean = new Gson().fromJson(msg, MaterialSuperBean.class);
            if (EmptyUtil.isNotEmpty(materialSuperBean) && EmptyUtil.isNotEmpty(materialSuperBean.getData())
                    && EmptyUtil.isNotEmpty(materialSuperBean.getData().getList())) {
                materialBeans.addAll(materialSuperBean.getData().getList());
            }

            // An empty first page means the user has no collections: the whole refresh layout is
            // swapped for the empty view and the method stops before the footer handling below.
            if (EmptyUtil.isEmpty(materialBeans) && !isLoadMoreData) {
                mRefreshLayout.setVisibility(View.GONE);
                mRl_nomaterial.setVisibility(View.VISIBLE);
                mRefreshLayout.setNoMoreData(true);
                return;
            }

            if (EmptyUtil.isNotEmpty(materialBeans)) {
                mRv_collect_all.setVisibility(View.VISIBLE);
                mRl_nomaterial.setVisibility(View.GONE);
                mRefreshLayout.setNoMoreData(false);
                // Converts each item's attachments to image entries before the adapter sees them;
                // items without attachments keep their image list untouched.
                for (int i = 0, r = materialBeans.size(); i < r; i++) {
                    MaterialBean materialBean = materialBeans.get(i);
                    materialBean.setContentIntro(getContext(), materialBean.getContentIntro());
                    List<MaterialBean.AttachmentVoListBean> imageUrlsBeans = materialBean.getAttachmentVoList();
                    if (EmptyUtil.isNotEmpty(imageUrlsBeans)) {
                        List<MaterialImgBean> imageUrlsBeans2 = new ArrayList<>(imageUrlsBeans.size());
                        for (int j = 0, s = imageUrlsBeans.size(); j < s; j++) {
                            MaterialBean.AttachmentVoListBean data = imageUrlsBeans.get(j);
                            MaterialImgBean materialImgBean;
                            // Content type 4 builds its entry from both the preview URL and the
                            // file URL; every other type uses the file URL alone. Width and height
                            // are copied in both cases.
                            if (materialBean.getContentType() == 4) {
                                materialImgBean = new MaterialImgBean(data.getFilePreviewUrl(), data.getFileUrl());
                            } else {
                                materialImgBean = new MaterialImgBean(data.getFileUrl());
                            }
                            materialImgBean.setWidth(data.getWidth());
                            materialImgBean.setHeight(data.getHeight());
                            imageUrlsBeans2.add(materialImgBean);
                        }
                        materialBean.setImageUrls(imageUrlsBeans2);
                    }
                }
                // isLoadMoreData is still the value onLoadMore set, so a page-2 answer is appended
                // while a page-1 answer replaces the list.
                if (isLoadMoreData) {
                    mMaterialAdapter.addMaterialBeans(materialBeans);
                } else {
                    mMaterialAdapter.setMaterialBeans(materialBeans);
                }
                // For example, a page of 20 keeps the footer able to load more, while a page of 13
                // marks the end.
                if (materialBeans.size() < 20) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            if (mRefreshLayout != null) {
                // Clears the load-more flag once its answer is handled. An empty extra page ends
                // loading with no more data, or turns load-more off when the adapter holds no
                // rows.
                if (isLoadMoreData) {
                    isLoadMoreData = false;
                    if (EmptyUtil.isEmpty(materialBeans)) {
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
        }
    }

    @Override
    public void showNetErrorView(String msg, String type) {
        hideSkeleton();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
        }
        // A failed load-more steps the page back, so the next pull-up asks for the same page.
        if (isLoadMoreData) {
            mPageNum--;
            isLoadMoreData = false;
        }
        // firstLoadApi is false after a load-more, so its failures only close the footer and leave
        // the list on screen.
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(type, msg);
            mErrorPageView.showErrorPageView();
            mNestedScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stickIv) {
            if (mRv_collect_all != null) {
                mRv_collect_all.scrollToPosition(0);
            }
            if (mRefreshLayout != null) {
                // Closes an open load-more footer together with the jump back to the first row.
                mRefreshLayout.closeHeaderOrFooter();
            }
        } else if (v.getId() == R.id.tv_gomaterial) {
            // Navigates by route path with NEW_TASK and CLEAR_TOP, so an existing instance of that
            // screen is reused instead of stacked.
            ARouter.getInstance()
                    .build("/app/main")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation();
        }
    }
}
