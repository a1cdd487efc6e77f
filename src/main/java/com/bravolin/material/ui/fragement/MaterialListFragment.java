/*
 * Shows one paged, vertically scrolling feed of material items inside a host screen. It asks
 * MaterialSearchPresenter for pages using the parameters held in a PramBean, and gets results back
 * through the MaterialSearchView callbacks getMaterialSearchData, getMaterialSearchDataError and
 * showNetErrorView. The host drives onRefresh and onLoadMore from its refresh layout and passes in
 * the stick icon, publish button and listeners. mPageNum and isLoadMoreData are shared between
 * loadListApi and the result callback: a first-page request resets them, and only a non-empty
 * load-more page advances the page. A skeleton placeholder covers the list until the first
 * response or error, and on each scroll the items on screen are reported as one grouped exposure
 * event.
 */
package com.bravolin.material.ui.fragement;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.ThreadUtil;
import com.bravolin.base.utils.ViewUtil;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_material.MaterialSp;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.interfaces.UpdateFaddishTagListener;
import com.bravolin.material.interfaces.home.StickListener;
import com.bravolin.material.interfaces.home.UpdateTagListener;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.mvp.p.MaterialSearchPresenter;
import com.bravolin.material.mvp.v.MaterialSearchView;
import com.bravolin.material.ui.activity.BrandAggregationActivity;
import com.bravolin.material.ui.activity.FaddishActivity;
import com.bravolin.material.ui.activity.GambitActivity;
import com.bravolin.material.ui.activity.channel.BrandMaterialActivity;
import com.bravolin.material.ui.adapter.MaterialAdapter;
import com.bravolin.material.ui.dialog.ToastCustomPopup;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.ui.view.ZdyLinearLayoutManager;
import com.bravolin.material.ui.view.anim.PublishBtnLayout;
import com.bravolin.material.ui.view.custom.CtmRecyclerView;
import com.bravolin.material.ui.viewholder.BaseMaterialViewHolder;
import com.bravolin.material.utils.RecyclerViewUtil;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the presenter's view and as a StickListener whose stick() jumps back to the top of the
 * list.
 */
public class MaterialListFragment extends BaseFragment<MaterialSearchPresenter> implements StickListener, MaterialSearchView {
    private static final String TAG = "MaterialListFragment";

    /**
     * 视频流是否展示商品
     */
    private boolean isShowRvcommodity;
    /**
     * Like isShowRvcommodity above, this is copied into the adapter only once, in initView, so a
     * setter call made after the view exists does not reach the current adapter.
     */
    private boolean isNotGambitCheck;

    public ZdyLinearLayoutManager getLinearLayoutManager() {
        return mLinearLayoutManager;
    }

    /**
     * The layout stored here is replaced by whatever onRefresh or onLoadMore receives.
     * getMaterialSearchData calls it without a null check once a non-empty page arrives.
     */
    public void setRefreshLayout(RefreshLayout refreshLayout) {
        mRefreshLayout = refreshLayout;
    }

    /**
     * 当前Fragment标识，用于区分
     */
    private String mFragment_flag = "fragment_flag_0";
    /**
     * 当前Tab index用于上报所需
     */
    private String mCurrTabIndex = "fragment_flag_0";
    /**
     * 标签id列表
     */
    private String tagIdList;

    /**
     * 排序类型：2=最新；3=默认
     */
    private String sortField = "3";
    /**
     * Created in initView and also handed to the custom list in initCtmRlv.
     */
    private ZdyLinearLayoutManager mLinearLayoutManager;
    protected RefreshLayout mRefreshLayout;
    private View mViewBase;
    private NestedScrollView mNestedScrollView;
    private RecyclerView mRlv;
    private RelativeLayout mRl_nomaterial;
    private TextView mTv_nomaterial_tips;
    private MaterialAdapter mMaterialAdapter;
    private UpdateTagListener mListener;
    private UpdateFaddishTagListener mFaddishListener;
    /**
     * Number of the last page shown. It starts at 1, is reset to 1 by every non-load-more request
     * and grows by one for each non-empty load-more page. For example, after pages 1 and 2 have
     * loaded it is 2, and the next load-more asks for page 3.
     */
    private int mPageNum = 1;
    /**
     * Set by onRefresh and cleared once a non-empty page arrives. While it is set, showRefresh
     * delays the update toast by 650 ms.
     */
    private boolean isRefresh = false;
    /**
     * Tells getMaterialSearchData to append instead of replace. It is cleared after an append, by
     * any first-page request, and when a load-more comes back empty.
     */
    private boolean isLoadMoreData = false;
    private ImageView mStickIv;
    private PublishBtnLayout mRl_publish;
    private CtmRecyclerView.OnRlvTouchListener mRlvTouchListener;
    private ErrorPageView mErrorPageView;
    /**
     * True until the first onRefresh. Only while it is true does showNetErrorView show the full
     * error page.
     */
    private boolean firstLoadApi = true;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * fragment.
     */
    private Handler mHandler = new Handler();
    /**
     * First-page request that setUserVisibleHint posts with a delay. onDestroy removes it if it is
     * still pending.
     */
    private final Runnable mRunnable = () -> loadListApi(false, false,false);

    /**
     * Called after every list response, success or failure, whether or not this tab is the visible
     * one.
     */
    private onApiServiceListener mApiServiceListener;

    /**
     * 列表请求参数
     */
    private MaterialListFragment.PramBean mPramBean;

    /**
     * Placeholder laid over the list in initView. It is swapped back to the real list on the first
     * response or error.
     */
    private Skeleton mSkeleton;

    /**
     * Mutable request parameters that loadListApi reads on every call. The fragment keeps the
     * instance it was given, so changes the holder makes later apply to the next request.
     */
    public static class PramBean {

        private String fragment_flag = "fragment_flag_0";
        private String tagId; //标签ID , 多个逗号分隔
        private String sonTagIdList;//二级Tag
        private int sonTagPosition;//当前处于哪个二级Tag模块
        private String sortField = "3";//否 排序 ： 2-最新3-热度10-时长）
        private boolean isSearch = false;//false 标签搜索 ， true  搜索框搜索
        private String keyword;
        private String goodsId;
        /**
         * Sent as tagAll 1 or 0, but only on non-search, non-faddish requests.
         */
        private boolean isCheckAll = false;
        /**
         * One-shot flag: showRefresh consumes it, skipping exactly one update toast and setting it
         * back to false.
         */
        private boolean isClickSort = false;
        /**
         * Sent as the text true or false in showNewMaterial on every non-faddish request.
         */
        private boolean showNewMaterial;
        /**
         * Only the exact value faddish changes the request shape: it sends just tagIdList and
         * goodsId when they are present, plus paging.
         */
        private String fromType;//gambitOrFaddish   faddish: 时尚派专用
        private String userType;//VIP
        private String contentType;

        public boolean isShowNewMaterial() {
            return showNewMaterial;
        }

        public void setShowNewMaterial(boolean showNewMaterial) {
            this.showNewMaterial = showNewMaterial;
        }

        public String getFromType() {
            return fromType;
        }

        public void setFromType(String fromType) {
            this.fromType = fromType;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public boolean getClickSort() {
            return isClickSort;
        }

        public void setClickSort(boolean clickSort) {
            isClickSort = clickSort;
        }

        public boolean isCheckAll() {
            return isCheckAll;
        }

        public void setCheckAll(boolean checkAll) {
            isCheckAll = checkAll;
        }

        public boolean isSearch() {
            return isSearch;
        }

        public void setSearch(boolean search) {
            isSearch = search;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }


        public String getFragment_flag() {
            return fragment_flag;
        }

        public void setFragment_flag(String fragment_flag) {
            this.fragment_flag = fragment_flag;
        }

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        public PramBean() {
        }


        public String getSonTagIdList() {
            return sonTagIdList;
        }

        public void setSonTagIdList(String sonTagIdList) {
            this.sonTagIdList = sonTagIdList;
        }

        public int getSonTagPosition() {
            return sonTagPosition;
        }

        public void setSonTagPosition(int sonTagPosition) {
            this.sonTagPosition = sonTagPosition;
        }

        public String getSortField() {
            return sortField;
        }

        public void setSortField(String sortField) {
            this.sortField = sortField;
        }

        /**
         * Leaves isSearch false and keyword null, so loadListApi builds a tag query with tagAll.
         */
        public PramBean(String fragment_flag, String tagId, String sortField) {
            this.fragment_flag = fragment_flag;
            this.tagId = tagId;
            this.sortField = sortField;
        }

        /**
         * Same as the three-argument form, plus a goods id that is sent as goodsId when it is not
         * empty.
         */
        public PramBean(String fragment_flag, String tagId, String sortField,String goodsIds) {
            this.fragment_flag = fragment_flag;
            this.tagId = tagId;
            this.sortField = sortField;
            this.goodsId = goodsIds;
        }

        /**
         * With isSearch true, loadListApi sends keyword in place of tagAll.
         */
        public PramBean(String fragment_flag, String tagId, String sortField, boolean isSearch, String keyword) {
            this.fragment_flag = fragment_flag;
            this.tagId = tagId;
            this.sortField = sortField;
            this.isSearch = isSearch;
            this.keyword = keyword;
        }

        @Override
        public String toString() {
            // Only the flag, tag ids, sub-tag ids and sort field appear in the text. The other
            // fields are left out.
            return "PramBean{" +
                    "fragment_flag='" + fragment_flag + '\'' +
                    ", tagId='" + tagId + '\'' +
                    ", sonTagIdList='" + sonTagIdList + '\'' +
                    ", sortField='" + sortField + '\'' +
                    '}';
        }
    }

    /**
     * Without a bean, loadListApi only hides loading and sends no request.
     */
    public void setPramBean(PramBean pramBean) {
        mPramBean = pramBean;
    }

    public PramBean getPramBean() {
        return mPramBean;
    }

    public void setRlvTouchListener(CtmRecyclerView.OnRlvTouchListener rlvTouchListener) {
        mRlvTouchListener = rlvTouchListener;
    }

    public RecyclerView getRlv() {
        return mRlv;
    }

    /**
     * 获取RecyclerView滚动状态
     *
     * @return
     */
    public int getNewState() {
        // Returns RecyclerView's SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or
        // SCROLL_STATE_SETTLING. mRlv exists only after initView.
        return mRlv.getScrollState();
    }

    public int getScrollDy() {
        return mRlv.getScrollY();
    }

    /**
     * 获取是否是向下滚动
     *
     * @return false idle false  ; true 不是idel状态
     */
    public boolean isScrollDownVer() {
        return RecyclerViewUtil.isScrollDownVer(mRlv);
    }

    public void setStickIv(ImageView stickIv) {
        mStickIv = stickIv;
        // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the view measures to its natural
        // size and its measured width and height can be read before layout.
        mStickIv.measure(0, 0);
    }

    public void setRlPublish(PublishBtnLayout RlPublish) {
        mRl_publish = RlPublish;
        // Measured the same way as the stick icon, before initView passes it to the list.
        mRl_publish.measure(0, 0);
    }
    public void setGambitCheck(boolean isNotGambitCheck){
        this.isNotGambitCheck=isNotGambitCheck;
    }

    /**
     * 视频流是否展示商品
     *
     * @param showRvcommodity
     */
    public void setShowRvcommodity(boolean showRvcommodity) {
        this.isShowRvcommodity = showRvcommodity;
    }

    /**
     * Sub-tag index given to the faddish listener each time this tab becomes visible.
     */
    private int mTagPosition = 0;

    @Override
    public String getPageRouter() {
        // In display mode 1, the page-loaded state is copied into both the content-ready and
        // content-render markers before the route is reported.
        if (MaterialFragment.displayMode == 1) {
            // 首屏部分
            mContentReady = mPageLoaded;
            mContentRender = mPageLoaded;
        }
        // A fixed route is reported only when the current page event is the material library.
        // Otherwise the base class route is used.
        if (MaterialPageEvent.ABM_MATERIALLIBRARY.id.equals(MaterialBPointAgent.getPageEvent().id)) {
            return "abm://material/index";
        }
        return super.getPageRouter();
    }

    @Override
    public boolean isNeedUploadPageLog() {
        // Page logs go up only from the tab flagged fragment_flag_0 while the page event is the
        // material library, so one page log comes from that tab alone.
        return MaterialPageEvent.ABM_MATERIALLIBRARY.id.equals(MaterialBPointAgent.getPageEvent().id) && "fragment_flag_0".equals(mCurrTabIndex);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        // Each key read here replaces its default. Bundle.getString returns null for a missing
        // key, so a bundle without that key sets the field to null.
        if (bundle != null) {
            mFragment_flag = bundle.getString("fragment_flag");
            tagIdList = bundle.getString("tagIdList");
            sortField = bundle.getString("sortField");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_materiallist;
    }

    /**
     * 列表刷新之后，更新EventBus发来的数据
     *
     * @param materialId 素材id
     */
    public void updateListByEventBus(long materialId) {
        // Ids of 0 or below are ignored. Only the first item with a matching id has its collect
        // mark cleared and is redrawn, because the loop breaks after it.
        if (materialId > 0) {
            List<MaterialBean> list = mMaterialAdapter.getList();
            if (!EmptyUtil.isEmpty(list)) {
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    MaterialBean bean = list.get(i);
                    if (materialId == bean.getMaterialId()) {
                        bean.setIsCollect(0);
                        mMaterialAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 控制CtmRecyclerView滚动监听
     */
    private void controlScrollListener(boolean isOpen) {
        // The cast requires the homeRlv view to be a CtmRecyclerView. initView turns the listener
        // on and onDestroy turns it off.
        if (mRlv != null) {
            ((CtmRecyclerView) mRlv).controlScrollListener(isOpen);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AbmLogger.e("xxx", "onDestroyView");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AbmLogger.e("xxx", "onDestroy");
        // Stops the list's scroll listener and drops a still-pending delayed load, so neither runs
        // into the destroyed fragment.
        controlScrollListener(false);
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }

    }

    private void initCtmRlv() {
        if (null == mRlv) {
            return;
        }
        CtmRecyclerView rlv = (CtmRecyclerView) mRlv;
        // Gives the list the tab flag, the layout manager and the publish and stick views. Those
        // views are whatever was set before initView, which may be null.
        rlv.configPartner(mFragment_flag, mLinearLayoutManager, mRl_publish, mStickIv);
        if (mRlvTouchListener != null) {
            rlv.setTouchListener(mRlvTouchListener);
        }
        // Each scroll callback reports the items now on screen as exposure events.
        rlv.setScrollListener(recyclerView -> {
            if (recyclerView != null) {
                handleCurrentVisibleItems(recyclerView);
            }
        });
    }

    /**
     * 处理当前可见的item
     *
     * @param rlv mRecyclerView
     * @desc rlv可见状态：RecyclerView.VISIBLE/View.INVISIBLE/View.GONE ---要判断是否在屏幕并且可见
     */
    private void handleCurrentVisibleItems(RecyclerView rlv) {
        try {
            // Only a LinearLayoutManager is handled. With any other manager nothing is reported.
            RecyclerView.LayoutManager layoutManager = rlv.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager layout = (LinearLayoutManager) layoutManager;
                //可见条目的位置索引：
                int firstVisibleItemPosition = layout.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layout.findLastVisibleItemPosition();

                // Both ends are inclusive, which is why the loop runs to last + 1. For example,
                // first 3 and last 5 check positions 3, 4 and 5.
                if (firstVisibleItemPosition <= lastVisibleItemPosition) {
                    List<Object> list = new ArrayList<>();
                    for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition + 1; i++) {
                        //获取当前可见条目
                        View visibleItemView = layout.findViewByPosition(i);
                        // An item is counted only if its view passes the up/down visibility check
                        // and the adapter has an entry at that position. Its apm value goes in as
                        // a one-key map.
                        if (visibleItemView != null && ViewUtil.INSTANCE.checkIsVisibleForUpDown(visibleItemView)) {
                            List<MaterialBean> mData = mMaterialAdapter.getList();
                            if (EmptyUtil.isNotEmpty(mData) && mData.size() > i) {
                                MaterialBean bean = mData.get(i);
                                Map<String, String> apmMap = new HashMap<>();
                                apmMap.put("apm", bean.getApm());
                                list.add(apmMap);
                            }
                        }


                    }
                    // One grouped event per callback, sent even when no item qualified and the
                    // group is empty.
                    MaterialBPointAgent.onExpEventByGroup(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000161, list);
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so a failed exposure report never stops
            // scrolling.
            e.printStackTrace();
        }

    }


    @Override
    public void initView() {
        mRlv = (RecyclerView) findView(R.id.homeRlv);
        mViewBase = findView(R.id.view_base);
        mNestedScrollView = (NestedScrollView) findView(R.id.nScrollView);
        mErrorPageView = (ErrorPageView) findView(R.id.errorPageView);
        // Retrying from the error page asks for the first page again.
        mErrorPageView.setOnRefreshClickListener(() -> {
            loadListApi(false, false,false);
        });
        mRl_nomaterial = (RelativeLayout) findView(R.id.rl_nomaterial);
        mTv_nomaterial_tips = (TextView) findView(R.id.tv_nomaterial_tips);

        mLinearLayoutManager = new ZdyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRlv.setLayoutManager(mLinearLayoutManager);
        // Declares that the list's own size does not depend on its contents, so item changes do
        // not relayout the list view itself.
        mRlv.setHasFixedSize(true);
        controlScrollListener(true);
        initCtmRlv();
        // The commodity and gambit flags are copied here once, so their setters take effect only
        // if they ran before initView.
        mMaterialAdapter = new MaterialAdapter(getActivity());
        mMaterialAdapter.setShowRlvCommodity(isShowRvcommodity);
        mMaterialAdapter.setGambitCheck(isNotGambitCheck);
        mRlv.addItemDecoration(new MaterialDivideLine(getContext(), 0, (int) getResources().getDimension(R.dimen.lib_widgets_dp_0_5), getResources().getColor(R.color.lib_widgets_color_EBEBEB)));
        mRlv.setAdapter(mMaterialAdapter);
        // Each item operation is forwarded to the presenter as an operation log. The position
        // argument is not used.
        mMaterialAdapter.setOperateCallback((feature, position) -> {
            getPresenter().uploadOperateLog(feature);
        });
        RecyclerViewUtil.showNewGuide(mRlv, getContext(), mMaterialAdapter);
        RecyclerViewUtil.autoPlayVido(mRlv, getContext());
        // The skeleton is applied last, after the adapter and helpers are attached to the list.
        initSkeleton();


    }

    private void initSkeleton() {
        if (mRlv == null) {
            return;
        }
        // Lays the skeleton layout over the list and shows it at once. hideSkeleton later shows
        // the original again.
        mSkeleton = SkeletonLayoutUtils.applySkeleton(mRlv, R.layout.module_material_fragment_material_feed_skeleton);
        mSkeleton.showSkeleton();
    }

    private void hideSkeleton() {
        // Does nothing once the original is already showing, so repeated responses are harmless.
        if (mSkeleton != null && mSkeleton.isSkeleton()) {
            mSkeleton.showOriginal();
        }
    }

    @Override
    public void stick() {
        if (mRlv != null) {
            // Jumps without animation to the first item. loadListApi also calls this before every
            // non-load-more request.
            mRlv.scrollToPosition(0);
        }
    }

    /**
     * 刷新成功后Toast提示
     */
    private void showRefresh(String newNum) {
        // No update toast while the beginner guide is shown, inside the brand, topic, fashion or
        // brand-aggregation screens, or once after a sort click.
        MaterialSp sp = SPFactory.createMaterialSP();

        //小白素材引导时不提示更新浮窗
        if (sp != null && sp.isShowMaterialHomeGuide()) {
            return;
        }
        if (getActivity() instanceof BrandMaterialActivity) {
            return;
        }
        //话题不提示
        if (getActivity() instanceof GambitActivity) {
            return;
        }
        //时尚派不提示
        if (getActivity() instanceof FaddishActivity) {
            return;
        }
        //品牌素材聚合不提示
        if (getActivity() instanceof BrandAggregationActivity) {
            return;
        }
        // Consumes the sort-click flag: one sort change suppresses exactly one toast.
        if (mPramBean != null && mPramBean.getClickSort()) {
            mPramBean.setClickSort(false);
            return;
        }

        // After a pull-to-refresh the toast is posted 650 ms later on the UI thread. Otherwise it
        // shows at once.
        if (isRefresh) {
            ThreadUtil.runOnUiThread(() -> showToastRefresh(newNum), 650);
        } else {
            showToastRefresh(newNum);
        }

    }

    private void showToastRefresh(String newNum) {
        ToastCustomPopup mToastCustomPopup = new ToastCustomPopup(getContext(), newNum);
        // Anchored at mViewBase and raised by 4dp. It has no shadow, is not dismissed by outside
        // touches and uses an empty animator.
        BasePopupView popupView = new XPopup.Builder(getContext())
                .customAnimator(new EmptyAnimator(mViewBase))
                .dismissOnTouchOutside(false)
                .atView(mViewBase)
                .hasShadowBg(false)
                .offsetY(-getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_4))
                .asCustom(mToastCustomPopup)
                .show();

        // When the toast's own animation finishes, the popup is dismissed if it is still showing.
        mToastCustomPopup.setOnAnimationFinishListener((isShow) -> {
            if(popupView!=null && popupView.isShow()){
                popupView.dismiss();
            }

        });
    }


    /**
     * 刷新
     *
     * @param refreshLayout
     * @param needRefreshClickSoft (需要标签分类--->(默认拖动、底部立即刷新、下拉刷新)--->更新拖动条
     */
    public void onRefresh(RefreshLayout refreshLayout, boolean needRefreshClickSoft) {
        // Clearing this means later network errors keep the current list instead of showing the
        // full error page.
        firstLoadApi = false;
        AbmLogger.d(TAG, "onRefresh");
        mRefreshLayout = refreshLayout;
        isRefresh = true;
        isLoadMoreData = false;
        mPageNum = 1;
        // Requests the first page. loadListApi also scrolls to the top and closes the header or
        // footer.
        loadListApi(false,false, needRefreshClickSoft);
    }

    /**
     * 加载更多
     *
     * @param refreshLayout
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        AbmLogger.d(TAG, "onLoadMore");
        mRefreshLayout = refreshLayout;
        isLoadMoreData = true;
        // The request asks for the page after mPageNum, which is advanced only once that page
        // arrives. A refresh or any non-load-more call sets it back to 1.
        loadListApi(false, true,false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        AbmLogger.e("kkk", "MaterialListFragment  ----initData------  ：tagIdList = " + tagIdList + " sortField: " + sortField + ">>>当前tab索引 = " + mCurrTabIndex + ">>>fragment_flag = " + mFragment_flag);
        // Only the tab whose flag matches the current tab index loads here; the other tabs wait
        // for setUserVisibleHint. With the default values both are fragment_flag_0, so that tab
        // loads.
        if (mFragment_flag.equals(mCurrTabIndex)) {
            AbmLogger.e("kkk", "initData>>>初始化：加载数据");
            showLoading();
            loadListApi(false, false,false);
        }
    }

    /**
     * 请求列表接口
     *
     * @param isLoadMore
     * @param needRefreshTag 是否需要刷新标签头部
     */
    public void loadListApi(boolean isShowLoading, boolean isLoadMore,boolean needRefreshTag) {

            // Every non-load-more call scrolls to the top and closes an open header or footer,
            // even when the bean is missing and no request follows.
            if (!isLoadMore) {
                stick();
                if (mRefreshLayout != null) {
                    mRefreshLayout.closeHeaderOrFooter();
                }
            }

        if (mPramBean == null) {
            hideLoading();
            return;
        }
        if (getPresenter() != null) {
            if (isShowLoading) {
                mPageNum = 1;
                showLoading();
            }
            // A first-page request resets paging and drops any pending append, so its response
            // replaces the list.
            if (!isLoadMore) {
                mPageNum = 1;
                isLoadMoreData = false;
            }
            AbmLogger.i("//////////", mPramBean.getFragment_flag() + "," + mPramBean.getSortField() + "," + mPramBean.getTagId());
            Map<String, String> map = new HashMap<>();
            String fromType=mPramBean.getFromType();
            // The empty-list tip is reset on every request and switched to its video wording only
            // for sort field 10.
            mTv_nomaterial_tips.setText(getResources().getString(R.string.module_material_no_material));
            if ("faddish".equals(fromType)) {
                if(!TextUtils.isEmpty(mPramBean.getTagId())){
                    map.put("tagIdList", mPramBean.getTagId());
                }
                if (!TextUtils.isEmpty(mPramBean.getGoodsId())) {
                    map.put("goodsId", mPramBean.getGoodsId());
                }
            } else {
                // A search request sends keyword and no tagAll. A tag request sends tagAll as 1 or
                // 0.
                if (mPramBean.isSearch()) {
                    map.put("keyword", mPramBean.getKeyword());
                } else {
                    if (mPramBean.isCheckAll()) {
                        map.put("tagAll", "1");
                    } else {
                        map.put("tagAll", "0");
                    }

                }
                if(!TextUtils.isEmpty(mPramBean.getTagId())){
                    map.put("tagIdList", mPramBean.getTagId());
                }

                // On this path the sort field must not be null, because equals is called on it.
                map.put("sortField", mPramBean.getSortField());
                if (mPramBean.getSortField().equals("10")) {
                    mTv_nomaterial_tips.setText(getResources().getString(R.string.module_material_no_material_video));
                }
                if (!TextUtils.isEmpty(mPramBean.getGoodsId())) {
                    map.put("goodsId", mPramBean.getGoodsId());
                }
                map.put("showNewMaterial", String.valueOf(mPramBean.isShowNewMaterial()));
                // Fixed filters sent on every non-faddish request.
                map.put("reviewStatusList", "0,1");
                map.put("displayType", "2");
            }
            // For example, with mPageNum 3 a load-more sends pageNum 4, and mPageNum becomes 4
            // only when that page arrives non-empty. A first-page request sends 1.
            map.put("pageNum", String.valueOf(isLoadMore ? mPageNum + 1 : mPageNum));
            // Page size 20 matches the under-20 check in getMaterialSearchData that marks the end
            // of the list.
            map.put("pageSize", String.valueOf(20));
            getPresenter().getMaterialSearch(map, isLoadMore, needRefreshTag);

        }
    }

    /**
     * 添加、拖动、最新、默认
     *
     * @param listener
     */
    public void setRefreshTagListener(UpdateTagListener listener) {
        mListener = listener;
    }

    /**
     * 二级话题参数
     */
    public void setFaddishRefreshTagListener(UpdateFaddishTagListener listener) {
        this.mFaddishListener = listener;
    }

    public void setTagPosition(int index) {
        this.mTagPosition = index;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        AbmLogger.e("kkk", "setUserVisibleHint>>>isVisibleToUser = " + isVisibleToUser);
        // When the tab becomes visible with an empty adapter, it shows loading and schedules the
        // first page 320 ms later through mRunnable. A tab that already has items keeps them.
        if (isVisibleToUser) {
            if (mMaterialAdapter != null) {
                if (mMaterialAdapter.getItemCount() <= 0) {
                    showLoading();
                    AbmLogger.e("kkk", "setUserVisibleHint>>>页面：+ " + mCurrTabIndex + ">>>首次加载数据");
                    mHandler.postDelayed(mRunnable, 320);
                } else {
                    AbmLogger.e("kkk", "setUserVisibleHint>>>页面：+ " + mCurrTabIndex + ">>>已加载数据");
                }

                // Both listeners are called on every switch to this tab, not only the first: the
                // normal one with this tab's bean, the faddish one with mTagPosition.
                if (mListener != null) {
                    //普通二级话题
                    mListener.notifyRefreshTag(mPramBean);
                }
                if (mFaddishListener != null) {
                    //时尚派二级话题
                    mFaddishListener.notifyRefreshTag(mTagPosition);
                }
            }

        }
    }

    @Override
    public MaterialSearchPresenter initPresenter() {
        return new MaterialSearchPresenter(this);
    }

    private onSearchResultListener searchResultListener;

    @Override
    public void getMaterialSearchData(List<MaterialBean> list, boolean isLoadMore, boolean needRefreshTag) {
        // Any response, even an empty one, ends the skeleton and hides the error page.
        hideSkeleton();
        //无论是否在此页面，都要刷新数据
        if (mApiServiceListener != null) {
            mApiServiceListener.onApiService();
        }
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
            mNestedScrollView.setVisibility(View.GONE);
        }

        //判断list是否为空，为空显示无素材页面
        if (EmptyUtil.isEmpty(list)) {
            if (searchResultListener != null) {
                //如果list是空的，而且加载的是第一页，
                if (!isLoadMore) {
                    //上层分发noData事件
                    searchResultListener.noData();
                }
            }
        }

        //大于0的时候才显示弹框
        if (EmptyUtil.isNotEmpty(list)) {
            MaterialBean materialBean = list.get(0);
            if (EmptyUtil.isNotEmpty(materialBean)) {
                long newMaterialNum = materialBean.getNewMaterialNum();
                // The update toast needs a positive new-material count on the first item and
                // display mode 2.
                if (newMaterialNum > 0 && MaterialFragment.displayMode == 2) {
                    showRefresh("已为您更新" + newMaterialNum + "条素材");
                }
            }
            isRefresh = false;

            if (searchResultListener != null) {
                //上层分发hasData事件
                searchResultListener.hasData();
            }
            mRlv.setVisibility(View.VISIBLE);
            mRl_nomaterial.setVisibility(View.GONE);
            // This runs without a null check, so mRefreshLayout must be set before a non-empty
            // page arrives.
            mRefreshLayout.setNoMoreData(false);//恢复上拉状态
            int size = list.size();
            for (int i = 0; i < size; i++) {
                MaterialBean bean = list.get(i);
                bean.setContentIntro(getContext(), bean.getContentIntro());
                List<MaterialBean.AttachmentVoListBean> attachmentVoList = bean.getAttachmentVoList();
                if (EmptyUtil.isNotEmpty(attachmentVoList)) {
                    //视频封面图片
                    List<MaterialImgBean> imgBeans = new ArrayList<>(attachmentVoList.size());
                    int attachmentVoListSize = attachmentVoList.size();
                    for (int j = 0; j < attachmentVoListSize; j++) {
                        MaterialBean.AttachmentVoListBean attachmentVoListBean = attachmentVoList.get(j);
                        MaterialImgBean imgBean;
                        // Content type 4 keeps both a preview URL and a file URL for each
                        // attachment. Other types keep only the file URL. Width and height are
                        // copied either way.
                        if (bean.getContentType() == 4) {
                            imgBean = new MaterialImgBean(attachmentVoListBean.getFilePreviewUrl(), attachmentVoListBean.getFileUrl());
                        } else {
                            imgBean = new MaterialImgBean(attachmentVoListBean.getFileUrl());
                        }
                        imgBean.setWidth(attachmentVoListBean.getWidth());
                        imgBean.setHeight(attachmentVoListBean.getHeight());
                        imgBeans.add(imgBean);
                    }
                    bean.setImageUrls(imgBeans);
                }
            }
            // The append and page increment happen only while isLoadMoreData is set. For example,
            // with mPageNum 1 a load-more fetches page 2 and this step makes mPageNum 2.
            if (isLoadMoreData) {
                mMaterialAdapter.addMaterialBeans(list);
                mPageNum++;
                isLoadMoreData = false;
            } else {
                mMaterialAdapter.setMaterialBeans(list);
            }
        }

        //下拉刷新和上拉加载
        if (mRefreshLayout != null) {
            // On the first-page path, an empty list shows the empty view and returns. Fewer than
            // 20 items marks no more data: 12 items closes paging, while 20 leaves it open.
            if (!isLoadMore) {
                mRefreshLayout.finishRefresh();
                if (needRefreshTag && EmptyUtil.isNotEmpty(list)) {
                    //如果此时已经滑动了标签
                    mRefreshLayout.setNoMoreData(false);//恢复上拉状态
                }
                if (EmptyUtil.isEmpty(list)) {
                    //显示空页面
                    mRl_nomaterial.setVisibility(View.VISIBLE);
                    mRlv.setVisibility(View.GONE);
                    return;
                }
                if (list.size() < 20) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
            } else {
                // For an empty load-more page, load-more is switched off if the adapter is also
                // empty. Otherwise the footer is set to show no more data.
                if (EmptyUtil.isEmpty(list)) {
                    mRefreshLayout.setEnableLoadMore(true);//开启上拉加载
                    if (mMaterialAdapter.getItemCount() < 1) {//判断是否没有数据
                        mRefreshLayout.finishLoadMore();//取消刷新状态
                        mRefreshLayout.setEnableLoadMore(false);//关闭上拉加载
                        return;
                    }
                    isLoadMoreData = false;
                    mRefreshLayout.finishLoadMoreWithNoMoreData();//没有更多的时候要关闭刷新
                } else {
                    mRefreshLayout.finishLoadMore();//取消刷新
                }

            }
        }
    }

    @Override
    public void showNetErrorView(String message, String errorType) {
        hideSkeleton();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
        }
        // The full-page error appears only before the first pull-to-refresh. Later errors just end
        // the load-more state.
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(errorType, message);
            mErrorPageView.showErrorPageView();
            mNestedScrollView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getMaterialSearchDataError(String errorMsg, boolean isLoadMore) {
        hideSkeleton();
        //无论是否在此页面，都要刷新数据
        if (mApiServiceListener != null) {
            mApiServiceListener.onApiService();
        }
        AbmLogger.e("smart_error", "接口失败");
        hideLoading();
        //上层分发noData事件
        if (searchResultListener != null) {
            searchResultListener.noData();
        }
        //如果此时，是一个空的list，那就需要显示无素材页面
        if (mMaterialAdapter.getItemCount() < 1) {
            mRl_nomaterial.setVisibility(View.VISIBLE);
        }
        // Ends whichever state, refresh or load-more, the failed request started. mRefreshLayout
        // must be set here.
        if (!isLoadMore) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    /**
     * 获取当前tab索引号
     *
     * @param tabIndex
     */
    public void setCurrTabIndex(String tabIndex) {
        AbmLogger.e("kkk", "tabIndex>>>" + tabIndex);
        mCurrTabIndex = tabIndex;
    }

    /**
     * 获取分享按键view 添加操作新手引导
     */

    public LinearLayout getShareView() {
        if (mRlv == null) {
            return null;
        }
        // The holder at position 0 exists only while the first item is laid out; otherwise null is
        // returned. The cast requires that holder to be a BaseMaterialViewHolder.
        BaseMaterialViewHolder viewHolder = (BaseMaterialViewHolder) mRlv.findViewHolderForAdapterPosition(0);
        if (viewHolder != null) {
            return viewHolder.ll_shareHot;
        }
        return null;
    }

    /**
     * 获取收藏按键view 添加操作新手引导
     */

    public RelativeLayout getCollectView() {
        // Same lookup as getShareView, but mRlv must already exist, which means initView has run.
        BaseMaterialViewHolder viewHolder = (BaseMaterialViewHolder) mRlv.findViewHolderForAdapterPosition(0);
        if (viewHolder != null) {
            return viewHolder.rl_collect;
        }
        return null;
    }

    /**
     * 获取列表
     *
     * @return
     */
    public RecyclerView getRecyclerView() {
        return mRlv;
    }

    public void setOnApiServiceListener(onApiServiceListener listener) {
        mApiServiceListener = listener;
    }

    /**
     * Its one method is called after every list response, success or error.
     */
    public interface onApiServiceListener {

        void onApiService();
    }

    public void setSearchResultListener(onSearchResultListener listener) {
        this.searchResultListener = listener;
    }

    /**
     * noData fires on an empty first page and on every error. hasData fires on every non-empty
     * page.
     */
    public interface onSearchResultListener {

        void noData();

        void hasData();
    }


}
