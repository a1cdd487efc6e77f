/*
 * Shows the paged list of items saved in one collection folder, taking the folder id, name, type
 * and count from the fragment arguments. initView wires the views, the scroll-to-top button, the
 * item-removal callback and a skeleton placeholder; initData then asks the presenter for page 1,
 * and each pull-up asks for the next page of 20. The presenter answers through
 * getMaterialOfFavorites or showNetErrorView. Those two share mPageNum, isLoadMoreData and
 * firstLoadApi with onLoadMore to decide whether to replace or append the list, show the empty
 * view, or roll the page back. Removing an item posts EventBus events and records the change so
 * the host activity receives a result on back.
 */
package com.bravolin.material.ui.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.R;
import com.bravolin.material.event.HomePageEvent;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.model.MaterialSuperBean;
import com.bravolin.material.mvp.p.MaterialCollectPresenter;
import com.bravolin.material.mvp.v.MaterialBaseCollectView;
import com.bravolin.material.ui.adapter.MaterialAdapter;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.errpage.interfaces.RefreshClickListener;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户下收藏内容 Fragment
 */
public class CollectFragment extends BaseFragment<MaterialCollectPresenter> implements View.OnClickListener, OnLoadMoreListener, MaterialBaseCollectView {
    private SmartRefreshLayout mSrl_collect;
    private TextView mTv_collect_title;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRv_collect;
    private MaterialAdapter mMaterialAdapter;
    private RelativeLayout mRl_nomaterial;
    private LinearLayout mLl_nomaterial;
    private ErrorPageView mErrorPageView;

    /**
     * One-based page number sent with each request; onLoadMore raises it and showNetErrorView
     * lowers it again when a pull-up fails.
     */
    private int mPageNum = 1;
    private MaterialCollectPresenter mPresenter;
    /**
     * Last scroll state seen by onScrollStateChanged, read in onScrolled so the top button is only
     * shown while a fling is settling.
     */
    private int mNewState;
    /**
     * True from a pull-up until its page is appended; it makes getMaterialOfFavorites append
     * instead of replace, and is cleared only when a non-empty page is appended.
     */
    private boolean isLoadMoreData = false;
    /**
     * Set once the user removes an item, so the toolbar back button hands result 100 with this
     * flag back to the activity.
     */
    private boolean isCheckCollect = false;
    /**
     * Stays true until the first pull-up; only while it is true does a failed request show the
     * full error page.
     */
    private boolean firstLoadApi = true;
    private ImageView mStickIv;
    //一级收藏夹标题
    private String mSelectCollectTitle;
    //收藏内容的类型
    private String materialType;
    //收藏夹ID
    private String materialCollectId;
    //收藏夹的个数
    private String materialCollectNum;
    /**
     * Placeholder laid over the recycler view from initSkeleton until the first answer or error
     * arrives.
     */
    private Skeleton mSkeletonCollect;

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_collect;
    }

    @Override
    public void initView() {
        // Without arguments all four fields stay null, and the request map then carries null id
        // and name.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mSelectCollectTitle = arguments.getString("materialCollectName");
            materialType = arguments.getString("materialType");
            materialCollectId = arguments.getString("materialCollectId");
            materialCollectNum = arguments.getString("materialCollectNum");
        }
        mRl_nomaterial = findView(R.id.rl_nomaterial);
        mLl_nomaterial = findView(R.id.ll_nomaterial);
        // Tapping the empty-state view opens the main route.
        mLl_nomaterial.setOnClickListener(this);
        mStickIv = findView(R.id.stickIv);
        mStickIv.setOnClickListener(this);

        mErrorPageView = findView(R.id.errorPageView);
        mErrorPageView.setOnRefreshClickListener(new RefreshClickListener() {
            @Override
            public void onRefreshClick() {
                // Retry re-requests the current mPageNum with no loading indicator, because the
                // error page already covers the screen.
                loadListApi(false);
            }
        });
        mSrl_collect = findView(R.id.srl_collect);
        // Pull-down refresh is off; the layout is only used for its pull-up footer.
        mSrl_collect.setEnableRefresh(false);
        //设置上拉加载更多
        mSrl_collect.setEnableAutoLoadMore(true);
        //设置上拉加载更多
        mSrl_collect.setOnLoadMoreListener(this);//这个主要用于上拉事件的监听
        //设置footer是否随着到底而跟随true   最后一个Footer的特性就是在到底看不到以及右滑后，跟着回去
        mSrl_collect.setEnableFooterFollowWhenNoMoreData(true);

        ImageView iv_back = findView(R.id.iv_collect_back);
        iv_back.setOnClickListener(this);

        mTv_collect_title = findView(R.id.tv_collect_title);
        if ("mineCollect".equals(materialType)) {
            mTv_collect_title.setText(mSelectCollectTitle);
        } else {
            mTv_collect_title.setText(mSelectCollectTitle);
        }

        mRv_collect = findView(R.id.rv_collect);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRv_collect.setLayoutManager(mLinearLayoutManager);
        mMaterialAdapter = new MaterialAdapter(getActivity());
        mRv_collect.addItemDecoration(new MaterialDivideLine(getContext(), 0,
                (int) getResources().getDimension(R.dimen.lib_widgets_dp_12),
                getResources().getColor(R.color.module_material_base_F2F4F6)));
        mRv_collect.setAdapter(mMaterialAdapter);
        RecyclerViewUtil.showNewGuide(mRv_collect, getContext(), mMaterialAdapter);
        RecyclerViewUtil.autoPlayVido(mRv_collect, getContext());

        // Operation events from the adapter are forwarded as their map to the presenter's log
        // upload; the material id is not used here.
        mMaterialAdapter.setOperateCallback((map, materialId) -> getPresenter().uploadOperateLog(map));

        /**
         * RecyclerView的滚动监听方法
         */
        mRv_collect.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mNewState = newState;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 当不滚动时 如果返回顶部的按钮没有隐藏就触发隐藏的动画
                    if (!mRv_collect.canScrollVertically(-1) && mStickIv.getVisibility() != View.GONE) {
                        // Runs only at the very top of the list, so the button hides once the user
                        // is back at position zero.
                        hideView_Animation(mStickIv);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 当屏幕处于滚动状态时，进一步判断返回顶部按钮是否隐藏，滚动距离
                if (mNewState == RecyclerView.SCROLL_STATE_SETTLING && mStickIv.getVisibility() != View.VISIBLE) {
                    int scrollVerLocation = RecyclerViewUtil.calcScrollVer(mLinearLayoutManager);
                    // Shows the button only after calcScrollVer passes 120 and dy is positive,
                    // i.e. a fling moving further down the list; a fling back toward the top never
                    // shows it.
                    if (scrollVerLocation > 120 && dy > 0) {
                        showView_Animation(mStickIv);
                    }
                }
            }
        });

        // Runs with the adapter position of the item whose collection was cancelled. It notifies
        // other screens through a MessageEvent carrying the material id plus a HomePageEvent. It
        // then removes the row from the adapter's own list in place and animates the removal. When
        // the last row goes, the empty view replaces the list and the footer is closed.
        mMaterialAdapter.setOnCancelCollectListener((messagePosition -> {
            List<MaterialBean> materialBeans = mMaterialAdapter.getList();
            if (!EmptyUtil.isEmpty(materialBeans)) {
                // The position must be a valid index into the current list, or get throws
                // IndexOutOfBoundsException.
                MaterialBean materialBean = materialBeans.get(messagePosition);
                if (EmptyUtil.isNotEmpty(materialBean)) {
                    AbmLogger.e("kkk", "发送事件");
                    EventBus.getDefault().post(new MessageEvent(materialBean.getMaterialId()));
                    EventBus.getDefault().post(new HomePageEvent());
                }
                isCheckCollect = true;
                materialBeans.remove(messagePosition);
                mMaterialAdapter.notifyItemRemoved(messagePosition);
                if ("mineCollect".equals(materialType)) {
                    mTv_collect_title.setText(mSelectCollectTitle);
                } else {
                    mTv_collect_title.setText(mSelectCollectTitle);
                }
                if (materialBeans.size() == 0) {
                    mRl_nomaterial.setVisibility(View.VISIBLE);
                    mSrl_collect.setVisibility(View.GONE);
                    mSrl_collect.finishLoadMore();
                }
            }
        }));
        initSkeleton();
    }

    /**
     * Load more is disabled while the placeholder shows, so a pull-up cannot fire before the first
     * page arrives; the skeleton draws five placeholder rows.
     */
    private void initSkeleton() {
        mSrl_collect.setEnableLoadMore(false);
        mSkeletonCollect = SkeletonLayoutUtils.applySkeleton(mRv_collect, R.layout.module_material_fragment_material_feed_skeleton, 5);
        mSkeletonCollect.showSkeleton();
    }

    /**
     * Called from both the success and the error path, so load more is always re-enabled after the
     * first answer; the isSkeleton check avoids swapping back when the original is already shown.
     */
    private void hideSkeleton() {
        mSrl_collect.setEnableLoadMore(true);
        if (mSkeletonCollect != null && mSkeletonCollect.isSkeleton()) {
            mSkeletonCollect.showOriginal();
        }
    }

    @Override
    public void initData() {
        loadListApi(false);
    }

    /**
     * Builds the request from the folder id and name, the current page as a string and a fixed
     * page size of 20, which is the threshold getMaterialOfFavorites uses to end paging. Pull-ups
     * pass true to show a loading indicator; the first load and retries pass false. Nothing is
     * sent until initPresenter has stored mPresenter.
     */
    public void loadListApi(boolean loading) {
        AbmLogger.e("接口请求 ：", "用户收藏夹下收藏内容：" + " materialCollectId: " + materialCollectId + " materialCollectName: " + mSelectCollectTitle);
        if (null != mPresenter) {
            if (loading) {
                showLoading();
            }
            Map map = new HashMap();
            map.put("materialCollectId", materialCollectId);
            map.put("materialCollectName", mSelectCollectTitle);
            map.put("pageNum", "" + mPageNum);
            map.put("pageSize", "20");
            mPresenter.getMaterialOfFavorites(map);
        }
    }

    @Override
    public MaterialCollectPresenter initPresenter() {
        // Kept in a field because loadListApi calls the presenter through mPresenter rather than
        // getPresenter().
        mPresenter = new MaterialCollectPresenter(this);
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_collect_back) {
            if (getActivity() != null) {
                // A result is set only if an item was removed; otherwise the activity's default
                // result stands.
                if (isCheckCollect) {
                    Intent intent = new Intent();
                    intent.putExtra("isCheckCollect", isCheckCollect);
                    getActivity().setResult(100, intent);
                }
                getActivity().onBackPressed();
            }
        } else if (id == R.id.stickIv) {
            //点击返回顶部就执行返回顶部的动画
            if (!mSrl_collect.isLoading()) {
                // Ignored while a page is loading; otherwise the footer is closed before
                // smooth-scrolling back to the first item.
                mSrl_collect.closeHeaderOrFooter();
                mRv_collect.smoothScrollToPosition(0);
            }
        } else if (id == R.id.ll_nomaterial) {
            // CLEAR_TOP with NEW_TASK brings the main screen forward instead of stacking a new
            // copy on top of this one.
            ARouter.getInstance().build("/app/main").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
        }
    }

    /**
     * On the system back key the result always reports isCheckCollect as true, whether or not
     * anything was removed, unlike the toolbar back button.
     */
    public void onKeyDownChild(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("isCheckCollect", true);
            getActivity().setResult(100, intent);
        }
    }

    /**
     * 隐藏动画
     */
    private void hideView_Animation(View view) {
        //缩小动画（从1倍缩小到0倍）
        Animation mAnimation = new ScaleAnimation(1, 0, 1, 0, view.getPivotX(), view.getPivotY());
        // Lasts 520 ms; fillAfter keeps the button drawn at zero scale until onAnimationEnd sets
        // it GONE, which the scroll listener then reads.
        mAnimation.setDuration(520);
        //设置保持动画最后的状态
        mAnimation.setFillAfter(true);
        //设置动画
        view.startAnimation(mAnimation);

        // GONE is applied only at the end, so the visibility checks in the scroll listener see the
        // button as shown until the animation finishes.
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 显示动画
     */
    private void showView_Animation(View view) {
        //放大动画（以中点为长宽为基础放大）
        Animation mAnimation = new ScaleAnimation(0, 1, 0, 1,
                view.getMeasuredWidth() / 2, view.getMeasuredHeight() / 2);
        // Scales from the view's measured centre over 520 ms.
        mAnimation.setDuration(520);
        //设置保持动画最后的状态
        mAnimation.setFillAfter(true);
        view.startAnimation(mAnimation);

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visibility flips at the start, so the != VISIBLE check in onScrolled stops
                // further show animations during the same fling.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // The page number is raised before the request and lowered again in showNetErrorView if
        // the request fails, so the next pull-up re-requests the same page.
        isLoadMoreData = true;
        mPageNum++;
        // Once any pull-up happens, later failures only close the footer and never show the full
        // error page.
        firstLoadApi = false;
        loadListApi(true);
    }

    @Override
    public void getMaterialOfFavorites(MaterialSuperBean materialSuperBean) {
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }
        // A missing data object ends paging; if it answers the first page, the empty view is shown
        // instead of the list.
        if (EmptyUtil.isNotEmpty(materialSuperBean.getData())) {
            List<MaterialBean> materialBeans = materialSuperBean.getData().getList();
            List<MaterialImgBean> imgBeans = new ArrayList();
            if (EmptyUtil.isNotEmpty(materialBeans)) {
                mSrl_collect.setVisibility(View.VISIBLE);
                mRl_nomaterial.setVisibility(View.GONE);
                for (int i = 0; i < materialBeans.size(); i++) {
                    MaterialBean materialBean = materialBeans.get(i);
                    // The intro is reset from its own value through setContentIntro with the
                    // context before the item is shown.
                    materialBean.setContentIntro(getContext(), materialBean.getContentIntro());
                    List<MaterialBean.AttachmentVoListBean> attachmentVoList = materialBean.getAttachmentVoList();
                    // A fresh image list per item, so attachments of one item never leak into the
                    // next.
                    imgBeans = new ArrayList();
                    if (null != attachmentVoList && attachmentVoList.size() > 0) {
                        for (int j = 0; j < attachmentVoList.size(); j++) {
                            MaterialImgBean materialImgBean;
                            // Items with content type 4 keep both the preview url and the file
                            // url; all others keep only the file url. Width and height are copied
                            // in both cases.
                            if (materialBean.getContentType() == 4) {
                                materialImgBean = new MaterialImgBean(attachmentVoList.get(j).getFilePreviewUrl(), attachmentVoList.get(j).getFileUrl());
                            } else {
                                materialImgBean = new MaterialImgBean(attachmentVoList.get(j).getFileUrl());
                            }
                            materialImgBean.setWidth(attachmentVoList.get(j).getWidth());
                            materialImgBean.setHeight(attachmentVoList.get(j).getHeight());
                            imgBeans.add(materialImgBean);
                        }
                        // Items without attachments keep whatever image list they arrived with.
                        materialBean.setImageUrls(imgBeans);
                    }
                }
                // Appends on a pull-up and replaces on the first page. Only a first page is
                // checked for being short: for example 7 items ends paging at once, while a full
                // appended page needs one more pull-up that returns empty.
                if (isLoadMoreData) {
                    mMaterialAdapter.addMaterialBeans(materialBeans);
                    isLoadMoreData = false;
                } else {
                    mMaterialAdapter.setMaterialBeans(materialBeans);
                    if (materialBeans.size() < 20) {
                        mSrl_collect.finishLoadMoreWithNoMoreData();
                    }
                }
            } else {
                // An empty page after a pull-up only marks the footer as having no more data;
                // mPageNum stays at the raised value.
                if (isLoadMoreData) {
                    if (null != mSrl_collect) {
                        mSrl_collect.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    mRl_nomaterial.setVisibility(View.VISIBLE);
                    mSrl_collect.setVisibility(View.GONE);
                    mSrl_collect.finishLoadMore();
                }
            }
            if (null != mSrl_collect) {
                // Always ends the footer's loading state, whichever branch above ran.
                mSrl_collect.finishLoadMore();
            }
        } else {
            if (null != mSrl_collect) {
                mSrl_collect.finishLoadMoreWithNoMoreData();
            }
            if (!isLoadMoreData){
                mRl_nomaterial.setVisibility(View.VISIBLE);
                mSrl_collect.setVisibility(View.GONE);
            }
        }
        // Hidden after the list is filled, so the original view shows real rows.
        hideSkeleton();
    }

    @Override
    public void showNetErrorView(String errorMsg, String errType) {
        hideSkeleton();
        // Ends the footer spinner, so a failed pull-up can be retried by pulling again.
        if (null != mSrl_collect)
            mSrl_collect.finishLoadMore();
        if (isLoadMoreData) {
            mPageNum--;
        }
        // The full error page with its retry only appears for failures before the first pull-up.
        if (null != mErrorPageView && firstLoadApi) {
            mErrorPageView.setErrorType(errType);
            mErrorPageView.showErrorPageView();
        }
    }
}
