/*
 * Shows one topic's detail screen: a collapsing header with the topic's image, counts and
 * expandable description, a strip of sub-label filters, sort tabs, and a hosted
 * MaterialListFragment that holds the materials. onActivityCreated reads the topic tag id and asks
 * the presenter for the label list and the topic detail; each reply raises apiServiceCount, and
 * the skeleton placeholders are hidden once two replies have arrived. The label reply rebuilds
 * mListCondition with a leading "全部" entry and puts a fresh list fragment into fl_topic, while the
 * detail reply fills the header. Filter taps, sort tabs and pull-to-refresh write the tag id and
 * sort field into the list fragment's PramBean and reload it. EventBus messages received between
 * onStart and onStop are turned into analytics events or forwarded to the list.
 */
package com.bravolin.material.ui.fragement;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.base.weight.refresh.AbmRefreshHeader;
import com.bravolin.buriedpoint.bean.HeaderBusinessBean;
import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.interfaces.ApiServiceCountListener;
import com.bravolin.material.interfaces.AppBarStateChangeListener;
import com.bravolin.material.interfaces.home.StickListener;
import com.bravolin.material.model.GambitDetailBean;
import com.bravolin.material.model.HomeBannerBean;
import com.bravolin.material.model.HomeChannelBean;
import com.bravolin.material.model.HotTagTopicBean;
import com.bravolin.material.model.MaterialLabel;
import com.bravolin.material.model.brand_pavilion.GoodDetailBean;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.mvp.p.MaterialBrandPresenter;
import com.bravolin.material.mvp.v.MaterialHomeView;
import com.bravolin.material.ui.activity.GambitActivity;
import com.bravolin.material.ui.activity.PublishActivity;
import com.bravolin.material.ui.adapter.ConditionAdapter2;
import com.bravolin.material.ui.adapter.FlexboxAdapter2;
import com.bravolin.material.ui.dialog.FixedPopupWindow;
import com.bravolin.material.ui.view.BlurTransformation;
import com.bravolin.material.ui.view.anim.PublishBtnLayout;
import com.bravolin.material.utils.MaterialRouterParseUtil;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.base.BaseFragment;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GambitFragment extends BaseFragment<MaterialBrandPresenter> implements View.OnClickListener, MaterialHomeView, ViewTreeObserver.OnGlobalLayoutListener {

    private ImageView mIvGambitSlogan;
    private TextView mTv_nobrandmaterial_gohome;
    private RefreshLayout refreshLayout;
    private LinearLayout ll_networkError;
    private TextView tv_refreshTry;

    private Skeleton mSkeleton_recycler;
    private Skeleton mSkeletonCondition;
    private Skeleton mSkeletonGambitInfo;
    private Skeleton mSkeletonGambitHeader;
    private RecyclerView mRv_skeleton;

    /**
     * Topic tag id from the "tagId" argument. Its string form is sent to both presenter requests,
     * and it is also the tag id of the synthetic "全部" entry at index 0 of mListCondition.
     */
    private long mTagId;
    /**
     * Activity guide value from the detail reply. controlActivityGuide shows the strategy link
     * only when this is non-empty, and a tap on the link passes it to the router util.
     */
    private String mActivityGuide;
    /**
     * Created anew on each label reply that reaches the fragment transaction, so it is null until
     * the first label reply; every forwarding path checks it for null first.
     */
    private MaterialListFragment mMaterialListFragment;
    /**
     * Selected positions in the horizontal strip, shared by reference with mConditionAdapter.
     * Every writer clears it before adding, so it holds at most one index, and index 0 is "全部".
     */
    private LinkedHashSet<Integer> mHashSet = new LinkedHashSet<>();
    /**
     * Draft selection for the popup. It is copied from mHashSet when the popup opens, edited by
     * reset and by item taps, copied back on confirm, and cleared when the popup is dismissed.
     */
    private LinkedHashSet<Integer> mLinkedHashSet = new LinkedHashSet<>();
    /**
     * Last position tapped in the popup. The confirm button scrolls the strip to it.
     */
    private int mPosition = 0;
    private RecyclerView mRv_condition;
    /**
     * Data shared by the strip adapter and the popup adapter. Index 0 is the synthetic "全部" entry,
     * so label i from the server sits at index i + 1.
     */
    private List<MaterialLabel.ChildsBeanX> mListCondition;
    private ConditionAdapter2 mConditionAdapter;
    private PopupWindow mPopWnd;
    private FlexboxAdapter2 mFlexBoxAdapter;
    /**
     * Read by the filter button to choose between collapsing the app bar and opening the popup
     * directly. It starts as EXPANDED.
     */
    private AppBarStateChangeListener.State mAppBarLayoutState = AppBarStateChangeListener.State.EXPANDED;
    /**
     * Direction of the next description toggle: true makes setGambitInfoTextState collapse the
     * text to two lines, false makes it show all lines. Each toggle flips the flag.
     */
    private boolean mIsExpand;
    /**
     * Sort key pushed to the list fragment. The tabs set "1", "2", "3", "4", "5" or "10", and
     * initSortField maps a key back to its highlighted tab. The analytics filter_name is "最新" for
     * "3", "视频" for "10" and "最热" for any other key.
     */
    private String mSortField = "5";

    /**
     * Set once setGambitInfoTextState has run. After that, onGlobalLayout removes itself after
     * copying the height.
     */
    private boolean mIsCheckGambitInfoText;
    /**
     * Asks for the filter popup to open once the app bar reports full collapse. The filter button
     * sets it; hideConditionPoP and the popup's dismiss listener clear it.
     */
    private boolean mIsFiltrateShow;
    private FrameLayout mFrameLayout;
    private TextView mTv_recommend;
    private TextView mTv_week_newest;
    private TextView mTv_month_newest;
    private TextView mTv_newest;
    private TextView mTv_hottest;
    private TextView mTv_video;
    private TextView mTv_classify;
    /**
     * Observer of the header layout on which this fragment last registered itself as a global
     * layout listener. It is replaced on each initGambitTopObserver call.
     */
    private ViewTreeObserver mViewTreeObserver;
    private RelativeLayout mRl_gambit_top;
    private CollapsingToolbarLayout mToolbar_layout;
    private TextView mTv_gambit_toolbar_title;
    private PublishBtnLayout mRl_publish;
    private ImageView mStickIv;
    private AppBarLayout mApp_bar;
    private TextView mTv_gambit_activity_strategy;
    private ImageView mIv_gambit_background;
    private ImageView mIv_gambit_icon;
    private TextView mTv_gambit_title;
    private LinearLayout ll_gambitName;
    private TextView tv_gambit_readNum;
    private TextView mTv_gambit_info;
    private LinearLayout ll_gambitInfo;
    private RequestOptions mBlurOptions;
    private RequestOptions mRoundedOptions;
    private View view_shding;
    /**
     * Name of the selected sub-label, sent with most analytics maps. It becomes "全部" when the
     * label list changes.
     */
    private String label_sec_name = "";
    private ApiServiceCountListener mApiServiceCountListener;
    /**
     * Number of presenter replies since the last pull-to-refresh. Both getMaterialLabel and
     * getGambitDetail raise it before doing anything else.
     */
    private int apiServiceCount = 0;
    /**
     * Set by pull-to-refresh and consumed by labelAnchor, so the anchor label is preselected only
     * on a pass that did not come from a pull.
     */
    private boolean isRefresh = false;
    private ImageView mIv_filtrate1;
    private TextView mTv_check_state;
    /**
     * Sticky once the description has been seen ellipsized, so a later pass with a shorter text
     * does not hide the expand toggle again.
     */
    private boolean isShowCheckState = false;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mTv_gambit_tips;
    /**
     * Snapshot of the server's label children from the last pass. checkLabelRefresh compares each
     * new reply against it.
     */
    private List<MaterialLabel.ChildsBeanX> childList = new ArrayList<>();//筛选条件
    private RelativeLayout mRl_nomaterial;
    private LinearLayout mLl_gambit_sort;
    private ImageView mIv_filtrate;
    private RelativeLayout mRl_condition;
    private RelativeLayout mRl_filtrate;
    private LinearLayout mSortTypeContainer;//筛选、筛选条件、排序、发布组件容器
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Tag id currently used by the list: the topic's own id after a label rebuild, or the selected
     * label's id after a filter change. runRequestRetry reuses it, so sort changes keep the
     * current filter.
     */
    private String mTagIdList;
    /**
     * Topic id and name handed to PublishActivity. The id comes from the label reply and the name
     * from the detail reply.
     */
    private String mTopicId;
    private String mTopicName;
    /**
     * Running total of the strip's child widths, reset at the start of each isSlideToBottom check.
     */
    private int baseWidth = 0;

    public GambitFragment() {
    }

    /**
     * Holds the single callback that receives apiServiceCount after each presenter reply.
     */
    private void setApiServiceCountListener(ApiServiceCountListener l) {
        this.mApiServiceCountListener = l;
    }

    @Override
    public void initView() {

        mTv_nobrandmaterial_gohome = findView(R.id.tv_nobrandmaterial_gohome);
        mTv_nobrandmaterial_gohome.setOnClickListener(this);

        ll_networkError = findView(R.id.ll_networkError);

        mStickIv = findView(R.id.stickIv);
        mStickIv.setOnClickListener(this);

        mRl_publish = findView(R.id.rl_publish);
        mRl_publish.setOnClickListener(this);

        // Must run before initSkeleton, because initSkeleton wraps mTv_gambit_info and
        // mRv_condition, which are only assigned here.
        initView(getRootView());
        initSkeleton();

        // Both presenter replies raise the counter, so the placeholders go away on the second
        // reply in either order: label reply gives 1, detail reply gives 2, and the skeletons are
        // hidden. A pull-to-refresh resets the counter, so it reaches 2 again, and hideSkeleton
        // tolerates being called again.
        setApiServiceCountListener(count -> {
            //公共骨架屏隐藏处
            if (count >= 2) {
                hideSkeleton();
            }
        });
    }

    /**
     * Covers the header, description, filter strip and a separate placeholder feed with skeletons
     * until both replies arrive.
     */
    private void initSkeleton() {

        mIvGambitSlogan = findView(R.id.iv_gambit_slogan);
        // The slogan stays hidden while placeholders show; hideSkeleton makes it visible.
        mIvGambitSlogan.setVisibility(View.GONE);

        RelativeLayout rl_gambit_header = findView(R.id.rl_gambit_header);
        mSkeletonGambitHeader = SkeletonLayoutUtils.createSkeleton(rl_gambit_header);
        mSkeletonGambitHeader.showSkeleton();

        mSkeletonGambitInfo = SkeletonLayoutUtils.createSkeleton(mTv_gambit_info);
        mSkeletonGambitInfo.showSkeleton();

        // Fills the condition strip with six skeleton items from a dedicated item layout, because
        // the real list is still empty at this point.
        mSkeletonCondition = SkeletonLayoutUtils.applySkeleton(mRv_condition, R.layout.module_material_item_condition_skeleton, 6);
        mSkeletonCondition.showSkeleton();

        mRv_skeleton = findView(R.id.rv_skeleton);
        mRv_skeleton.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // rv_skeleton exists only to show placeholder feed rows; hideSkeleton removes it from the
        // layout instead of filling it.
        mSkeleton_recycler = SkeletonLayoutUtils.applySkeleton(mRv_skeleton, R.layout.module_material_fragment_material_feed_skeleton);
        mSkeleton_recycler.showSkeleton();
    }

    /**
     * Restores each original view that is still in skeleton state. The isSkeleton checks make
     * repeated calls do nothing beyond resetting visibilities.
     */
    private void hideSkeleton() {
        mIvGambitSlogan.setVisibility(View.VISIBLE);

        if (mSkeletonGambitHeader != null && mSkeletonGambitHeader.isSkeleton()) {
            mSkeletonGambitHeader.showOriginal();
        }

        if (mSkeletonGambitInfo != null && mSkeletonGambitInfo.isSkeleton()) {
            mSkeletonGambitInfo.showOriginal();
        }

        if (mSkeletonCondition != null && mSkeletonCondition.isSkeleton()) {
            mSkeletonCondition.showOriginal();
        }

        if (mSkeleton_recycler != null && mSkeleton_recycler.isSkeleton()) {
            mSkeleton_recycler.showOriginal();
        }

        // Takes the placeholder feed out of the layout so the real list fragment in fl_topic is
        // the only feed shown.
        mRv_skeleton.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        initOptions();

        // A pull reloads both requests. The counter restarts so the skeleton rule counts the new
        // replies, and the layout is kept so getMaterialLabel can hand the refresh to the existing
        // list fragment when the labels are unchanged.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            apiServiceCount = 0;
            isRefresh = true;
            this.refreshLayout = refreshLayout;
            requestLabel();
        });

        // Paging is entirely delegated to the list fragment. Before the first label reply there is
        // no list fragment, and the gesture is ignored.
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (null != mMaterialListFragment) {
                mMaterialListFragment.onLoadMore(refreshLayout);
            }

        });
    }

    /**
     * Builds two Glide option sets with the same placeholder and error drawable: a blur for the
     * header background and a center-crop with 2dp rounded corners for the topic icon.
     */
    private void initOptions() {
        //模糊
        mBlurOptions = RequestOptions
                .bitmapTransform(new BlurTransformation(getContext()))
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain);

        mRoundedOptions = new RequestOptions()
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain)
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DensityUtil.dipToPx(2))));
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when an object registers twice, so the check keeps repeated onStart
        // calls from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The popup is dismissed before unregistering, so no popup outlives the visible screen;
        // events sent while stopped are not received.
        hideConditionPoP();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        AbmLogger.e("EventBus", "onMessageEvent>>>素材ID：" + event.msgL);
        int actionType = event.actionType;
        if (actionType == 1) {
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean bean = (HeaderBusinessBean) event.obj;
                Map<String, String> map = new HashMap<>();
                if (bean != null) {
                    map.put("id", String.valueOf(bean.getUser_id()));
                    map.put("material_id", String.valueOf(bean.getMaterial_id()));
                    map.put("sort", String.valueOf(bean.getSelectPosition()));
                }
                map.put("type", "用户");
                map.put("label_sec_name", label_sec_name);
                if (mSortField.equals("3")) {
                    map.put("filter_name", "最新");
                } else if (mSortField.equals("10")) {
                    map.put("filter_name", "视频");
                } else {
                    map.put("filter_name", "最热");
                }
                // The event is logged only when the top activity on the helper's stack is a
                // GambitActivity, so the same event posted from another screen is not recorded
                // here.
                Activity activity = UIStackHelper.getInstance().getLastActivity();
                if (activity != null && activity instanceof GambitActivity) {
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000198, map);
                }
            }
        } else if (actionType == 9) {
            // For this action idCode carries the tapped topic tag id, which is reported as the
            // "id" value.
            long clicked_topic_tag_id = event.idCode;
            Map<String, String> map = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean bean = (HeaderBusinessBean) event.obj;
                if (bean != null) {
                    map.put("material_id", String.valueOf(bean.getMaterial_id()));
                    map.put("sort", String.valueOf(bean.getSelectPosition()));
                }
                map.put("id", String.valueOf(clicked_topic_tag_id));
                map.put("type", "话题");
                map.put("label_sec_name", label_sec_name);
                if (mSortField.equals("3")) {
                    map.put("filter_name", "最新");
                } else if (mSortField.equals("10")) {
                    map.put("filter_name", "视频");
                } else {
                    map.put("filter_name", "最热");
                }
                Activity activity = UIStackHelper.getInstance().getLastActivity();
                if (activity != null && activity instanceof GambitActivity) {
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000199, map);
                }
            }
        } else if (actionType == 12) {
            Map<String, String> map = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean bean = (HeaderBusinessBean) event.obj;
                if (bean != null) {
                    map.put("material_id", String.valueOf(bean.getMaterial_id()));
                    map.put("sort", String.valueOf(bean.getSelectPosition()));
                }
                map.put("label_sec_name", label_sec_name);
                if (mSortField.equals("3")) {
                    map.put("filter_name", "最新");
                } else if (mSortField.equals("10")) {
                    map.put("filter_name", "视频");
                } else {
                    map.put("filter_name", "最热");
                }
                Activity activity = UIStackHelper.getInstance().getLastActivity();
                if (activity != null && activity instanceof GambitActivity) {
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000212, map);
                }
            }
        } else if (actionType == 13) {
            Map<String, String> map = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean bean = (HeaderBusinessBean) event.obj;
                if (bean != null) {
                    map.put("material_id", String.valueOf(bean.getMaterial_id()));
                    map.put("sort", String.valueOf(bean.getSelectPosition()));
                }
                map.put("label_sec_name", label_sec_name);
                // This action only distinguishes "3"; every other sort key, including "10", is
                // reported as "最热".
                if (mSortField.equals("3")) {
                    map.put("filter_name", "最新");
                } else {
                    map.put("filter_name", "最热");
                }
                // Unlike the branches above, this one checks the second activity from the top of
                // the stack, i.e. the screen directly below the current one, and logs it under the
                // conversation page.
                Stack<Activity> stack = UIStackHelper.getInstance().getAll();
                if (EmptyUtil.isNotEmpty(stack)) {

                    // stack.size() - 2 indexes the entry just under the top; with five activities
                    // on the stack this reads index 3.
                    Activity lastActivity = stack.get(stack.size() - 2);
                    if (lastActivity != null && lastActivity instanceof GambitActivity) {
                        MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_CONVERSATION, MaterialEvent.ABM_000213, map);
                    }
                }
            }
        } else if (actionType == 14) {
            Map<String, String> map = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                HeaderBusinessBean bean = (HeaderBusinessBean) event.obj;
                if (bean != null) {
                    map.put("material_id", String.valueOf(bean.getMaterial_id()));
                    map.put("sort", String.valueOf(bean.getSelectPosition()));
                }
                map.put("label_sec_name", label_sec_name);
                if (mSortField.equals("3")) {
                    map.put("filter_name", "最新");
                } else if (mSortField.equals("10")) {
                    map.put("filter_name", "视频");
                } else {
                    map.put("filter_name", "最热");
                }
                Stack<Activity> stack = UIStackHelper.getInstance().getAll();
                if (EmptyUtil.isNotEmpty(stack)) {

                    // Same lookup as for action 13: the activity just below the top must be a
                    // GambitActivity.
                    Activity lastActivity = stack.get(stack.size() - 2);
                    if (lastActivity != null && lastActivity instanceof GambitActivity) {
                        MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_CONVERSATION, MaterialEvent.ABM_000214, map);
                    }
                }
            }
        } else {
            if (null != mMaterialListFragment) {
                // Any unhandled action type is passed to the list fragment with msgL as the
                // material id, and the list decides how to update itself.
                mMaterialListFragment.updateListByEventBus(event.msgL);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            mTagId = getArguments().getLong("tagId");
            anchorTagId = getArguments().getString("anchorTagId");
        }
        // Selects "全部" in the strip before the first reply. Adding 0 again on a later call leaves
        // the set unchanged.
        mHashSet.add(0);
        requestLabel();
    }

    /**
     * Tag id of the label that should be preselected after the first label reply. It is compared
     * as a string with each child's tag id in labelAnchor.
     */
    private String anchorTagId;

    /**
     * Both requests use the same tag id, and their results come back through getMaterialLabel and
     * getGambitDetail. Neither request resets the selection; getMaterialLabel decides that.
     */
    private void requestLabel() {
        getPresenter().getChannelLabel(String.valueOf(mTagId));
        getPresenter().getGambitDetail(String.valueOf(mTagId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.module_material_fragment_gambit;
    }

    @Override
    public MaterialBrandPresenter initPresenter() {
        return new MaterialBrandPresenter(this);
    }

    /**
     * Finds and configures the header, refresh layout, filter strip, sort tabs, toolbar and app
     * bar, and registers the click and offset listeners.
     */
    private void initView(View view) {
        if (null == mListCondition) {
            mListCondition = new ArrayList<>();
        }

        tv_refreshTry = findView(R.id.tv_refreshTry);
        tv_refreshTry.setOnClickListener(this);

        mRl_gambit_top = findView(R.id.rl_gambit_top);
        // Top padding of 60dp plus the status bar height keeps the header content below the
        // transparent toolbar, which is itself padded by the status bar height.
        mRl_gambit_top.setPadding(0, DensityUtil.dipToPx(60) + ACGSystemBarUtils.getStatusBarHeight(), 0, 0);
        mFrameLayout = findView(R.id.frameLayout);
        view_shding = findView(R.id.view_shding);

        mLl_gambit_sort = findView(R.id.ll_gambit_sort);

        ll_gambitName = findView(R.id.ll_gambitName);
        ll_gambitInfo = findView(R.id.ll_gambitInfo);

        mRefreshLayout = findView(R.id.refreshlayout);
        mRefreshLayout.setRefreshHeader(new AbmRefreshHeader(getContext()));
        // The shared refresh layout loads the next page automatically when the bottom is reached,
        // and the footer follows the content when no more data is available.
        mRefreshLayout.setEnableAutoLoadMore(true);//自动加载更多
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        mRl_nomaterial = view.findViewById(R.id.rl_nomaterial);

        mRv_condition = view.findViewById(R.id.rv_condition);

        mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRv_condition.setLayoutManager(mLinearLayoutManager);
        mConditionAdapter = new ConditionAdapter2(getContext(), mListCondition);
        mRv_condition.setAdapter(mConditionAdapter);
        // The adapter receives the same set instance that the click handlers mutate, so each
        // notifyDataSetChanged redraws the current selection.
        mConditionAdapter.setMap(mHashSet);

        mConditionAdapter.notifyDataSetChanged();

        mSortTypeContainer = findView(R.id.sort_type_container);

        mIv_filtrate = findView(R.id.iv_filtrate);

        // A tap on the selected item is ignored. Otherwise the strip switches to that single
        // index, scrolls it toward the middle, closes any open refresh header or footer, reloads
        // the list for the label's tag id, and logs the filter.
        mConditionAdapter.setOnItemClickListener((itemView, position, mList, parent) -> {

            if (!mHashSet.contains(position)) {

                mHashSet.clear();
                mHashSet.add(position);
                mConditionAdapter.setMap(mHashSet);
                mConditionAdapter.notifyDataSetChanged();
                moveToCenter(position);
                closeHeaderOrFooter();

                if (EmptyUtil.isNotEmpty(mList)) {
                    // position indexes mListCondition, so position 0 yields the "全部" bean whose
                    // tag id is the topic's own mTagId.
                    MaterialLabel.ChildsBeanX bean = mList.get(position);

                    label_sec_name = bean.getName();
                    updateCurrFrgtSonTagId(bean, position);

                    //埋点
                    sendFiltrateEvent(bean);
                }

                // This analytics event is sent even when mList is empty, using the label_sec_name
                // that was already set.
                Map<String, String> map = new HashMap<>();
                map.put("lable_name", label_sec_name);
                map.put("sort", String.valueOf(position));
                MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_CONVERSATION, MaterialEvent.ABM_16, map);

            }
        });

        mRl_condition = view.findViewById(R.id.rl_condition);
        mTv_classify = view.findViewById(R.id.tv_classify);

        mRl_filtrate = view.findViewById(R.id.rl_filtrate);
        mIv_filtrate1 = view.findViewById(R.id.iv_filtrate1);
        mRl_filtrate.setOnClickListener(this);

        initSortTab(view);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar only inside an AppCompatActivity, and its
        // default title is hidden because mTv_gambit_toolbar_title shows the name.
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.setSupportActionBar(toolbar);
            activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        toolbar.setPadding(0, ACGSystemBarUtils.getStatusBarHeight(), 0, 0);

        mToolbar_layout = view.findViewById(R.id.toolbar_layout);

        // Title drawing by the collapsing layout is turned off for the same reason.
        mToolbar_layout.setTitleEnabled(false);

        ImageView iv_gambit_back = view.findViewById(R.id.iv_gambit_back);

        mTv_gambit_toolbar_title = view.findViewById(R.id.tv_gambit_toolbar_title);
        TextViewUtils.setBoldTextview(mTv_gambit_toolbar_title);
        mTv_gambit_activity_strategy = view.findViewById(R.id.tv_gambit_activity_strategy);

        mIv_gambit_background = view.findViewById(R.id.iv_gambit_background);
        mIv_gambit_icon = view.findViewById(R.id.iv_gambit_icon);

        mTv_gambit_title = view.findViewById(R.id.tv_gambit_title);
        TextViewUtils.setBoldTextview(mTv_gambit_title);

        mTv_gambit_tips = view.findViewById(R.id.tv_gambit_tips);
        tv_gambit_readNum = view.findViewById(R.id.tv_gambit_readNum);
        mTv_gambit_info = view.findViewById(R.id.tv_gambit_info);

        mTv_check_state = view.findViewById(R.id.tv_check_state);
        mTv_check_state.setOnClickListener(this);

        iv_gambit_back.setOnClickListener(this);
        mTv_gambit_activity_strategy.setOnClickListener(this);

        mApp_bar = view.findViewById(R.id.app_bar);
        // verticalOffset is 0 when the bar is fully expanded and reaches -getTotalScrollRange()
        // when fully collapsed. There are three cases: fully collapsed, fully expanded, and
        // anything in between.
        mApp_bar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                //展开变吸顶效果
                mFrameLayout.setVisibility(View.INVISIBLE);
                mToolbar_layout.setContentScrimResource(R.color.module_material_white);
                mToolbar_layout.setScrimAnimationDuration(1200L);
                mTv_gambit_toolbar_title.setVisibility(View.VISIBLE);
                controlActivityGuide();

                //根据vo值成功 成功吸顶直接打开筛选
                if (mIsFiltrateShow && mApp_bar.getTotalScrollRange() == Math.abs(verticalOffset)) {
                    if (null != mPopWnd) {
                        if (!mPopWnd.isShowing()) {
                            showConditionPoP();
                        }
                    } else {
                        showConditionPoP();
                    }
                }

                // Set after controlActivityGuide, so while collapsed the strategy link stays
                // invisible even when a guide exists.
                mTv_gambit_activity_strategy.setVisibility(View.INVISIBLE);
            } else if (verticalOffset == 0) {
                mTv_gambit_toolbar_title.setVisibility(View.INVISIBLE);

                controlActivityGuide();

            } else {
                controlActivityGuide();
                mFrameLayout.setVisibility(View.VISIBLE);
                // A transparent scrim while partly scrolled keeps the blurred background visible
                // behind the toolbar.
                mToolbar_layout.setContentScrimResource(R.color.module_material_lucency);
                mToolbar_layout.setScrimAnimationDuration(1200L);
                mTv_gambit_toolbar_title.setVisibility(View.INVISIBLE);

                //渐变色
                int result = Math.abs(verticalOffset);
                int totalScrollRange = appBarLayout.getTotalScrollRange();

                // The strategy link fades with the scroll: with a range of 400px and an offset of
                // -100, alpha is 1 - 100/400 = 0.75, reaching 0 at full collapse.
                float alpha = 1 - Math.abs(verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange();

                mTv_gambit_activity_strategy.setAlpha(alpha);

                // While the bar is being dragged, the header-height listener is removed, so the
                // background stops being resized during the scroll.
                if (null != mViewTreeObserver) {
                    mViewTreeObserver.removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Steers the tapped strip item away from the edges. Example: if items 3 to 7 are visible, a
     * tap on 3 or 4 scrolls left by half the strip width, a tap on 6 or 7 scrolls right by half,
     * and a tap on 5 uses scrollToPosition, which does not move an item that is already on screen.
     */
    private void moveToCenter(int position) {
        int position1 = mLinearLayoutManager.findFirstVisibleItemPosition();  //获取第一个可见的子view的位置
        int position2 = mLinearLayoutManager.findLastVisibleItemPosition(); //获取最后一个可见的子view的位置

        // The pre-increment makes the second test compare against the item after the first visible
        // one; the decrement below does the same for the item before the last visible one.
        if (position == position1 || position == ++position1) {
            mRv_condition.smoothScrollBy(-mRv_condition.getWidth() / 2, 0);
        } else if (position == position2 || position == --position2) {
            mRv_condition.smoothScrollBy(mRv_condition.getWidth() / 2, 0);
        } else {
            mRv_condition.scrollToPosition(position);
        }
    }

    /**
     * Uses INVISIBLE instead of GONE, so the link keeps its space in the header whether or not a
     * guide exists.
     */
    private void controlActivityGuide() {
        if (TextUtils.isEmpty(mActivityGuide)) {
            mTv_gambit_activity_strategy.setVisibility(View.INVISIBLE);
        } else {
            mTv_gambit_activity_strategy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跟新fragment列表标签
     *
     * @param bean
     */
    private void updateCurrFrgtSonTagId(MaterialLabel.ChildsBeanX bean, int sonTagPosition) {
        //更新当前fragment的标签id
        if (null != mMaterialListFragment) {
            MaterialListFragment.PramBean pramBean = mMaterialListFragment.getPramBean();

            // Kept in mTagIdList as well as in the PramBean because runRequestRetry writes
            // mTagIdList back into the bean on each sort change.
            mTagIdList = String.valueOf(bean.getTagId());
            pramBean.setSonTagPosition(sonTagPosition);
            pramBean.setTagId(String.valueOf(bean.getTagId()));
            if (sonTagPosition == 0) {
                pramBean.setCheckAll(true);
            } else {
                pramBean.setCheckAll(false);
            }

            mMaterialListFragment.loadListApi(true, false, false);
        }
    }

    /**
     * 设置详情内容展示
     * 先显示成未显示完整折叠状态
     */
    private void setGambitInfoContentShowState() {
        // Posted so that the TextView has a Layout after the new text; without a layout the check
        // returns and the toggle keeps its previous visibility.
        mTv_gambit_info.post(() -> {

            if (null == mTv_gambit_info.getLayout()) {
                return;
            }

            int lineCount = 0;
            if (null != mTv_gambit_info.getLayout()) {
                // Counts the characters ellipsized on the last displayed line. A positive count
                // means the description is longer than the lines currently shown, so the expand
                // toggle is needed.
                lineCount = mTv_gambit_info.getLayout().getEllipsisCount(mTv_gambit_info.getLineCount() - 1);
            }

            if (lineCount > 0) {
                isShowCheckState = true;
                mTv_check_state.setVisibility(View.VISIBLE);
            } else if (!isShowCheckState) {
                mTv_check_state.setVisibility(View.GONE);
            }

            // Forces the next toggle to collapse, so each new description starts folded to two
            // lines.
            mIsExpand = true;
            setGambitInfoTextState();
        });
    }


    /**
     * Registers this fragment to mirror the header height into the background. It is called for
     * each new detail and each toggle, because both change the header height.
     */
    private void initGambitTopObserver() {
        mViewTreeObserver = mRl_gambit_top.getViewTreeObserver();
        mViewTreeObserver.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Height of the whole header block, which changes as the description expands or collapses.
        int height = mRl_gambit_top.getHeight();

        AbmLogger.e("mToolbar_layout高度： ", " " + height);

        ViewGroup.LayoutParams mIv_gambit_backgroundLayoutParams = mIv_gambit_background.getLayoutParams();
        mIv_gambit_backgroundLayoutParams.height = height;

        mIv_gambit_background.setLayoutParams(mIv_gambit_backgroundLayoutParams);
        // The background image and the shading view get the same LayoutParams object, so both
        // always match the header height.
        view_shding.setLayoutParams(mIv_gambit_backgroundLayoutParams);

        // Once the text state has been applied, or when no toggle is shown, one height copy is
        // enough and the listener removes itself.
        if (mIsCheckGambitInfoText) {
            mViewTreeObserver.removeOnGlobalLayoutListener(this);
        }

        if (mTv_check_state.getVisibility() == View.GONE) {
            mViewTreeObserver.removeOnGlobalLayoutListener(this);
        }

    }

    /**
     * Toggles the description between two lines and unlimited lines and flips the toggle label and
     * arrow. The header observer is registered again first, so the new height is copied to the
     * background after the next layout.
     */
    private void setGambitInfoTextState() {
        try {
            initGambitTopObserver();
            mIsCheckGambitInfoText = true;
            if (mIsExpand) {
                mTv_gambit_info.setMaxLines(2);
                mTv_check_state.setText("点击展开");
                Drawable rightP = getResources().getDrawable(R.drawable.home_text_unfold);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set from the drawable's own minimum size.
                rightP.setBounds(0, 0, rightP.getMinimumWidth(), rightP.getMinimumHeight());
                mTv_check_state.setCompoundDrawables(null, null, rightP, null);
                mIsExpand = false;
            } else {
                mTv_gambit_info.setMaxLines(Integer.MAX_VALUE);

                mTv_check_state.setText("点击收起");
                Drawable rightP = getResources().getDrawable(R.drawable.home_text_putaway);
                rightP.setBounds(0, 0, rightP.getMinimumWidth(), rightP.getMinimumHeight());
                mTv_check_state.setCompoundDrawables(null, null, rightP, null);
                mIsExpand = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All five sort tabs and the video container route their taps to onClick, which sets
     * mSortField and reloads the list.
     */
    private void initSortTab(View view) {

        mTv_recommend = view.findViewById(R.id.tv_recommend);
        mTv_week_newest = view.findViewById(R.id.tv_week_newest);
        mTv_month_newest = view.findViewById(R.id.tv_month_newest);
        mTv_newest = view.findViewById(R.id.tv_newest);
        mTv_hottest = view.findViewById(R.id.tv_hottest);
        RelativeLayout rl_video = view.findViewById(R.id.rl_video);
        mTv_video = view.findViewById(R.id.tv_video);

        mTv_recommend.setOnClickListener(this);
        mTv_week_newest.setOnClickListener(this);
        mTv_month_newest.setOnClickListener(this);
        mTv_newest.setOnClickListener(this);
        mTv_hottest.setOnClickListener(this);
        rl_video.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_filtrate) {
            // The visibility of mTv_classify is the open/closed state of the filter: GONE means
            // closed, so this tap opens it.
            if (mTv_classify.getVisibility() == View.GONE) {
                mIv_filtrate1.setVisibility(View.GONE);
                mIv_filtrate.setImageResource(R.drawable.home_filtrate_top);
                mTv_classify.setVisibility(View.VISIBLE);
                mRv_condition.setVisibility(View.GONE);
                mIsFiltrateShow = true;

                // When the bar is expanded, collapsing it is enough, because the offset listener
                // opens the popup once the collapse completes with mIsFiltrateShow set.
                if (mAppBarLayoutState == AppBarStateChangeListener.State.EXPANDED) {
                    mApp_bar.setExpanded(false);
                } else if (mAppBarLayoutState == AppBarStateChangeListener.State.COLLAPSED) {
                    showConditionPoP();
                }

                MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_CONVERSATION, MaterialEvent.ABM_000197);
            } else {
                mIv_filtrate1.setVisibility(View.VISIBLE);
                mIv_filtrate.setImageResource(R.drawable.home_filtrate);
                mTv_classify.setVisibility(View.GONE);
                mRv_condition.setVisibility(View.VISIBLE);
                hideConditionPoP();
            }
        } else if (id == R.id.ll_pop_condition) {
            hideConditionPoP();
        } else if (id == R.id.iv_gambit_back) {
            getActivity().onBackPressed();
        } else if (id == R.id.tv_gambit_activity_strategy) {
            //活动指南
            MaterialRouterParseUtil.parseJumpUrlToRouterUrl(mActivityGuide, "");
        } else if (id == R.id.tv_check_state) {
            //查看详情
            setGambitInfoTextState();
        } else if (id == R.id.tv_reset) {
            // Reset only changes the draft back to "全部"; nothing is applied until confirm or an
            // item tap.
            mLinkedHashSet.clear();
            mLinkedHashSet.add(0);
            mFlexBoxAdapter.setMap(mLinkedHashSet);
            mFlexBoxAdapter.notifyDataSetChanged();
        } else if (id == R.id.tv_confirm) {
            // Copies the popup selection back to the strip and reloads the list when the selection
            // changed.
            boolean changed = !mHashSet.equals(mLinkedHashSet);
            // Scrolls to the last item tapped in the popup, which is 0 if nothing has been tapped
            // yet.
            mRv_condition.scrollToPosition(mPosition);
            mTv_classify.setVisibility(View.GONE);
            mRv_condition.setVisibility(View.VISIBLE);
            // The draft must be copied before hideConditionPoP, because the popup's dismiss
            // listener clears mLinkedHashSet.
            mHashSet.clear();
            mHashSet.addAll(mLinkedHashSet);
            mConditionAdapter.setMap(mHashSet);
            mConditionAdapter.notifyDataSetChanged();
            if (changed && !mLinkedHashSet.isEmpty() && EmptyUtil.isNotEmpty(mListCondition)) {
                // The sets hold at most one index, so the first element is the selection. Example:
                // strip {0} and draft {3} differ, so item 3 becomes the filter and the list
                // reloads.
                int position = mLinkedHashSet.iterator().next();
                MaterialLabel.ChildsBeanX bean = mListCondition.get(position);
                label_sec_name = bean.getName();
                updateCurrFrgtSonTagId(bean, position);
            }
            hideConditionPoP();
        } else if (id == R.id.iv_back) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (id == R.id.tv_week_newest) {//本周最新排序
            // Each sort tab follows the same steps: store the key, highlight the tab, then reload
            // the list with the current tag id and the new key.
            mSortField = String.valueOf(1);
            resetStatus(mTv_week_newest);
            runRequestRetry();
        } else if (id == R.id.tv_month_newest) {//当月最新排序
            mSortField = String.valueOf(2);
            resetStatus(mTv_month_newest);
            runRequestRetry();
        } else if (id == R.id.tv_recommend) {//推荐排序
            mSortField = String.valueOf(5);
            resetStatus(mTv_recommend);
            runRequestRetry();

            Map<String, String> map = new HashMap<>();
            map.put("filter_name", "推荐");
            map.put("lable_name", !TextUtils.isEmpty(mTv_gambit_title.getText()) ? mTv_gambit_title.getText().toString() : "");
            map.put("label_sec_name", label_sec_name);
            map.put("sort", "0");
            // Unlike the other tabs, the recommend tap is logged under the brand-detail page with
            // sort "0"; the newest, hottest and video taps send sort "1" under the conversation
            // page.
            MaterialBPointAgent.onEvent(MaterialPageEvent.ABM_MATERIALLIBRARY_BRANDDETAIL, MaterialEvent.ABM_000160, map);

        } else if (id == R.id.tv_newest) {//最新排序
            mSortField = String.valueOf(3);
            resetStatus(mTv_newest);
            runRequestRetry();

            Map<String, String> map = new HashMap<>();
            map.put("filter_name", "最新");
            map.put("lable_name", !TextUtils.isEmpty(mTv_gambit_title.getText()) ? mTv_gambit_title.getText().toString() : "");
            map.put("label_sec_name", label_sec_name);
            map.put("sort", "1");
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_CONVERSATION, MaterialEvent.ABM_000160, map);

        } else if (id == R.id.tv_hottest) {//最热排序
            mSortField = String.valueOf(4);
            resetStatus(mTv_hottest);
            runRequestRetry();

            Map<String, String> map = new HashMap<>();
            map.put("filter_name", "最热");
            map.put("lable_name", !TextUtils.isEmpty(mTv_gambit_title.getText()) ? mTv_gambit_title.getText().toString() : "");
            map.put("label_sec_name", label_sec_name);
            map.put("sort", "1");
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_CONVERSATION, MaterialEvent.ABM_000160, map);

        } else if (id == R.id.rl_video) {//视频
            mSortField = String.valueOf(10);
            resetStatus(mTv_video);
            runRequestRetry();

            Map<String, String> map = new HashMap<>();
            map.put("lable_name", !TextUtils.isEmpty(mTv_gambit_title.getText()) ? mTv_gambit_title.getText().toString() : "");
            map.put("label_sec_name", label_sec_name);
            map.put("sort", "1");
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_CONVERSATION, MaterialEvent.ABM_161, map);

        } else if (id == R.id.stickIv) {
            // The list fragment is passed as the StickListener; rlvStick does nothing before it
            // exists.
            rlvStick(mMaterialListFragment);
        } else if (id == R.id.rl_publish) {

            // The publish screen gets the topic id from the label reply and the topic name from
            // the detail reply; either is null if its reply has not arrived.
            Intent intent = new Intent(getContext(), PublishActivity.class);
            intent.putExtra("topicId", mTopicId);
            intent.putExtra("topicName", mTopicName);
            intent.putExtra("from", 0);
            startActivity(intent);
            sendEvent(id);
        } else if (id == R.id.tv_refreshTry) {
            // Retry after a network error asks for both replies again without resetting
            // apiServiceCount.
            showLoading();
            requestLabel();
        } else if (id == R.id.tv_nobrandmaterial_gohome) {
            // Goes to the app's main route as a new task and clears the activities above it.
            ARouter.getInstance().build("/app/main")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation();
        }

    }

    /**
     * Maps a clicked view id to a second-level click event and reports it with the activity's
     * current and previous page beans; it sends nothing outside a GambitActivity.
     */
    private void sendEvent(int id) {
        if (getActivity() instanceof GambitActivity) {
            GambitActivity gambitActivity = (GambitActivity) getActivity();
            if (id == R.id.rl_video) {//视频
                CommEventAnalyze.clkEvent(gambitActivity.getPageBean(), gambitActivity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_TIMELIST_VIDEO);
            } else if (id == R.id.tv_hottest) {//最热排序
                CommEventAnalyze.clkEvent(gambitActivity.getPageBean(), gambitActivity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_TIMELIST_HOTTEST);
            } else if (id == R.id.tv_newest) {//最新排序
                CommEventAnalyze.clkEvent(gambitActivity.getPageBean(), gambitActivity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_TIMELIST_NEWEST);
            } else if (id == R.id.tv_recommend) {//推荐排序
                CommEventAnalyze.clkEvent(gambitActivity.getPageBean(), gambitActivity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_TIMELIST_RECOMMEND);
            } else if (id == R.id.rl_publish) {//发布
                CommEventAnalyze.clkEvent(gambitActivity.getPageBean(), gambitActivity.getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_MATERIAL_RELEASE);
            }
        }
    }

    private void closeHeaderOrFooter() {
        // Closes any open refresh header or footer so that filter changes and stick-to-top do not
        // collide with a running refresh animation.
        mRefreshLayout.closeHeaderOrFooter();
    }

    /**
     * Does not check mMaterialListFragment for null; its only caller runs after the same fragment
     * has passed a null check as the listener.
     */
    private RecyclerView getCurrRlv() {
        return mMaterialListFragment.getRlv();
    }

    /**
     * Asks the list to scroll to the top, then expands the app bar. If the list is still moving
     * (scroll state other than 0, the idle state), a one-shot scroll listener waits for the idle
     * state before expanding.
     */
    private void rlvStick(StickListener listener) {
        if (null != listener) {
            closeHeaderOrFooter();
            listener.stick();
            RecyclerView rlv = getCurrRlv();
            if (null != rlv && rlv.getScrollState() != 0) {
                rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        if (newState == 0) {
                            recyclerView.removeOnScrollListener(this);
                            mApp_bar.setExpanded(true, true);
                        }
                    }
                });
                return;
            }

            mApp_bar.setExpanded(true, true);
        }
    }

    /**
     * 重新请求
     */
    private void runRequestRetry() {
        if (null != mMaterialListFragment) {
            MaterialListFragment.PramBean pramBean = mMaterialListFragment.getPramBean();
            pramBean.setTagId(mTagIdList);
            pramBean.setSortField(mSortField);

            mMaterialListFragment.setPramBean(pramBean);
            mMaterialListFragment.loadListApi(true, false, false);
        }
    }

    /**
     * Highlights the tab matching a sort key. "0" and "5" both highlight recommend; an unknown key
     * leaves all colors unchanged.
     */
    private void initSortField(String sortField) {
        switch (sortField) {
            case "1": {
                resetStatus(mTv_week_newest);
                break;
            }
            case "2": {
                resetStatus(mTv_month_newest);
                break;
            }
            case "3": {
                resetStatus(mTv_newest);
                break;
            }
            case "4": {
                resetStatus(mTv_hottest);
                break;
            }
            case "5": {
                resetStatus(mTv_recommend);
                break;
            }
            case "0": {
                resetStatus(mTv_recommend);
                break;
            }
            case "10": {
                resetStatus(mTv_video);
                break;
            }
        }
    }

    /**
     * Greys all six tabs, then darkens the given one, so exactly one tab looks selected when the
     * argument is one of them.
     */
    private void resetStatus(TextView textView) {
        mTv_recommend.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_week_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_month_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_newest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_hottest.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        textView.setTextColor(getResources().getColor(R.color.module_material_base_111111));
    }

    /**
     * Builds a new full-screen filter popup each time, with labels wrapping in rows. It starts
     * from the strip's current selection and applies a tapped label at once.
     */
    private void showConditionPoP() {

        // Nothing is shown while the hosting page is finishing.
        if (CommonUtil.pageIsFinished(getContext())) {
            return;
        }

        View view = View.inflate(getContext(), R.layout.module_material_pop_condition, null);
        // -1 is MATCH_PARENT for both width and height, so the popup's background catches taps
        // below the strip; that background is ll_pop_condition, and tapping it closes the popup.
        mPopWnd = new FixedPopupWindow(view, -1, -1);
        LinearLayout ll_pop_condition = view.findViewById(R.id.ll_pop_condition);
        ll_pop_condition.setOnClickListener(this);

        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_reset = view.findViewById(R.id.tv_reset);

        tv_confirm.setOnClickListener(this);
        tv_reset.setOnClickListener(this);

        RecyclerView rv_pop_condition = view.findViewById(R.id.rv_pop_condition);

        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.STRETCH);

        rv_pop_condition.setLayoutManager(manager);
        mFlexBoxAdapter = new FlexboxAdapter2(getContext(), mListCondition);
        rv_pop_condition.setAdapter(mFlexBoxAdapter);

        // The draft starts as a copy of the strip selection, so the popup opens with the same
        // label highlighted.
        mLinkedHashSet.clear();
        mLinkedHashSet.addAll(mHashSet);
        mFlexBoxAdapter.setMap(mLinkedHashSet);
        mFlexBoxAdapter.notifyDataSetChanged();
        // A tap on a new label applies it without confirm: it updates both sets, closes the popup
        // and reloads the list. Unlike the strip tap, it does not call moveToCenter or send the
        // ABM_16 event.
        mFlexBoxAdapter.setOnItemClickListener((itemView, position, mList, parent) -> {
            if (!mLinkedHashSet.contains(position)) {

                mLinkedHashSet.clear();
                mLinkedHashSet.add(position);
                mFlexBoxAdapter.setMap(mLinkedHashSet);
                mFlexBoxAdapter.notifyDataSetChanged();

                mPosition = position;
                mRv_condition.scrollToPosition(position);
                mTv_classify.setVisibility(View.GONE);
                mRv_condition.setVisibility(View.VISIBLE);

                mHashSet.clear();
                mHashSet.addAll(mLinkedHashSet);
                mConditionAdapter.setMap(mHashSet);
                mConditionAdapter.notifyDataSetChanged();
                // The selection is already copied into mHashSet at this point, so the dismiss
                // listener clearing the draft does not lose it.
                hideConditionPoP();

                if (EmptyUtil.isNotEmpty(mList)) {
                    MaterialLabel.ChildsBeanX bean = mList.get(position);

                    label_sec_name = bean.getName();

                    updateCurrFrgtSonTagId(bean, position);

                    //埋点
                    sendFiltrateEvent(bean);
                }
            }
        });
        // The popup takes focus and ignores outside touches, so it is closed through its
        // background, confirm or an item tap.
        mPopWnd.setOutsideTouchable(false);
        mPopWnd.setFocusable(true);
        // Anchored under the filter row, which is at the top of the screen once the app bar is
        // collapsed.
        mPopWnd.showAsDropDown(mRl_condition);
        // Every dismissal, whatever its cause, puts the strip back and the filter icon back in its
        // closed state, and drops the draft.
        mPopWnd.setOnDismissListener(() -> {
            mIsFiltrateShow = false;
            mLinkedHashSet.clear();
            mTv_classify.setVisibility(View.GONE);
            mRv_condition.setVisibility(View.VISIBLE);
            mIv_filtrate1.setVisibility(View.VISIBLE);
            mIv_filtrate.setImageResource(R.drawable.home_filtrate);
        });
    }

    /**
     * Reports a filter choice with the label's tag id and the activity's page beans, only inside a
     * GambitActivity.
     */
    private void sendFiltrateEvent(MaterialLabel.ChildsBeanX bean) {
        if (getActivity() instanceof GambitActivity) {
            GambitActivity gambitActivity = (GambitActivity) getActivity();
            CommEventAnalyze.filtrateEvent(bean.getTagId(), bean, gambitActivity.getPageBean(), gambitActivity.getOldPageBean());
        }
    }

    private int getScreenHeightPixels() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The flag is cleared first so that a later offset callback at full collapse does not reopen
     * the popup.
     */
    private void hideConditionPoP() {
        mIsFiltrateShow = false;
        if (null != mPopWnd) {
            if (mPopWnd.isShowing()) {
                mPopWnd.dismiss();
            }
        }
    }

    @Override
    public void getChannelData(List<HomeChannelBean.DataBean> musicList) {

    }


    @Override
    public void getBannerData(List<HomeBannerBean.DataBean> bannerList) {

    }

    @Override
    public void getHotTagTopic(HotTagTopicBean bean) {
    }

    @Override
    public void getQueryToast(String bean) {
    }

    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> bean) {
    }


    @Override
    public void getMaterialLabel(String response) {
        // Counted before any parsing, so an empty or unparsable reply still counts toward hiding
        // the skeletons.
        int i = ++apiServiceCount;
        if (null != mApiServiceCountListener) {
            mApiServiceCountListener.onApiService(i);
        }

        if (null != mRefreshLayout) {
            mRefreshLayout.finishRefresh();
        }

        AbmLogger.e("接口请求 GambitFragment： ", "标签 ：labelData = " + response);
        if (null != response) {
            MaterialLabel label = new Gson().fromJson(response, MaterialLabel.class);

            if (null != label) {

                mTopicId = String.valueOf(label.getTagId());

                List<MaterialLabel.ChildsBeanX> list = label.getChilds();

                // A tag id of 0 in the reply shows the no-material view and disables paging. The
                // counter was already raised, and the strip is left as it was.
                if (label.getTagId() == 0) {
                    mLl_gambit_sort.setVisibility(View.GONE);
                    mRl_nomaterial.setVisibility(View.VISIBLE);
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.setEnableLoadMore(false);
                    return;
                }

                if (EmptyUtil.isNotEmpty(list) && list.get(0) != null) {
                    label_sec_name = list.get(0).getName();
                }

                ll_networkError.setVisibility(View.GONE);
                mRl_nomaterial.setVisibility(View.GONE);
                mLl_gambit_sort.setVisibility(View.VISIBLE);

                // The synthetic first entry uses the topic's own tag id, so choosing "全部" filters
                // the list by the topic itself.
                MaterialLabel.ChildsBeanX bean = new MaterialLabel.ChildsBeanX(mTagId, "全部");
                mListCondition.clear();
                mListCondition.add(bean);

                if (null != list) {
                    mListCondition.addAll(list);
                }

                // When the labels changed (or this is the first pass), the strip goes back to
                // "全部". When they are unchanged and a pull-to-refresh layout has been stored, the
                // existing list fragment simply refreshes and the current filter is kept.
                if (checkLabelRefresh(list)) {
                    mHashSet.clear();
                    mHashSet.add(0);
                    label_sec_name = "全部";
                    mConditionAdapter.setMap(mHashSet);
                } else {
                    if (null != mMaterialListFragment) {
                        // refreshLayout is only set by the pull listener and is never cleared, so
                        // after the first pull any pass with unchanged labels takes this early
                        // return.
                        if (null != refreshLayout) {
                            mMaterialListFragment.onRefresh(refreshLayout, true);
                            return;
                        }
                    }
                }
                //刷新条件集合
                mConditionAdapter.notifyDataSetChanged();

                // Decides after layout whether the strip overflows and therefore needs the filter
                // button.
                isSlideToBottom(mRv_condition);

                mTagIdList = String.valueOf(mTagId);
                mSortField = "5";
                initSortField("5");

                // Every pass that reaches here creates a fresh list fragment, resets the sort to
                // recommend ("5") and the tag to the topic itself. The fragment replaces whatever is
                // in fl_topic through the activity's fragment manager. If the fragment is detached,
                // no transaction runs, but the field is still replaced.
                mMaterialListFragment = new MaterialListFragment();
                mMaterialListFragment.setStickIv(mStickIv);
                mMaterialListFragment.setRlPublish(mRl_publish);
                mMaterialListFragment.setRefreshLayout(mRefreshLayout);
                mMaterialListFragment.setGambitCheck(true);
                MaterialListFragment.PramBean pramBean = new MaterialListFragment.PramBean("fragment_flag_0", mTagIdList, mSortField);
                pramBean.setCheckAll(true);
                mMaterialListFragment.setPramBean(pramBean);
                FragmentTransaction transaction;
                if (null != getActivity()) {
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.fl_topic, mMaterialListFragment);
                    transaction.commit();
                }
                // Preselects the anchor label from the arguments on the pass that just built the
                // list.
                labelAnchor(list);
            } else {
                // A reply that parses to null shows the network error view and disables paging.
                ll_networkError.setVisibility(View.VISIBLE);
                mRefreshLayout.finishRefresh();
                mRefreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void getGoodsDetail(GoodDetailBean.GoodDetailData detailBean) {
    }

    @Override
    public void getGambitDetail(GambitDetailBean.DataBean bean) {
        int i = ++apiServiceCount;
        if (null != mApiServiceCountListener) {
            mApiServiceCountListener.onApiService(i);
        }

        updateHeadInfo(bean);
    }

    /**
     * Fills the header from the detail. A null bean leaves the header unchanged.
     */
    private void updateHeadInfo(GambitDetailBean.DataBean bean) {
        if (null == bean) {
            return;
        }
        ll_gambitName.setVisibility(View.VISIBLE);
        ll_gambitInfo.setVisibility(View.VISIBLE);

        mTopicName = String.valueOf(bean.getName());
        mActivityGuide = bean.getActivityGuide();
        controlActivityGuide();

        mTv_gambit_title.setText(null == bean.getName() ? "" : bean.getName());
        mTv_gambit_toolbar_title.setText(null == bean.getName() ? "" : "#" + bean.getName() + "#");

        MessageEvent messageEvent = new MessageEvent();
        messageEvent.actionType = 10;
        // Posts the displayed topic name with actionType 10 for other subscribers.
        messageEvent.topic_name = mTv_gambit_title.getText().toString();
        EventBus.getDefault().post(messageEvent);

        // The counts are strings from the reply; an empty count is shown as "0".
        mTv_gambit_tips.setText(EmptyUtil.isEmpty(bean.getMaterialCount()) ? "0" : bean.getMaterialCount());
        tv_gambit_readNum.setText(EmptyUtil.isEmpty(bean.getViewCount()) ? "0" : bean.getViewCount());
        String str = "活动介绍：" + (null == bean.getDescription() ? "" : bean.getDescription());

        Spannable span = new SpannableStringBuilder(str);
        // Bolds characters 0 to 5, which is exactly the five-character "活动介绍：" prefix added above.
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTv_gambit_info.setText(span);

        setGambitInfoContentShowState();

        // The same image URL is loaded twice: blurred into the header background, and with an 80dp
        // expected width and rounded corners into the icon.
        AccessWebImage.with(getContext())
                .load(bean.getUrl())
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(mBlurOptions)
                .into(mIv_gambit_background);

        AccessWebImage.with(getContext())
                .load(bean.getUrl())
                .expectWidth(DensityUtil.dipToPx(80))
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(mRoundedOptions)
                .into(mIv_gambit_icon);

        // The new texts change the header height, so the background height is copied again after
        // layout.
        initGambitTopObserver();
    }

    @Override
    public void requestFail(int code, String msg) {
        ll_networkError.setVisibility(View.VISIBLE);
    }

    /**
     * Looks for the argument's anchorTagId among the new labels and replays a strip tap on it.
     * Example: if the children's tag ids are 7 and 9 and the anchor is "9", the match is at i = 1
     * and the tap goes to position 2, because "全部" occupies index 0.
     */
    private void labelAnchor(List<MaterialLabel.ChildsBeanX> list) {
        // A pull-to-refresh pass only consumes the flag, so the user's refresh does not jump back
        // to the anchor label.
        if (isRefresh) {
            isRefresh = false;
            return;
        }
        try {
            for (int i = 0; i < list.size(); i++) {
                MaterialLabel.ChildsBeanX bean = list.get(i);

                // The search stops at the first empty child, so labels after it are never matched.
                if (EmptyUtil.isEmpty(bean)) {
                    return;
                }

                String tagId = String.valueOf(bean.getTagId());

                if (null != anchorTagId && anchorTagId.equals(tagId)) {
                    // Goes through the adapter's registered listener with a null view and parent;
                    // the strip's click handler only uses position and the list.
                    if (null != mConditionAdapter.getOnItemClickListener()) {
                        mConditionAdapter.getOnItemClickListener().onItemClick(null, i + 1, mListCondition, null);
                    }
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the strip should be rebuilt with "全部" selected, resyncing childList: on
     * the first reply, when the new list is empty or has a different size, or when any child's
     * updateTime differs. Otherwise it returns false after copying trackPoint flags.
     */
    private boolean checkLabelRefresh(List<MaterialLabel.ChildsBeanX> list) {

        if (EmptyUtil.isEmpty(childList)) {
            if (null != list) {
                childList.addAll(list);
            }
            return true;
        } else {//判断是否出现差异
            // Example: a stored snapshot of 3 labels and a reply with 4 labels means the labels
            // changed, so the snapshot is replaced and true is returned.
            if (EmptyUtil.isEmpty(list) || childList.size() != list.size()) {
                childList.clear();
                if (null != list) {
                    childList.addAll(list);
                }
                return true;
            } else {
                try {

                    boolean trackPoint = false;
                    for (int i = 0; i < childList.size(); i++) {

                        trackPoint = list.get(i).isTrackPoint();

                        // mListCondition was already rebuilt from the new reply, so index i + 1 is
                        // the same label as list index i, and the copied flag reaches the strip.
                        mListCondition.get(i + 1).setTrackPoint(trackPoint);

                        MaterialLabel.ChildsBeanX oldBean = childList.get(i);
                        MaterialLabel.ChildsBeanX newBean = list.get(i);

                        // Comparison stops at the first changed updateTime, which replaces the
                        // whole snapshot; flags after that index are not copied in this loop.
                        if (!oldBean.getUpdateTime().equals(newBean.getUpdateTime())) {
                            childList.clear();
                            childList.addAll(list);
                            return true;
                        }
                    }
                    // Redraws the strip with the copied trackPoint flags when no label changed.
                    if (null != mConditionAdapter) {
                        mConditionAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Shows the filter button only when the strip's items do not fit its width. Example: a strip
     * 1000px wide with children of 300, 300 and 300px sums to 900, so the button is hidden; a
     * fourth child of 200px brings the sum to 1100 and keeps it.
     */
    private void isSlideToBottom(RecyclerView rv) {

        if (null == mConditionAdapter) {
            return;
        }

        if (null == rv) {
            return;
        }
        baseWidth = 0;
        // The button is shown while waiting for layout, so it is visible until the measurement
        // decides otherwise.
        mRl_filtrate.setVisibility(View.VISIBLE);
        mIv_filtrate1.setVisibility(View.VISIBLE);

        rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Remove it so listener triggered only once
                rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int width = rv.getWidth();

                int itemCount = mConditionAdapter.getItemCount();

                for (int i = 0; i < itemCount; i++) {

                    // getChildAt indexes attached child views, not adapter positions; an item that
                    // has no view yet (for example off-screen) means the strip overflows, so the
                    // button stays and the check ends.
                    View childAt = rv.getChildAt(i);
                    if (null != childAt) {

                        int itemWidth = childAt.getWidth();
                        baseWidth += itemWidth;
                    } else {
                        if (i <= itemCount - 1) {
                            mRl_filtrate.setVisibility(View.VISIBLE);
                            mIv_filtrate1.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                }
                // Only the total width of the attached children is compared against the strip's
                // own width.
                if (baseWidth > width) {
                    mRl_filtrate.setVisibility(View.VISIBLE);
                    mIv_filtrate1.setVisibility(View.VISIBLE);
                } else {
                    mRl_filtrate.setVisibility(View.GONE);
                    mIv_filtrate1.setVisibility(View.GONE);
                }
            }
        });
    }
}
