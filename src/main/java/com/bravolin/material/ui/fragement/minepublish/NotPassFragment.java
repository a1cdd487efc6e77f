/*
 * Shows a paged list of the user's published materials with review status 2 and publisher type 2,
 * and lets the user delete entries from it. initView wires the views, the adapter and its delete
 * callback, and shows a skeleton placeholder. initData asks the presenter for page 1, and the
 * presenter answers through getMaterialByUser, showNetErrorView or requestError, which hide the
 * skeleton and update the list or the footer. The fields pageNum, isLoadMoreData and firstLoadApi
 * are shared between the request methods and these callbacks. A delete stores the row's list and
 * position first, and deletePublishMaterial uses them when the server replies.
 */
package com.bravolin.material.ui.fragement.minepublish;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.weight.refresh.AbmRefreshHeader;
import com.bravolin.material.R;
import com.bravolin.material.event.HomePageEvent;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.mvp.p.MaterialMinePresenter;
import com.bravolin.material.mvp.v.MaterialMineView;
import com.bravolin.material.ui.adapter.mine.MinePublishAdapter;
import com.bravolin.material.ui.view.HomeDivideLine;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class NotPassFragment extends BaseFragment<MaterialMinePresenter> implements OnRefreshLoadMoreListener, MaterialMineView, View.OnClickListener {


    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView mRv_materialRefuse;
    /**
     * One-based page index sent with each request: onLoadMore increments it, onRefresh resets it
     * to 1, and showNetErrorView rolls it back when a load-more fails.
     */
    private int pageNum = 1;
    /**
     * Set by onLoadMore and read by getMaterialByUser to choose between appending and replacing
     * adapter data; it is cleared after an append or after a failure.
     */
    private boolean isLoadMoreData = false;
    private ErrorPageView mErrorPageView;
    private Skeleton mSkeletonMaterialRefuse;
    private RelativeLayout rl_nomaterial;
    private NestedScrollView mNestedScrollView;
    private ImageView stickIv;
    private MinePublishAdapter mMinePublishAdapter;
    private ZdyLinearLayoutManager mLinearLayoutManager;
    /**
     * requestMaterialData clears this flag, and initData and the error-page retry set it again
     * right after their request. It therefore stays true after those calls and false after a
     * load-more or refresh request, and showNetErrorView shows the full error page only while it
     * is true.
     */
    private boolean firstLoadApi = true;//第一次调用接口获取列表数据

    @Override
    public void initView() {
        stickIv =  findView(R.id.stickIv);
        stickIv.setOnClickListener(this);
        mNestedScrollView =  findView(R.id.nScrollView);

        mErrorPageView =  findView(R.id.errorPageView);
        // The retry reuses the current pageNum rather than resetting it.
        mErrorPageView.setOnRefreshClickListener(() -> {
            requestMaterialData(false);
            firstLoadApi = true;
        });
        rl_nomaterial = findView(R.id.rl_nomaterial);


        smartRefreshLayout = findView(R.id.smartRefreshLayout);
        smartRefreshLayout.setRefreshHeader(new AbmRefreshHeader(getContext()));
        smartRefreshLayout.setOnRefreshLoadMoreListener(this);
        smartRefreshLayout.setEnableAutoLoadMore(true);
        smartRefreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh is disabled, so paging is driven only by the footer's load-more.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRv_materialRefuse = findView(R.id.rv_materialRefuse);
        mLinearLayoutManager = new ZdyLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRv_materialRefuse.setLayoutManager(mLinearLayoutManager);
        mRv_materialRefuse.setHasFixedSize(true);
        mMinePublishAdapter = new MinePublishAdapter(getActivity(), "notPass");
        mRv_materialRefuse.addItemDecoration(new HomeDivideLine(getResources().getColor(R.color.module_material_base_F2F4F6), getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12)));
        mRv_materialRefuse.setAdapter(mMinePublishAdapter);
        RecyclerViewUtil.showStickIv(mRv_materialRefuse, stickIv);
        RecyclerViewUtil.autoPlayVido(mRv_materialRefuse, getContext());
        // Only one pending delete is tracked: the list and position are kept in fields until the
        // presenter's response arrives, so a second tap before then overwrites them.
        mMinePublishAdapter.setOnDeleteMaterialListener((materialBeans1, materialId, deletePostion) -> {
            AbmLogger.e("点击返回  MineRefuseMaterialActivity ", " 返回的materialId： " + materialId);

            materialBeans = materialBeans1;
            mDeletePostion = deletePostion;
            getPresenter().deletePublishMaterial(String.valueOf(materialId));
        });
        initSkeleton();
    }

    private void initSkeleton() {
        // Load-more stays off while the five placeholder rows are shown, so the footer cannot fire
        // a page-2 request before page 1 arrives; hideSkeleton turns it back on.
        smartRefreshLayout.setEnableLoadMore(false);

        mSkeletonMaterialRefuse = SkeletonLayoutUtils.applySkeleton(mRv_materialRefuse, R.layout.module_material_fragment_material_publish_feed_skeleton, 5);
        mSkeletonMaterialRefuse.showSkeleton();
    }

    private void hideSkeleton() {
        smartRefreshLayout.setEnableLoadMore(true);
        if (mSkeletonMaterialRefuse != null && mSkeletonMaterialRefuse.isSkeleton()) {
            mSkeletonMaterialRefuse.showOriginal();
        }
    }

    @Override
    public void initData() {
        requestMaterialData(false);
        firstLoadApi = true;
    }

    /**
     * The page size 20 sent here must match the 20 that getMaterialByUser uses to detect the last
     * page.
     */
    public void requestMaterialData(boolean isLoadMore) {
        firstLoadApi = false;
        Map<String, String> map = new HashMap<>();
        map.put("reviewStatus", String.valueOf(2));
        map.put("publisherType", String.valueOf(2));
        map.put("pageNum", String.valueOf(pageNum));
        int pageSize = 20;
        map.put("pageSize", String.valueOf(pageSize));
        getPresenter().getMaterialByUser(map, isLoadMore);
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_notpass;
    }

    @Override
    public MaterialMinePresenter initPresenter() {
        return new MaterialMinePresenter(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request; a failed request undoes this in
        // showNetErrorView.
        pageNum++;
        isLoadMoreData = true;
        requestMaterialData(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageNum = 1;
        requestMaterialData(false);
    }

    @Override
    public void getMaterialByUser(MaterialSuperBean materialBeans, boolean loadMore) {
        hideSkeleton();
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
            mNestedScrollView.setVisibility(View.GONE);
        }
        // A null or empty response returns here without changing the list.
        if (EmptyUtil.isEmpty(materialBeans)) {
            return;
        }
        List<MaterialImgBean> materialImgBean = new ArrayList<>();
        List<MaterialBean> list = materialBeans.getData().getList();
        if (EmptyUtil.isEmpty(list)) {
            // An empty first page shows the no-material view; an empty later page marks that there
            // is no more data.
            if (!loadMore) {
                rl_nomaterial.setVisibility(View.VISIBLE);
                smartRefreshLayout.finishRefresh();
            } else {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.setNoMoreData(true);
            }

        } else {
            if (EmptyUtil.isNotEmpty(list)) {
                smartRefreshLayout.setVisibility(View.VISIBLE);
                rl_nomaterial.setVisibility(View.GONE);
                smartRefreshLayout.setNoMoreData(false);
                for (int i = 0; i < list.size(); i++) {
                    MaterialBean materialBean = list.get(i);
                    materialBean.setContentIntro(getContext(), materialBean.getContentIntro());
                    List<MaterialBean.AttachmentVoListBean> attachmentVoList = materialBean.getAttachmentVoList();
                    // The image list is rebuilt for every item, but it is only set on items that
                    // have attachments, so items without attachments keep whatever image URLs they
                    // had before.
                    materialImgBean = new ArrayList<>();
                    if (attachmentVoList != null && attachmentVoList.size() > 0) {
                        for (int j = 0; j < attachmentVoList.size(); j++) {
                            MaterialImgBean materialImgBean1;
                            // 内容类型为4时附带预览图地址
                            if (materialBean.getContentType() == 4) {
                                // The two-argument constructor takes the preview URL first and the
                                // file URL second.
                                materialImgBean1 = new MaterialImgBean(attachmentVoList.get(j).getFilePreviewUrl(), attachmentVoList.get(j).getFileUrl());
                            } else {
                                materialImgBean1 = new MaterialImgBean(attachmentVoList.get(j).getFileUrl());
                            }
                            materialImgBean1.setWidth(attachmentVoList.get(j).getWidth());
                            materialImgBean1.setHeight(attachmentVoList.get(j).getHeight());
                            materialImgBean.add(materialImgBean1);
                        }
                        materialBean.setImageUrls(materialImgBean);
                    }
                }

                //根据条件刷新数据
                if (isLoadMoreData) {
                    // The choice between appending and replacing rests on isLoadMoreData, not on
                    // the loadMore parameter.
                    mMinePublishAdapter.addMaterialBeans(list);
                    isLoadMoreData = false;
                } else {
                    mMinePublishAdapter.setMaterialBeans(list);
                }
                int pageSize = 20;
                // A short page ends paging: for example, 12 items returned against a page size of
                // 20 sets the footer to no-more-data.
                if (list.size() < pageSize) {
                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            // After a plain request the header's refresh state is finished; after a load-more the
            // footer is finished.
            if (smartRefreshLayout != null) {
                if (!loadMore) {
                    smartRefreshLayout.finishRefresh();
                } else {
                    if (EmptyUtil.isEmpty(list)) {
                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                }
            }
        }
    }

    @Override
    public void showNetErrorView(String message, String errorType) {
        hideSkeleton();
        if (smartRefreshLayout != null) {
            smartRefreshLayout.finishLoadMore();
        }
        // A failed load-more rolls the page back so that the next attempt asks for the same page:
        // for example, pageNum 3 drops to 2, and the next onLoadMore requests 3 again.
        if (isLoadMoreData) {
            pageNum--;
            isLoadMoreData = false;
        }
        // A failed load-more or refresh only closes the footer; the full-screen error page is
        // shown only for the initial load or a retry.
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(errorType, message);
            mErrorPageView.showErrorPageView();
            mNestedScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getMaterialOfFavorites(MaterialSuperBean materialBeans) {

    }

    @Override
    public void getRefuseNum(int refuseSize) {

    }

    @Override
    public void requestError() {
        // Only the skeleton is removed here; the footer and pageNum are left as they are.
        hideSkeleton();
    }

    /**
     * These hold the list handed over by the adapter's delete callback and the index to remove
     * from it once the server confirms the delete.
     */
    private List<MaterialBean> materialBeans;
    private int mDeletePostion;

    @Override
    public void deletePublishMaterial(String materialBeans) {
        try {
            JSONObject jsonObject = new JSONObject(materialBeans);
            int code = jsonObject.getInt("code");
            if (code == 0) {//success
                if (this.materialBeans != null) {
                    // The removal happens only after the server confirms it, so a failed delete
                    // leaves the row in place.
                    this.materialBeans.remove(mDeletePostion);
                    mMinePublishAdapter.notifyItemRemoved(mDeletePostion);
                    mMinePublishAdapter.notifyItemChanged(mDeletePostion);
                    // Removing the last row hides the list and shows the no-material view.
                    if (this.materialBeans.size() == 0) {
                        smartRefreshLayout.setVisibility(View.GONE);
                        smartRefreshLayout.finishLoadMore();
                        rl_nomaterial.setVisibility(View.VISIBLE);
                    }
                    // Other subscribers are told about the removal through a plain "mineRefuse"
                    // string event and a HomePageEvent.
                    EventBus.getDefault().post("mineRefuse");
                    EventBus.getDefault().post(new HomePageEvent());
                }
            } else {
                String msg = jsonObject.getString("msg");
                showToast(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("服务器异常");
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.stickIv) {
            // Jumping to the top is skipped while a load-more is in progress, so the footer
            // request is not interrupted.
            if (!smartRefreshLayout.isLoading()) {
                smartRefreshLayout.closeHeaderOrFooter();
                if (mRv_materialRefuse != null) {
                    mRv_materialRefuse.scrollToPosition(0);
                }
            }
        }
    }
}
