/*
 * Shows a product's material page: a goods header with image, price, brand and intended-client
 * avatars, then a row of top tabs, a row of child-tag chips and a ViewPager of list fragments that
 * share one SmartRefreshLayout. initData reads the intent and asks the presenter for goods detail,
 * the tag tree and client totals, and the results come back through the FaddishMaterialView
 * callbacks. On first load the detail and tag responses are counted, and skeletons are hidden and
 * both results drawn only when the second of them arrives. Tab and chip selection write shared
 * fields (currentType, mTagId, mTitle, mPosition, mViewPagerPosition), and refresh, load-more and
 * scroll-to-top read them to route work to the fragment on screen. EventBus events, received
 * between onStart and onStop, become analytics calls and a one-time visitors-record popup.
 */
package com.bravolin.material.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bravolin.buriedpoint.bean.HeaderBusinessBean;
import com.bravolin.buriedpoint.bean.PrivateChatBusinessBean;
import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_material.MaterialSp;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.event.FaddishEvent;
import com.bravolin.material.event.MessageEvent;
import com.bravolin.material.interfaces.ApiServiceCountListener;
import com.bravolin.material.interfaces.UpdateFaddishTagListener;
import com.bravolin.material.model.brand_pavilion.GoodDetailBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.bravolin.material.model.faddish.BrandBarCodeUserTotalBean;
import com.bravolin.material.model.faddish.LanguageSkillListBean;
import com.bravolin.material.model.faddish.LanguageSkillTagsBean;
import com.bravolin.material.mvp.p.FaddishMaterialPresenter;
import com.bravolin.material.mvp.v.FaddishMaterialView;
import com.bravolin.material.ui.adapter.FaddishPagerAdapter;
import com.bravolin.material.ui.adapter.PotentialClientsAdapter;
import com.bravolin.material.ui.adapter.RvLabelAdapter;
import com.bravolin.material.ui.dialog.VisitorsRecordDialog;
import com.bravolin.material.ui.dialog.guide.GuideCommodityOnePopup;
import com.bravolin.material.ui.dialog.guide.GuideCommodityTwoPopup;
import com.bravolin.material.ui.fragement.CommonProblemFragment;
import com.bravolin.material.ui.fragement.MaterialListFragment;
import com.bravolin.material.ui.fragement.PrivateChatFragment;
import com.bravolin.material.ui.view.PotentialClientsItemDecoration;
import com.bravolin.material.ui.view.anim.PublishBtnLayout;
import com.bravolin.router.RouterHelper;
import com.bravolin.sharedialog.bean.ShareEventBean;
import com.bravolin.widgets.view.magicindicator.ABMCommonNavigator;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.helper.UIStackHelper;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.AppToolBar;
import com.dalverix.library.hostconfig.config.ServerUtil;
import com.dalverix.library.router.provider.IABMMultipleIntentProvider;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.toast.ToastUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.x5webview.x5.X5Activity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.faltenreich.skeletonlayout.SkeletonMagicIndicatorUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.animator.EmptyAnimator;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新版material Activity
 **/
public class FaddishActivity extends BaseBuriedPointActivity<FaddishMaterialPresenter> implements View.OnClickListener, FaddishMaterialView,
        OnRefreshLoadMoreListener, UpdateFaddishTagListener {

    /**
     * 访客记录弹窗
     **/
    private VisitorsRecordDialog visitorsRecordDialog;
    /**
     * Index of the selected top tab, kept in step with the ViewPager by onPageSelected; a chip
     * click and notifyRefreshTag use it to pick the tab whose child tags they read.
     */
    private int mViewPagerPosition = 0;
    /**
     * Index of the selected child-tag chip within the current tab; onPageSelected resets it to 0
     * whenever a new page is selected.
     */
    private int mPosition = 0;
    /**
     * Routes refresh, load-more, scroll-to-top and tag changes. It is 10 for tabs of type 10 and
     * otherwise the tab's languageSkillType; in initTabAndVp, 20 maps to PrivateChatFragment and
     * 30 to CommonProblemFragment.
     */
    private int currentType = 0;
    private ImageView mIvIcon, img_toDetail, stickIv, img_brandIcon;
    private PublishBtnLayout iv_publish;
    private ConstraintLayout mCl_faddish_header, mCon_purpose, mCon_noPurpose;
    private AppToolBar mToolbar;
    private LinearLayoutManager mLabelLayoutManager;
    private PotentialClientsAdapter mPotentialClientsAdapter;
    private RvLabelAdapter mRvLabelAdapter;
    private FaddishPagerAdapter mPagerAdapter;
    //商品id
    private String mGoodsId = "0";
    //商品二维码链接
    private String commodityURL = "";
    /**
     * rlvStick expands this again so the header is visible after the list is scrolled back to the
     * top.
     */
    private AppBarLayout appBar_faddish;
    /**
     * 骨架屏
     **/
    private Skeleton mSkeletonTopHeader, mSkeletonFaddish, mSkeletonLabel;
    /**
     * Skeleton over the placeholder list rv_skeleton. It is cleared apart from the header
     * skeletons, either when the current list fragment reports its first API response or on a
     * network error.
     */
    private Skeleton mSkeleton_recycler;
    private View mViewLine, mView_skeleton;

    /**
     * One refresh layout shared by every tab fragment; this activity is its listener and forwards
     * refresh and load-more to the fragment on screen.
     */
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRvIcon, mRvLabel, mRv_skeleton;
    private TextView mTvContent, mTvPrice, mTvCommunicationNum, tv_brandName, mTv_price_tips;
    private RelativeLayout rel_topHeader;
    private ErrorPageView mErrorPageView;
    private RequestOptions mRequestOptions;
    /**
     * 顶部布局
     **/
    private LinearLayout mLl_faddishHeader;
    private LinearLayout ll_commodity_details, ll_look_price, ll_brandDetail;
    /**
     * 当前商品分类级别
     **/
    private int categoryLevel;
    /**
     * 品牌信息的bean
     **/
    private GoodDetailBean.GoodDetailData.BrandInfoBean mBrandInfo;
    /**
     * Caller's page bean for analytics, read only in the listBean intent shape; getOldPageBean
     * merges it into the base old-page bean.
     */
    private PageBean mOldPage;
    private MagicIndicator mMagicLabel;
    private ViewPager mVpShow;
    /**
     * Goods item passed in by the calling page; when present, its id becomes mGoodsId and
     * extendBuilder attaches it to page-view analytics.
     */
    private GoodDetailRequest.GoodDetail.ListBean listBean;
    private String goodsName;
    /**
     * Name of the selected top tab, sent as label_name in analytics events.
     */
    private String lable_name;
    /**
     * Name of the selected child tag, sent as label_sec_name or filter_name in analytics; set on
     * first render, on page change and on chip click.
     */
    private String label_sec_name;
    /**
     * Latest goods detail from the presenter, held so the first-load listener can draw it once the
     * tag tree has also arrived.
     */
    private GoodDetailBean.GoodDetailData goodDetailData;
    /**
     * Latest tag tree from the presenter, held for the same reason as goodDetailData.
     */
    private LanguageSkillTagsBean response;
    /**
     * Tag id used by list requests: the first child tag of the selected tab, or the tab's own tag
     * when it has no children. It starts as the intent extra tagId.
     */
    private String mTagId;
    private String mTitle;
    private String mJumpLink;

    /**
     * Top-level tabs in display order; mTitleList and mListTabFragment are rebuilt from it and are
     * read as if they line up with it index by index.
     */
    private List<LanguageSkillTagsBean.DataBean> data = new ArrayList<>();
    /**
     * Fragments behind the ViewPager; the get*Fragment helpers index it by the pager's current
     * item, so it must hold one fragment per tab in tab order.
     */
    private List<Fragment> mListTabFragment = new ArrayList<>();

    /**
     * Selected chip indices handed to RvLabelAdapter; every write clears it first, so it holds at
     * most one index.
     */
    private LinkedHashSet<Integer> mHashSet = new LinkedHashSet<>();

    private List<String> mTitleList = new ArrayList<>();

    /**
     * True until the first pull-to-refresh. While true, goods detail goes through the count
     * listener and network errors show the full-page error view.
     */
    private boolean firstLoadApi = true;


    /**
     * Called with the running response count; initView sets it to draw the page once two responses
     * are in.
     */
    private ApiServiceCountListener mApiServiceCountListener;

    /**
     * Number of goods-detail and tag-tree responses since start or since the last refresh;
     * client-total responses are not counted.
     */
    private int apiServiceCount = 0;

    private void setApiServiceCountListener(ApiServiceCountListener apiServiceCountListener) {
        this.mApiServiceCountListener = apiServiceCountListener;
    }

    /**
     * Reads which goods to show from the intent and requests its detail. Two intent shapes are
     * accepted: a goodsId string with an optional level string, or a categoryLevel int with an
     * optional serialized listBean and oldPage.
     */
    private void syncIntent() {
        Intent intent = getIntent();
        mTagId = intent.getStringExtra("tagId");

        if (intent.hasExtra("goodsId")) {
            //说明为新版faddish
            //原生详情
            try {
                mGoodsId = intent.getStringExtra("goodsId");
                // The literal strings "undefined" and "null" become an empty id, and the refresh
                // and retry paths then skip the detail request.
                if ("undefined".equals(mGoodsId) || "null".equals(mGoodsId)) {
                    mGoodsId = "";
                }
                String level = intent.getStringExtra("level");
                if (TextUtils.isEmpty(level)) {
                    level = "0";
                }
                // A missing level counts as 0. A non-numeric level throws here inside the try, so
                // categoryLevel keeps its previous value while mGoodsId keeps what was read above.
                categoryLevel = Integer.parseInt(level);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {

            categoryLevel = intent.getIntExtra("categoryLevel", 0);

            if (intent.hasExtra("listBean")) {
                listBean = (GoodDetailRequest.GoodDetail.ListBean) intent.getSerializableExtra("listBean");
                // The listBean id replaces the "0" default; if the intent has neither goodsId nor
                // listBean, the request goes out with "0".
                mGoodsId = String.valueOf(listBean.getId());
            }
            if (intent.hasExtra("oldPage")) {
                mOldPage = (PageBean) intent.getSerializableExtra("oldPage");
            }
        }

        // Runs for both intent shapes; initData then sends the tag-tree and client-total requests
        // with the mGoodsId settled here.
        getPresenter().getGoodsDetail(mGoodsId);
    }

    @Override
    public void initView() {
        // Shared options for the brand logo: center-crop, then 1dp rounded corners, with the
        // default image while loading and on error.
        mRequestOptions = new RequestOptions().transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DensityUtil.dipToPx(1))))
                .error(R.drawable.lib_base_img_default).placeholder(R.drawable.lib_base_img_default);
        iv_publish = findViewById(R.id.rl_publish_commodity);
        iv_publish.setOnClickListener(this);
        stickIv = findViewById(R.id.stickIv);
        stickIv.setOnClickListener(this);

        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setMenu(R.drawable.module_material_faddish_search);
        mLl_faddishHeader = findViewById(R.id.ll_faddishHeader);
        mErrorPageView = findViewById(R.id.errorPageView);
        // Retry sends the tag-tree and client-total requests again, and the detail request only
        // when there is a goods id. Their responses add to the same count the first-load gate
        // reads.
        mErrorPageView.setOnRefreshClickListener(() -> {
            getPresenter().getLanguageSkillTags(mGoodsId);
            getPresenter().getbrandBarCodeUserTotal(mGoodsId);
            if (EmptyUtil.isNotEmpty(mGoodsId)) {
                getPresenter().getGoodsDetail(mGoodsId);
            }
        });
        appBar_faddish = findViewById(R.id.appBar_faddish);
        mRefreshLayout = findViewById(R.id.smartRefreshLayout);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Load-more fires by itself when the list reaches the bottom, and once there is no more
        // data the footer follows the last item.
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableOverScrollDrag(false);
        mRefreshLayout.setEnableOverScrollBounce(false);
        mRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);


        mIvIcon = findViewById(R.id.iv_icon);
        img_toDetail = findViewById(R.id.img_toDetail);
        mTvContent = findViewById(R.id.tv_content);
        mTvPrice = findViewById(R.id.tv_price);
        mTvCommunicationNum = findViewById(R.id.tv_communication_num);
        img_brandIcon = findViewById(R.id.img_brandIcon);
        tv_brandName = findViewById(R.id.tv_brandName);
        rel_topHeader = findViewById(R.id.rel_topHeader);
        mTv_price_tips = findViewById(R.id.tv_price_tips);
        ll_look_price = findViewById(R.id.ll_look_price);
        LinearLayout llCommunication = findViewById(R.id.ll_communication);
        ll_commodity_details = findViewById(R.id.ll_commodity_details);
        ll_look_price.setOnClickListener(this);
        llCommunication.setOnClickListener(this);
        ll_commodity_details.setOnClickListener(this);
        ll_brandDetail = findViewById(R.id.ll_brandDetail);
        ll_brandDetail.setOnClickListener(this);

        mCon_purpose = findViewById(R.id.con_purpose);
        mCon_noPurpose = findViewById(R.id.con_noPurpose);
        mRvIcon = findViewById(R.id.rv_icon);
        mRvLabel = findViewById(R.id.rv_label);
        mViewLine = findViewById(R.id.view_line);
        mMagicLabel = findViewById(R.id.magic_label);
        mVpShow = findViewById(R.id.vp_show);
        mCl_faddish_header = findViewById(R.id.cl_faddish_header);
        mCl_faddish_header.setOnClickListener(this);

        // Horizontal row of intended-client avatars with 5dp spacing, filled by
        // getBrandBarCodeUserTotal.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvIcon.setLayoutManager(layoutManager);
        mRvIcon.addItemDecoration(new PotentialClientsItemDecoration(getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_5)));
        mPotentialClientsAdapter = new PotentialClientsAdapter(this);
        mRvIcon.setAdapter(mPotentialClientsAdapter);


        mLabelLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mRvLabel.setLayoutManager(mLabelLayoutManager);
        mRvLabelAdapter = new RvLabelAdapter(this);
        mRvLabel.setAdapter(mRvLabelAdapter);
        // Clicking a chip that is not selected recenters the row, switches the current tab's list
        // to that child tag and logs the click. Clicking the selected chip does nothing.
        mRvLabelAdapter.setOnItemClickListener((view, position) -> {
            if (mPosition != position) {
                moveToCenter(position);

                // Reads the chip from the tab at mViewPagerPosition, so the chips shown must be
                // that tab's child tags; onPageSelected and updateLanguageSkillTagsBean set them
                // that way.
                if (EmptyUtil.isNotEmpty(data)) {
                    mPosition = position;
                    LanguageSkillTagsBean.DataBean dataBean = data.get(mViewPagerPosition);
                    LanguageSkillTagsBean.DataBean.ChildTagsBean bean = dataBean.getChildTags().get(position);
                    // Same mapping as currentType: a type-10 tab passes 10, a type-20 tab passes
                    // its languageSkillType, and any other type passes 0.
                    int languageSkillType = 0;
                    if (dataBean.getType() == 10) {
                        languageSkillType = dataBean.getType();
                    } else if (dataBean.getType() == 20) {
                        languageSkillType = dataBean.getLanguageSkillType();
                    }
                    long tagId = bean.getTagId();
                    mTagId = String.valueOf(tagId);
                    // mTitle and label_sec_name both take the chip name, so later list requests
                    // and analytics see the new child tag.
                    label_sec_name = mTitle = bean.getName();
                    updateCurrFgtSonTagId(String.valueOf(tagId), String.valueOf(languageSkillType));

                    Map<String, String> args = new HashMap<>(2);
                    args.put("tag_id", mTagId);
                    args.put("title", mTitle);
                    args.put("spu_id", mGoodsId);
                    CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.ABM_MATERAIL_1_5, args);
                }

                // Repaints only when the selection changes; the set is replaced rather than added
                // to, so one chip stays highlighted.
                if (!mHashSet.contains(position)) {
                    mHashSet.clear();
                    mHashSet.add(position);
                    mRvLabelAdapter.setHashSet(mHashSet);
                    mRvLabelAdapter.notifyDataSetChanged();
                }
            }
        });

        // Skeletons show before any request returns. They stay until the count listener sees two
        // responses or a network error arrives.
        initSkeleton();

        // First-load gate: getGoodsDetail and getLanguageSkillTags each add one to
        // apiServiceCount, and at 2 both stored results are drawn together. Example: detail
        // arrives first (count 1, nothing drawn), then tags arrive (count 2), and the header, tabs
        // and fragments appear at once. Any later call with a count of 3 or more draws both again
        // and rebuilds the tabs.
        setApiServiceCountListener(count -> {
            if (count >= 2) {
                hideSkeleton();
                updateGoodDetailBean(goodDetailData);
                updateLanguageSkillTagsBean(response);
            }
        });
    }

    /**
     * Hides the detail arrow and puts skeletons over the top placeholder, the goods header, the
     * tab indicator (four placeholder tabs) and a vertical placeholder list built from the feed
     * skeleton item layout.
     */
    private void initSkeleton() {
        img_toDetail.setVisibility(View.GONE);
        mView_skeleton = findViewById(R.id.view_skeleton);
        mSkeletonTopHeader = SkeletonLayoutUtils.createSkeleton(mView_skeleton);
        mSkeletonTopHeader.showSkeleton();

        mSkeletonFaddish = SkeletonLayoutUtils.createSkeleton(mCl_faddish_header);
        mSkeletonFaddish.showSkeleton();

        mSkeletonLabel = SkeletonMagicIndicatorUtils.applySkeleton(mMagicLabel, 4, false);
        mSkeletonLabel.showSkeleton();

        mRv_skeleton = findViewById(R.id.rv_skeleton);
        mRv_skeleton.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mSkeleton_recycler = SkeletonLayoutUtils.applySkeleton(mRv_skeleton, R.layout.module_material_fragment_material_feed_skeleton);
        mSkeleton_recycler.showSkeleton();

    }

    /**
     * Restores the header and tab views and removes the top placeholder; the isSkeleton checks
     * mean repeat calls change nothing more. The list skeleton is left to hideSkeletonRecycler.
     */
    private void hideSkeleton() {
        img_toDetail.setVisibility(View.VISIBLE);
        if (mSkeletonTopHeader != null) {
            mSkeletonTopHeader.showOriginal();
        }
        mView_skeleton.setVisibility(View.GONE);
        if (mSkeletonFaddish != null && mSkeletonFaddish.isSkeleton()) {
            mSkeletonFaddish.showOriginal();
        }

        if (mSkeletonLabel != null && mSkeletonLabel.isSkeleton()) {
            mSkeletonLabel.showOriginal();
        }

    }

    private void hideSkeletonRecycler() {
        if (mSkeleton_recycler != null && mSkeleton_recycler.isSkeleton()) {
            mSkeleton_recycler.showOriginal();
        }
        // Once its skeleton is cleared, the placeholder list is removed from layout.
        mRv_skeleton.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle bundle) {
        // syncIntent must run first because it sets mGoodsId, which the next two requests send.
        syncIntent();
        getPresenter().getLanguageSkillTags(mGoodsId);
        getPresenter().getbrandBarCodeUserTotal(mGoodsId);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is guarded because onStart runs on every return to this screen. As a sticky
        // subscriber, getFaddishEvent also gets the last posted FaddishEvent when registration
        // happens.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // While unregistered after onStop, this page gets no events; sticky ones are delivered
        // again on the next onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * After a successful share, shows the visitors-record popup if the preference still allows it
     * and this page is on top of the UI stack, or the stack is empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getShareEvent(ShareEventBean shareEventBean) {
        Activity activity = UIStackHelper.getInstance().getLastActivity();
        if (activity == null || activity.getClass() == FaddishActivity.class) {
            if (EmptyUtil.isNotEmpty(shareEventBean) && shareEventBean.isShareSuccess()) {
                MaterialSp sp = SPFactory.createMaterialSP();
                // A missing preference store does not block the popup; only a stored false does.
                if (sp != null && !sp.isShowVisitorsRecord()) return;
                if (CommonUtil.pageIsFinished(this)) {
                    return;
                }
                // One dialog instance is reused. Each event wraps it in a new popup view, and the
                // isShow check keeps it from showing twice.
                if (visitorsRecordDialog == null) {
                    visitorsRecordDialog = new VisitorsRecordDialog(this);
                }
                // Back presses and outside touches are ignored, so only the dialog itself can
                // close it, and closing turns the preference off for good.
                BasePopupView basePopupView = new XPopup.Builder(this)
                        .hasShadowBg(false)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onDismiss() {
                                MaterialSp sp = SPFactory.createMaterialSP();
                                //不在显示访客记录引导
                                if (sp != null)
                                    sp.setShowVisitorsRecord(false);
                            }
                        })
                        .asCustom(visitorsRecordDialog);
                if (!visitorsRecordDialog.isShow()) {
                    basePopupView.show();
                }
            }
            // Clears any sticky copy of the share event so sticky subscribers do not get it again.
            EventBus.getDefault().removeStickyEvent(shareEventBean);
        }

    }

    /**
     * 接收消息
     *
     * @param faddishEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getFaddishEvent(FaddishEvent faddishEvent) {
        // Turns FaddishEvent types posted by list pages into click analytics carrying the current
        // goods id, tag id and title.
        if (EmptyUtil.isNotEmpty(faddishEvent)) {

            SecondEvent event = faddishEvent.getType();
            // Event 1_7 is logged only while this page is on top; the other types are logged
            // whatever page is on top.
            if (event == SecondEvent.ABM_MATERAIL_1_7) {
                Activity activity = UIStackHelper.getInstance().getLastActivity();
                if (activity instanceof FaddishActivity) {
                    Map<String, String> args = new HashMap<>();
                    args.put("spu_id", mGoodsId);
                    args.put("patter_id", faddishEvent.getPatterId());
                    args.put("filter_name", label_sec_name);
                    args.put("sort", faddishEvent.getSort());
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000200, args);
                }
            } else if (event == SecondEvent.ABM_MATERAIL_1_6) {
                Map<String, String> args = new HashMap<>(3);
                // Course type 3 sends package_id in place of cource_id.
                if (faddishEvent.getCourseType() == 3) {
                    args.put("package_id", faddishEvent.getPackage_id());
                } else {
                    args.put("cource_id", faddishEvent.getCource_id());
                }
                args.put("tag_id", mTagId);
                args.put("title", mTitle);
                CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.ABM_MATERAIL_1_6, args);

            }else if (event ==  SecondEvent.MATERIAL_LIBRARY_MATERIAL_COLLECTION){
                //收藏/取消收藏
                Map<String, String> params = new HashMap<>(4);
                params.put("materail_id",String.valueOf(faddishEvent.getMaterial_id()));
                params.put("spu_id",mGoodsId);
                params.put("tag_id", mTagId);
                params.put("title", mTitle);
                CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_MATERIAL_COLLECTION, params);
            }else if (event ==  SecondEvent.MATERIAL_LIBRARY_MATERIAL_SHARE){
                //分享
                Map<String, String> params = new HashMap<>(4);
                params.put("materail_id",String.valueOf(faddishEvent.getMaterial_id()));
                params.put("spu_id",mGoodsId);
                params.put("tag_id", mTagId);
                params.put("title", mTitle);
                CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.MATERIAL_LIBRARY_MATERIAL_SHARE, params);
            }
        }
        // Removed outside the null check so the same sticky event is not replayed on the next
        // onStart.
        EventBus.getDefault().removeStickyEvent(faddishEvent);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Maps MessageEvent.actionType (1, 9, 11, 12, 13, 14) to an analytics event. Each branch
        // needs a matching payload class in event.obj; with any other payload nothing is logged.
        int type = event.actionType;
        long idCode = event.idCode;
        HeaderBusinessBean bean = null;
        PrivateChatBusinessBean privateChatBusinessBean = null;
        // For type 1 the id sent is the bean's user id; for type 9 it is event.idCode.
        if (type == 1 ) {
            //点击用户头像和用户姓名。
            if (event.obj instanceof HeaderBusinessBean) {
                bean = (HeaderBusinessBean) event.obj;
                Map<String, String> params = new HashMap<>();
                if (bean != null) {
                    params.put("id", String.valueOf(bean.getUser_id()));
                    params.put("material_id", String.valueOf(bean.getMaterial_id()));
                    params.put("sort", String.valueOf(bean.getSelectPosition()));
                }
                params.put("type", "用户");
                params.put("label_name", lable_name);
                params.put("label_sec_name", label_sec_name);

                Activity activity = UIStackHelper.getInstance().getLastActivity();
                if (activity instanceof FaddishActivity) {
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000198, params);
                }

            }
        } else if (type == 11) {
            //私聊的item的点击事件
            if (event.obj instanceof PrivateChatBusinessBean) {
                privateChatBusinessBean = (PrivateChatBusinessBean) event.obj;
                Activity activity = UIStackHelper.getInstance().getLastActivity();
                if (activity instanceof FaddishActivity) {
                    Map<String, String> params = new HashMap<>();
                    if (privateChatBusinessBean != null) {
                        params.put("spu_id", privateChatBusinessBean.getSpu_id());
                        params.put("cource_id", privateChatBusinessBean.getCource_id());
                        params.put("filter_name", label_sec_name);
                        params.put("sort", privateChatBusinessBean.getSort());
                    }
                    MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_GOODSDETAIL, MaterialEvent.ABM_000206, params);
                }
            }


        } else if (type == 9) {

            //算点击话题和头像的
            //点击头像和姓名
            Map<String, String> params = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                bean = (HeaderBusinessBean) event.obj;
                if (bean != null) {
                    params.put("material_id", String.valueOf(bean.getMaterial_id()));
                    params.put("sort", String.valueOf(bean.getSelectPosition()));
                }
                params.put("id", String.valueOf(idCode));
                params.put("type", "话题");
                params.put("label_name", lable_name);
                params.put("label_sec_name", label_sec_name);
                Activity activity = UIStackHelper.getInstance().getLastActivity();
                if (activity instanceof FaddishActivity) {
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000199, params);
                }
            }
        } else if (type == 12) {
            //点击的是点赞
            //点击头像和姓名
            Map<String, String> params = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                bean = (HeaderBusinessBean) event.obj;
                if (bean != null) {
                    params.put("material_id", String.valueOf(bean.getMaterial_id()));
                    params.put("sort", String.valueOf(bean.getSelectPosition()));
                }
                params.put("label_name", lable_name);
                params.put("label_sec_name", label_sec_name);

                Activity activity = UIStackHelper.getInstance().getLastActivity();
                if (activity instanceof FaddishActivity) {
                    MaterialBPointAgent.onEvent(MaterialBPointAgent.getPageEvent(), MaterialEvent.ABM_000212, params);
                }
            }


        } else if (type == 13) {
            //素材
            Map<String, String> params = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                bean = (HeaderBusinessBean) event.obj;
                if (bean != null) {
                    params.put("material_id", String.valueOf(bean.getMaterial_id()));
                    params.put("sort", String.valueOf(bean.getSelectPosition()));
                }
                params.put("label_name", lable_name);
                params.put("label_sec_name", label_sec_name);
                // Types 13 and 14 check the activity just below the top of the stack, so they log
                // only when some page sits directly above a FaddishActivity. Example: for the
                // stack [Main, Faddish, Detail], size 3 gives index 1, which is Faddish, so the
                // event is logged.
                Stack<Activity> activityStack = UIStackHelper.getInstance().getAll();
                if (activityStack != null && activityStack.size() >= 2) {
                    Activity lastActivity = activityStack.get(activityStack.size() - 2);
                    if (lastActivity instanceof FaddishActivity) {
                        MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_GOODSDETAIL, MaterialEvent.ABM_000213, params);
                    }
                }
            }
        } else if (type == 14) {
            //客户
            Map<String, String> params = new HashMap<>();
            if (event.obj instanceof HeaderBusinessBean) {
                bean = (HeaderBusinessBean) event.obj;
                if (bean != null) {
                    params.put("material_id", String.valueOf(bean.getMaterial_id()));
                    params.put("sort", String.valueOf(bean.getSelectPosition()));
                }
                params.put("label_name", lable_name);
                params.put("label_sec_name", label_sec_name);
                Stack<Activity> activityStack = UIStackHelper.getInstance().getAll();
                if (activityStack != null && activityStack.size() >= 2) {
                    Activity lastActivity = activityStack.get(activityStack.size() - 2);
                    if (lastActivity instanceof FaddishActivity) {
                        MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_GOODSDETAIL, MaterialEvent.ABM_000214, params);
                    }
                }
            }

        }
    }

    @Override
    public int getLayoutId(Bundle view) {
        return R.layout.module_material_activity_faddish;
    }

    @Override
    public FaddishMaterialPresenter initPresenter() {
        return new FaddishMaterialPresenter(this);
    }


    /**
     * 初始化tabLayout和viewpager
     */
    private void initTabAndVp() {
        // Old listeners are cleared first because this runs again every time the tag tree is
        // drawn; without that, each rebuild would add another selection handler.
        mVpShow.clearOnPageChangeListeners();
        mVpShow.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = 0;//初始化当前fgt二级标签选中下标
                mViewPagerPosition = position;
                // On a page change the chip row is hidden by default. It is shown, with its first
                // chip selected, only when the new tab has child tags; otherwise the divider shows
                // and the tab's own tag id is used.
                mRvLabel.setVisibility(View.GONE);
                mViewLine.setVisibility(View.VISIBLE);
                int type = 0;
                if (EmptyUtil.isNotEmpty(data) && data.size() > position) {
                    LanguageSkillTagsBean.DataBean dataBean = data.get(position);
                    lable_name = dataBean.getName();
                    List<LanguageSkillTagsBean.DataBean.ChildTagsBean> childTags = dataBean.getChildTags();
                    if (EmptyUtil.isNotEmpty(childTags)) {
                        mRvLabel.setVisibility(View.VISIBLE);
                        mViewLine.setVisibility(View.GONE);
                        mRvLabelAdapter.setData(childTags);
                        mHashSet.clear();
                        mHashSet.add(0);
                        mRvLabelAdapter.setHashSet(mHashSet);
                        mRvLabelAdapter.notifyDataSetChanged();
                        mTagId = String.valueOf(childTags.get(0).getTagId());
                        label_sec_name = childTags.get(0).getName();
                    } else {
                        mTagId = String.valueOf(dataBean.getTagId());
                    }
                    // currentType follows the same rule as at first render; a tab of any other
                    // type leaves it at 0, and then refresh, load-more and scroll-to-top reach no
                    // fragment.
                    if (dataBean.getType() == 10) {
                        type = dataBean.getType();
                    } else if (dataBean.getType() == 20) {
                        type = dataBean.getLanguageSkillType();
                    }
                }
                // Any refresh or load-more in progress on the shared layout belonged to the
                // previous page's fragment, so it is closed.
                mRefreshLayout.closeHeaderOrFooter();//滑动中滑动就停止刷新
                currentType = type;
                //将点击的Tab位置传递给当前Fgt
                setCurrTabIndex(position);
                //埋点
                Map<String, String> args = new HashMap<>();
                args.put("lable_name", lable_name);
                args.put("sort", String.valueOf(position));
                MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_GOODSDETAIL, MaterialEvent.ABM_16, args);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The adapter gets the live fragment and title lists, so filling mListTabFragment below
        // and then calling notifyDataSetChanged is enough to show the pages.
        mPagerAdapter = new FaddishPagerAdapter(getSupportFragmentManager(), mListTabFragment, mTitleList);
        // Keeps every tab's fragment alive so switching back does not rebuild it; with a single
        // tab, the value 0 is raised to ViewPager's minimum of 1.
        mVpShow.setOffscreenPageLimit(mTitleList.size() - 1);
        mVpShow.setAdapter(mPagerAdapter);
        //配置顶部Tab
        ABMCommonNavigator navigator = new ABMCommonNavigator(this, mTitleList, mVpShow);
        // The navigator and the helper bind the indicator to the same pager, so tab taps and
        // swipes stay in sync.
        mMagicLabel.setNavigator(navigator);
        ViewPagerHelper.bind(mMagicLabel, mVpShow);

        // Builds one fragment per tab. Type 10 gets a MaterialListFragment through showFragment;
        // type 20 gets a PrivateChatFragment or CommonProblemFragment for languageSkillType 20 or
        // 30. The first tag id is the first child tag's id, or the tab's own id when it has no
        // children.
        for (int i = 0; i < data.size(); i++) {
            String id = EmptyUtil.isNotEmpty(data.get(i).getChildTags()) ?
                    String.valueOf(data.get(i).getChildTags().get(0).getTagId()) : String.valueOf(data.get(i).getTagId());
            if (data.get(i).getType() == 10) {
                showFragment(String.valueOf(i), id);
            } else if (data.get(i).getType() == 20) {

                String name = "";
                if (EmptyUtil.isNotEmpty(data.get(i).getChildTags())) {
                    name = data.get(i).getChildTags().get(0).getName();
                }
                if (data.get(i).getLanguageSkillType() == 20) {
                    //私聊
                    PrivateChatFragment privateChatFragment = new PrivateChatFragment();
                    // Each fragment gets the shared publish button, scroll-to-top button and
                    // refresh layout, plus this activity as its tag listener, so it can drive
                    // these views and report chip changes back through notifyRefreshTag.
                    privateChatFragment.setRlPublish(iv_publish);
                    privateChatFragment.setStickIv(stickIv);
                    privateChatFragment.setRefreshLayout(mRefreshLayout);
                    PrivateChatFragment.PramBean pramBean = new PrivateChatFragment.PramBean();
                    pramBean.setGoodsId(mGoodsId);
                    pramBean.setType(String.valueOf(data.get(i).getLanguageSkillType()));
                    pramBean.setTagId(id);
                    pramBean.setTitle(name);
                    privateChatFragment.setPramBean(pramBean);
                    //标签刷新监听
                    privateChatFragment.setFaddishRefreshTagListener(this);
                    mListTabFragment.add(privateChatFragment);
                } else if (data.get(i).getLanguageSkillType() == 30) {
                    //常见问题
                    CommonProblemFragment commonProblemFragment = new CommonProblemFragment();
                    commonProblemFragment.setRlPublish(iv_publish);
                    commonProblemFragment.setStickIv(stickIv);
                    commonProblemFragment.setRefreshLayout(mRefreshLayout);
                    CommonProblemFragment.PramBean pramBean = new CommonProblemFragment.PramBean();
                    pramBean.setGoodsId(mGoodsId);
                    pramBean.setType(String.valueOf(data.get(i).getLanguageSkillType()));
                    pramBean.setTagId(id);
                    pramBean.setTitle(name);
                    commonProblemFragment.setPramBean(pramBean);
                    //标签刷新监听
                    commonProblemFragment.setFaddishRefreshTagListener(this);
                    mListTabFragment.add(commonProblemFragment);
                }
            }
        }

        mPagerAdapter.notifyDataSetChanged();
        // Only the fragment on the current page, and only if it is a MaterialListFragment, gets
        // the listener that hides the list skeleton.
        if (getCurrFragment() != null) {
            getCurrFragment().setOnApiServiceListener(() -> {
                hideSkeletonRecycler();
            });
        }
    }

    /**
     * Passes a type-10 list fragment the same "fragment_flag_" + index flag it was created with in
     * showFragment; other fragment kinds are not told.
     */
    private void setCurrTabIndex(int index) {
        if (currentType == 10) {
            MaterialListFragment currFragment = getCurrFragment();
            if (currFragment != null) {
                currFragment.setCurrTabIndex("fragment_flag_" + index);
            }
        }

    }

    /**
     * Switches the current fragment to child tag id and reloads its list. Type 10 writes the tag
     * into the fragment's PramBean; types 20 and 30 take goods id, type, mTagId and mTitle as
     * arguments, so those fields must be updated first, as the chip click does.
     */
    private void updateCurrFgtSonTagId(String id, String type) {
        if (currentType == 10) {
            MaterialListFragment currFragment = getCurrFragment();
            if (currFragment != null) {
                currFragment.setTagPosition(mPosition);
                MaterialListFragment.PramBean pram = currFragment.getPramBean();
                pram.setSonTagPosition(mPosition);
                pram.setTagId(String.valueOf(id));
                currFragment.loadListApi(true, false, false);
            }

        } else if (currentType == 20) {
            PrivateChatFragment privateChatFragment = getPrivateChatFragment();
            if (privateChatFragment != null) {
                privateChatFragment.setTagPosition(mPosition);
                privateChatFragment.loadListApi(true, false, mGoodsId,
                        type, mTagId, mTitle);
            }

        } else if (currentType == 30) {
            CommonProblemFragment commonProblemFragment = getCommonProblemFragment();
            if (commonProblemFragment != null) {
                commonProblemFragment.setTagPosition(mPosition);
                commonProblemFragment.loadListApi(true, false, mGoodsId, null,
                        type, mTagId, mTitle);
            }
        }

    }

    /**
     * Scrolls the chip row by half its width when the tapped chip is one of the two leftmost or
     * two rightmost visible chips. Example: with chips 3 to 7 visible, tapping 3 or 4 scrolls
     * left, 6 or 7 scrolls right, and 5 stays. On a short row where both cases match, the left
     * scroll wins.
     */
    private void moveToCenter(int position) {
        int firstItemPosition = mLabelLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = mLabelLayoutManager.findLastVisibleItemPosition();

        if (position == firstItemPosition || position == firstItemPosition + 1) {
            //往左滚大halfView
            mRvLabel.smoothScrollBy(-mRvLabel.getWidth() / 2, 0);
        } else if (position == lastItemPosition || position == lastItemPosition - 1) {
            //往右滚大halfView
            mRvLabel.smoothScrollBy(mRvLabel.getWidth() / 2, 0);
        }
    }

    /**
     * Adds a MaterialListFragment for a type-10 tab; its flag "fragment_flag_" + position must
     * match what setCurrTabIndex later sends.
     */
    public void showFragment(String position, String id) {
        MaterialListFragment listFragment = new MaterialListFragment();
        listFragment.setStickIv(stickIv);
        listFragment.setRlPublish(iv_publish);
        listFragment.setRefreshLayout(mRefreshLayout);
        listFragment.setShowRvcommodity(true);
        MaterialListFragment.PramBean pram = new MaterialListFragment.PramBean(
                "fragment_flag_" + position, id, "0", mGoodsId);
        pram.setFromType("faddish");
        listFragment.setPramBean(pram);
        //标签刷新监听
        listFragment.setFaddishRefreshTagListener(this);
        //Fgt添加到缓存
        mListTabFragment.add(listFragment);
    }

    /**
     * 一键置顶
     **/
    private void rlvStick() {
        // Jumps the list to the top without a smooth scroll, then expands the app bar with
        // animation so the header is back in view.
        mRefreshLayout.closeHeaderOrFooter();//滑动中滑动就停止刷新
        if (getCurrRlv() != null)
            getCurrRlv().scrollToPosition(0);
        appBar_faddish.setExpanded(true, true);
    }

    /**
     * Returns the list of the fragment on screen, using currentType to choose the fragment class.
     * Returns null when the type is unknown or the fragment is of another class.
     */
    private RecyclerView getCurrRlv() {
        int type = currentType;
        if (type == 10) {
            MaterialListFragment currFragment = getCurrFragment();
            if (currFragment != null) {
                return currFragment.getRlv();
            }
        } else if (type == 20) {
            PrivateChatFragment privateChatFragment = getPrivateChatFragment();
            if (privateChatFragment != null) {
                return privateChatFragment.getRlv();
            }
        } else if (type == 30) {
            CommonProblemFragment commonProblemFragment = getCommonProblemFragment();
            if (commonProblemFragment != null) {
                return commonProblemFragment.getRlv();
            }
        }
        return null;
    }

    /**
     * This and the two lookups below return the fragment at the pager's current item only if it
     * has the wanted class, so a mismatch gives null rather than a cast error.
     */
    private MaterialListFragment getCurrFragment() {
        if (!mListTabFragment.isEmpty()) {
            Fragment fragment = mListTabFragment.get(mVpShow.getCurrentItem());
            if (fragment instanceof MaterialListFragment) {
                return (MaterialListFragment) fragment;
            }
        }
        return null;
    }

    private PrivateChatFragment getPrivateChatFragment() {
        if (!mListTabFragment.isEmpty()) {
            Fragment fragment = mListTabFragment.get(mVpShow.getCurrentItem());
            if (fragment instanceof PrivateChatFragment) {
                return (PrivateChatFragment) fragment;
            }
        }
        return null;
    }

    private CommonProblemFragment getCommonProblemFragment() {
        if (!mListTabFragment.isEmpty()) {
            Fragment fragment = mListTabFragment.get(mVpShow.getCurrentItem());
            if (fragment instanceof CommonProblemFragment) {
                return (CommonProblemFragment) fragment;
            }
        }
        return null;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Asks the presenter whether the price table may open; the answer comes back in
        // getQueryToast. The spu id prefers listBean's id, which equals mGoodsId in that intent
        // shape.
        if (viewId == R.id.ll_look_price) {
            if (getPresenter() != null) {
                getPresenter().getQueryToast(String.valueOf(categoryLevel), listBean != null ? String.valueOf(listBean.getId()) : mGoodsId);
            }
            Map<String, String> args = new HashMap<>(1);
            args.put("spu_id", mGoodsId);
            CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.ABM_MATERAIL_1_1, args);

        } else if (viewId == R.id.ll_commodity_details) {
            // updateGoodDetailBean builds commodityURL; an empty value means no usable card, so a
            // toast is shown.
            if (EmptyUtil.isNotEmpty(commodityURL)) {
                IMultipleIntentProvider iMultipleIntentProvider = RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                iMultipleIntentProvider.executeIntent(this, commodityURL);
            } else {
                ToastUtils.show("内容准备中，敬请期待");
            }
            Map<String, String> args = new HashMap<>();
            args.put("spu_id", mGoodsId);
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_GOODSDETAIL, MaterialEvent.ABM_000192, args);

        } else if (viewId == R.id.ll_communication) {
            // Without a jump link from getBrandBarCodeUserTotal, only the analytics event fires.
            if (EmptyUtil.isNotEmpty(mJumpLink)) {
                Map<String, String> params = new HashMap<>();
                params.put("title", "意向客户");
                IABMMultipleIntentProvider iabmMultipleIntentProvider = RouterHelper.getInstance().findRouterServer(IABMMultipleIntentProvider.class);
                iabmMultipleIntentProvider.executeIntent(this, mJumpLink, params);
            }
            Map<String, String> args = new HashMap<>(1);
            args.put("spu_id", mGoodsId);
            CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.ABM_MATERAIL_1_3, args);

        } else if (viewId == R.id.stickIv) {
            // Scroll-to-top is ignored while the list is still moving, so it does not fight a
            // fling.
            if (getCurrRlv() != null && getCurrRlv().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                rlvStick();
            }
        } else if (viewId == R.id.rl_publish_commodity) {
            //发布素材
            ARouter.getInstance().build("/material/publish").navigation();

        } else if (viewId == R.id.ll_brandDetail) {
            // Until detail arrives, mBrandInfo is null and the tap does nothing.
            if (mBrandInfo != null) {
                ARouter.getInstance()
                        .build("/material/brandAggregation")
                        .withString("brandId", String.valueOf(mBrandInfo.getBrandId()))
                        .withString("brandName", String.valueOf(mBrandInfo.getBrandName()))
                        .navigation();
                int brandId = mBrandInfo.getBrandId();
                Map<String, String> params = new HashMap<>();
                params.put("spu_id", mGoodsId);
                params.put("brand_id", String.valueOf(brandId));
                MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_GOODSDETAIL, MaterialEvent.ABM_000169, params);
            }
        } else if (viewId == R.id.cl_faddish_header) {
            IMultipleIntentProvider iMultipleIntentProvider = RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
            // Opens the full-screen goods-info page through the router with the spu id.
            iMultipleIntentProvider.executeIntent(this, "wap-abm://v3/goods-info?fullScreen=1&spuId=" + (listBean != null ? String.valueOf(listBean.getId()) : mGoodsId));
            Map<String, String> args = new HashMap<>(1);
            args.put("spu_id", mGoodsId);
            CommEventAnalyze.clkEvent(getPageBean(), getOldPageBean(), SecondEvent.ABM_MATERAIL_1_2, args);
        }
    }


    @Override
    public void getQueryToast(String msg) {

        // A null message from the presenter means the price table may be shown; any other value is
        // shown as a toast. The page address is chosen by the environment type from ServerUtil,
        // keeping the first value for types other than 0, 1 and 2, and then the spu id is
        // appended.
        if (msg == null) {
            //跳转价格表页面
            ServerUtil serverUtil = ServerUtil.getInstance();
            int nativeType = serverUtil.getNativeEvnType();
            String ORIGINAL_URL = "https://www.shop.example/price-table/?";
            if (nativeType == 0) {
                ORIGINAL_URL = "https://test.shop.example/price-table/?";
            } else if (nativeType == 2) {
                ORIGINAL_URL = "https://pre.shop.example/price-table/?";
            } else if (nativeType == 1) {
                ORIGINAL_URL = "https://dev.shop.example/price-table/?";

            }
            ORIGINAL_URL = ORIGINAL_URL + "spuId=" + (listBean != null ? String.valueOf(listBean.getId()) : mGoodsId);
            X5Activity.executeStartActivity(ORIGINAL_URL, this);
        } else {
            ToastUtils.show(msg);
        }
    }


    @Override
    public void getGoodsDetail(GoodDetailBean.GoodDetailData data) {
        // After the first pull-to-refresh, detail is drawn right away. Before that it only counts
        // toward the first-load gate and is drawn once the tag tree has also arrived.
        this.goodDetailData = data;
        apiServiceCount++;
        if (!firstLoadApi) {
            updateGoodDetailBean(data);
        } else if (mApiServiceCountListener != null) {
            mApiServiceCountListener.onApiService(apiServiceCount);
        }
    }

    /**
     * Fills the goods header from detail. A null result hides the header only if no goods name was
     * shown before, so a failed reload keeps the previous header.
     */
    private void updateGoodDetailBean(GoodDetailBean.GoodDetailData data) {
        if (data == null) {
            if (EmptyUtil.isEmpty(goodsName))
                mLl_faddishHeader.setVisibility(View.GONE);
            return;
        }
        mLl_faddishHeader.setVisibility(View.VISIBLE);
        mTv_price_tips.setVisibility(View.VISIBLE);
        ll_look_price.setVisibility(View.VISIBLE);

        this.goodsName = data.getName();
        mTvContent.setText(TextUtils.isEmpty(goodsName) ? "" : goodsName);

        //资料图
        if (data.getImage() != null) {

            // The goods image uses 2dp corners, unlike the 1dp shared options used for the brand
            // logo, and is requested with a WebP suffix.
            RequestOptions requestOptions = new RequestOptions().error(R.drawable.lib_base_img_default)
                    .placeholder(R.drawable.lib_base_img_default).transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(DensityUtil.dipToPx(2))));
            AccessWebImage.with(this)
                    .load(data.getImage())
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .apply(requestOptions)
                    .into(mIvIcon);
        }
        //商品价格
        mTvPrice.setText("¥" + data.getPrice());
        //品牌信息
        mBrandInfo = data.getBrandInfo();
        // The brand row is made visible only when a logo URL exists. With brand info but no logo,
        // its visibility stays as it was and the name is still set.
        if (mBrandInfo != null) {
            String brandLogoImg = mBrandInfo.getLogoImage();
            String brandName = mBrandInfo.getBrandName();
            if (brandLogoImg != null) {
                rel_topHeader.setVisibility(View.VISIBLE);
                AccessWebImage.with(this)
                        .load(brandLogoImg)
                        .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                        .apply(mRequestOptions)
                        .into(img_brandIcon);
            }
            tv_brandName.setText(brandName == null ? "" : brandName);
        } else {
            rel_topHeader.setVisibility(View.GONE);
        }
        //商品二维码资料
        commodityURL = "";
        // Card type "1" is wrapped in an image-preview deep link with the URL-encoded card
        // address, and "2" is used as is. Any other type, or an empty card, leaves commodityURL
        // empty, which hides the details entry. Example: type "1" with card "a b.png" gives
        // imageUrl=a+b.png.
        String type = data.getGoodsCardType();
        String url_cardPage = data.getGoodsCard();
        if (EmptyUtil.isNotEmpty(url_cardPage)) {
            if ("1".equals(type)) {
                //原生图片浏览
                try {
                    commodityURL = "abm://material/imagePreview?imageUrl=" + URLEncoder.encode(url_cardPage, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if ("2".equals(type)) {
                //H5改版h5
                commodityURL = url_cardPage;
            }
        }
        //商品二维码资料
        if (EmptyUtil.isEmpty(commodityURL)) {
            ll_commodity_details.setVisibility(View.GONE);
        } else {
            ll_commodity_details.setVisibility(View.VISIBLE);
            // The two-step guide points at the brand logo and then this entry, so it starts only
            // when the entry is visible. It starts again on every detail update until its second
            // step is dismissed.
            initGuideOne();
        }

        // The search menu listener is set here rather than in initView, so toolbar search does
        // nothing until detail has loaded; it passes mGoodsId to scope the search.
        mToolbar.setOnMenuClickListener(v -> {
            IMultipleIntentProvider iMultipleIntentProvider = RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
            iMultipleIntentProvider.executeIntent(this, "wap-abm://main-search/index/?fullScreen=1&searchType=material&" + "goodsId=" + mGoodsId);
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_GOODSDETAIL, MaterialEvent.ABM_120);
        });
    }


    @Override
    public void getLanguageSkillList(LanguageSkillListBean response) {

    }

    @Override
    public void getLanguageSkillTags(LanguageSkillTagsBean response) {
        // Unlike detail, the tag tree always goes through the count listener, even after a refresh
        // has turned off first-load mode.
        this.response = response;
        apiServiceCount++;
        if (mApiServiceCountListener != null) {
            mApiServiceCountListener.onApiService(apiServiceCount);
        }
        // A full-page error shown earlier is cleared once tags load.
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }
    }

    private void updateLanguageSkillTagsBean(LanguageSkillTagsBean response) {
        // Missing or empty tag data leaves the current tabs untouched; otherwise tabs, titles and
        // fragments are cleared and rebuilt from scratch.
        if (EmptyUtil.isNotEmpty(response) && EmptyUtil.isNotEmpty(response.getData())) {
            data.clear();
            mTitleList.clear();
            mListTabFragment.clear();
            data.addAll(response.getData());
            for (LanguageSkillTagsBean.DataBean bean : data) {
                mTitleList.add(bean.getName());
            }
            // The first tab decides the starting currentType, tag id and chip row, mirroring what
            // onPageSelected does for later page changes.
            if (EmptyUtil.isNotEmpty(response.getData().get(0))) {
                int type = response.getData().get(0).getType();
                lable_name = response.getData().get(0).getName();
                if (type == 10) {
                    currentType = type;
                } else if (type == 20) {
                    currentType = response.getData().get(0).getLanguageSkillType();
                }
            }
            if (EmptyUtil.isEmpty(response.getData().get(0).getChildTags())) {
                mTagId = String.valueOf(response.getData().get(0).getTagId());
                mRvLabel.setVisibility(View.GONE);
                mViewLine.setVisibility(View.VISIBLE);
            } else {
                List<LanguageSkillTagsBean.DataBean.ChildTagsBean> childTags = response.getData().get(0).getChildTags();
                mTagId = String.valueOf(childTags.get(0).getTagId());
                mTitle = childTags.get(0).getName();
                label_sec_name = childTags.get(0).getName();
                mRvLabelAdapter.setData(childTags);
                mHashSet.clear();
                mHashSet.add(0);
                mRvLabelAdapter.setHashSet(mHashSet);
                mRvLabelAdapter.notifyDataSetChanged();
                mRvLabel.setVisibility(View.VISIBLE);
                mViewLine.setVisibility(View.GONE);
            }
            initTabAndVp();
        }
    }

    @Override
    public void showNetErrorView(String uri, String errorInfo) {
        // Every failure drops all skeletons and ends refresh and load-more. The full-page error
        // view appears only before the first pull-to-refresh.
        hideSkeleton();
        hideSkeletonRecycler();
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore();
            mRefreshLayout.finishRefresh();
        }
        if (mErrorPageView != null && firstLoadApi) {
            mErrorPageView.setErrorType(errorInfo, uri);
            mErrorPageView.showErrorPageView();
        }
    }

    @Override
    public void getBrandBarCodeUserTotal(BrandBarCodeUserTotalBean data) {
        // A total above 0 shows the intended-client panel with avatars, count and jump link; a
        // null bean or a total of 0 or less shows the empty panel. A bean with no data returns
        // without changing either panel.
        if (EmptyUtil.isNotEmpty(data)) {
            if (EmptyUtil.isEmpty(data.getData())) return;
            if (data.getData().getTotal() > 0) {
                mCon_purpose.setVisibility(View.VISIBLE);
                mCon_noPurpose.setVisibility(View.GONE);
                mPotentialClientsAdapter.setData(data.getData().getList());
                mJumpLink = data.getData().getJumpLink();
                mTvCommunicationNum.setText(String.valueOf(data.getData().getTotal()));
                return;
            }
        }
        mCon_purpose.setVisibility(View.GONE);
        mCon_noPurpose.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

        // Forwards load-more to the fragment on screen, chosen by currentType; types 20 and 30
        // also get the current goods id, type, tag id and title.
        int type = currentType;
        if (type == 10) {
            if (getCurrFragment() != null) {
                getCurrFragment().onLoadMore(refreshLayout);
            }
        } else if (type == 20) {
            if (getPrivateChatFragment() != null) {
                getPrivateChatFragment().onLoadMore(refreshLayout, mGoodsId, String.valueOf(currentType),
                        mTagId, mTitle);
            }
        } else if (type == 30) {
            if (getCommonProblemFragment() != null) {
                getCommonProblemFragment().onLoadMore(refreshLayout, mGoodsId, null,
                        String.valueOf(currentType), mTagId, mTitle);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh resets the count and turns off first-load mode for good, so detail is drawn
        // directly and network errors no longer show the error page. Tags and client totals are
        // not requested again.
        apiServiceCount = 0;
        firstLoadApi = false;
        if (EmptyUtil.isNotEmpty(mGoodsId)) {
            getPresenter().getGoodsDetail(mGoodsId);
        }
        int type = currentType;
        if (type == 10) {
            if (getCurrFragment() != null) {
                getCurrFragment().onRefresh(refreshLayout, false);
            }
        } else if (type == 20) {
            if (getPrivateChatFragment() != null) {
                getPrivateChatFragment().onRefresh(refreshLayout, mGoodsId, String.valueOf(currentType),
                        mTagId, mTitle);
            }
        } else if (type == 30) {
            if (getCommonProblemFragment() != null) {
                getCommonProblemFragment().onRefresh(refreshLayout, mGoodsId, null,
                        String.valueOf(currentType), mTagId, mTitle);
            }
        }
    }


    @Override
    public void notifyRefreshTag(int position) {
        // Fragments call this to move the chip selection to position, updating mTitle and mTagId
        // from the current tab's child tags. An out-of-range position throws inside the try and is
        // only logged, leaving the selection as it was.
        try {
            if (EmptyUtil.isNotEmpty(data)) {
                List<LanguageSkillTagsBean.DataBean.ChildTagsBean> childTags = data.get(mViewPagerPosition).getChildTags();
                if (EmptyUtil.isNotEmpty(childTags)) {
                    mTitle = childTags.get(position).getName();
                    mTagId = String.valueOf(childTags.get(position).getTagId());
                }
            }
            mHashSet.clear();
            mHashSet.add(position);
            this.mPosition = position;
            mRvLabel.scrollToPosition(position);
            mRvLabelAdapter.setHashSet(mHashSet);
            mRvLabelAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void extendBuilder() {
        super.extendBuilder();
        // Attaches the goods item from the intent to page-view analytics; it stays null in the
        // goodsId intent shape.
        if (mPvAttributeBean != null) {
            mPvAttributeBean.setBusiness(listBean);
        }
    }

    @Override
    public PageBean getPageBean() {
        // Created once and reused; it marks this page as the goods-detail page for every click
        // event.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id(MaterialPageEvent.MATERIALLIBRARY_GOODSDETAIL.id);
            mPage.setPage_name(MaterialPageEvent.MATERIALLIBRARY_GOODSDETAIL.name);
        }
        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        // Merges the caller's page bean into the base class's old-page bean on every call;
        // mOldPage is null unless the listBean intent shape supplied it.
        mergeOldPageBean(mOldPage);
        return mOldPageBean;
    }

    /**
     * First guide step, pointing at the brand logo. It is skipped when the preference says the
     * guide was seen or the page is finishing; a missing preference store still lets it show.
     */
    private void initGuideOne() {
        MaterialSp sp = SPFactory.createMaterialSP();
        //不显示引导
        if (sp != null && !sp.isShowCommodityMaterialGuide()) return;
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        new XPopup.Builder(this)
                .atView(img_brandIcon)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .customAnimator(new EmptyAnimator(img_brandIcon))
                .hasShadowBg(false)
                .offsetX(-getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_5))
                .offsetY(getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_6))
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        // Dismissing step one, by a tap or by back, always opens step two.
                        initGuideTwo();
                    }
                })
                .asCustom(new GuideCommodityOnePopup(this))
                .show();
    }

    /**
     * Second guide step, centered horizontally on the details entry. Dismissing it is the only
     * place the guide preference is turned off.
     */
    private void initGuideTwo() {
        new XPopup.Builder(this)
                .atView(ll_commodity_details)
                .dismissOnTouchOutside(true)
                .dismissOnBackPressed(true)
                .customAnimator(new EmptyAnimator(ll_commodity_details))
                .isCenterHorizontal(true)
                .offsetX(getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_10))
                .hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        MaterialSp sp = SPFactory.createMaterialSP();
                        if (sp != null) {
                            //关闭引导
                            sp.setShowCommodityMaterialGuide(false);
                        }

                    }
                })
                .asCustom(new GuideCommodityTwoPopup(this))
                .show();
    }
}
