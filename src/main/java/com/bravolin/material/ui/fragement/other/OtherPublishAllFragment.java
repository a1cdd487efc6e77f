/*
 * Lists everything another user has published, or only their videos, as a paged feed with
 * load-more and no pull-to-refresh. loadListApi builds a MaterialSearchEntity for page mPageNum
 * with 20 items and sends it to MaterialSearchNewPresenter. getSearchData parses the JSON it
 * receives with Gson and builds an image list for each item. It then replaces or appends the
 * adapter rows. mPageNum and isLoadMoreData are the shared paging state: onLoadMore sets the flag
 * and moves to the next page, and a refresh load resets both. A skeleton covers the list, with
 * load-more off, until the first result arrives.
 */
package com.bravolin.material.ui.fragement.other;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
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
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OtherPublishAllFragment extends BaseFragment<MaterialSearchNewPresenter>
        implements MaterialSearchNewView, OnRefreshLoadMoreListener, View.OnClickListener {
    private RecyclerView mRv_other_publish_all;
    private MaterialAdapter mMaterialAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Page index starting at 1; onLoadMore raises it before each request and loadListApi(true)
     * sets it back to 1.
     */
    private int mPageNum = 1;
    private SmartRefreshLayout mRefreshLayout;
    private String idCode;
    private RelativeLayout mRl_nomaterial;
    /**
     * From the isVideo argument; true limits the query to material type 4 and swaps the
     * empty-state text.
     */
    private boolean isVideo;
    /**
     * loadListApi parses this with Integer.valueOf; null or non-numeric text is caught there and
     * the query goes out without a user type.
     */
    private String userType;
    private Skeleton mSkeletonPublishAll;
    private ImageView stickIv;

    public void setUserType(String userType) {
        this.userType = userType;
    }


    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_other_publish_all;
    }

    @Override
    public MaterialSearchNewPresenter initPresenter() {
        return new MaterialSearchNewPresenter(this);
    }

    @Override
    public void initData() {
        loadListApi(true);
    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            idCode = bundle.getString("idCode");
            isVideo = bundle.getBoolean("isVideo");
        }

        stickIv = findView(R.id.stickIv);
        stickIv.setOnClickListener(this);
        mRl_nomaterial = findView(R.id.rl_nomaterial);
        TextView tv_nopublish_material_tips = findView(R.id.tv_nopublish_material_tips);
        if (isVideo) {
            tv_nopublish_material_tips.setText(getResources().getString(R.string.module_material_ta_nopublish_material_video));
        }
        mRefreshLayout = findView(R.id.srl_other_publish_all);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Only load-more is used: pull-to-refresh is off, auto load-more fires near the bottom,
        // and the footer follows the last item once no more data is flagged.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mRv_other_publish_all = findView(R.id.rv_other_publish_all);
        mLinearLayoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
        mRv_other_publish_all.setLayoutManager(mLinearLayoutManager);
        mMaterialAdapter = new MaterialAdapter(getActivity());
        mRv_other_publish_all.addItemDecoration(new HomeDivideLine(getResources().getColor(R.color.module_material_base_F2F4F6),
                getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_12)));
        mRv_other_publish_all.setAdapter(mMaterialAdapter);
        RecyclerViewUtil.showStickIv(mRv_other_publish_all, stickIv);
        RecyclerViewUtil.showNewGuide(mRv_other_publish_all, getContext(), mMaterialAdapter);
        RecyclerViewUtil.autoPlayVido(mRv_other_publish_all, getContext());
        initSkeleton();
    }

    /**
     * Load-more stays off while the skeleton shows, so the footer cannot request page 2 before
     * page 1 arrives; hideSkeleton turns it back on.
     */
    private void initSkeleton() {
        mRefreshLayout.setEnableLoadMore(false);
        mSkeletonPublishAll = SkeletonLayoutUtils.applySkeleton(mRv_other_publish_all, R.layout.module_material_fragment_material_feed_skeleton);
        mSkeletonPublishAll.showSkeleton();
    }


    private void hideSkeleton() {
        mRefreshLayout.setEnableLoadMore(true);
        // Every result, later pages included, passes through here, so the isSkeleton check makes
        // calls after the first do nothing to the layout.
        if (mSkeletonPublishAll != null && mSkeletonPublishAll.isSkeleton()) {
            mSkeletonPublishAll.showOriginal();
        }
    }


    @Override
    public void getSearchData(String target) {
        hideSkeleton();
        List<MaterialBean> materialBeans = new ArrayList<>();
        Gson gson2 = new Gson();
        // If the parsed object, its data or its list is null or empty, materialBeans stays empty.
        MaterialSuperBean data = gson2.fromJson(target, MaterialSuperBean.class);
        //获取数据
        if (EmptyUtil.isNotEmpty(data) && EmptyUtil.isNotEmpty(data.getData())
                && EmptyUtil.isNotEmpty(data.getData().getList())) {
            materialBeans.addAll(data.getData().getList());
        }

        // An empty answer that is not a load-more hides the whole refresh layout, shows the
        // no-material view and returns before any footer handling.
        if (EmptyUtil.isEmpty(materialBeans) && !isLoadMoreData) {
            mRefreshLayout.setVisibility(View.GONE);
            mRl_nomaterial.setVisibility(View.VISIBLE);
            mRefreshLayout.setNoMoreData(true);
            return;
        } else {
            if (EmptyUtil.isNotEmpty(materialBeans)) {
                mRv_other_publish_all.setVisibility(View.VISIBLE);
                mRl_nomaterial.setVisibility(View.GONE);
                mRefreshLayout.setNoMoreData(false);
                //处理图片、文字显示
                int size = materialBeans.size();
                // Prepares each item before the adapter sees it: the intro is set again together
                // with a Context, and attachments become MaterialImgBean entries that carry width
                // and height.
                for (int i = 0; i < size; i++) {
                    MaterialBean materialBean = materialBeans.get(i);
                    //显示文字
                    String intro = materialBean.getContentIntro();
                    materialBean.setContentIntro(getContext(), intro);
                    //获取图片urls
                    List<MaterialBean.AttachmentVoListBean> imgs = materialBean.getAttachmentVoList();
                    if (EmptyUtil.isNotEmpty(imgs)) {
                        List<MaterialImgBean> imgList = new ArrayList<>(imgs.size());
                        int size0 = imgs.size();
                        for (int k = 0; k < size0; k++) {
                            MaterialBean.AttachmentVoListBean bean = imgs.get(k);
                            MaterialImgBean imgBean;
                            // For content type 4 the entry keeps both the preview url and the file
                            // url; every other type keeps only the file url.
                            if (materialBean.getContentType() == 4) {//视频
                                imgBean = new MaterialImgBean(bean.getFilePreviewUrl(), bean.getFileUrl());
                            } else {
                                imgBean = new MaterialImgBean(bean.getFileUrl());
                            }
                            imgBean.setWidth(bean.getWidth());
                            imgBean.setHeight(bean.getHeight());
                            imgList.add(imgBean);
                        }
                        materialBean.setImageUrls(imgList);
                    }
                }
                // A load-more appends; any other answer replaces the rows, e.g. a refresh after
                // three pages drops back to at most 20 rows.
                if (isLoadMoreData) {
                    mMaterialAdapter.addMaterialBeans(materialBeans);
                } else {
                    mMaterialAdapter.setMaterialBeans(materialBeans);
                }
                //不足一页，没有更多数据
                if (materialBeans.size() < 20) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
            // Only after a load-more: clears the flag, so the next answer replaces rows unless
            // onLoadMore sets it again, then settles the footer.
            if (mRefreshLayout != null && isLoadMoreData) {
                isLoadMoreData = false;
                //暂无数据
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

    /**
     * True while a load-more answer is awaited; it decides append versus replace, and whether an
     * empty answer means no data at all or only the end of the list.
     */
    private boolean isLoadMoreData = false;

    /**
     * Left empty because pull-to-refresh is disabled in initView.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Flag and page change before the request so getSearchData appends the answer, e.g. after
        // page 1 this asks for page 2.
        isLoadMoreData = true;
        mPageNum++;
        loadListApi(false);
    }

    @Override
    public void getSearchKeyword(String target) {

    }

    @Override
    public void getAssociateWord(List<SearchAssociateWord.DataBean> hotWords) {

    }

    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> hotWords) {

    }

    public void loadListApi(boolean isRefresh) {
        if (isRefresh) {
            isLoadMoreData = false;
            mPageNum = 1;
        }
        MaterialSearchEntity materialSearchEntity = new MaterialSearchEntity();
        materialSearchEntity.setPageNum(String.valueOf(mPageNum));
        // This 20 matches the short-page check in getSearchData; changing one without the other
        // breaks the end-of-data detection.
        materialSearchEntity.setPageSize(String.valueOf(20));
        MaterialSearchEntity.MaterialExtendQuery materialExtendQuery = new MaterialSearchEntity.MaterialExtendQuery();
        if (EmptyUtil.isNotEmpty(idCode)) {
            try {
                // A non-numeric idCode is caught, and the query goes out with no id set.
                materialExtendQuery.setIdCode(Long.parseLong(idCode));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        if (isVideo)
            materialExtendQuery.setMaterialType(4);
        try {
            materialExtendQuery.setUserType(Integer.valueOf(userType));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        materialExtendQuery.setPublishAll(true);
        materialSearchEntity.setMaterialExtendQuery(materialExtendQuery);
        getPresenter().getSearch(materialSearchEntity);
    }

    @Override
    public void onClick(View v) {
        // Closes an open footer, then jumps straight to the first row.
        if (v.getId() == R.id.stickIv) {
            if (mRefreshLayout != null)
                mRefreshLayout.closeHeaderOrFooter();
            if (mRv_other_publish_all != null)
                mRv_other_publish_all.scrollToPosition(0);
        }

    }
}
