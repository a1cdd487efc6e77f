/*
 * Shows a paged list of praise material for the goods id passed in the intent, 20 items per page,
 * with placeholder rows until the first answer arrives. requestMaterialData reads goodsId, which
 * initView sets, so it can only run after initView. The MaterialSearchView callbacks hide the
 * placeholders and then either fill or extend the adapter, show the empty view, or show the error
 * page. pageNum, isLoadMoreData and firstLoadApi are shared between onLoadMore and these
 * callbacks, and they decide which page is asked for next and how a result or a failure is shown.
 */
package com.bravolin.material.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.weight.refresh.AbmRefreshHeader;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.mvp.p.MaterialSearchPresenter;
import com.bravolin.material.mvp.v.MaterialSearchView;
import com.bravolin.material.ui.adapter.PublicPraiseAdapter;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublicPraiseActivity extends BaseBuriedPointLinkActivity<MaterialSearchPresenter>
        implements View.OnClickListener, OnRefreshLoadMoreListener, MaterialSearchView {

    private ImageView mStickIv;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRv_publicPraise;
    /**
     * Read once from the intent and sent as "goodsId" on every page request.
     */
    String goodsId;
    private PublicPraiseAdapter mPublicPraiseAdapter;
    private ZdyLinearLayoutManager mLinearLayoutManager;
    private RelativeLayout mRl_nomaterial;
    /**
     * Set by onLoadMore and read by getMaterialSearchData to append rather than replace. It is
     * cleared after an append or after a network failure.
     */
    private boolean isLoadMoreData;
    private Skeleton mSkeleton;
    private ErrorPageView mErrorPageView;
    /**
     * 1-based page index. onLoadMore raises it before requesting, and showNetErrorView lowers it
     * again when a load-more fails.
     */
    private int pageNum = 1;
    /**
     * Stays true until the first load-more, and only while it is true does a network failure show
     * the full error page.
     */
    private boolean firstLoadApi = true;

    @Override
    public void initView() {
        goodsId = getIntent().getStringExtra("goodsId");
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(this);
        mStickIv = findViewById(R.id.stickIv);
        mStickIv.setOnClickListener(this);
        mErrorPageView = findViewById(R.id.errorPageView);
        // Retry re-requests the current pageNum as a non-load-more call, so any rows that come
        // back replace the list.
        mErrorPageView.setOnRefreshClickListener(() -> requestMaterialData(false));
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setRefreshHeader(new AbmRefreshHeader(this));
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh is kept off, which is why onRefresh does nothing.
        smartRefreshLayout.setEnableRefresh(false);
        // Load-more is switched on here, but initSkeleton switches it off again until hideSkeleton
        // runs.
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRl_nomaterial = findViewById(R.id.rl_nomaterial);
        mRv_publicPraise = findViewById(R.id.rv_public_praise);
        mLinearLayoutManager = new ZdyLinearLayoutManager(this, ZdyLinearLayoutManager.VERTICAL, false);
        mRv_publicPraise.setLayoutManager(mLinearLayoutManager);
        mRv_publicPraise.setHasFixedSize(true);
        mPublicPraiseAdapter = new PublicPraiseAdapter(this);
        mPublicPraiseAdapter.setNotHeadrImageCheck(true);
        mPublicPraiseAdapter.setGambitCheck(true);
        mRv_publicPraise.addItemDecoration(new MaterialDivideLine(this, 0,
                getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12), getResources().getColor(R.color.module_material_base_F2F4F6)));
        mRv_publicPraise.setAdapter(mPublicPraiseAdapter);
        RecyclerViewUtil.showStickIv(mRv_publicPraise, mStickIv);
        RecyclerViewUtil.autoPlayVido(mRv_publicPraise, this);
        initSkeleton();
    }

    /**
     * Turns off both pull actions while 5 placeholder rows cover the list. hideSkeleton swaps the
     * real rows back in and turns load-more back on.
     */
    private void initSkeleton() {
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(false);
        mSkeleton = SkeletonLayoutUtils.applySkeleton(mRv_publicPraise, R.layout.module_material_fragment_material_feed_skeleton, 5);
        mSkeleton.showSkeleton();
    }

    private void hideSkeleton() {
        // The isSkeleton check lets every result and error callback call this, even after the real
        // rows are already showing.
        if (mSkeleton != null && mSkeleton.isSkeleton()) mSkeleton.showOriginal();
        if (smartRefreshLayout != null) smartRefreshLayout.setEnableLoadMore(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showLoading();
        requestMaterialData(false);
    }

    private void requestMaterialData(boolean isLoadMore) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("goodsId", goodsId);
        paramMap.put("source", "1");
        paramMap.put("pageNum", String.valueOf(pageNum));
        // Must match the size-20 check in getMaterialSearchData, which treats a shorter page as
        // the last one.
        paramMap.put("pageSize", String.valueOf(20));
        getPresenter().getPraiseMaterial(paramMap, isLoadMore, false);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_public_praise;
    }

    @Override
    public MaterialSearchPresenter initPresenter() {
        return new MaterialSearchPresenter(this);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_back) {
            onBackPressed();
        } else if (vId == R.id.stickIv) {
            if (smartRefreshLayout != null) {
                // The header or footer is closed before jumping to the top, so a pending load-more
                // footer does not stay open.
                smartRefreshLayout.closeHeaderOrFooter();
            }
            if (mRv_publicPraise != null) {
                mRv_publicPraise.scrollToPosition(0);
            }
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        firstLoadApi = false;
        // The number is raised before the request so the request carries the next page. After page
        // 1 has loaded, the first load-more asks for page 2.
        pageNum++;
        isLoadMoreData = true;
        requestMaterialData(true);
    }

    @Override
    public void getMaterialSearchData(List<MaterialBean> materialBeans, boolean isLoadMore, boolean hasSearchKey) {
        hideSkeleton();
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }
        List<MaterialImgBean> imgPlaceholderBeans = new ArrayList<>();
        // A null or empty list skips this whole block and is handled by the state checks further
        // down.
        if (EmptyUtil.isNotEmpty(materialBeans)) {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            mRl_nomaterial.setVisibility(View.GONE);
            smartRefreshLayout.setNoMoreData(false);
            for (int i = 0; i < materialBeans.size(); i++) {
                MaterialBean materialBean = materialBeans.get(i);
                materialBean.setIsShare(1);
                if (EmptyUtil.isNotEmpty(materialBean.getGoodsList())) {
                    // The received beans are changed in place: their goods and tag lists are
                    // emptied and the share flag is set to 1 before they are shown.
                    materialBean.getGoodsList().clear();
                }
                if (EmptyUtil.isNotEmpty(materialBean.getTagVOS())) {
                    materialBean.getTagVOS().clear();
                }
                materialBean.setContentIntro(this, materialBean.getContentIntro());
                List<MaterialBean.AttachmentVoListBean> attachmentVoList = materialBean.getAttachmentVoList();
                MaterialImgBean materialImgBean;
                // Each bean gets its own new list, so beans never share one image list.
                imgPlaceholderBeans = new ArrayList<>();
                if (attachmentVoList != null && attachmentVoList.size() > 0) {
                    for (int j = 0; j < attachmentVoList.size(); j++) {
                        // Content type 4 builds each image from the preview URL plus the file URL.
                        // Every other type uses only the file URL. Width and height are copied in
                        // both cases.
                        if (materialBean.getContentType() == 4) {
                            materialImgBean = new MaterialImgBean(attachmentVoList.get(j).getFilePreviewUrl(),attachmentVoList.get(j).getFileUrl());
                        } else {
                            materialImgBean = new MaterialImgBean(attachmentVoList.get(j).getFileUrl());
                        }
                        materialImgBean.setWidth(attachmentVoList.get(j).getWidth());
                        materialImgBean.setHeight(attachmentVoList.get(j).getHeight());
                        imgPlaceholderBeans.add(materialImgBean);
                    }
                    materialBean.setImageUrls(imgPlaceholderBeans);
                }
            }
            // The append-or-replace choice uses the isLoadMoreData field, not the isLoadMore
            // parameter.
            if (isLoadMoreData) {
                mPublicPraiseAdapter.addMaterialBeans(materialBeans);
                isLoadMoreData = false;
            } else {
                mPublicPraiseAdapter.setMaterialBeans(materialBeans);
            }
            // A short page ends paging. For example, 13 items give no more data. Exactly 20 items
            // keep load-more on, and if the next page comes back empty it is closed at the
            // no-more-data branch below.
            if (materialBeans.size() < 20) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        if (smartRefreshLayout != null) {
            // This block also runs for empty lists: a first load with nothing swaps in the empty
            // view, and an empty load-more marks the end.
            if (!isLoadMore) {
                if (hasSearchKey && EmptyUtil.isNotEmpty(materialBeans)) {
                    smartRefreshLayout.setNoMoreData(false);
                }
                if (EmptyUtil.isEmpty(materialBeans)) {
                    mRl_nomaterial.setVisibility(View.VISIBLE);
                    smartRefreshLayout.setVisibility(View.GONE);
                }
                smartRefreshLayout.finishRefresh();
            } else {
                if (EmptyUtil.isEmpty(materialBeans)) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
            }
        }
    }


    @Override
    public void getMaterialSearchDataError(String msg, boolean isLoadMoreData) {
        hideSkeleton();
        // The error callback shows the empty view in place of the list whatever the isLoadMoreData
        // argument says.
        smartRefreshLayout.setVisibility(View.GONE);
        mRl_nomaterial.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetErrorView(String msg, String ecode) {
        hideSkeleton();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
        // The full error page appears only before the first load-more. Later failures close
        // the loading footer and step the page number back.
        if (!firstLoadApi && isLoadMoreData) {
            // Example: a load-more for page 3 fails, pageNum drops back to 2, and the next
            // onLoadMore asks for page 3 again.
            pageNum--;
            isLoadMoreData = false;
        }
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(ecode,msg);
            mErrorPageView.showErrorPageView();
        }
    }
}
