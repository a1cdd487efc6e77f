/*
 * Runs a keyword search screen with two states. The input state (ll_search_first) shows search
 * history, hot words and associated-word suggestions. The results state (ll_search_second) hosts a
 * result fragment in R.id.frameLayout. The current keyword lives in mSearchInfo. Each way of
 * picking a keyword (typing plus the search action, or tapping a suggestion, hot word or history
 * tag) sets it and then calls initLoadSearchData, which saves it to history and shows results.
 * Typing feeds a debounced stream that either restores history or asks MaterialSearchNewPresenter
 * for associated words, and the presenter answers through the MaterialSearchNewView callbacks.
 * syncIntent must run before initSearch, because the edit text hint comes from the intent keyword.
 */
package com.bravolin.material.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.buriedpoint.global.CommEventAnalyze;
import com.bravolin.buriedpoint.material.event.second.SecondEvent;
import com.bravolin.material.R;
import com.bravolin.material.interfaces.MyTextWatcher;
import com.bravolin.material.model.search.SearchAssociateWord;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.mvp.p.MaterialSearchNewPresenter;
import com.bravolin.material.mvp.v.MaterialSearchNewView;
import com.bravolin.material.ui.adapter.search.EveryBodySearchAdapter;
import com.bravolin.material.ui.adapter.search.MatchSearchAdapter;
import com.bravolin.material.ui.fragement.search.SearchAllFragment;
import com.bravolin.material.ui.fragement.search.SearchVideoFragment;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.bravolin.material.ui.view.flowlayout.ZFlowLayout;
import com.bravolin.material.utils.SearchHistoryUtils;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SoftKeyboardUtil;
import com.dalverix.library.toast.ToastUtils;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 描述：搜索
 */
public class CommoditySearchActivity extends BaseBuriedPointLinkActivity<MaterialSearchNewPresenter> implements View.OnClickListener, TextView.OnEditorActionListener, MaterialSearchNewView {

    private EditText mSearchEdit;
    /**
     * The current keyword, shared by every path. The "keyword" extra, the debounced text stream,
     * each tap and the search action all write it. It is read when saving history, when building
     * fragment arguments and when requesting associated words.
     */
    private String mSearchInfo;
    private ImageView mIv_clear, mIv_back, mIv_search_delete;
    private TextView mTv_all, mTv_edit_search_history, mTv_video;
    private View mView_all, mView_video;
    private LinearLayout mLl_search_history, mLl_search_match, mLl_search_first, mLl_search_second;
    private RelativeLayout mRl_search_history;
    private RecyclerView mRv_search_match, mRv_search_everybody;
    private ZFlowLayout mZl_search_history;
    private MatchSearchAdapter mMatchSearchAdapter;
    private EveryBodySearchAdapter mEveryBodySearchAdapter;
    private PageBean mPage;
    private OldPageBean mOldPage;
    /**
     * The "" initial value does not survive syncIntent, because getStringExtra returns null when
     * the extra is absent. The result is forwarded unchanged into every result fragment's
     * arguments.
     */
    private String goodsId = "";
    /**
     * Only compared against "commoditymaterial" in initView. Calling equals on the literal keeps a
     * null extra harmless.
     */
    private String tagName = "";
    /**
     * Defaults to 0 when the "brand_id" extra is missing.
     */
    private long brandId;
    private String brandName;

    /**
     * Must run before initSearch, which copies mSearchInfo into the edit text hint.
     */
    private void syncIntent() {
        Intent intent = getIntent();
        mSearchInfo = intent.getStringExtra("keyword");
        goodsId = intent.getStringExtra("goodsId");
        tagName = intent.getStringExtra("tagName");
        brandId = intent.getLongExtra("brand_id", 0);
        brandName = intent.getStringExtra("brand_name");
    }

    /**
     * Wires the tab, back, clear and cancel views to this activity's onClick, then builds the
     * search area and adjusts the sort bar.
     */
    @Override
    public void initView() {
        //1.Intent获取数据
        syncIntent();
        //2.初始化全部
        mTv_all = findViewById(R.id.tv_all);
        mTv_video = findViewById(R.id.tv_video);
        mTv_all.setOnClickListener(this);
        mTv_video.setOnClickListener(this);
        mView_all = findViewById(R.id.view_all);
        mView_video = findViewById(R.id.view_video);
        //3.获取mIv_back控件
        mIv_back = findViewById(R.id.iv_back);
        mIv_back.setOnClickListener(this);
        //4.mIv_clear
        mIv_clear = findViewById(R.id.iv_clear);
        mIv_clear.setOnClickListener(this);
        //5.搜索文本
        TextView searchCancel = findViewById(R.id.tv_search_cancel);
        searchCancel.setOnClickListener(this);

        mLl_search_first = findViewById(R.id.ll_search_first);
        mLl_search_second = findViewById(R.id.ll_search_second);
        mLl_search_history = findViewById(R.id.ll_search_history);
        mLl_search_match = findViewById(R.id.ll_search_match);

        //6. 初始化搜索数据
        initSearch();
        LinearLayout llSearchSort = findViewById(R.id.ll_search_sort);
        LinearLayout llSearchCommodity = findViewById(R.id.ll_commodity);
        LinearLayout llSearchBrand = findViewById(R.id.ll_brand);
        LinearLayout llSearchUser = findViewById(R.id.ll_user);
        // With tagName "commoditymaterial", the commodity, brand and user entries are hidden. The
        // sort bar is then inset by the lib_widgets_dp_53 dimension on both sides.
        if ("commoditymaterial".equals(tagName)) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llSearchSort.getLayoutParams();
            params.leftMargin = (int) getResources().getDimension(R.dimen.lib_widgets_dp_53);
            params.rightMargin = (int) getResources().getDimension(R.dimen.lib_widgets_dp_53);
            llSearchSort.setLayoutParams(params);
            llSearchCommodity.setVisibility(View.GONE);
            llSearchBrand.setVisibility(View.GONE);
            llSearchUser.setVisibility(View.GONE);
        }
    }

    @Override
    public PageBean getPageBean() {
        // Built once and cached, so later calls return the same instance.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id("materiallibrary_search_search");
            mPage.setPage_name("素材馆搜索页");
        }
        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        // Lazily created and cached like the page bean, with fixed id, name and type.
        if (mOldPage == null) {
            mOldPage = new OldPageBean();
            mOldPage.setOld_page_id("materiallibrary_goodslist_");
            mOldPage.setOld_page_name("素材馆_商品页_");
            mOldPage.setOld_page_type("native");
        }
        return mOldPage;
    }

    @Override
    public void initData(Bundle bundle) {
        MaterialSearchNewPresenter presenter = getPresenter();
        // The hot-word list arrives later through getHotSearchWord(List). Without a presenter the
        // hot-word grid stays empty.
        if (EmptyUtil.isNotEmpty(presenter)) {
            presenter.getHotSearchWord();
        }
    }

    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.module_material_activity_commodity_material_search_new;
    }

    @Override
    public MaterialSearchNewPresenter initPresenter() {
        return new MaterialSearchNewPresenter(this);
    }

    private void initSearch() {
        mSearchEdit = findViewById(R.id.edit_search);
        // The keyboard's search action is handled by onEditorAction.
        mSearchEdit.setOnEditorActionListener(this);
        //1.监听输入变化
        changeSearchEditStyle();
        //2.判断data数据是否为空：如果不为空 设置Hint
        if (EmptyUtil.isNotEmpty(mSearchInfo)) {
            //文本内容为空时，显示的Hit
            mSearchEdit.setHint(mSearchInfo);
        }
        //3.清除文本内容
        mSearchEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change without debounce, so the clear icon shows only while the
                // box holds text.
                mIv_clear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });
        //4.搜索历史
        mIv_search_delete = findViewById(R.id.iv_search_delete);
        mIv_search_delete.setOnClickListener(this);
        mTv_edit_search_history = findViewById(R.id.tv_edit_search_history);
        //5.点击已搜索内容重新编辑
        RelativeLayout mRl_edit_search_history = findViewById(R.id.relative_search_history);
        mRl_edit_search_history.setOnClickListener(this);
        //6.获取Rlv_search_history
        mRl_search_history = findViewById(R.id.rl_search_history);
        mRv_search_match = findViewById(R.id.rv_search_match);
        //7.zl_search_history
        mZl_search_history = findViewById(R.id.zl_search_history);
        mRv_search_everybody = findViewById(R.id.rv_search_everybody);
        //8.搜索：mRv_search_match
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRv_search_match.setLayoutManager(linearLayoutManager);
        //适配器
        mMatchSearchAdapter = new MatchSearchAdapter();
        // Separates suggestion rows with a divider built from the 0.5dp dimension and a colour
        // resource.
        mRv_search_match.addItemDecoration(new MaterialDivideLine(this, 0, (int) getResources().getDimension(R.dimen.lib_widgets_dp_0_5), getResources().getColor(R.color.module_material_black_alpha8)));
        //给rv设置适配器
        mRv_search_match.setAdapter(mMatchSearchAdapter);
        //点击条目
        mMatchSearchAdapter.setOnItemClickListener((layout, position) -> {
            //获取data里点击的position的数据内容，跳转页面
            mSearchInfo = mMatchSearchAdapter.getData().get(position).getAssociateWord();
            // A tapped suggestion becomes the keyword and goes straight to results, without being
            // written into the edit text.
            initLoadSearchData();
        });
        //9.搜索：热搜词
        //创建布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, LinearLayoutManager.VERTICAL, false);
        mRv_search_everybody.setLayoutManager(gridLayoutManager);
        //创建适配器
        mEveryBodySearchAdapter = new EveryBodySearchAdapter();
        //给rv设置适配器
        mRv_search_everybody.setAdapter(mEveryBodySearchAdapter);
        //点击条目
        mEveryBodySearchAdapter.setOnItemClickListener((layout, position) -> {
            // Guards against an empty data list before indexing by position, and skips null beans.
            if (!EmptyUtil.isEmpty(mEveryBodySearchAdapter.data)) {
                SearchHotWordBean.DataBean dataBean = mEveryBodySearchAdapter.data.get(position);
                if (EmptyUtil.isNotEmpty(dataBean)) {
                    mSearchInfo = dataBean.getCommonSearchWord();
                    // The click event is recorded after results are shown, with the tapped bean
                    // attached.
                    initLoadSearchData();
                    //热搜词 埋点
                    CommEventAnalyze.clkEvent(mPage, mOldPage, SecondEvent.MATERIAL_LIBRARY_SEARCH_HOT, dataBean);
                }
            }
        });
        //10.如果 搜索记录 不为空  展示在流式布局

        List<String> searchHistory = SearchHistoryUtils.getSearchHistory();
        // The history flow layout is built only when stored history exists. Otherwise its section
        // keeps the visibility set in the layout.
        if (EmptyUtil.isNotEmpty(searchHistory)) {
            initZFlowLayout(searchHistory);
        }
    }

    /**
     * 标签输入动態變化
     */
    private void changeSearchEditStyle() {
        // RxTextView.textChanges emits the current text on subscribe, and skip(1) drops that first
        // value so opening the screen triggers no lookup. debounce(300 ms) passes only the last
        // text once typing pauses. Its timer runs off the main thread, so observeOn(mainThread) is
        // required before any view is touched.
        bindDisposable(RxTextView.textChanges(mSearchEdit)
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .subscribe(text -> {
                    // Logs every debounced text value.
                    AbmLogger.e("111111111111111111111 editText", "textChanges:" +
                            "文本改变了:" + text);
                    mSearchInfo = text;
                    // Empty text re-reads stored history, which may have grown since the last
                    // search, then rebuilds the tags and switches back to the history list.
                    // Non-empty text requests suggestions, and the answer arrives in
                    // getAssociateWord.
                    if (TextUtils.isEmpty(mSearchInfo)) {
                        //4.搜索历史
                        List<String> searchHistory = SearchHistoryUtils.getSearchHistory();
                        if (EmptyUtil.isNotEmpty(searchHistory)) {
                            initZFlowLayout(searchHistory);
                        }
                        mLl_search_history.setVisibility(View.VISIBLE);
                        mLl_search_match.setVisibility(View.GONE);

                    } else {
                        //text内容不为空, 请求联想词
                        initMatchSearchData();
                    }
                }));
    }

    /**
     * Set by initZFlowLayout. initImageView and initImageView2 inflate through it, so they work
     * only after initZFlowLayout has run once.
     */
    private LayoutInflater inflater = null;
    /**
     * A reused buffer of tag views, cleared before each rebuild and handed to setChildren.
     */
    private List<View> mViewList = new ArrayList<>();

    /**
     * Shows every history entry as a tag, then checks after layout whether the tags exceed two
     * lines and collapses them if so.
     */
    private void initZFlowLayout(List<String> searchHistory) {
        mRl_search_history.setVisibility(View.VISIBLE);
        mZl_search_history.setVisibility(View.VISIBLE);
        inflater = LayoutInflater.from(this);
        TextView textView;
        mViewList.clear();
        for (int i = 0; i < searchHistory.size(); i++) {
            textView = (TextView) inflater.inflate(R.layout.module_material_item_search_history, mZl_search_history, false);
            textView.setText(searchHistory.get(i));
            mViewList.add(textView);
        }
        mZl_search_history.setChildren(mViewList);
        //判断行数设置图标
        mZl_search_history.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the line check runs once per
                // rebuild rather than on every later layout pass.
                mZl_search_history.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineCount = mZl_search_history.getLineCount();
                int i = mZl_search_history.getTwoLineViewCount();
                // Beyond two lines, the tags collapse to those the layout reports for its first
                // two lines, plus a toggle image. Example: with 9 entries and a reported count of
                // 6, this calls initImageView2(history, 6).
                if (lineCount > 2) {
                    initImageView2(searchHistory, i);
                }
            }
        });
        // position indexes searchHistory in list order. The toggle image has its own click
        // listener.
        mZl_search_history.setOnTagClickListener((view, position) -> {
            mSearchInfo = searchHistory.get(position);
            initLoadSearchData();
        });
    }

    /**
     * The expanded form shows every entry plus the search_open image. Tapping the image collapses
     * back using the same size.
     */
    private void initImageView(List<String> searchHistory, int size) {
        TextView textView2;
        mViewList.clear();
        for (int i = 0; i < searchHistory.size(); i++) {
            textView2 = (TextView) inflater.inflate(R.layout.module_material_item_search_history, mZl_search_history, false);
            textView2.setText(searchHistory.get(i));
            mViewList.add(textView2);
        }
        //添加图片
        ImageView imageView = (ImageView) inflater.inflate(R.layout.module_material_item_search_history_img, mZl_search_history, false);
        imageView.setImageResource(R.drawable.module_material_search_open);
        // size is captured unchanged, so toggling reuses the last computed collapsed count.
        imageView.setOnClickListener(view -> initImageView2(searchHistory, size));
        mViewList.add(imageView);
        mZl_search_history.setChildren(mViewList);
    }


    /**
     * The collapsed form shows the first size entries plus the search_close image. Tapping the
     * image expands through initImageView.
     */
    private void initImageView2(List<String> searchHistory, int size) {
        TextView textView;
        mViewList.clear();
        for (int i = 0; i < size; i++) {
            textView = (TextView) inflater.inflate(R.layout.module_material_item_search_history, mZl_search_history, false);
            textView.setText(searchHistory.get(i));
            mViewList.add(textView);
        }
        //添加图片
        ImageView imageView2 = (ImageView) inflater.inflate(R.layout.module_material_item_search_history_img, mZl_search_history, false);
        imageView2.setImageResource(R.drawable.module_material_search_close);
        imageView2.setOnClickListener(view -> initImageView(searchHistory, size));
        mViewList.add(imageView2);
        mZl_search_history.setChildren(mViewList);
        //判断行数设置图标
        mZl_search_history.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mZl_search_history.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineCount = mZl_search_history.getLineCount();
                int i = mZl_search_history.getTwoLineViewCount();
                // The added image can spill onto a third line. In that case the method recurses
                // with one fewer than the count the layout now reports for two lines, repeating
                // while a third line remains. Example: 6 tags plus the image wrap, the layout
                // reports 6, so the next pass shows 5.
                if (lineCount > 2) {
                    initImageView2(searchHistory, i - 1);
                }
            }
        });
    }

    /**
     * 展示所有的搜索情况
     */
    private void initLoadSearchData() {
        // Hides the keyboard and stores the keyword in history before switching from the input
        // state to the results state.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        //2.添加搜索记录
        SearchHistoryUtils.saveSearchHistory(mSearchInfo);
        //3.第一个布局消失
        mLl_search_history.setVisibility(View.GONE);
        // Both input-state lists are hidden along with ll_search_first, so the suggestion list
        // does not reappear when editing resumes via showSoftKeyboard.
        mLl_search_match.setVisibility(View.GONE);
        mLl_search_first.setVisibility(View.GONE);
        mLl_search_second.setVisibility(View.VISIBLE);
        //4.显示搜索内容
        mTv_edit_search_history.setText(mSearchInfo);
        //1.默认第1
        mSearchAllFragment = new SearchAllFragment();
        // Every search creates a fresh SearchAllFragment with searchInfo, goodsId and
        // isCommodity=true. The "all" tab is reselected whichever tab was active before.
        Bundle bundle = new Bundle();
        bundle.putString("searchInfo", mSearchInfo);
        bundle.putString("goodsId", goodsId);
        bundle.putBoolean("isCommodity",true);
        mSearchAllFragment.setArguments(bundle);
        resetStatus(mTv_all);
        sortLineStatus(mView_all);
        //切换FragmentLayout(视图)里面的Fragment
        showFragment(mSearchAllFragment, 1);

    }

    /**
     * 关键字搜索 - 是否展示关联词
     */
    private void initMatchSearchData() {
        //请求数据
        if (EmptyUtil.isNotEmpty(getPresenter())) {
            // The suggestions come back through getAssociateWord(List). Without a presenter,
            // nothing is requested.
            getPresenter().getAssociateWord(mSearchInfo);
        }

    }

    /**
     * 设置按钮状态
     *
     * @param view
     */
    private void resetStatus(TextView view) {
        // Both tabs are reset to grey and non-bold first, and only then is the given tab marked
        // bold in the accent colour. Reversing the order would undo the highlight.
        mTv_all.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        mTv_video.setTextColor(getResources().getColor(R.color.module_material_base_666666));
        TextViewUtils.setBoldTextview(mTv_all, false);
        TextViewUtils.setBoldTextview(mTv_video, false);
        TextViewUtils.setBoldTextview(view);
        view.setTextColor(getResources().getColor(R.color.module_material_base_BD8D52));
    }

    /**
     * 排序按钮状态
     *
     * @param view
     */
    private void sortLineStatus(View view) {
        // Same reset-then-mark order for the underline views under the tabs.
        mView_all.setVisibility(View.GONE);
        mView_video.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Hold the most recently created fragment of each tab. hideAllFragement reads them.
     */
    private SearchAllFragment mSearchAllFragment;
    private SearchVideoFragment mSearchVideoFragment;

    /**
     * 显示fragment
     */
    private void showFragment(Fragment fragment, int i) {
        //1.碎片管理器
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        //2.开启一个事务
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        //3.FrameLayout里面放的是Fragment
        fragmentTransaction.replace(R.id.frameLayout, fragment);

        //4.让事务提交
        fragmentTransaction.commit();
    }

    /**
     * 隐藏所有fragment
     */
    private void hideAllFragement() {
        // Hides only the fragments that exist. Each tab creates its fragment on demand, so either
        // field may still be null.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (mSearchAllFragment != null) {
            fragmentTransaction.hide(mSearchAllFragment);
        }
        if (mSearchVideoFragment != null) {
            fragmentTransaction.hide(mSearchVideoFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every listener registered in initView and initSearch.
        int i = v.getId();
        if (i == R.id.iv_back) {
            onBackPressed();

        } else if (i == R.id.iv_clear) {
            // Clearing the text fires the watcher, which hides the clear icon, and after the
            // debounce the empty-text branch that restores history.
            mSearchEdit.setText("");
        } else if (i == R.id.tv_search_cancel) {
            SoftKeyboardUtil.hideSoftKeyboard(this);
            onBackPressed();

        } else if (i == R.id.relative_search_history) {
            // Puts the searched keyword back for editing. setText also passes through the
            // debounced stream, so suggestions are requested again 300 ms later, in addition to
            // the direct request in showSoftKeyboard.
            mSearchEdit.setText(mSearchInfo);
            //设置光标 最后一次 lengths
            mSearchEdit.setSelection(mSearchInfo.length());
            // setSelection above moves the cursor to the end and needs mSearchInfo to be non-null.
            showSoftKeyboard();
        } else if (i == R.id.iv_search_delete) {
            // Clears stored history and hides its section. The old tags stay in the hidden flow
            // layout until initZFlowLayout rebuilds it from non-empty history.
            SearchHistoryUtils.clearALlSearchHistory();
            mRl_search_history.setVisibility(View.GONE);
            mZl_search_history.setVisibility(View.GONE);
        } else if (i == R.id.tv_all) {
            //切换第一个fragment
            //1.默认第1
            mSearchAllFragment = new SearchAllFragment();
            // A tab switch builds a new fragment with the same arguments. replace in showFragment
            // drops the one previously in the container.
            Bundle bundle = new Bundle();
            bundle.putString("searchInfo", mSearchInfo);
            bundle.putString("goodsId", goodsId);
            bundle.putBoolean("isCommodity",true);
            mSearchAllFragment.setArguments(bundle);
            resetStatus(mTv_all);
            sortLineStatus(mView_all);
            showFragment(mSearchAllFragment, 1);

        } else if (i == R.id.tv_video) {
            //切换第5个fragment
            //1.默认第5
            mSearchVideoFragment = new SearchVideoFragment();
            // The video tab follows the same pattern with SearchVideoFragment.
            Bundle bundle = new Bundle();
            bundle.putString("searchInfo", mSearchInfo);
            bundle.putString("goodsId", goodsId);
            bundle.putBoolean("isCommodity",true);
            mSearchVideoFragment.setArguments(bundle);
            resetStatus(mTv_video);
            sortLineStatus(mView_video);
            showFragment(mSearchVideoFragment, 5);
        }
    }

    /**
     * Returns to the input state with focus and keyboard, then refreshes suggestions for the
     * current keyword.
     */
    private void showSoftKeyboard() {
        mSearchEdit.setFocusable(true);
        mSearchEdit.setFocusableInTouchMode(true);
        mSearchEdit.requestFocus();
        // The Timer runs its task once on its own background thread after 300 ms. Calling cancel
        // inside run ends that thread. The flag 2 passed to showSoftInput is
        // InputMethodManager.SHOW_FORCED.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mSearchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSearchEdit, 2);
                timer.cancel();
            }

        }, 300);
        // Switches back from the results state to the input state.
        mLl_search_first.setVisibility(View.VISIBLE);
        mLl_search_second.setVisibility(View.GONE);
        initMatchSearchData();

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled. Other actions return false so default handling
        // continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //1.隐藏键盘
            SoftKeyboardUtil.hideSoftKeyboard(this);

            //2.当搜索文本框内容为空的时候，显示ET自带提示内容
            if (TextUtils.isEmpty(v.getText())) {
                // If the box is empty and the hint is still the literal "搜索关键词", there is nothing
                // to search, so a toast is shown and the event consumed. Otherwise the hint (the
                // intent keyword or the one from getSearchKeyword) becomes the keyword.
                String hint = "搜索关键词";
                if (hint.contentEquals(v.getHint())) {
                    ToastUtils.show(getString(R.string.module_material_toast_search_key));
                    return true;
                } else {
                    mSearchInfo = v.getHint().toString();
                }
            } else {
                mSearchInfo = v.getText().toString();
            }
            //3.展示搜索结果
            initLoadSearchData();
            // Returning true consumes the action so the keyboard does no default handling.
            return true;
        }

        return false;
    }

    /**
     * The presenter's default keyword becomes the hint, which onEditorAction searches when the box
     * is empty.
     */
    @Override
    public void getSearchKeyword(String text) {
        //设置当文本框内容为空时显示的Hit
        mSearchEdit.setHint(text);
    }

    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> dataBeans) {
        // Fills the hot-word grid that initSearch set up.
        mEveryBodySearchAdapter.setData(dataBeans);
    }

    @Override
    public void getAssociateWord(List<SearchAssociateWord.DataBean> dataBeans) {
        AbmLogger.e("111111111111111111 搜索联想词： ", dataBeans.toString());
        // Drops a response that arrives after the box was cleared, so stale suggestions cannot
        // cover the history.
        if (TextUtils.isEmpty(mSearchEdit.getText())) {
            return;
        }
        //搜索联想词
        if (EmptyUtil.isEmpty(dataBeans)) {
            // An empty result only switches back to history when suggestions were showing.
            if (mLl_search_match.getVisibility() == View.VISIBLE) {
                mLl_search_history.setVisibility(View.VISIBLE);
                mLl_search_match.setVisibility(View.GONE);
            }
        } else {
            mLl_search_history.setVisibility(View.GONE);
            mLl_search_match.setVisibility(View.VISIBLE);
            // The keyword is handed to the adapter before its data.
            mMatchSearchAdapter.setKeyWord(mSearchInfo);
            mMatchSearchAdapter.setData(dataBeans);
        }
    }

    /**
     * Has an empty body, so calls from the presenter have no effect.
     */
    @Override
    public void getSearchData(String str) {

    }
}
