/*
 * Shows the brand pavilion: brands in a three-column grid grouped under category headers, with a
 * skeleton placeholder until data arrives. initView injects oldPage and sets up the grid and
 * skeleton; initData attaches the adapter and asks the presenter for the list, which comes back
 * through getBrandPavilionList. That method flattens the groups into mList, placing each header
 * before its brands, hides the skeleton and hands the list to the adapter. The span lookups read
 * the same mList, so each header fills a whole row. Clicking a brand opens the brand aggregation
 * page and records a click event.
 */
package com.bravolin.material.ui.activity.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.model.BrandAggregationDetailInfoBean;
import com.bravolin.material.model.brand_pavilion.BrandPavilionBean;
import com.bravolin.material.model.brand_pavilion.BrandPavilionRequest;
import com.bravolin.material.model.brand_pavilion.GoodDetailRequest;
import com.bravolin.material.model.brand_pavilion.GoodsCategoryRequest;
import com.bravolin.material.mvp.p.MaterialBrandPavilionPresent;
import com.bravolin.material.mvp.v.MaterialBrandPavilionView;
import com.bravolin.material.ui.adapter.brandPavilion.BrandListAdapter;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.faltenreich.skeletonlayout.Skeleton;
import com.faltenreich.skeletonlayout.SkeletonLayoutUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrandPavilionActivity extends BaseBuriedPointActivity<MaterialBrandPavilionPresent> implements MaterialBrandPavilionView, BrandListAdapter.OnItemListener {

    /**
     * Container of the placeholder views, shown instead of brand_recycleView until the first
     * result arrives.
     */
    private LinearLayout mLl_brand_skeleton;
    private RecyclerView brand_recycleView;
    private BrandListAdapter brandListAdapter;
    /**
     * Rebuilt on each result; the span lookups index it directly by adapter position, so it must
     * list items in the adapter's order.
     */
    private List<BrandPavilionRequest.BrandPavilionList> mList = new ArrayList<>();

    @Autowired(name = "oldPage")
    PageBean oldPage;

    @Override
    public void initView() {
        // Runs first so that oldPage is set before getOldPageBean can use it.
        ARouter.getInstance().inject(this);

        brand_recycleView = (RecyclerView) findViewById(R.id.brand_recycleView);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Brand items (view type 0) take one of the three columns, and any other type,
                // here the headers, takes the full row; a header followed by four brands lays out
                // as header, three brands, one brand. An empty list gives every position one
                // column.
                if (EmptyUtil.isNotEmpty(mList)) {
                    int viewType = mList.get(position).getViewType();
                    if (viewType != 0) {
                        return 3;
                    } else return 1;
                } else return 1;
            }
        });
        brand_recycleView.setLayoutManager(manager);
        initSkeleton();
    }

    private void initSkeleton() {
        mLl_brand_skeleton = (LinearLayout) findViewById(R.id.ll_brand_skeleton);

        brand_recycleView.setVisibility(View.GONE);
        mLl_brand_skeleton.setVisibility(View.VISIBLE);

        TextView tv_sk1 = findViewById(R.id.tv_skeleton1);
        TextView tv_sk2 = findViewById(R.id.tv_skeleton2);

        RecyclerView rv_sk1 = findViewById(R.id.rv_skeleton1);
        RecyclerView rv_sk2 = findViewById(R.id.rv_skeleton2);

        rv_sk1.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {//禁止recyclerview滑动
                return false;
            }
        });


        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {//禁止recyclerview滑动
                return false;
            }
        };

        // Reuses the same rule on mList, which is normally empty while loading, so each
        // placeholder cell spans one column.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (EmptyUtil.isNotEmpty(mList)) {
                    int viewType = mList.get(position).getViewType();
                    if (viewType != 0) {
                        return 3;
                    } else return 1;
                } else return 1;

            }
        });
        rv_sk2.setLayoutManager(gridLayoutManager);

        Skeleton skeletonLayout1 = SkeletonLayoutUtils.createSkeleton(tv_sk1);
        Skeleton skeletonLayout2 = SkeletonLayoutUtils.createSkeleton(tv_sk2);
        // Each placeholder grid renders six copies of the brand item layout, forming two rows of
        // three.
        Skeleton skeletonLayout3 = SkeletonLayoutUtils.applySkeleton(rv_sk1, R.layout.module_material_item_brand_list, 6);
        Skeleton skeletonLayout4 = SkeletonLayoutUtils.applySkeleton(rv_sk2, R.layout.module_material_item_brand_list, 6);


        skeletonLayout1.showSkeleton();
        skeletonLayout2.showSkeleton();
        skeletonLayout3.showSkeleton();
        skeletonLayout4.showSkeleton();
    }


    private void hideSkeleton() {
        mLl_brand_skeleton.setVisibility(View.GONE);
        brand_recycleView.setVisibility(View.VISIBLE);
    }


    @Override
    public PageBean getPageBean() {
        // Created once with the fixed brand list id and name; this same bean is passed on as
        // oldPage when a brand is clicked.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id("MaterialLibrary_BrandList");
            mPage.setPage_name("素材馆_品牌馆页");
        }
        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        // Hands the injected oldPage, null when the extra was missing, to the inherited
        // mergeOldPageBean and returns the resulting mOldPageBean.
        mergeOldPageBean(oldPage);
        return mOldPageBean;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Needs brand_recycleView, which initView assigns; the click listener is this activity's
        // onItemClick.
        brandListAdapter = new BrandListAdapter(this);
        brand_recycleView.setAdapter(brandListAdapter);
        brandListAdapter.setOnItemClickListener(BrandPavilionActivity.this);
        getPresenter().getBrandListName();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        ACGSystemBarUtils.setSystemBarTransparent(this);
        return R.layout.module_material_activity_brand_pavilion;
    }

    @Override
    public MaterialBrandPavilionPresent initPresenter() {
        return new MaterialBrandPavilionPresent(this);
    }

    @Override
    public void getBrandPavilionList(BrandPavilionBean bean) {
        // The skeleton is hidden even for a null or empty response, and mList is cleared first so
        // a repeated result does not append duplicates.
        hideSkeleton();
        mList.clear();
        if (bean != null) {
            BrandPavilionBean.DataBean data = bean.getData();
            if (data != null) {
                List<BrandPavilionBean.DataBean.TypeBrandInfoListBean> typeBrandInfoList = data.getTypeBrandInfoList();
                if (EmptyUtil.isNotEmpty(typeBrandInfoList)) {
                    for (BrandPavilionBean.DataBean.TypeBrandInfoListBean typeBrandInfoListBean : typeBrandInfoList) {
                        BrandPavilionRequest.BrandPavilionList typeName = new BrandPavilionRequest.BrandPavilionList();
                        // Header rows use view type 1, so the span lookup gives them the full
                        // width; the brand rows below use 0 and take one column.
                        typeName.setViewType(1);
                        typeName.setTypeName(typeBrandInfoListBean.getTypeName());
                        mList.add(typeName);
                        // A group with no brands still keeps its header; groups A with two brands
                        // and B with none give header A, brand, brand, header B.
                        List<BrandPavilionBean.DataBean.TypeBrandInfoListBean.BrandListBean> brandList = typeBrandInfoListBean.getBrandList();
                        if (EmptyUtil.isNotEmpty(brandList)) {
                            for (BrandPavilionBean.DataBean.TypeBrandInfoListBean.BrandListBean brandListBean : brandList) {
                                BrandPavilionRequest.BrandPavilionList listBean = new BrandPavilionRequest.BrandPavilionList();
                                listBean.setViewType(0);
                                listBean.setBrandId(brandListBean.getBrandId());
                                listBean.setName(brandListBean.getBrandName());
                                listBean.setPicUrl(brandListBean.getPicUrl());
                                listBean.setMaterialNum(brandListBean.getMaterialNum());
                                mList.add(listBean);
                            }
                        }
                    }
                    // Reached only when the group list is non-empty; for a null or empty response
                    // the adapter is not called, though mList is already cleared.
                    brandListAdapter.setData(mList);
                }
            }
        }
    }

    @Override
    public void getBrandDetailInfo(BrandAggregationDetailInfoBean brandAggregationDetailInfoBean) {

    }

    @Override
    public void getBrandChannelLabel(String label) {

    }

    @Override
    public void getGoodList(GoodDetailRequest.GoodDetail datas, boolean hasChannelItem, boolean success) {

    }

    @Override
    public void onItemClick(BrandPavilionRequest.BrandPavilionList bean) {
        // String.valueOf turns a missing name into the text "null" for brandName, while brandType
        // falls back to an empty string.
        ARouter.getInstance()
                .build("/material/brandAggregation")
                .withString("icon", bean.getPicUrl())
                .withString("tagId", String.valueOf(bean.getTagId()))
                .withString("brandId", String.valueOf(bean.getBrandId()))
                .withString("brandName", String.valueOf(bean.getName()))
                .withString("brandType", TextUtils.isEmpty(bean.getName()) ? "" : bean.getName())
                .withSerializable("oldPage", getPageBean())
                .navigation();

        // The click event carries brand_id and brand_name as strings, which read "null" when the
        // values are missing.
        Map params = new HashMap<>();
        params.put("brand_id", String.valueOf(bean.getBrandId()));
        params.put("brand_name", String.valueOf(bean.getName()));
        MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_BRANDLIST, MaterialEvent.ABM_000203, params);
    }

    @Override
    public void getGoodsCategoryList(GoodsCategoryRequest.ResponseData data) {

    }
}
