/*
 * Country and area-code picker screen. The presenter loads the area data and returns it through
 * areaRequest, where it is parsed and flattened into a single list for an indexed, alphabetised
 * view with a "hot" header section. A toolbar menu swaps the top bar for a search field; typed
 * text is debounced, matched against the same list on an IO thread and shown in a separate
 * RecyclerView. Every way of picking an entry (list row, hot header or search result) posts the
 * area code on EventBus and closes the screen.
 */
package com.bravolin.user.area;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.user.R;
import com.bravolin.user.area.adapter.CountryAdapter;
import com.bravolin.user.area.adapter.SearchAdapter;
import com.bravolin.user.area.present.AreaPresent;
import com.bravolin.user.area.view.AreaView;
import com.bravolin.user.bean.CountryInfo;
import com.bravolin.user.eventbus.EventModel;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.core.util.ACGSystemBarUtils;
import com.dalverix.library.framework.utils.GsonUtil;
import com.dalverix.library.framework.utils.SoftKeyboardUtil;
import com.dalverix.library.framework.widgets.AppToolBar;
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableHeaderAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

import org.greenrobot.eventbus.EventBus;

public class AreaSelectionActivity extends BaseBuriedPointLinkActivity<AreaPresent> implements View.OnClickListener, AreaView {

    /**
     * Both bars are inflated once and swapped in and out of the FrameLayout, so the views and
     * listeners they hold survive each switch.
     */
    private View area_normal;
    private View area_search;

    private CountryAdapter mAdapter;
    /**
     * Flattened entries from every group. They are appended on the main thread and read by the
     * search on an IO thread, so both sides lock this list.
     */
    private List<CountryInfo.ItemBeanX.ItemBean> countryInfoList;
    /**
     * Hot entries turned into list items for the header section. Items are appended here and never
     * cleared.
     */
    private List<CountryInfo.ItemBeanX.ItemBean> header;

    private FrameLayout module_user_area_viewStub;
    private AppToolBar mAppToolbar;
    private EditText module_user_edt_query;
    private IndexableLayout indexableLayout;
    private LinearLayout module_user_ll_search_null;
    private TextView module_user_search_cancel;
    private RecyclerView module_user_search_recycleView;

    private SearchAdapter searchAdapter;

    /**
     * This same list instance is given to searchAdapter, and onNext refills it in place. A clicked
     * position therefore indexes exactly what the adapter is showing.
     */
    private List<CountryInfo.ItemBeanX.ItemBean> searchResult = new ArrayList<>();

    @Override
    public AreaPresent initPresenter() {
        return new AreaPresent(this);
    }

    @Override
    public void initView() {

        module_user_area_viewStub = findViewById(R.id.module_user_area_viewStub);

        indexableLayout = findViewById(R.id.module_user_indexAbleLayout);
        indexableLayout.setLayoutManager(new LinearLayoutManager(this));

        module_user_ll_search_null = findViewById(R.id.module_user_ll_search_null);
        module_user_search_recycleView = findViewById(R.id.module_user_search_recycleView);
        module_user_search_recycleView.setLayoutManager(new LinearLayoutManager(this));
        area_normal = LayoutInflater.from(this).inflate(R.layout.module_user_area_viewstub_normal, null);
        mAppToolbar = area_normal.findViewById(R.id.toolbar);
        module_user_area_viewStub.addView(area_normal);

        area_search = LayoutInflater.from(this).inflate(R.layout.module_user_area_viewstub_search, null);
        module_user_search_cancel = area_search.findViewById(R.id.module_user_search_cancel);
        module_user_edt_query = area_search.findViewById(R.id.module_user_edt_query);

        // initAdapter runs before autoSearch because search results write into searchAdapter,
        // which must already exist.
        initAdapter();
        initClick();
        autoSearch();
    }

    private void initClick() {
        module_user_search_cancel.setOnClickListener(this);
        mAppToolbar.setOnMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar is swapped only if something is attached. Focus is then forced onto the
                // query field so the soft keyboard can open on it.
                if (module_user_area_viewStub.getChildCount() > 0) {
                    module_user_area_viewStub.removeAllViews();
                    module_user_area_viewStub.addView(area_search);
                    module_user_edt_query.setFocusable(true);
                    module_user_edt_query.setFocusableInTouchMode(true);
                    module_user_edt_query.requestFocus();
                    SoftKeyboardUtil.showORhideSoftKeyboard(AreaSelectionActivity.this);
                }
            }
        });
    }

    private void initAdapter() {
        countryInfoList = new ArrayList<>();
        header = new ArrayList<>();

        mAdapter = new CountryAdapter(this);
        indexableLayout.setAdapter(mAdapter);
        searchAdapter = new SearchAdapter();
        searchAdapter.setData(searchResult);
        module_user_search_recycleView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View v, int position) {
                // The position comes from the search RecyclerView, so it indexes searchResult
                // rather than the full country list.
                sendEventAreaCode(searchResult.get(position).getArea_code());
            }
        });
        mAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<CountryInfo.ItemBeanX.ItemBean>() {
            @Override
            public void onItemClick(View v, int originalPosition, int currentPosition, CountryInfo.ItemBeanX.ItemBean entity) {
                sendEventAreaCode(entity.getArea_code());
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The result arrives later through areaRequest.
        getPresenter().requestAReaData();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        // Light system-bar appearance is set here, before the layout id is handed back.
        ACGSystemBarUtils.setAppearanceLightSystemBars(getWindow(), true);
        return R.layout.module_user_activity_aera_selection;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.module_user_search_cancel) {
            if (module_user_area_viewStub.getChildCount() > 0) {
                SoftKeyboardUtil.hideSoftKeyboard(AreaSelectionActivity.this);
                // Clearing the text makes textChanges emit an empty value, which the filter in
                // autoSearch also treats as "hide results". The views are hidden directly here as
                // well, so the reset does not wait for the 500 ms debounce.
                module_user_edt_query.setText("");
                module_user_area_viewStub.removeAllViews();
                module_user_area_viewStub.addView(area_normal);
                module_user_ll_search_null.setVisibility(View.GONE);
                module_user_search_recycleView.setVisibility(View.GONE);
            }
        }

    }

    private void autoSearch() {
        // Typing "ch" then "chi" within 500 ms produces a single search, for "chi", once the field
        // has been quiet for 500 ms.
        RxTextView.textChanges(module_user_edt_query)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) throws Exception {
                        // Empty text hides both the results list and the empty-result view, and is
                        // then dropped so no search runs.
                        if (charSequence.length() == 0) {
                            module_user_search_recycleView.setVisibility(View.GONE);
                            module_user_ll_search_null.setVisibility(View.GONE);
                        }
                        return charSequence.length() > 0;
                    }
                })
                .observeOn(Schedulers.io())
                .switchMap(new Function<CharSequence, ObservableSource<List<CountryInfo.ItemBeanX.ItemBean>>>() {
                    @Override
                    public ObservableSource<List<CountryInfo.ItemBeanX.ItemBean>> apply(CharSequence charSequence) throws Exception {

                        List<CountryInfo.ItemBeanX.ItemBean> searchList = new ArrayList<>();

                        synchronized (countryInfoList) {
                            for (CountryInfo.ItemBeanX.ItemBean bean : countryInfoList) {
                                // Matching is a case-sensitive substring test on either field. For
                                // example "44" matches any entry whose area code contains "44",
                                // even if its name does not.
                                if (bean.getName().contains(charSequence) || bean.getArea_code().contains(charSequence)) {
                                    searchList.add(bean);
                                }
                            }
                        }
                        return Observable.just(searchList);
                    }
                })
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<CountryInfo.ItemBeanX.ItemBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<CountryInfo.ItemBeanX.ItemBean> searchResults) {

                        // The keyboard is hidden after every finished search, whether or not
                        // anything matched.
                        if (searchResults != null) {
                            SoftKeyboardUtil.hideSoftKeyboard(AreaSelectionActivity.this);
                            if (!searchResults.isEmpty()) {
                                module_user_search_recycleView.setVisibility(View.VISIBLE);
                                module_user_ll_search_null.setVisibility(View.GONE);
                                searchResult.clear();
                                searchResult.addAll(searchResults);
                                searchAdapter.notifyDataSetChanged();
                            } else {
                                module_user_ll_search_null.setVisibility(View.VISIBLE);
                                module_user_search_recycleView.setVisibility(View.GONE);
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Once an error has reached the observer, this chain has terminated, so a
                        // fresh subscription to the text field is built to keep search working.
                        autoSearch();//build完整链接 再次订阅
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void areaRequest(String data) {
        // A null reply is ignored; otherwise the JSON is parsed into CountryInfo with Gson.
        if (data != null) {
            drawViewAndHeader(GsonUtil.gsonToBean(data, CountryInfo.class));
        }
    }

    private void drawViewAndHeader(CountryInfo countryInfo) {

        // The country list must be filled before it is given to the adapter, and before any search
        // can match against it.
        dealWithData(countryInfo);

        if (!countryInfoList.isEmpty()) {
            // The adapter only receives data when at least one entry exists.
            mAdapter.setDatas(countryInfoList);
            indexableLayout.setCompareMode(2);
        }

        for (CountryInfo.HotBean hotBean : countryInfo.getHot()) {
            CountryInfo.ItemBeanX.ItemBean bean = new CountryInfo.ItemBeanX.ItemBean();
            bean.setName(hotBean.getName());
            // The hot entry's sort_name is used as the alpha value of the list item that is built
            // from it.
            bean.setAlpha(hotBean.getSort_name());
            bean.setArea_code(hotBean.getArea_code());
            header.add(bean);
        }

        if (header != null && !header.isEmpty()) {
            String sortName = getString(R.string.module_user_hot);
            String hotName = getString(R.string.module_user_hot_2);
            // hotName and sortName are passed to SimpleHeaderAdapter in that order. The adapter is
            // created and attached only when there is at least one hot entry.
            SimpleHeaderAdapter<CountryInfo.ItemBeanX.ItemBean> headerAdapter = new SimpleHeaderAdapter<>(mAdapter, hotName, sortName, header);
            indexableLayout.addHeaderAdapter(headerAdapter);
            headerAdapter.setOnItemHeaderClickListener(new IndexableHeaderAdapter.OnItemHeaderClickListener<CountryInfo.ItemBeanX.ItemBean>() {
                @Override
                public void onItemClick(View v, int originalPosition, CountryInfo.ItemBeanX.ItemBean entity) {
                    sendEventAreaCode(entity.getArea_code());
                }
            });
        }

    }

    private void dealWithData(CountryInfo countryInfo) {
        // The same lock as the search in autoSearch, so a search never iterates the list while
        // groups are being appended to it.
        synchronized (countryInfoList) {
            for (CountryInfo.ItemBeanX item : countryInfo.getItem()) {
                List<CountryInfo.ItemBeanX.ItemBean> itemDataList = item.getItem();
                countryInfoList.addAll(itemDataList);
            }
        }
    }

    /**
     * Every selection path ends here: the chosen area code is posted as an EventModel with action
     * 1, and the screen then closes.
     */
    private void sendEventAreaCode(String area_code) {
        EventModel model = new EventModel();
        model.action = 1;
        model.message = area_code;
        EventBus.getDefault().post(model);
        finish();
    }

}
