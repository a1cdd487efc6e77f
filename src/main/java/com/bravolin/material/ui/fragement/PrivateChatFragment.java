/*
 * Shows one paged list of language-skill records for a goods item, loaded through
 * FaddishMaterialPresenter.getLanguageSkillList, and resumes or pauses JzvdStd playback as the tab
 * is shown or hidden. initData and the error page's retry button start a fresh load, while the
 * host drives pull-to-refresh and load more through onRefresh and onLoadMore. All of these pass
 * through loadListApi, which stores the query and sends the page number with a page size of 20.
 * The presenter's answer comes back in getLanguageSkillList or showNetErrorView, which use the
 * shared isLoadMore, mPageNum and firstLoadApi fields to replace or append rows, close the refresh
 * state and decide on the error page.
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

import cn.jzvd.JzvdStd;

import com.bravolin.material.R;
import com.bravolin.material.interfaces.UpdateFaddishTagListener;
import com.bravolin.material.model.brand_pavilion.GoodDetailBean;
import com.bravolin.material.model.faddish.BrandBarCodeUserTotalBean;
import com.bravolin.material.model.faddish.LanguageSkillListBean;
import com.bravolin.material.model.faddish.LanguageSkillTagsBean;
import com.bravolin.material.mvp.p.FaddishMaterialPresenter;
import com.bravolin.material.mvp.v.FaddishMaterialView;
import com.bravolin.material.ui.adapter.PrivateChatAdapter;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.ui.view.anim.PublishBtnLayout;
import com.bravolin.material.ui.view.custom.CtmRecyclerView;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivateChatFragment extends BaseFragment<FaddishMaterialPresenter> implements FaddishMaterialView {
    private CtmRecyclerView mRlv;
    private ZdyLinearLayoutManager mLinearLayoutManager;
    private RefreshLayout mRefreshLayout;
    private ImageView mStickIv;
    private PublishBtnLayout mRl_publish;
    private ErrorPageView mErrorPageView;
    private PrivateChatAdapter mPrivateChatAdapter;
    private String mFragment_flag = "fragment_flag_0";//fragment 标示
    /**
     * One-based page sent as pageNum. onLoadMore raises it before the request, and
     * showNetErrorView lowers it after a failed load more.
     */
    private int mPageNum = 1;
    /**
     * True while the request in flight appends a page; the result callback reads it to choose
     * between addData and setData.
     */
    private boolean isLoadMore = false;
    private NestedScrollView nScrollView;
    private String goodsId;//商品id
    private String type;//语言技能类型
    private String tagId;//所属标签id
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True for loads started by initData or retry. onRefresh and onLoadMore clear it, so their
     * failures never bring up the full error page.
     */
    private boolean firstLoadApi = true;
    private int mTagPosition = 0;//标签位置
    private RelativeLayout mRlNomaterial;
    private UpdateFaddishTagListener mListener;
    private String title;//标题

    private PramBean mPramBean;

    @Override
    public void initView() {
        nScrollView = findView(R.id.nScrollView);
        mErrorPageView = findView(R.id.errorPageView);
        // Retry reuses the last stored goodsId, type, tagId and title as a fresh page-1 load with
        // the loading indicator.
        mErrorPageView.setOnRefreshClickListener(() -> {
            loadListApi(true, false, goodsId, type, tagId, title);
        });
        mRlNomaterial = findView(R.id.rl_nomaterial);
        mRlv = findView(R.id.homeRlv);
        mLinearLayoutManager = new ZdyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRlv.addItemDecoration(new MaterialDivideLine(getContext(), 0, (int) getResources().getDimension(R.dimen.lib_widgets_dp_12), getResources().getColor(R.color.lib_widgets_color_F5F5F5)));
        mRlv.setLayoutManager(mLinearLayoutManager);
        mRlv.setHasFixedSize(true);
        mPrivateChatAdapter = new PrivateChatAdapter(getContext());
        mRlv.setAdapter(mPrivateChatAdapter);
        controlScrollListener(true);
        initCtmRlv();
        // The list is handed to RecyclerViewUtil.autoPlayVido after its adapter and layout manager
        // are set.
        RecyclerViewUtil.autoPlayVido(mRlv, getContext());
    }

    /**
     * Saves the query in fields so that retry and getLanguageSkillList can reuse goodsId, then
     * asks the presenter for one page. reSavePram marks a fresh load: page 1, the loading
     * indicator, and firstLoadApi set to true. isLoadMore false also forces page 1, scrolls to the
     * top and closes any open header or footer, while a load more keeps the page set by
     * onLoadMore.
     */
    public void loadListApi(boolean reSavePram, boolean isLoadMore, String goodsId, String type, String tagId, String title) {

        this.isLoadMore = isLoadMore;
        this.goodsId = goodsId;
        this.type = type;
        this.tagId = tagId;
        this.title = title;

        if (reSavePram) firstLoadApi = true;
        if (!isLoadMore) {
            // mRlv is null before initView, so the scroll is skipped if this runs earlier.
            if (mRlv != null) mRlv.scrollToPosition(0);
            if (mRefreshLayout != null) mRefreshLayout.closeHeaderOrFooter();
        }
        // With no presenter the query is stored but nothing is requested.
        if (getPresenter() != null) {
            if (reSavePram) {
                mPageNum = 1;
                showLoading();
            }
            if (!isLoadMore) {
                mPageNum = 1;
            }
            Map<String, String> map = new HashMap<>();
            // Every key is put even when its value is null, which HashMap allows; tagId is sent as
            // id.
            map.put("goodsId", goodsId);
            map.put("type", type);//语言技能类型
            map.put("id", tagId);
            map.put("title", title);
            map.put("pageNum", String.valueOf(mPageNum));
            map.put("pageSize", String.valueOf(20));
            getPresenter().getLanguageSkillList(map);
        }
    }


    /**
     * 刷新标签position
     */
    public void setFaddishRefreshTagListener(UpdateFaddishTagListener listener) {
        this.mListener = listener;
    }

    /**
     * Resumes JzvdStd playback when the tab becomes visible and pauses it when the tab is hidden.
     * On show it also reports mTagPosition to the listener 100 ms later on the main thread,
     * reading the field only when the delay ends.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {//可以监听当前tab显示和隐藏
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //当fragment 是显示状态 播放视频
            JzvdStd.goOnPlayOnResume();
            if (mListener != null) {//延迟100ms通知刷新标签
                mHandler.postDelayed(() -> {
                    mListener.notifyRefreshTag(mTagPosition);
                }, 100);
            }
        } else {
            JzvdStd.goOnPlayOnPause();
        }
    }

    /**
     * Pull-to-refresh: reloads page 1 without the loading indicator and clears firstLoadApi
     * afterwards.
     */
    public void onRefresh(RefreshLayout refreshLayout, String goodsId, String type, String tagId, String title) {
        mRefreshLayout = refreshLayout;
        mPageNum = 1;
        loadListApi(false, false, goodsId, type, tagId, title);
        firstLoadApi = false;
    }

    /**
     * Load more: advances the page first. For example, after page 2 it sends pageNum "3", and a
     * failure sets it back to 2.
     */
    public void onLoadMore(RefreshLayout refreshLayout, String goodsId, String type, String tagId, String title) {
        mRefreshLayout = refreshLayout;
        mPageNum++;
        loadListApi(false, true, goodsId, type, tagId, title);
        firstLoadApi = false;
    }

    public RecyclerView getRlv() {
        return mRlv;
    }

    public void setRefreshLayout(RefreshLayout refreshLayout) {
        this.mRefreshLayout = refreshLayout;
        mRefreshLayout.closeHeaderOrFooter();
    }

    public void setStickIv(ImageView stickIv) {
        this.mStickIv = stickIv;
        // measure(0, 0) passes UNSPECIFIED specs, so the view has a measured size before layout.
        stickIv.measure(0, 0);
    }

    public void setRlPublish(PublishBtnLayout layout) {
        this.mRl_publish = layout;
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
    public void initData() {
        if (mPramBean != null) {
            loadListApi(true, false, mPramBean.getGoodsId(), mPramBean.getType(), mPramBean.getTagId(), mPramBean.getTitle());
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_private_chat;
    }

    @Override
    public FaddishMaterialPresenter initPresenter() {
        return new FaddishMaterialPresenter(this);
    }

    /**
     * Hides the error page, then fills or extends the list and closes the refresh state. A fresh
     * page of fewer than 20 rows, say 7, marks no more data; a load more marks the end only when
     * its page comes back empty. The adapter receives the current goodsId after every non-empty
     * page.
     */
    @Override
    public void getLanguageSkillList(LanguageSkillListBean bean) {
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
                    // A non-empty page clears any no-more-data mark left by earlier paging, so the
                    // footer can load again.
                    if (mRefreshLayout != null) mRefreshLayout.setNoMoreData(false);
                    if (isLoadMore) {
                        mPrivateChatAdapter.addData(records);
                    } else {
                        mPrivateChatAdapter.setData(records);
                    }
                    mPrivateChatAdapter.setGoodsId(goodsId);

                } else {
                    // An empty load-more page leaves the shown rows in place; only an empty first
                    // page shows the no-material view.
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
                            // The footer is closed before it is marked as having no more data.
                            mRefreshLayout.finishLoadMore();
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }

                    }
                }
            }
        } else {
            // With a null bean, a fresh load ends on the no-material view and a load more ends the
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
     * Closes both header and footer, and shows the full error page only for loads started by
     * initData or retry, that is, while firstLoadApi is true.
     */
    @Override
    public void showNetErrorView(String errorMessage, String errorType) {
        // A failed load more steps the page back, so the same page is requested again.
        if (isLoadMore && mPageNum > 1) mPageNum--;
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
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
     * Query read by initData: goodsId, type, tagId and title, all passed unchanged to loadListApi.
     */
    public static class PramBean {
        private String goodsId;//商品id
        private String type;//语言技能类型
        private String tagId;//所属标签id
        private String title;//标题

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
