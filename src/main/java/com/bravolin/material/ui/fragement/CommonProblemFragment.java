/*
 * Shows one paged list of language-skill records for a goods item or a brand, loaded through
 * FaddishMaterialPresenter, with a skeleton placeholder until the first answer arrives. initData
 * and the error page's retry button start a fresh load from page 1, and a host that owns the
 * RefreshLayout calls onRefresh and onLoadMore. All of these end in loadListApi, which stores the
 * query fields and asks the presenter. The presenter answers through getLanguageSkillList or
 * showNetErrorView, which read the shared isLoadMore, mPageNum and firstLoadApi fields to replace
 * or append rows, close the header or footer, and decide whether the full-screen error page
 * appears.
 */
package com.bravolin.material.ui.fragement;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;
import com.bravolin.material.interfaces.UpdateFaddishTagListener;
import com.bravolin.material.model.brand_pavilion.GoodDetailBean;
import com.bravolin.material.model.faddish.BrandBarCodeUserTotalBean;
import com.bravolin.material.model.faddish.LanguageSkillListBean;
import com.bravolin.material.model.faddish.LanguageSkillTagsBean;
import com.bravolin.material.mvp.p.FaddishMaterialPresenter;
import com.bravolin.material.mvp.v.FaddishMaterialView;
import com.bravolin.material.ui.adapter.CommonProblemAdapter;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.ui.view.anim.PublishBtnLayout;
import com.bravolin.material.ui.view.custom.CtmRecyclerView;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonProblemFragment extends BaseFragment<FaddishMaterialPresenter> implements FaddishMaterialView {
    private CtmRecyclerView mRlv;
    private ZdyLinearLayoutManager mLinearLayoutManager;
    private RefreshLayout mRefreshLayout;
    private ImageView mStickIv;
    private PublishBtnLayout mRl_publish;
    private ErrorPageView mErrorPageView;
    private CommonProblemAdapter mCommonProblemAdapter;
    private String mFragment_flag = "fragment_flag_0";//fragment 标示
    /**
     * One-based page index sent as pageNum. onLoadMore raises it before the request, and
     * showNetErrorView lowers it again when a load more fails.
     */
    private int mPageNum = 1;
    /**
     * Mode of the request in flight: true appends the next page, false replaces the list. The
     * result callbacks read it, so loadListApi sets it before the presenter is called.
     */
    private boolean isLoadMore = false;
    private NestedScrollView nScrollView;
    private String brandId;//品牌id
    private String type;//语言技能类型
    private String tagId;//所属标签id
    /**
     * Runs the delayed tag notification from setUserVisibleHint on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private String goodsId;//商品id
    private String title;//标题

    /**
     * True while the current request came from initData or the retry button, and only then does a
     * network error show the full error page. onRefresh and onLoadMore set it to false.
     */
    private boolean firstLoadApi = true;
    private int mTagPosition = 0;//标签位置
    private RelativeLayout mRlNomaterial;
    private UpdateFaddishTagListener mListener;
    private Skeleton mSkeletonRlv;

    /**
     * Query supplied by the host through setPramBean before initData; while it is null, initData
     * requests nothing.
     */
    private PramBean mPramBean;

    @Override
    public void initView() {
        nScrollView = findView(R.id.nScrollView);
        mErrorPageView = findView(R.id.errorPageView);
        // Retry repeats the last stored query as a fresh load, so it starts again at page 1 with
        // the loading indicator, and a second failure shows the error page again.
        mErrorPageView.setOnRefreshClickListener(() -> {
            loadListApi(true, false, goodsId, brandId, type, tagId, title);
        });
        mRlNomaterial = findView(R.id.rl_nomaterial);
        mRlv = findView(R.id.commonRlv);
        mLinearLayoutManager = new ZdyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRlv.addItemDecoration(new MaterialDivideLine(getContext(), 0, (int) getResources().getDimension(R.dimen.lib_widgets_dp_10), getResources().getColor(R.color.lib_widgets_color_F5F5F5)));
        mRlv.setLayoutManager(mLinearLayoutManager);
        mRlv.setHasFixedSize(true);
        mCommonProblemAdapter = new CommonProblemAdapter(getContext());
        mRlv.setAdapter(mCommonProblemAdapter);
        controlScrollListener(true);
        initCtmRlv();

        // The placeholder is shown at once and stays until the first result or error calls
        // hideSkeleton.
        initSkeleton();

    }

    private void initSkeleton() {
        // Five rows of the skeleton item layout stand in for the list's content.
        mSkeletonRlv = SkeletonLayoutUtils.applySkeleton(mRlv, R.layout.module_material_item_common_problem_skeleton, 5);
        mSkeletonRlv.showSkeleton();

    }

    private void hideSkeleton() {
        // The isSkeleton check turns every call after the first into a no-op, since both the
        // result and the error callbacks call this.
        if (mSkeletonRlv != null && mSkeletonRlv.isSkeleton()) {
            mSkeletonRlv.showOriginal();
        }
    }

    @Override
    public void initData() {
        if (mPramBean != null) {
            loadListApi(true, false, mPramBean.goodsId, mPramBean.brandId, mPramBean.type, mPramBean.tagId, mPramBean.title);
        }

    }

    /**
     * Stores the query in fields so that retry and the callbacks can reuse it, then builds the
     * request map. reSavePram marks a fresh load: page 1, the loading indicator, and firstLoadApi
     * set to true. isLoadMore false also forces page 1, scrolls to the top and closes any open
     * header or footer. Example: onLoadMore after page 1 passes reSavePram false and isLoadMore
     * true, so mPageNum stays at 2 and pageNum "2" is sent.
     */
    public void loadListApi(boolean reSavePram, boolean isLoadMore, String goodsId, String brandId, String type, String tagId, String title) {

        this.brandId = brandId;
        this.isLoadMore = isLoadMore;
        this.type = type;
        this.tagId = tagId;
        this.goodsId = goodsId;
        this.title = title;

        if (reSavePram) firstLoadApi = true;
        if (!isLoadMore) {
            mRlv.scrollToPosition(0);
            if (mRefreshLayout != null) mRefreshLayout.closeHeaderOrFooter();
        }
        // Without a presenter nothing is sent, but the query fields above are already updated.
        if (getPresenter() != null) {
            if (reSavePram) {
                mPageNum = 1;
                showLoading();
            }
            if (!isLoadMore) {
                mPageNum = 1;
            }
            Map<String, String> map = new HashMap<>();

            // goodsId takes precedence over brandId. With a goodsId the map carries goodsId and
            // the tag as id, with no brandId. With only a brandId it carries brandId. With
            // neither, only the common keys below are sent.
            if (EmptyUtil.isNotEmpty(goodsId)) {
                map.put("goodsId", goodsId);
                map.put("id", tagId);
            }
            //判断品牌id是否为空
            else if (EmptyUtil.isNotEmpty(brandId)) {
                map.put("brandId", brandId);
            }
            // title and type are put even when null, which HashMap allows.
            map.put("title", title);
            map.put("type", type);//语言技能类型
            map.put("pageNum", String.valueOf(mPageNum));
            // Page size 20 is also the threshold getLanguageSkillList uses to detect the last
            // page.
            map.put("pageSize", String.valueOf(20));
            getPresenter().getNewLanguageSkillList(map);
        }
    }

    public RecyclerView getRlv() {
        return mRlv;
    }

    /**
     * 刷新标签position
     */
    public void setFaddishRefreshTagListener(UpdateFaddishTagListener listener) {
        this.mListener = listener;
    }


    /**
     * When the tab becomes visible, tells the listener this fragment's tag position after 100 ms.
     * The lambda reads mTagPosition when it runs, so a setTagPosition call made within that delay
     * is the value reported.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//可以监听当前tab显示和隐藏
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (mListener != null) {//延迟100ms通知刷新标签
                mHandler.postDelayed(() -> {
                    mListener.notifyRefreshTag(mTagPosition);
                }, 100);
            }
        }
    }

    /**
     * Pull-to-refresh from the host: resets to page 1 and reloads without the loading indicator,
     * then clears firstLoadApi so that a failure only closes the header and keeps the current
     * content.
     */
    public void onRefresh(RefreshLayout refreshLayout, String goodsId, String brandId, String type, String tagId, String title) {
        mRefreshLayout = refreshLayout;
        mPageNum = 1;
        loadListApi(false, false, goodsId, brandId, type, tagId, title);
        firstLoadApi = false;
    }

    /**
     * Load more from the host: advances the page before the request, and showNetErrorView undoes
     * the step if the request fails. Example: with page 3 shown, mPageNum becomes 4 and pageNum
     * "4" is sent.
     */
    public void onLoadMore(RefreshLayout refreshLayout, String goodsId, String brandId, String type, String tagId, String title) {
        mRefreshLayout = refreshLayout;
        mPageNum++;
        loadListApi(false, true, goodsId, brandId, type, tagId, title);
        firstLoadApi = false;
    }

    public void setRefreshLayout(RefreshLayout refreshLayout) {
        this.mRefreshLayout = refreshLayout;
        // Closes any header or footer left open on the layout handed in.
        mRefreshLayout.closeHeaderOrFooter();
    }

    public void setStickIv(ImageView stickIv) {
        this.mStickIv = stickIv;
        // measure(0, 0) passes UNSPECIFIED specs, so the view gets a measured size before it is
        // laid out.
        stickIv.measure(0, 0);
    }

    public void setRlPublish(PublishBtnLayout layout) {
        this.mRl_publish = layout;
        // Measured the same way as in setStickIv.
        layout.measure(0, 0);
    }

    //设置滑动列表正常滑动 还是跟随底部滑动
    private void controlScrollListener(boolean flag) {
        mRlv.controlScrollListener(flag);
    }

    /**
     * 回调初始化
     */
    private void initCtmRlv() {
        mRlv.configPartner(mFragment_flag, mLinearLayoutManager, mRl_publish, mStickIv);

    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_commonproblem;
    }


    @Override
    public FaddishMaterialPresenter initPresenter() {
        return new FaddishMaterialPresenter(this);
    }

    /**
     * Hides the skeleton and the error page first, then shows either the rows or the no-material
     * view and closes the refresh state. A fresh load replaces the adapter data, and if fewer than
     * 20 rows come back (say 12) it marks no more data. A load more appends rows and marks the end
     * only when the page is empty, leaving the rows already shown in place.
     */
    @Override
    public void getLanguageSkillList(LanguageSkillListBean bean) {
        hideSkeleton();
        if (mErrorPageView != null) {
            nScrollView.setVisibility(View.GONE);
            mErrorPageView.hideErrorPageView();
        }
        if (EmptyUtil.isNotEmpty(bean)) {
            mRlv.setVisibility(View.VISIBLE);
            mRlNomaterial.setVisibility(View.GONE);
            if (!EmptyUtil.isEmpty(bean.getData())) {
                List<LanguageSkillListBean.DataBean.RecordsBean> records = bean.getData().getRecords();
                if (EmptyUtil.isNotEmpty(records)) {
                    if (isLoadMore) {
                        mCommonProblemAdapter.addData(records);
                    } else {
                        mCommonProblemAdapter.setData(records);
                    }
                } else {
                    // An empty load-more page keeps the existing rows; only an empty first page
                    // switches to the no-material view.
                    if (!isLoadMore) {
                        mRlv.setVisibility(View.GONE);
                        mRlNomaterial.setVisibility(View.VISIBLE);
                    }
                }
                if (mRefreshLayout != null) {
                    if (!isLoadMore) {
                        mRefreshLayout.finishRefresh();
                        if (EmptyUtil.isNotEmpty(records)) {
                            if (records.size() < 20) {
                                mRefreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        if (EmptyUtil.isEmpty(records)) {
                            // Load more is turned back on before being marked as finished with no
                            // more data.
                            mRefreshLayout.setEnableLoadMore(true);
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                    }
                }
            } else if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
        } else {
            // A null bean on a fresh load shows the no-material view; on a load more it ends the
            // paging.
            if (!isLoadMore) {
                if (mRefreshLayout != null) mRefreshLayout.finishRefresh();
                mRlv.setVisibility(View.GONE);
                mRlNomaterial.setVisibility(View.VISIBLE);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    public void getQueryToast(String jsonstr) {

    }

    @Override
    public void getLanguageSkillTags(LanguageSkillTagsBean bean) {

    }

    @Override
    public void getGoodsDetail(GoodDetailBean.GoodDetailData data) {

    }

    @Override
    public void getBrandBarCodeUserTotal(BrandBarCodeUserTotalBean bean) {

    }

    /**
     * Hides the skeleton, steps the page back after a failed load more so that the same page is
     * requested next time (for example 3 back to 2), and closes header and footer. The full error
     * page appears only while firstLoadApi is true.
     */
    @Override
    public void showNetErrorView(String errorMessage, String errorType) {
        hideSkeleton();
        if (isLoadMore && mPageNum > 1) {
            mPageNum--;
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
        }
        if (mErrorPageView != null) {
            if (firstLoadApi) {
                mErrorPageView.setErrorType(errorType, errorMessage);
                mErrorPageView.showErrorPageView();
                nScrollView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTagPosition(int tagPosition) {
        this.mTagPosition = tagPosition;
    }


    public void setPramBean(PramBean pramBean) {
        this.mPramBean = pramBean;
    }

    public PramBean getPramBean() {
        return mPramBean;
    }


    /**
     * Query for one list, read by initData: goodsId, brandId, type, tagId and title. The
     * four-argument constructor leaves brandId null, so it is set only through setBrandId.
     */
    public static class PramBean {
        private String goodsId;//商品id
        private String brandId;//品牌id
        private String type;//语言技能类型
        private String tagId;//所属标签id
        private String title;

        public PramBean() {

        }

        public PramBean(String goodsId, String type, String tagId, String title) {
            this.goodsId = goodsId;
            this.type = type;
            this.tagId = tagId;
            this.title = title;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
