/*
 * Shows a brand shop page with a category list on the left and a BrandShopDetailFragment listing
 * goods for the selected category. initView reads the routing extras, adds the fragment keyed by
 * tagId and shows a skeleton, and initData attaches the list adapter and asks the presenter for
 * categories. getGoodsCategoryList picks the starting row by categoryId, then by channelName, else
 * keeps the current row, and makes the fragment load it; onSelect does the same when a row is
 * tapped. The skeleton stays until the fragment reports its API call or a network error arrives,
 * and a guide overlay follows the fragment's success callback while a stored flag allows it.
 */
package com.bravolin.material.ui.activity.channel;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.cache.sp.SPFactory;
import com.bravolin.cache.sp.lib_material.MaterialSp;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.interfaces.IClickCallBack;
import com.bravolin.material.model.BrandAggregationDetailInfoBean;
import com.bravolin.material.model.brand_pavilion.BrandPavilionBean;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.bravolin.material.model.brand_pavilion.GoodsCategoryRequest;
import com.bravolin.material.mvp.p.MaterialBrandPavilionPresent;
import com.bravolin.material.mvp.v.MaterialBrandPavilionView;
import com.bravolin.material.ui.adapter.brandPavilion.BrandShopLeftListAdapter;
import com.bravolin.material.ui.dialog.GuideCustomPopup;
import com.bravolin.material.ui.fragement.BrandShopDetailFragment;
import com.bravolin.material.utils.ScreenStatusBarUtil;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.RelativeGuide;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandShopActivity extends BaseBuriedPointActivity<MaterialBrandPavilionPresent> implements MaterialBrandPavilionView, IClickCallBack {
    /**
     * Filled first by ARouter injection, then reassigned from the bundle in initView.
     */
    @Autowired
    String tagId;
    @Autowired
    String categoryId;
    @Autowired
    String channelName;
    @Autowired
    String scene;
    @Autowired
    PageBean oldPage;
    private RecyclerView brandShop_recycleView;
    private List<GoodsCategoryRequest.ResponseData.ListBean> mList = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Index into mList of the selected row; it starts at 0, so the first row is used when nothing
     * else is matched.
     */
    private int currentPosition;
    private FragmentTransaction fragmentTransaction;
    private BrandShopDetailFragment brandShopDetailFragment;
    private String leftLabelName;
    private BrandShopLeftListAdapter shopLeftListAdapter;
    /**
     * Sent as pageNum with every category request; nothing shown here changes it.
     */
    private int pageNum = 1;
    private ErrorPageView mErrorPageView;
    private FrameLayout mFl_brandShop;
    private RecyclerView mRv_brandShop_skeleton;
    /**
     * Set when the last category list contained a row whose id matched categoryId; it decides
     * whether the channelName search runs.
     */
    private boolean isCategoryIdAnchor = false;

    @Override
    public void initView() {
        // Injection runs first, but the bundle block below overwrites the same four strings with
        // getString(key), so a key missing from the bundle leaves its field null there.
        ARouter.getInstance().inject(this);
        brandShop_recycleView = findViewById(R.id.brandShop_recycleView);
        mLinearLayoutManager = new LinearLayoutManager(this);
        brandShop_recycleView.setLayoutManager(mLinearLayoutManager);

        mErrorPageView = findViewById(R.id.errorPageView);
        mErrorPageView.setOnRefreshClickListener(() -> {
            requestGoodCategory(true);
        });

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            tagId = bundle.getString("tagId");
            categoryId = bundle.getString("categoryId");
            channelName = bundle.getString("channelName");
            scene = bundle.getString("scene");
        }

        // createFragment needs tagId, so it must come after the bundle has been read.
        createFragment();
        initSkeleton();
    }

    private void initSkeleton() {
        mFl_brandShop = findViewById(R.id.fl_brandShop);
        mRv_brandShop_skeleton = findViewById(R.id.rv_brandShop_skeleton);

        // The real content stays hidden until hideSkeleton swaps the two views back.
        mFl_brandShop.setVisibility(View.GONE);
        mRv_brandShop_skeleton.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRv_brandShop_skeleton.setLayoutManager(linearLayoutManager);
        // Six placeholder rows drawn from the detail item layout stand in for goods while loading.
        SkeletonLayoutUtils
                .applySkeleton(mRv_brandShop_skeleton, R.layout.module_material_item_brand_shop_detail, 6)
                .showSkeleton();
    }

    /**
     * Called from the fragment's API listener and from showNetErrorView, so either outcome ends
     * the loading state.
     */
    private void hideSkeleton() {
        mFl_brandShop.setVisibility(View.VISIBLE);
        mRv_brandShop_skeleton.setVisibility(View.GONE);
    }

    @Override
    public void initData(Bundle bundle) {
        shopLeftListAdapter = new BrandShopLeftListAdapter(this, this);
        brandShop_recycleView.setAdapter(shopLeftListAdapter);
        // The first load passes false; the error page's refresh button passes true for the same
        // request.
        requestGoodCategory(false);
    }

    private void requestGoodCategory(boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        // A page size of Integer.MAX_VALUE asks for every category in one page, and scene is sent
        // only when it is not null.
        params.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        if (scene != null) {
            params.put("scene", scene);
        }
        getPresenter().getGoodsCategoryList(params, isRefresh);

    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        ScreenStatusBarUtil.setTransparent(this);
        return R.layout.module_material_activity_brand_shop;
    }

    @Override
    public MaterialBrandPavilionPresent initPresenter() {
        return new MaterialBrandPavilionPresent(this);
    }

    @Override
    public void getBrandPavilionList(BrandPavilionBean brandPavilionBean) {

    }

    /**
     * Sets up the right-hand fragment and its two callbacks, which drive the guide overlay and the
     * removal of the skeleton.
     */
    public void createFragment() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        brandShopDetailFragment = new BrandShopDetailFragment();

        // If tagId is null or not a whole number, trim or parseLong throws, the error is only
        // printed and the fragment is never added, though the listeners below are still attached.
        try {
            Bundle args = new Bundle();
            args.putLong("tagId", Long.parseLong(tagId.trim()));
            brandShopDetailFragment.setArguments(args);
            fragmentTransaction.add(R.id.fl_brandShop, brandShopDetailFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The guide is built 800 ms after the success callback, posted through the list view, and
        // only when the fragment then returns a commodity view to highlight.
        brandShopDetailFragment.setOnSuccessCountListener(() -> {
            brandShop_recycleView.postDelayed(() -> {
                if (brandShopDetailFragment.getCommodityMaterial() != null) {
                    initNewGuideLines(brandShopDetailFragment.getCommodityMaterial());
                }
            }, 800);
        });

        brandShopDetailFragment.setApiServiceListener(() -> {
            hideSkeleton();
        });
    }

    /**
     * Tapping the row that is already selected does nothing. Otherwise the new index is stored,
     * the list scrolls and redraws, and the fragment is given the row's name, level and category
     * id to reload.
     */
    @Override
    public void onSelect(View view, int position) {
        if (currentPosition != position) {
            currentPosition = position;
            moveToCenter(position);
            shopLeftListAdapter.notifyDataSetChanged();
            if (null != brandShopDetailFragment) {
                GoodsCategoryRequest.ResponseData.ListBean dataBean = mList.get(position);
                brandShopDetailFragment.closeHeaderOrFooter();
                brandShopDetailFragment.setLeftLabelName(dataBean.getName());
                brandShopDetailFragment.setCategoryLevel(dataBean.getLevel());
                brandShopDetailFragment.requestWithParams(dataBean.getCategoryId(), false, 0, true);

                // The analytics event carries the tapped row's name as label_name and is sent only
                // when the fragment exists.
                Map params = new HashMap<>();
                params.put("label_name", dataBean.getName());
                MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_GOODSLIST, MaterialEvent.ABM_000204, params);
            }
        }
    }

    /**
     * getChildAt takes an index among the visible children, so the first visible position is
     * subtracted: position 7 with row 3 first visible gives child 4. A row at top 600 in a list
     * 1200 high scrolls by 600 - 400 = 200, placing it a third of the way down. Rows off screen
     * give null and no scroll.
     */
    private void moveToCenter(int position) {
        View childAt = brandShop_recycleView.getChildAt(position - mLinearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            int y = (childAt.getTop() - (brandShop_recycleView.getHeight() / 3));
            brandShop_recycleView.smoothScrollBy(0, y);
        }
    }

    @Override
    public void getGoodsCategoryList(GoodsCategoryRequest.ResponseData responseData) {
        // The error page is hidden even when the response turns out to be empty.
        if (mErrorPageView != null) {
            mErrorPageView.hideErrorPageView();
        }

        // An empty response or list returns early and leaves the previous categories and selection
        // in place.
        if (EmptyUtil.isEmpty(responseData)) {
            return;
        }

        List<GoodsCategoryRequest.ResponseData.ListBean> list = responseData.getList();
        if (list == null || list.isEmpty()) {
            return;
        }

        mList.clear();
        mList.addAll(list);
        isCategoryIdAnchor = false;
        // leftLabelName defaults to the first row's name, and a categoryId match sets it to the
        // matched row's name. A null categoryId never matches.
        for (int i = 0; i < list.size(); i++) {
            GoodsCategoryRequest.ResponseData.ListBean listBean = list.get(i);
            if (i == 0) {
                leftLabelName = listBean.getName();
            }
            // The id is turned into text to compare with the routed string, so an id of 12 matches
            // a categoryId of "12".
            if (String.valueOf(listBean.getCategoryId()).equals(categoryId)) {
                leftLabelName = listBean.getName();
                shopLeftListAdapter.setCheckedPosition(i);
                currentPosition = i;
                isCategoryIdAnchor = true;
                break;
            }
        }

        // The name search runs only without an id match and needs an exact match; with neither
        // match, currentPosition keeps its earlier value, 0 on the first load.
        if (!isCategoryIdAnchor) {
            for (int i = 0; i < list.size(); i++) {
                GoodsCategoryRequest.ResponseData.ListBean listBean = list.get(i);
                String name = listBean.getName();

                if (channelName != null && channelName.equals(name)) {
                    leftLabelName = channelName;
                    shopLeftListAdapter.setCheckedPosition(i);
                    currentPosition = i;
                    break;
                }
            }
        }

        // The adapter receives the data after its checked position is set, so the chosen row is
        // highlighted when the list first draws.
        shopLeftListAdapter.setData(list);
        if (null != brandShopDetailFragment) {
            brandShopDetailFragment.setCategoryLevel(list.get(currentPosition).getLevel());
            brandShopDetailFragment.setLeftLabelName(leftLabelName);
            // The fragment loads the chosen category with the same arguments onSelect uses for a
            // tapped row.
            brandShopDetailFragment.requestWithParams(list.get(currentPosition).getCategoryId(), false, 0, true);
        }
    }

    @Override
    public void getGoodList(GoodDetailRequest.GoodDetail goodDetail, boolean clear, boolean append) {

    }

    @Override
    public void getBrandDetailInfo(BrandAggregationDetailInfoBean brandAggregationDetailInfoBean) {

    }

    @Override
    public void showNetErrorView(String errorMsg, String errorCode) {
        // The skeleton is hidden first so that the error page, which sits in the same layout, can
        // be seen.
        hideSkeleton();
        if (null != mErrorPageView) {
            mErrorPageView.setErrorType(errorCode, errorMsg);
            mErrorPageView.showErrorPageView();
        }
    }

    /**
     * Returns when the page is finishing, or when the stored flag says the guide was already
     * dismissed. A null MaterialSp does not stop it. alwaysShow(true) leaves the library's own
     * show-once record unused, so that flag alone decides.
     */
    private void initNewGuideLines(View view) {
        if (CommonUtil.pageIsFinished(this)) {
            return;
        }
        MaterialSp materialSp = SPFactory.createMaterialSP();
        if (null != materialSp && !materialSp.isShowMaterialSingle()) {
            return;
        }
        Controller controller = NewbieGuide.with(this)
                .setLabel("guide")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(view, HighLight.Shape.ROUND_RECTANGLE, 10, 22, new RelativeGuide(R.layout.module_material_newguideline_single, Gravity.BOTTOM) {
                            @Override
                            protected void offsetMargin(MarginInfo marginInfo, ViewGroup controllerView, View view) {
                                // Forcing the left margin to 0 lines the guide layout up with the
                                // left edge instead of the highlighted view.
                                marginInfo.leftMargin = 0;
                            }
                        }))
                .show();

        initShowGuideText(controller, "我知道啦");
    }

    /**
     * Shows a text popup over the guide without a shadow and without drag, and back presses do not
     * close it. Both the text tap and onDismiss clear the stored flag, so the guide is not shown
     * again whichever way it closes.
     */
    private void initShowGuideText(Controller controller, String msg) {
        GuideCustomPopup guideCustomPopup = new GuideCustomPopup(BrandShopActivity.this, msg);
        BasePopupView basePopupView = new XPopup.Builder(BrandShopActivity.this)
                .hasShadowBg(false)
                .enableDrag(false)
                .dismissOnBackPressed(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss() {
                        if (null != controller) {
                            // Hiding the controller removes the highlight overlay together with
                            // the popup.
                            controller.hide();
                            SPFactory.createMaterialSP().setShowMaterialSingle(false);
                        }
                    }
                })
                .asCustom(guideCustomPopup)
                .show();

        guideCustomPopup.setOnTvClickListener(() -> {
            if (null != basePopupView) {
                SPFactory.createMaterialSP().setShowMaterialSingle(false);
                basePopupView.dismiss();
            }
        });

    }

    /**
     * Builds the page bean once with a fixed id and name and returns the same mPage afterwards.
     */
    @Override
    public PageBean getPageBean() {
        if (null == mPage) {
            mPage = new PageBean();
            mPage.setPage_id("materiallibrary_goodslist");
            mPage.setPage_name("素材馆_品牌商品页");
        }

        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        // Built once from the routed oldPage. It stays null when no oldPage was passed, and the
        // next call tries again.
        if (null == mOldPageBean) {
            if (null != oldPage) {
                mOldPageBean = new OldPageBean(oldPage.getPage_id(), oldPage.getPage_type(), oldPage.getPage_name());
            }
        }
        return mOldPageBean;
    }

    @Override
    public void getBrandChannelLabel(String brandChannelLabelResponseData) {

    }
}
