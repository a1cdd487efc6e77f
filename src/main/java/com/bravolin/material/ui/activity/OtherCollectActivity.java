/*
 * Shows a paged, vertically scrolling list of materials for a collection id and an optional
 * idCode, both read from the launching Intent. initView wires the views and shows a skeleton, then
 * initData sends the first request through the presenter. getSearchData parses each JSON response,
 * builds image lists, and either replaces or appends adapter rows before settling the footer.
 * mPageNum and isLoadMoreData are shared by onLoadMore, loadListApi, getSearchData and
 * showNetErrorView: onLoadMore must set both before the request so the answer is appended, and the
 * failure path rolls them back. A scale-animated stick button appears on a fast downward fling and
 * disappears once the list rests at the top.
 */
package com.bravolin.material.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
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
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：根据id获取素材
 */
public class OtherCollectActivity extends BaseBuriedPointLinkActivity<MaterialSearchNewPresenter> implements
        View.OnClickListener, OnLoadMoreListener, MaterialSearchNewView {
    private RecyclerView mRv_collect;
    /**
     * One-based page index: reset to 1 on refresh, raised by onLoadMore and lowered again when a
     * load-more fails.
     */
    private int mPageNum = 1;
    private MaterialAdapter mMaterialAdapter;
    private SmartRefreshLayout mSrl_collect;
    //是否加载跟多数据
    private boolean isLoadMoreData = false;
    private String idCode;//搜索id
    private TextView mTv_collect_title;
    private String mSelectCollectTitle;// 素材收藏标题
    private FrameLayout mRl_nomaterial;
    /**
     * Stays 0 when the materialCollectId extra is absent or empty.
     */
    private long mMaterialCollectId;
    private ImageView mStickIv;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Last state from onScrollStateChanged, kept so onScrolled can tell a fling from a drag.
     */
    private int mNewState;

    @Override
    public void initView() {
        Intent intent = getIntent();
        // May be null; it is parsed afresh on every request rather than here.
        idCode = intent.getStringExtra("idCode");
        mSelectCollectTitle = intent.getStringExtra("materialCollectName");
        String materialCollectId = intent.getStringExtra("materialCollectId");
        if (EmptyUtil.isNotEmpty(materialCollectId)) {
            mMaterialCollectId = Long.parseLong(materialCollectId);
        }
        mRl_nomaterial = findViewById(R.id.rl_nomaterial);
        mStickIv = findViewById(R.id.stickIv);
        mStickIv.setOnClickListener(this);
        mSrl_collect = findViewById(R.id.srl_collect);
        // Pull-to-refresh is off, so new data only comes from initData and the load-more footer.
        mSrl_collect.setEnableRefresh(false);
        mSrl_collect.setEnableAutoLoadMore(true);
        mSrl_collect.setOnLoadMoreListener(this);
        // Keeps the footer following the content when SmartRefreshLayout is in the no-more-data
        // state.
        mSrl_collect.setEnableFooterFollowWhenNoMoreData(true);
        findViewById(R.id.iv_collect_back).setOnClickListener(this);
        mTv_collect_title = findViewById(R.id.tv_collect_title);
        mTv_collect_title.setText(mSelectCollectTitle);
        mRv_collect = findViewById(R.id.rv_collect);
        mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRv_collect.setLayoutManager(mLinearLayoutManager);
        mMaterialAdapter = new MaterialAdapter(this);
        mRv_collect.addItemDecoration(new MaterialDivideLine(this, 0, (int) getResources().getDimension(R.dimen.lib_widgets_dp_12), getResources().getColor(R.color.module_material_base_F2F4F6)));
        mRv_collect.setAdapter(mMaterialAdapter);
        RecyclerViewUtil.showNewGuide(mRv_collect, this, mMaterialAdapter);
        // 自动播放视频监听
        RecyclerViewUtil.autoPlayVido(mRv_collect, this);
        //监听滚动事件
        mRv_collect.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mNewState = newState;
                // Hides the button only once the list has stopped and cannot scroll further up.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //     判断是否滑动到顶
                    if (!mRv_collect.canScrollVertically(-1)) {
                        // Skipping an already-gone button avoids restarting the shrink animation
                        // on every idle event at the top.
                        if (mStickIv.getVisibility() != View.GONE) {
                            hideView_Animation(mStickIv);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //快速滑动
                if (mNewState == RecyclerView.SCROLL_STATE_SETTLING) {
                    // Prevents restarting the grow animation on every scroll frame while the
                    // button is already shown.
                    if (mStickIv.getVisibility() != View.VISIBLE) {
                        int i = RecyclerViewUtil.calcScrollVer(mLinearLayoutManager);
                        if (i > 120 && dy > 0) {
                            showView_Animation(mStickIv);
                        }
                    }
                }
            }
        });
        // Runs after the adapter is set, so the skeleton overlays the fully configured list until
        // the first response arrives.
        initSkeleton();
    }

    private Skeleton mSkeletonCollect;

    private void initSkeleton() {
        // Load-more is off while the skeleton shows, so the footer cannot request page 2 before
        // page 1 has arrived. hideSkeleton turns it back on.
        mSrl_collect.setEnableLoadMore(false);
        mSkeletonCollect = SkeletonLayoutUtils.applySkeleton(mRv_collect, R.layout.module_material_fragment_material_feed_skeleton);
        mSkeletonCollect.showSkeleton();
    }

    private void hideSkeleton() {
        mSrl_collect.setEnableLoadMore(true);
        // hideSkeleton runs on every response, including later pages, so it only swaps views while
        // the skeleton is still showing.
        if (mSkeletonCollect != null && mSkeletonCollect.isSkeleton()) {
            mSkeletonCollect.showOriginal();
        }
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        loadListApi(true);
    }

    public void loadListApi(boolean isRefreshData) {
        AbmLogger.e("接口请求 ：", "用户收藏夹下收藏内容： materialCollectId: " + mMaterialCollectId);
        // Without a presenter no request is sent, and the skeleton stays up.
        if (EmptyUtil.isNotEmpty(getPresenter())) {
            if (isRefreshData) {
                isLoadMoreData = false;
                mPageNum = 1;
                // A refresh also scrolls back to the first row, because its response replaces the
                // adapter contents.
                setToTop();
            }
            MaterialSearchEntity materialSearchEntity = new MaterialSearchEntity();
            materialSearchEntity.setPageNum(String.valueOf(mPageNum));
            // The page size is fixed at 20 rows.
            materialSearchEntity.setPageSize(String.valueOf(20));
            MaterialSearchEntity.MaterialExtendQuery extendQuery = new MaterialSearchEntity.MaterialExtendQuery();
            // If idCode is null or not numeric, parseLong throws, and the request goes out with
            // the collect id alone.
            extendQuery.setMaterialCollectId(mMaterialCollectId);
            try {
                extendQuery.setIdCode(Long.parseLong(idCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
            materialSearchEntity.setMaterialExtendQuery(extendQuery);
            // This class handles the outcome in getSearchData, or in showNetErrorView on failure.
            getPresenter().getSearch(materialSearchEntity);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The flag is set before the request so getSearchData appends instead of replacing. The
        // first load-more asks for page 2.
        isLoadMoreData = true;
        mPageNum += 1;
        loadListApi(false);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_other_collect;
    }

    @Override
    public MaterialSearchNewPresenter initPresenter() {
        return new MaterialSearchNewPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_collect_back) {
            onBackPressed();
        } else if (id == R.id.stickIv) {
            setToTop();
        }
    }

    /**
     * Does nothing while the footer is loading, so jumping to the top never interrupts a page
     * request in flight.
     */
    private void setToTop() {//是否处于正在被加载状态
        if (!mSrl_collect.isLoading()) {
            mSrl_collect.closeHeaderOrFooter();
            if (mRv_collect != null) {
                mRv_collect.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void getSearchKeyword(String keyword) {

    }

    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> data) {

    }

    @Override
    public void getSearchData(String data) {
        // Every successful response, first page or later, ends the skeleton and re-enables
        // load-more.
        hideSkeleton();
        AbmLogger.e("1111111111 全部", "  接口请求： " + data);
        List<MaterialBean> list = new ArrayList<>();
        // Gson returns null for null input, so a null bean, data or list all fall through to an
        // empty list.
        MaterialSuperBean materialBean = new Gson().fromJson(data, MaterialSuperBean.class);
        if (EmptyUtil.isNotEmpty(materialBean) && EmptyUtil.isNotEmpty(materialBean.getData())
                && EmptyUtil.isNotEmpty(materialBean.getData().getList())) {
            list.addAll(materialBean.getData().getList());
        }
        // An empty first page swaps the list for the empty view and marks no more data. It returns
        // early because there is nothing to append and no footer to finish.
        if (EmptyUtil.isEmpty(list) && !isLoadMoreData) {
            mSrl_collect.setVisibility(View.GONE);
            mRl_nomaterial.setVisibility(View.VISIBLE);
            mSrl_collect.setNoMoreData(true);
            return;
        }
        if (EmptyUtil.isNotEmpty(list)) {
            // Undoes any earlier empty-view state once rows arrive.
            mRv_collect.setVisibility(View.VISIBLE);
            mRl_nomaterial.setVisibility(View.GONE);
            mSrl_collect.setNoMoreData(false);
            int size = list.size();
            for (int i = 0; i < size; i++) {
                MaterialBean materialSubBean = list.get(i);
                //内容描述
                String contentIntro = materialSubBean.getContentIntro();
                materialSubBean.setContentIntro(this, contentIntro);
                //图片获取宽高
                List<MaterialBean.AttachmentVoListBean> attachmentVoList = materialSubBean.getAttachmentVoList();
                if (EmptyUtil.isNotEmpty(attachmentVoList)) {
                    List<MaterialImgBean> imageUrlList = new ArrayList<>(attachmentVoList.size());
                    int length = attachmentVoList.size();
                    for (int i1 = 0; i1 < length; i1++) {
                        MaterialBean.AttachmentVoListBean ideasListBean = attachmentVoList.get(i1);
                        MaterialImgBean materialImgBean;
                        // Content type 4 builds each image from both the preview URL and the file
                        // URL; every other type uses the file URL alone.
                        if (materialSubBean.getContentType() == 4) {
                            materialImgBean = new MaterialImgBean(ideasListBean.getFilePreviewUrl(), ideasListBean.getFileUrl());
                        } else {
                            materialImgBean = new MaterialImgBean(ideasListBean.getFileUrl());
                        }
                        // The attachment's own width and height are copied so rows can be sized
                        // before the images load.
                        materialImgBean.setWidth(ideasListBean.getWidth());
                        materialImgBean.setHeight(ideasListBean.getHeight());
                        imageUrlList.add(materialImgBean);
                    }
                    materialSubBean.setImageUrls(imageUrlList);
                }
            }
            // Page 1 replaces the adapter contents, while later pages append to them.
            if (isLoadMoreData) {
                mMaterialAdapter.addMaterialBeans(list);
            } else {
                mMaterialAdapter.setMaterialBeans(list);
            }
        }

        // Footer state is settled only for load-more responses. A refresh response leaves the
        // footer untouched, and the flag is cleared here so the next refresh is not treated as an
        // append.
        if (mSrl_collect != null && isLoadMoreData) {
            isLoadMoreData = false;
            // An empty later page does not roll back mPageNum. With rows already shown, the footer
            // switches to "no more data". With none, loading finishes and load-more is turned off.
            if (EmptyUtil.isEmpty(list)) {
                mSrl_collect.setEnableLoadMore(true);
                if (mMaterialAdapter.getItemCount() < 1) {
                    mSrl_collect.finishLoadMore();//不显示没有更多
                    mSrl_collect.setEnableLoadMore(false);
                } else {
                    isLoadMoreData = false;
                    mSrl_collect.finishLoadMoreWithNoMoreData(); //显示没有更多
                }
            } else {
                mSrl_collect.finishLoadMore();
            }
        }
    }

    @Override
    public void getAssociateWord(List<SearchAssociateWord.DataBean> associateBeans) {
    }

    @Override
    public void showNetErrorView(String type, String msg) {
        // A failed load-more stops the footer and steps the page back, so the next pull-up asks
        // for the same page.
        if (isLoadMoreData) {
            mSrl_collect.finishLoadMore();
            mPageNum--;
            isLoadMoreData = false;
        }
    }

    /**
     * Shrinks the view to zero around its pivot over 520 ms. fillAfter keeps it shrunk until
     * onAnimationEnd sets it to GONE.
     */
    private void hideView_Animation(View view) {
        Animation mScaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, view.getPivotX(), view.getPivotY());
        mScaleAnimation.setDuration(520);
        mScaleAnimation.setFillAfter(true);
        view.startAnimation(mScaleAnimation);
        mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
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
     * Grows the view from zero to full size around the centre of its measured size over 520 ms. It
     * becomes VISIBLE as the animation starts, so the first frames are already drawn at the start
     * scale.
     */
    private void showView_Animation(View view) {
        Animation mScaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, view.getMeasuredWidth() / 2,
                view.getMeasuredHeight() / 2);
        mScaleAnimation.setDuration(520);
        mScaleAnimation.setFillAfter(true);
        view.startAnimation(mScaleAnimation);
        mScaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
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
}
