/*
 * Shows a paged list of collected video materials, either the current user's own or, when built
 * with an id code and the other-collect flag, another user's. initView reads the arguments, wires
 * the views and shows a skeleton, and initData calls loadListApi(true), which builds a search
 * entity and passes it to the presenter. The presenter answers through getSearchData with a JSON
 * string, or through showNetErrorView. mPageNum, isLoadMoreData and firstLoadApi are shared by
 * these calls: onLoadMore bumps the page and sets the flag before loading, and the callbacks use
 * the flag to choose between replacing and appending items. Pull-down refresh is disabled, so only
 * load-more fetches further pages.
 */
package com.bravolin.material.ui.fragement.minecollect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class VideoCollectFragment extends BaseFragment<MaterialSearchNewPresenter> implements MaterialSearchNewView, OnRefreshLoadMoreListener, View.OnClickListener {

    private ImageView stickIv;
    private RecyclerView mRv_collect_video;
    private NestedScrollView mNestedScrollView;
    private LinearLayout mRl_nomaterial;
    private TextView mTv_gomaterial;
    private ErrorPageView mErrorPageView;
    private MaterialAdapter mMaterialAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private int mPageNum = 1;//请求的页数
    private boolean isLoadMoreData = false;//是刷新数据还是加载更多数据
    private LinearLayoutManager mLinearLayoutManager;
    private Skeleton mSkeletonCollectVideo;
    /**
     * Sent to the server as an integer in loadListApi; a non-numeric value leaves the user type
     * unset in the query.
     */
    private String userType="2";
    /**
     * loadListApi sets this to false, and initData and the retry button set it back to true after
     * their call returns. A load-more request leaves it false, so its failure does not show the
     * full error page.
     */
    private boolean firstLoadApi=true;
    private String idCode;
    private boolean isOtherCollect;

    public VideoCollectFragment() {
    }

    /**
     * The value is stored in the arguments only if the fragment already has them; otherwise it
     * lives only in the field.
     */
    public void setUserType(String userType){
        this.userType=userType;
        if (getArguments() != null) getArguments().putString("userType", userType);
    }

    /**
     * These values are kept in the arguments too, so a fragment the system recreates reads them
     * back. A fragment built with the no-arg constructor has isOtherCollect false and a null
     * idCode, so it queries the current user's own collection.
     */
    public VideoCollectFragment(String id_code, boolean isother_collect){
        this.idCode=id_code;
        this.isOtherCollect=isother_collect;
        Bundle bundle = new Bundle();
        bundle.putString("idCode", id_code);
        bundle.putBoolean("isOtherCollect", isother_collect);
        setArguments(bundle);
    }

    @Override
    public void initView() {
        // Values from the arguments override the fields. A fragment recreated through the no-arg
        // constructor gets its id code, flag and user type back here.
        Bundle bundle = getArguments();
        if (bundle != null) {
            idCode = bundle.getString("idCode");
            isOtherCollect = bundle.getBoolean("isOtherCollect");
            userType = bundle.getString("userType", userType);
        }
        stickIv = (ImageView) findView(R.id.stickIv);
        stickIv.setOnClickListener(this);
        mNestedScrollView = (NestedScrollView) findView(R.id.nScrollView);
        mErrorPageView = (ErrorPageView) findView(R.id.errorPageView);
        // The retry passes false, so mPageNum and isLoadMoreData keep their current values.
        // firstLoadApi is then set back to true, so a second failure shows the error page again.
        mErrorPageView.setOnRefreshClickListener(() -> {
            loadListApi(false);
            firstLoadApi=true;
        });
        mRl_nomaterial = (LinearLayout) findView(R.id.rl_nomaterial);
        mTv_gomaterial = (TextView) findView(R.id.tv_gomaterial);
        TextView tv_noresult_tips=(TextView) findView(R.id.tv_noresult_tips);
        mTv_gomaterial.setOnClickListener(this);
        // Another user's collection hides the button that jumps to the material page.
        if(isOtherCollect){
            mTv_gomaterial.setVisibility(View.GONE);
            tv_noresult_tips.setText("TA还没有收藏过视频素材哦");
        }else {
            tv_noresult_tips.setText("您还没有收藏过视频素材哦");
        }
        mRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_collect_video);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mRefreshLayout.setEnableRefresh(false);//禁止下拉刷新
        mRefreshLayout.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRv_collect_video = (RecyclerView) findView(R.id.rv_collect_video);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv_collect_video.setLayoutManager(mLinearLayoutManager);
        mMaterialAdapter = new MaterialAdapter(getActivity());
        mRv_collect_video.addItemDecoration(new HomeDivideLine(getResources().getColor(R.color.module_material_base_F2F4F6), getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12)));
        mRv_collect_video.setAdapter(mMaterialAdapter);
        // Each operate event from the adapter is forwarded to the presenter's log upload; the type
        // argument is not used.
        mMaterialAdapter.setOperateCallback((params, type) -> getPresenter().uploadOperateLog(params));
        //设置吸顶按钮
        RecyclerViewUtil.showStickIv(mRv_collect_video, stickIv);
        //设置新手引导
        RecyclerViewUtil.showNewGuide(mRv_collect_video, getContext(), mMaterialAdapter);
        //设置视频自动播放
        RecyclerViewUtil.autoPlayVido(mRv_collect_video,getContext());
        initSkeleton();
    }

    /**
     * Load-more stays off while the five skeleton rows are showing, so the footer cannot request
     * page 2 before page 1 has arrived.
     */
    private void initSkeleton() {
        mRefreshLayout.setEnableLoadMore(false);
        mSkeletonCollectVideo = SkeletonLayoutUtils.applySkeleton(mRv_collect_video, R.layout.module_material_fragment_material_feed_skeleton, 5);
        mSkeletonCollectVideo.showSkeleton();
    }

    /**
     * Called from both the success and the error callback. The isSkeleton check makes a second
     * call do nothing beyond enabling load-more again.
     */
    private void hideSkeleton() {
        mRefreshLayout.setEnableLoadMore(true);
        if (mSkeletonCollectVideo != null && mSkeletonCollectVideo.isSkeleton()) {
            mSkeletonCollectVideo.showOriginal();
        }
    }

    @Override
    public void initData() {
        loadListApi(true);//加载初始数据
        firstLoadApi=true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_collect_video;
    }

    @Override
    public MaterialSearchNewPresenter initPresenter() {
        return new MaterialSearchNewPresenter(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The flag and page are set before loading, so the response is appended. For example,
        // after the first page mPageNum becomes 2.
        isLoadMoreData = true;
        mPageNum++;
        loadListApi(false);//加载更多列表
    }

    //总览加载列表
    public void loadListApi(boolean isFrist) {
        firstLoadApi=false;
        // A first load resets to page 1 and replace mode, so the adapter's list is replaced, not
        // extended.
        if (isFrist) {//第一次加载时重置分页
            isLoadMoreData = false;
            mPageNum = 1;
        }
        //构建搜索参数
        MaterialSearchEntity materialSearchEntity = new MaterialSearchEntity();
        materialSearchEntity.setPageNum(String.valueOf(mPageNum));
        // The page size of 20 matches the check in getSearchData that treats a shorter page as the
        // last one.
        materialSearchEntity.setPageSize(String.valueOf(20));

        MaterialSearchEntity.MaterialExtendQuery materialExtendQuery = new MaterialSearchEntity.MaterialExtendQuery();
        // Material type 4 with collectAll set selects the collected materials of that type.
        materialExtendQuery.setMaterialType(4);
        materialExtendQuery.setCollectAll(true);
        try {
            materialExtendQuery.setUserType(Integer.valueOf(userType));
        }catch (Exception e){
            e.printStackTrace();
        }
        if(isOtherCollect){
            try {
                // A null or non-numeric idCode throws, is caught, and the request is still sent
                // without an id code.
                materialExtendQuery.setIdCode(Long.parseLong(idCode));
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        materialSearchEntity.setMaterialExtendQuery(materialExtendQuery);
        getPresenter().getSearch(materialSearchEntity);
    }

    @Override
    public void getSearchData(String params) {
        hideSkeleton();
        // A response hides the error page and the scroll view that holds it, whatever the data
        // turns out to be.
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
            mNestedScrollView.setVisibility(View.GONE);
        }
        if (params != null) {
            List<MaterialBean> materialBeans = new ArrayList<>();

            Gson gson = new Gson();
            // Each step of the chain is checked, so a missing data or list object yields an empty
            // materialBeans rather than an exception. A null params skips all of this, leaving
            // only the skeleton hidden.
            MaterialSuperBean materialBean = gson.fromJson(params, MaterialSuperBean.class);
            if (EmptyUtil.isNotEmpty(materialBean) && EmptyUtil.isNotEmpty(materialBean.getData()) && EmptyUtil.isNotEmpty(materialBean.getData().getList())){
                materialBeans.addAll(materialBean.getData().getList());
            }

            // This applies only to a first or retried load. An empty load-more page skips it and
            // is handled below.
            if (EmptyUtil.isEmpty(materialBeans) && !isLoadMoreData) {//如果第一次刷新的数据为空，则显示无数据样式和跳转素材公社tips
                mRefreshLayout.setVisibility(View.GONE);
                mRl_nomaterial.setVisibility(View.VISIBLE);
                mRefreshLayout.setNoMoreData(true);
                return;
            }

            if (EmptyUtil.isNotEmpty(materialBeans)) {
                mRv_collect_video.setVisibility(View.VISIBLE);
                mRl_nomaterial.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mRefreshLayout.setNoMoreData(false);//刷新数据之后就让加载状态变为可加载
                int size = materialBeans.size();
                for (int i = 0; i < size; i++) {
                    MaterialBean materialCollectBean = materialBeans.get(i);
                    // The intro text is reset through the setter together with a context before
                    // the item is shown.
                    materialCollectBean.setContentIntro ( getContext (), materialCollectBean.getContentIntro ());
                    List<MaterialBean.AttachmentVoListBean> attachmentVoList = materialCollectBean.getAttachmentVoList();
                    if (EmptyUtil.isNotEmpty(attachmentVoList)) {
                        List<MaterialImgBean> imageUrls = new ArrayList<>(attachmentVoList.size());
                        int imgSize = attachmentVoList.size();
                        for (int j = 0; j < imgSize; j++) {
                            MaterialBean.AttachmentVoListBean attachmentVoListBean = attachmentVoList.get(j);
                            MaterialImgBean materialImgBean;
                            // For content type 4 each attachment keeps both its preview URL and
                            // its file URL; other types keep only the file URL.
                            if(materialCollectBean.getContentType()==4){
                                materialImgBean=new MaterialImgBean(attachmentVoListBean.getFilePreviewUrl(),attachmentVoListBean.getFileUrl());
                            }else {
                                materialImgBean=new MaterialImgBean(attachmentVoListBean.getFileUrl());
                            }
                            materialImgBean.setWidth(attachmentVoListBean.getWidth());
                            materialImgBean.setHeight(attachmentVoListBean.getHeight());

                            imageUrls.add(materialImgBean);
                        }
                        materialCollectBean.setImageUrls(imageUrls);
                    }
                }
                // Load-more pages are appended to the adapter; first loads replace its contents.
                if (isLoadMoreData) {
                    mMaterialAdapter.addMaterialBeans(materialBeans);
                } else {
                    mMaterialAdapter.setMaterialBeans(materialBeans);
                }

                // A short page is taken as the end of the list. For example, 45 items come back as
                // pages of 20, 20 and 5, and the third page stops further loading.
                if (materialBeans.size() < 20) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            if (mRefreshLayout == null) {
                return;
            }
            // The load-more flag is cleared here for the next request. An empty load-more page
            // disables loading if the adapter holds no items, and otherwise marks the list as
            // having no more data.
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

    @Override
    public void getSearchKeyword(String params) {

    }

    @Override
    public void showNetErrorView(String errorType, String msg) {
        hideSkeleton();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
        }
        // A failed load-more steps the page back, so the next pull-up asks for the same page.
        if (isLoadMoreData) {
            mPageNum--;
            isLoadMoreData = false;
        }
        // The full error page appears only while firstLoadApi is true; otherwise just the footer
        // is closed.
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(msg,errorType);
            mErrorPageView.showErrorPageView();
            mNestedScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> hotWords) {

    }

    @Override
    public void getAssociateWord(List<SearchAssociateWord.DataBean> associateWords) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Scrolls straight back to the first item and closes any open footer.
        if (id == R.id.stickIv) {//回到顶部
            if (mRv_collect_video != null) {
                mRv_collect_video.scrollToPosition(0);
            }
            if (mRefreshLayout != null) {
                mRefreshLayout.closeHeaderOrFooter();//关闭刷新UI
            }
        } else if (id == R.id.tv_gomaterial) {//跳转素材公社
            // Opens the app's main route. NEW_TASK combined with CLEAR_TOP clears the activities
            // above it, so the user returns to an existing main screen.
            ARouter.getInstance()
                    .build("/app/main")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation();

        }
    }
}
