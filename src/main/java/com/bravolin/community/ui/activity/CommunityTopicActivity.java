/*
 * Shows a list of community topics fetched by MaterialTopicPresenter and returns the one the user
 * taps to the calling screen. initData starts the first request. Pull-to-refresh and the error
 * page's retry button send the same request again. The presenter answers through getTopicList on
 * success, which fills the adapter, or showNetErrorView on failure. Both callbacks stop the
 * refresh animation. Tapping a row puts the topic's name and id into the result intent and closes
 * the screen.
 */
package com.bravolin.community.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;
import com.bravolin.material.model.MaterialAllTopicBean;
import com.bravolin.material.model.MaterialTopicBean;
import com.bravolin.material.mvp.p.MaterialTopicPresenter;
import com.bravolin.material.mvp.v.MaterialTopicView;
import com.bravolin.material.ui.adapter.TopicAdapter;
import com.bravolin.material.ui.view.MaterialDivideLine;
import com.dalverix.library.bigdata.buriedpoint.base.BaseBuriedPointLinkActivity;
import com.dalverix.library.errpage.view.ErrorPageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CommunityTopicActivity extends BaseBuriedPointLinkActivity<MaterialTopicPresenter>
        implements View.OnClickListener, MaterialTopicView, OnRefreshListener {
    /**
     * The caller reads these two keys from the result intent. The id is stored as a String extra,
     * not a number.
     */
    public static final String RESULT_SELECT_ID_KEY = "topic_id";
    public static final String RESULT_SELECT_NAME_KEY = "topic_title";
    private SmartRefreshLayout mRefreshLayout;
    private TopicAdapter mTopicAdapter;
    private ErrorPageView mErrorPageView;
    /**
     * This one list is reused for every load. getTopicList clears it and then refills it, so a
     * refresh replaces the rows instead of appending to them.
     */
    private List<MaterialTopicBean.Entity> mEntityList = new ArrayList<>();

    @Override
    public void initView() {
        mErrorPageView = findViewById(R.id.errorPageView);
        // The retry button repeats the exact request from initData and onRefresh, so every path
        // ends in getTopicList or showNetErrorView.
        mErrorPageView.setOnRefreshClickListener(() -> getPresenter().getCommunityTopic());
        ImageView iv_gambit_back = findViewById(R.id.iv_gambit_back);
        iv_gambit_back.setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.refreshlayout);
        mRefreshLayout.setEnableRefresh(true);
        // Only pull-to-refresh is turned on, so the whole list comes from a single
        // getCommunityTopic response with no paging.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(this);
        RecyclerView rv_select_gambit = findViewById(R.id.rv_select_gambit);
        rv_select_gambit.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rv_select_gambit.addItemDecoration(new MaterialDivideLine(this, 0, (int) getResources().getDimension(R.dimen.lib_widgets_dp_1), getResources().getColor(R.color.module_material_base_F2F4F6)));
        mTopicAdapter = new TopicAdapter(1);
        rv_select_gambit.setAdapter(mTopicAdapter);
        // The position indexes the adapter's current data. After a refresh, that data is the
        // refilled mEntityList.
        mTopicAdapter.setOnItemClickListener((view, position) -> {
            MaterialTopicBean.Entity entity = mTopicAdapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra(RESULT_SELECT_NAME_KEY, entity.name);
            // String.valueOf turns the numeric id into text, so a caller must use getStringExtra
            // with RESULT_SELECT_ID_KEY.
            intent.putExtra(RESULT_SELECT_ID_KEY, String.valueOf(entity.id));
            // RESULT_OK is set only here. Leaving by the back arrow or system back sets no result.
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().getCommunityTopic();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.module_material_activity_select_gambit;
    }

    @Override
    public MaterialTopicPresenter initPresenter() {
        return new MaterialTopicPresenter(this);
    }

    @Override
    public void showNetErrorView(String errDescription, String errType) {
        mErrorPageView.setErrorType(errType, errDescription);
        mErrorPageView.showErrorPageView();
        // The refresh is finished on failure too; without this the pull-to-refresh spinner would
        // keep running after an error.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void getListByPageTagTopic(MaterialAllTopicBean allTopicBean) {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_gambit_back) {
            onBackPressed();
        }
    }

    @Override
    public void getTopicList(List<MaterialTopicBean.Entity> entityList) {
        // Hiding the error page here clears a failure shown by an earlier attempt once a retry or
        // refresh succeeds.
        mErrorPageView.hideErrorPageView();
        mEntityList.clear();
        mEntityList.addAll(entityList);
        mRefreshLayout.finishRefresh();
        mTopicAdapter.setData(mEntityList);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getPresenter().getCommunityTopic();
    }
}
