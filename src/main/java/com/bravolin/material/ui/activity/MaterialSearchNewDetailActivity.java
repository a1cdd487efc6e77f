/*
 * Shows search results for a keyword passed in the launching Intent, split across five tabs (all,
 * commodity, brand, user, video) that share one fragment container. initView reads the keyword,
 * tag ids and tag name from the Intent and wires up the tab views. initData then shows the
 * all-results tab, but only when a keyword is present. Each tab click builds a new fragment with
 * the same searchInfo and tagIdList arguments, swaps it into the container, restyles the tab row
 * and sends a buried-point event naming the tab. Tracking metadata comes from getPageBean and from
 * the oldPage bean a caller may pass.
 */
package com.bravolin.material.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.ui.fragement.search.SearchAllFragment;
import com.bravolin.material.ui.fragement.search.SearchBrandFragment;
import com.bravolin.material.ui.fragement.search.SearchCommodityFragment;
import com.bravolin.material.ui.fragement.search.SearchUserFragment;
import com.bravolin.material.ui.fragement.search.SearchVideoFragment;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 搜索结果页
 */
public class MaterialSearchNewDetailActivity extends BaseBuriedPointActivity implements View.OnClickListener {

    /**
     * Result section, made visible in initLoadSearchData only once a non-empty keyword exists.
     */
    private LinearLayout mLl_search_second;
    //搜索历史记录
    private TextView mTv_edit_search_history;
    private ImageView mIv_back;
    /**
     * Tab labels; resetStatus leaves exactly one of them bold and highlighted.
     */
    private TextView mTv_all,mTv_user,mTv_brand,mTv_video,mTv_commodity;
    /**
     * Underline views under each tab; sortLineStatus leaves exactly one of them visible.
     */
    private View  mView_all,mView_user,mView_brand,mView_video,mView_commodity;
    //每个Fragment
    private SearchAllFragment mSearchAllFragment;
    /**
     * Each field holds the last fragment built for its tab. A tab click overwrites it with a fresh
     * instance, so no tab keeps its fragment state between visits.
     */
    private SearchCommodityFragment mCommodityFragment;
    private SearchBrandFragment mSearchBrandFragment;
    private SearchUserFragment mSearchUserFragment;
    private SearchVideoFragment mSearchVideoFragment;

    /**
     * Extra keys a launcher must use. The tagId value lands in tagIdList, and the tagName value
     * decides whether the reduced tab layout is used.
     */
    public static final String KEYWORD_EXTRA_KEY = "keyword";
    public static final String TAG_ID_EXTRA_KEY = "tagId";
    public static final String TAG_NAME_EXTRA_KEY = "tagName";

    private String mSearchInfo;
    /**
     * Tracking bean of the previous page, read from the optional oldPage extra; it stays null when
     * that extra is absent and is merged in getOldPageBean.
     */
    private PageBean oldPage;
    /**
     * These "" defaults are overwritten in initView by getStringExtra, which returns null for a
     * missing extra, so both fields can be null afterwards and are passed on as such.
     */
    private String tagIdList = "";
    private String tagName = "";

    @Override
    public void initView() {
        // Has to run before initData, which decides from mSearchInfo whether to load any results.
        mSearchInfo = getIntent().getStringExtra(KEYWORD_EXTRA_KEY);
        tagIdList = getIntent().getStringExtra(TAG_ID_EXTRA_KEY);
        tagName = getIntent().getStringExtra(TAG_NAME_EXTRA_KEY);
        mTv_all = findViewById(R.id.tv_all);
        mTv_user = findViewById(R.id.tv_user);
        mTv_brand = findViewById(R.id.tv_brand);
        mTv_video = findViewById(R.id.tv_video);
        mTv_commodity = findViewById(R.id.tv_commodity);
        mTv_all.setOnClickListener(this);
        mTv_user.setOnClickListener(this);
        mTv_brand.setOnClickListener(this);
        mTv_video.setOnClickListener(this);
        mTv_commodity.setOnClickListener(this);
        mView_all = findViewById(R.id.view_all);
        mView_user = findViewById(R.id.view_user);
        mView_brand = findViewById(R.id.view_brand);
        mView_video = findViewById(R.id.view_video);
        mView_commodity = findViewById(R.id.view_commodity);

        mIv_back = findViewById(R.id.iv_back);
        mIv_back.setOnClickListener(this);

        mLl_search_second = findViewById(R.id.ll_search_second);

        // Assigns mTv_edit_search_history, which initLoadSearchData later fills with the keyword.
        initSearch();

        LinearLayout llSearchSort = findViewById(R.id.ll_search_sort);
        LinearLayout llCommodity = findViewById(R.id.ll_commodity);
        LinearLayout llBrand = findViewById(R.id.ll_brand);
        LinearLayout llUser = findViewById(R.id.ll_user);
        // Only the exact tag name "brandmaterial" triggers this, and the constant-first equals
        // copes with a null tagName. The commodity, brand and user tab wrappers are hidden,
        // leaving the all and video tabs. The row gets the lib_widgets_dp_53 dimension as its left
        // and right margin; getDimension returns pixels as a float, truncated here to int.
        if("brandmaterial".equals(tagName)){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) llSearchSort.getLayoutParams();
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.lib_widgets_dp_53);
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.lib_widgets_dp_53);
            llSearchSort.setLayoutParams(layoutParams);
            llCommodity.setVisibility(View.GONE);
            llBrand.setVisibility(View.GONE);
            llUser.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extra is optional; without it oldPage stays null.
        if (intent.hasExtra("oldPage")) {
            oldPage = (PageBean) intent.getSerializableExtra("oldPage");
        }
        // With no keyword, no fragment is added and the result section keeps the visibility the
        // layout gives it.
        if(EmptyUtil.isEmpty(mSearchInfo)){
            return;
        }
        initLoadSearchData();
    }
    
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_material_search_new_detail;
    }

    @Override
    public Object initPresenter() {
        return null;
    }

    //搜索框
    private void initSearch() {
        mTv_edit_search_history = findViewById(R.id.tv_edit_search_history);
        RelativeLayout relativeSearchHistory = findViewById(R.id.relative_search_history);
        relativeSearchHistory.setOnClickListener(this);
    }

    //加载搜索结果界面
    private void initLoadSearchData() {
        // Opens on the all-results tab with the same steps a click on tv_all runs in tabClick,
        // except that no tracking event is sent.
        mLl_search_second.setVisibility(View.VISIBLE);
        mTv_edit_search_history.setText(mSearchInfo);
        //展示全部的Fragment
        mSearchAllFragment = new SearchAllFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchInfo", mSearchInfo);
        bundle.putString("tagIdList", tagIdList);
        mSearchAllFragment.setArguments(bundle);
        resetStatus(mTv_all);
        sortLineStatus(mView_all);
        showFragment(mSearchAllFragment,1);
    }

    /**
     * 重置所有页签为未选中状态，并选中传入的TextView
     * @param textView 选中的页签
     */
    private void resetStatus(TextView textView) {
        mTv_all.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_user.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_brand.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_commodity.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        TextViewUtils.setBoldTextview(mTv_all,false);
        TextViewUtils.setBoldTextview(mTv_user,false);
        TextViewUtils.setBoldTextview(mTv_brand,false);
        TextViewUtils.setBoldTextview(mTv_video,false);
        TextViewUtils.setBoldTextview(mTv_commodity,false);

        // Applied after the reset so the chosen tab ends bold and highlighted even though it was
        // among the five just cleared.
        TextViewUtils.setBoldTextview(textView);
        textView.setTextColor(getResources().getColor(R.color.module_material_base_BD8D52));
    }

    private void sortLineStatus(View view){
        mView_all.setVisibility(View.GONE);
        mView_user.setVisibility(View.GONE);
        mView_brand.setVisibility(View.GONE);
        mView_video.setVisibility(View.GONE);
        mView_commodity.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 展示 Fragment
     *
     * @param fragment 要展示的Fragment
     * @param i 页签序号（未使用）
     */
    private void showFragment(Fragment fragment, int i) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment the container currently holds, so the previous tab's
        // fragment is discarded rather than hidden.
        transaction.replace(R.id.frameLayout, fragment);
        // Unlike commit, commitAllowingStateLoss does not throw once the Activity's state has been
        // saved; the change may then be missing after a state restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有Fragment
     *
     * @param transaction
     */
    private void hideAllFragement(FragmentTransaction transaction) {
        // Records a hide for each tab fragment built so far, and the null checks skip tabs never
        // opened. It only adds operations to the given transaction, which the caller must still
        // commit.
        if (mSearchAllFragment != null) {
            transaction.hide(mSearchAllFragment);
        }
        if (mCommodityFragment != null) {
            transaction.hide(mCommodityFragment);
        }
        if (mSearchBrandFragment != null) {
            transaction.hide(mSearchBrandFragment);
        }
        if (mSearchUserFragment != null) {
            transaction.hide(mSearchUserFragment);
        }
        if (mSearchVideoFragment != null) {
            transaction.hide(mSearchVideoFragment);
        }
    }

    /**
     * 页签点击事件
     */
    private void tabClick(int id) {

        // Every branch keeps the same order: build a new fragment with searchInfo and tagIdList,
        // restyle the label and underline, swap it in, then log ABM_000210 with the tab's label
        // and a sort index (0 all, 1 commodity, 2 brand, 3 user, 4 video). An id that is not a tab
        // matches no branch, so nothing happens.
        if (id == R.id.tv_all) {
            mSearchAllFragment = new SearchAllFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchInfo", mSearchInfo);
            bundle.putString("tagIdList", tagIdList);
            mSearchAllFragment.setArguments(bundle);
            resetStatus(mTv_all);
            sortLineStatus(mView_all);
            showFragment(mSearchAllFragment,1);
            Map<String, String> params = new HashMap<>();
            params.put("label_name", "全部");
            params.put("sort", "0");
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_SEARCH, MaterialEvent.ABM_000210, params);

        } else if (id == R.id.tv_commodity) {
            mCommodityFragment = new SearchCommodityFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchInfo", mSearchInfo);
            bundle.putString("tagIdList", tagIdList);
            mCommodityFragment.setArguments(bundle);
            resetStatus(mTv_commodity);
            sortLineStatus(mView_commodity);
            showFragment(mCommodityFragment,2);
            Map<String, String> params = new HashMap<>();
            params.put("label_name", "商品");
            params.put("sort", "1");
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_SEARCH, MaterialEvent.ABM_000210, params);

        } else if (id == R.id.tv_brand) {
            mSearchBrandFragment = new SearchBrandFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchInfo", mSearchInfo);
            bundle.putString("tagIdList", tagIdList);
            mSearchBrandFragment.setArguments(bundle);
            resetStatus(mTv_brand);
            sortLineStatus(mView_brand);
            showFragment(mSearchBrandFragment,3);
            Map<String, String> params = new HashMap<>();
            params.put("label_name", "品牌");
            params.put("sort", "2");
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_SEARCH, MaterialEvent.ABM_000210, params);

        } else if (id == R.id.tv_user) {
            mSearchUserFragment = new SearchUserFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchInfo", mSearchInfo);
            bundle.putString("tagIdList", tagIdList);
            mSearchUserFragment.setArguments(bundle);
            resetStatus(mTv_user);
            sortLineStatus(mView_user);
            showFragment(mSearchUserFragment,4);
            Map<String, String> params = new HashMap<>();
            params.put("label_name", "用户");
            params.put("sort", "3");
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_SEARCH, MaterialEvent.ABM_000210, params);

        } else if (id == R.id.tv_video) {
            mSearchVideoFragment = new SearchVideoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("searchInfo", mSearchInfo);
            bundle.putString("tagIdList", tagIdList);
            mSearchVideoFragment.setArguments(bundle);
            resetStatus(mTv_video);
            sortLineStatus(mView_video);
            showFragment(mSearchVideoFragment,5);
            Map<String, String> params = new HashMap<>();
            params.put("label_name", "视频");
            params.put("sort", "4");
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_SEARCH, MaterialEvent.ABM_000210, params);

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Runs for every click, including back and the search box. tabClick ignores ids that are
        // not tabs, so the checks below still apply to those views.
        tabClick(id); //tab点击

        if (id == R.id.iv_back) {
            //返回键
            onBackPressed();

        } else if (id == R.id.relative_search_history) {
            //点击搜索框暂无处理
        }
    }

    @Override
    public PageBean getPageBean() {
        // mPage is inherited and is built once with the fixed page id and name, then reused on
        // later calls.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id("materiallibrary_search");
            mPage.setPage_name("素材馆搜索结果页");
        }
        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        // Merges on every call; oldPage is null when the launcher sent no oldPage extra.
        mergeOldPageBean(oldPage);
        return mOldPageBean;
    }
}
