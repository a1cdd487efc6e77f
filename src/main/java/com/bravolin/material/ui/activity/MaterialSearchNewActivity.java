/*
 * Runs a search entry screen where the user types a query, picks an associate word, a hot word or
 * a history entry, and is then routed to a results page. Typing feeds a debounced Rx stream.
 * Non-empty text asks the presenter for associate words, which come back through getAssociateWord
 * and swap the history panel for the match list; empty text reloads history instead. Every way of
 * choosing a query writes the shared field mSearchInfo and then calls initLoadSearchData, which
 * saves history and navigates. The history flow layout collapses to two lines with a toggle icon,
 * using layout callbacks to measure how many tags fit.
 */
package com.bravolin.material.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.R;
import com.bravolin.material.buriedpoint.MaterialBPointAgent;
import com.bravolin.material.buriedpoint.event.MaterialEvent;
import com.bravolin.material.buriedpoint.event.MaterialPageEvent;
import com.bravolin.material.interfaces.MyTextWatcher;
import com.bravolin.material.model.search.SearchAssociateWord;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.bravolin.material.mvp.p.MaterialSearchNewPresenter;
import com.bravolin.material.mvp.v.MaterialSearchNewView;
import com.bravolin.material.ui.adapter.search.EveryBodySearchAdapter;
import com.bravolin.material.ui.adapter.search.MatchSearchAdapter;
import com.bravolin.material.ui.view.flowlayout.ZFlowLayout;
import com.bravolin.material.utils.SearchHistoryUtils;
import com.bravolin.router.provider.IRouterProvider;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointActivity;
import com.dalverix.library.bigdata.buriedpoint.bean.OldPageBean;
import com.dalverix.library.bigdata.buriedpoint.bean.PageBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.SoftKeyboardUtil;
import com.dalverix.library.toast.ToastUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own click listener, IME action listener and presenter view, so all user input and
 * presenter callbacks arrive in this one class.
 */
public class MaterialSearchNewActivity extends BaseBuriedPointActivity<MaterialSearchNewPresenter> implements View.OnClickListener,
        TextView.OnEditorActionListener, MaterialSearchNewView {

    /**
     * These three keys both read the incoming extras in initView and write the outgoing bundle in
     * initLoadSearchData.
     */
    public static final String KEYWORD_EXTRA_KEY = "keyword";
    public static final String TAG_ID_EXTRA_KEY = "tagId";
    public static final String TAG_NAME_EXTRA_KEY = "tagName";
    /**
     * mSearchInfo holds the current query; the text stream, every click handler and the editor
     * action overwrite it, and initLoadSearchData and getAssociateWord read it. The tag fields
     * start as empty strings but initView replaces them with getStringExtra results, which are
     * null when an extra is absent.
     */
    private String mSearchInfo, tagIdList = "", tagName = "";
    private EditText mSearchEdit;
    private ImageView mIv_search_delete, mIv_clear;
    private RecyclerView mRv_search_match, mRv_search_everybody;
    private ZFlowLayout mZl_search_history;
    private RelativeLayout mRl_search_history;
    private EveryBodySearchAdapter mEveryBodySearchAdapter;
    private MatchSearchAdapter mMatchSearchAdapter;
    private LinearLayout mLl_search_first, mLl_search_history, mLl_search_match;
    /**
     * Page bean of the calling screen, merged into analytics by getOldPageBean; stays null when
     * the intent lacks the extra.
     */
    private PageBean oldPage;

    @Override
    public void initView() {
        // The incoming keyword is used only as the edit hint (see initSearch), so submitting an
        // empty box searches it.
        mSearchInfo = getIntent().getStringExtra(KEYWORD_EXTRA_KEY);
        tagIdList = getIntent().getStringExtra(TAG_ID_EXTRA_KEY);
        tagName = getIntent().getStringExtra(TAG_NAME_EXTRA_KEY);
        mIv_clear = findViewById(R.id.iv_clear);
        mIv_clear.setOnClickListener(this);
        TextView mTv_search_cancel = findViewById(R.id.tv_search_cancel);
        mTv_search_cancel.setOnClickListener(this);
        mLl_search_first = findViewById(R.id.ll_search_first);
        mLl_search_history = findViewById(R.id.ll_search_history);
        mLl_search_match = findViewById(R.id.ll_search_match);
        // initSearch reads mSearchInfo, so the extras above must be read first.
        initSearch();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent.hasExtra("oldPage")) {
            oldPage = (PageBean) intent.getSerializableExtra("oldPage");
        }
        MaterialSearchNewPresenter materialSearchNewPresenter = getPresenter();
        // Hot words load once here; the result arrives in getHotSearchWord.
        if (EmptyUtil.isNotEmpty(materialSearchNewPresenter)) {
            materialSearchNewPresenter.getHotSearchWord();
        }
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_material_search_new;
    }

    @Override
    public MaterialSearchNewPresenter initPresenter() {
        return new MaterialSearchNewPresenter(this);
    }

    private void initSearch() {
        mSearchEdit = findViewById(R.id.edit_search);
        mSearchEdit.setOnEditorActionListener(this);
        // The Rx stream is bound before the hint is set; a hint change does not emit a text
        // change.
        changeSearchEditStyle();
        if (EmptyUtil.isNotEmpty(mSearchInfo)) {
            mSearchEdit.setHint(mSearchInfo);
        }
        mSearchEdit.addTextChangedListener(new MyTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Toggles the clear icon on every keystroke without the 300 ms debounce the query
                // stream uses.
                mIv_clear.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
            }
        });

        mIv_search_delete = findViewById(R.id.iv_search_delete);
        mIv_search_delete.setOnClickListener(this);
        mRl_search_history = findViewById(R.id.rl_search_history);
        mRv_search_match = findViewById(R.id.rv_search_match);
        mZl_search_history = findViewById(R.id.zl_search_history);
        mRv_search_everybody = findViewById(R.id.rv_search_everybody);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRv_search_match.setLayoutManager(linearLayoutManager);
        mMatchSearchAdapter = new MatchSearchAdapter();
        mRv_search_match.setAdapter(mMatchSearchAdapter);
        mMatchSearchAdapter.setOnItemClickListener((view, position) -> {
            // Guards against a click position beyond the current data, e.g. after a fresh setData
            // shrank the list.
            if (mMatchSearchAdapter.getData().size() > position) {
                mSearchInfo = mMatchSearchAdapter.getData().get(position).getAssociateWord();
                initLoadSearchData();
            }
        });

        // Hot words appear in a two-column vertical grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        mRv_search_everybody.setLayoutManager(gridLayoutManager);
        mEveryBodySearchAdapter = new EveryBodySearchAdapter();
        mRv_search_everybody.setAdapter(mEveryBodySearchAdapter);
        mEveryBodySearchAdapter.setOnItemClickListener((view, position) -> {
            if (!EmptyUtil.isEmpty(mEveryBodySearchAdapter.data)) {
                SearchHotWordBean.DataBean searchHotWordBean = mEveryBodySearchAdapter.data.get(position);
                if (EmptyUtil.isNotEmpty(searchHotWordBean)) {
                    mSearchInfo = searchHotWordBean.getCommonSearchWord();
                    initLoadSearchData();
                    Map<String, Object> map = new HashMap();
                    map.put("content", mSearchInfo);
                    // Each entry point logs the chosen query under its own event code: 000207 for
                    // keyboard search, 000208 for hot words, 000209 for history tags.
                    MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_SEARCH_SEARCH, MaterialEvent.ABM_000208, map);
                }
            }
        });


        // History is read once at start; when empty, the history panels keep their layout
        // defaults.
        List<String> searchHistoryList = SearchHistoryUtils.getSearchHistory();
        if (EmptyUtil.isNotEmpty(searchHistoryList)) {
            initZFlowLayout(searchHistoryList);
        }

    }

    private void changeSearchEditStyle() {

        // skip(1) drops the value RxTextView emits at subscribe time, so only user edits are
        // handled. debounce emits on RxJava's computation scheduler, hence the switch to the main
        // thread before touching views.
        bindDisposable(RxTextView.textChanges(mSearchEdit)
                .skip(1)
                .debounce(300, TimeUnit.MILLISECONDS)//输入停止300ms后再处理。
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequence::toString)
                .subscribe(text -> {
                    AbmLogger.e("111111111111111111111 editText", "textChanges:文本改变了:" + text);
                    mSearchInfo = text;
                    // An emptied box reloads history from storage, so queries saved since the
                    // screen opened appear, and the history panel replaces the match list.
                    if (TextUtils.isEmpty(mSearchInfo)) {
                        List<String> searchHistoryList = SearchHistoryUtils.getSearchHistory();
                        if (EmptyUtil.isNotEmpty(searchHistoryList)) {
                            initZFlowLayout(searchHistoryList);
                        }
                        mLl_search_history.setVisibility(View.VISIBLE);
                        mLl_search_match.setVisibility(View.GONE);
                    } else {
                        // Non-empty text requests associate words; the answer comes back through
                        // getAssociateWord.
                        initMatchSearchData();
                    }
                }));
    }

    /**
     * Shared buffer that initZFlowLayout, initImageView and initImageView2 each clear and refill
     * before handing it to setChildren.
     */
    private List<View> mViewList = new ArrayList<>();

    /**
     * Set in initZFlowLayout; initImageView and initImageView2 use it, so they may only run after
     * initZFlowLayout.
     */
    private LayoutInflater inflater = null;

    private void initZFlowLayout(final List<String> searchHistory) {
        mRl_search_history.setVisibility(View.VISIBLE);
        mZl_search_history.setVisibility(View.VISIBLE);
        inflater = LayoutInflater.from(this);
        mViewList.clear();
        for (int i = 0; i < searchHistory.size(); i++) {
            TextView textView = (TextView) inflater.inflate(R.layout.module_material_item_search_history, mZl_search_history, false);
            textView.setText(searchHistory.get(i));
            mViewList.add(textView);
        }
        mZl_search_history.setChildren(mViewList);

        // Line counts are known only after layout, so the check waits for a global layout pass and
        // then removes its listener to run once per rebuild.
        mZl_search_history.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mZl_search_history.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineCount = mZl_search_history.getLineCount();
                int twoLineViewCount = mZl_search_history.getTwoLineViewCount();
                // For example, if ten entries wrap to three lines and seven fit in the first two,
                // this calls initImageView2(history, 7) to show seven tags plus a toggle.
                if (lineCount > 2) {
                    initImageView2(searchHistory, twoLineViewCount);
                }
            }
        });
        // position indexes the full searchHistory list passed in, not the collapsed subset.
        mZl_search_history.setOnTagClickListener((view, position) -> {
            mSearchInfo = searchHistory.get(position);
            initLoadSearchData();
            Map<String, Object> map = new HashMap();
            map.put("content", mSearchInfo);
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_SEARCH_SEARCH, MaterialEvent.ABM_000209, map);
        });


    }

    /**
     * Shows every history entry followed by a toggle icon whose click collapses back through
     * initImageView2 with the same count.
     */
    private void initImageView(final List<String> searchHistory, final int twoLineViewCount) {
        mViewList.clear();
        for (int i = 0; i < searchHistory.size(); i++) {
            TextView textView = (TextView) inflater.inflate(R.layout.module_material_item_search_history, mZl_search_history, false);
            textView.setText(searchHistory.get(i));
            textView.setText(searchHistory.get(i));
            mViewList.add(textView);
        }
        ImageView imageView = (ImageView) inflater.inflate(R.layout.module_material_item_search_history_img, mZl_search_history, false);
        imageView.setImageResource(R.drawable.module_material_search_open);
        imageView.setOnClickListener(v -> initImageView2(searchHistory, twoLineViewCount));
        mViewList.add(imageView);
        mZl_search_history.setChildren(mViewList);
    }

    /**
     * Shows only the first twoLineViewCount entries plus a toggle icon that expands through
     * initImageView; twoLineViewCount must not exceed searchHistory.size() or get(i) throws.
     */
    private void initImageView2(final List<String> searchHistory, final int twoLineViewCount) {
        mViewList.clear();
        for (int i = 0; i < twoLineViewCount; i++) {
            TextView textView = (TextView) inflater.inflate(R.layout.module_material_item_search_history, mZl_search_history, false);
            textView.setText(searchHistory.get(i));
            textView.setText(searchHistory.get(i));
            mViewList.add(textView);
        }
        ImageView imageView = (ImageView) inflater.inflate(R.layout.module_material_item_search_history_img, mZl_search_history, false);
        imageView.setImageResource(R.drawable.module_material_search_close);
        imageView.setOnClickListener(v -> initImageView(searchHistory, twoLineViewCount));
        mViewList.add(imageView);
        mZl_search_history.setChildren(mViewList);
        // The appended icon can itself spill onto a third line, so after layout this re-measures
        // and retries with one fewer tag.
        mZl_search_history.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mZl_search_history.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineCount = mZl_search_history.getLineCount();
                // This local shadows the parameter and holds the fresh count from the layout just
                // made. If seven tags plus the icon wrap to three lines and the layout reports
                // seven views in two lines, the retry uses six; it repeats until the result fits
                // in two lines.
                int twoLineViewCount = mZl_search_history.getTwoLineViewCount();
                if (lineCount > 2) {
                    initImageView2(searchHistory, twoLineViewCount - 1);
                }
            }
        });
    }

    /**
     * 保存搜索记录并跳转到搜索结果页
     */
    private void initLoadSearchData() {
        // Shared end point of every search path: hides the keyboard, saves the query to history
        // and hides the match list before routing.
        SoftKeyboardUtil.hideSoftKeyboard(this);
        SearchHistoryUtils.saveSearchHistory(mSearchInfo);
        mLl_search_match.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString(KEYWORD_EXTRA_KEY, mSearchInfo);
        bundle.putString(TAG_ID_EXTRA_KEY, tagIdList);
        bundle.putString(TAG_NAME_EXTRA_KEY, tagName);
        // Passes this page's bean as "oldPage", the same key initData reads, so the next screen
        // can record where it came from.
        bundle.putSerializable("oldPage", getPageBean());
        ARouter.getInstance().navigation(IRouterProvider.class)
                .navigation("abm://material/search", bundle);
    }

    private void initMatchSearchData() {

        // The presenter may be absent; without it no associate words are requested and the panels
        // stay as they are.
        if (EmptyUtil.isNotEmpty(getPresenter())) {
            getPresenter().getAssociateWord(mSearchInfo);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_clear) {
            // Clearing the text fires the watcher (hiding this icon) and, after the debounce, the
            // history branch of the Rx stream.
            mSearchEdit.setText("");
        } else if (i == R.id.tv_search_cancel) {
            SoftKeyboardUtil.hideSoftKeyboard(this);
            onBackPressed();
        }

        // Clearing storage hides both history views; they reappear only when initZFlowLayout runs
        // again with new entries.
        if (i == R.id.iv_search_delete) {
            SearchHistoryUtils.clearALlSearchHistory();
            mRl_search_history.setVisibility(View.GONE);
            mZl_search_history.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the IME search action is handled; returning true consumes it so the keyboard does
        // not also run its default action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            SoftKeyboardUtil.hideSoftKeyboard(this);
            // An empty box whose hint is still the layout placeholder literal means no keyword was
            // provided, so a toast is shown instead of searching.
            if (TextUtils.isEmpty(view.getText()) && "搜索关键词".contentEquals(view.getHint())) {
                ToastUtils.show(getString(R.string.module_material_toast_search_key));
                return true;
            }

            mSearchInfo = view.getText().toString();
            // An empty box falls back to the hint, which holds the incoming keyword or the one
            // from getSearchKeyword.
            if (TextUtils.isEmpty(mSearchInfo)) {
                mSearchInfo = view.getHint().toString();
            }
            // Covers an empty hint too, so an empty query never reaches history or navigation.
            if (EmptyUtil.isEmpty(mSearchInfo)) {
                return true;
            }

            initLoadSearchData();
            Map<String, Object> map = new HashMap();
            map.put("content", mSearchInfo);
            MaterialBPointAgent.onEvent(MaterialPageEvent.MATERIALLIBRARY_SEARCH_SEARCH, MaterialEvent.ABM_000207, map);
            return true;
        }
        // Other actions return false so the editor handles them normally.
        return false;
    }


    @Override
    public void getSearchKeyword(String keyWord) {
        // The presenter's keyword becomes the hint, and onEditorAction then searches it when the
        // box is left empty.
        mSearchEdit.setHint(keyWord);
    }

    @Override
    public void getSearchData(String keyWord) {

    }

    /**
     * 获取热门搜索词数据回调
     */
    @Override
    public void getHotSearchWord(List<SearchHotWordBean.DataBean> dataBeanMap) {
        // Replaces the hot word grid's data; its click handler reads the same adapter data.
        mEveryBodySearchAdapter.setData(dataBeanMap);
    }

    /**
     * 获取搜索联想词数据回调
     */
    @Override
    public void getAssociateWord(List<SearchAssociateWord.DataBean> dataBeanList) {
        AbmLogger.e("111111111111111111 搜索联想词： ", dataBeanList.toString());
        // An empty answer switches back to history only if matches were showing; otherwise the
        // panels are left as they are.
        if (EmptyUtil.isEmpty(dataBeanList)) {
            if (mLl_search_match.getVisibility() == View.VISIBLE) {
                mLl_search_history.setVisibility(View.VISIBLE);
                mLl_search_match.setVisibility(View.GONE);
            }
        } else {
            mLl_search_history.setVisibility(View.GONE);
            mLl_search_match.setVisibility(View.VISIBLE);
            // Passes the query that produced these results along with the data, since mSearchInfo
            // may change while requests are in flight.
            mMatchSearchAdapter.setKeyWord(mSearchInfo);
            mMatchSearchAdapter.setData(dataBeanList);
        }
    }

    @Override
    public PageBean getPageBean() {
        // Built lazily once with a fixed id and name, then reused both for analytics and as
        // "oldPage" in the outgoing bundle.
        if (mPage == null) {
            mPage = new PageBean();
            mPage.setPage_id("materiallibrary_search_search");
            mPage.setPage_name("素材馆搜索页");
        }
        return mPage;
    }

    @Override
    public OldPageBean getOldPageBean() {
        // Merges the caller's page bean, possibly null when the intent lacked it, into the
        // inherited mOldPageBean before returning it.
        mergeOldPageBean(oldPage);
        return mOldPageBean;
    }

}
