/*
 * Shows a list of topics to pick from and returns the chosen one to the caller. Each load or
 * pull-to-refresh asks the presenter for all topics. getTopicList keeps only those of type 2 and
 * hands them to the adapter. Tapping a row puts the topic's name and tagId into a RESULT_OK intent
 * and finishes the activity.
 */
package com.bravolin.material.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseBuriedPointLinkActivity<MaterialTopicPresenter> implements View.OnClickListener, MaterialTopicView, OnRefreshListener {


    /**
     * Keys the caller uses to read the picked topic's tagId and name from the result intent.
     */
    public static final String RESULT_SELECT_ID_KEY = "topic_id";
    public static final String RESULT_SELECT_NAME_KEY = "topic_title";

    private SmartRefreshLayout mRefreshLayout;

    /**
     * One list instance, cleared and refilled on every load and passed to the adapter each time.
     */
    private List<MaterialTopicBean.Entity> mEntityList = new ArrayList<>();

    private TopicAdapter mTopicAdapter;

    @Override
    public void initView() {
        ((ImageView) findViewById(R.id.iv_gambit_back)).setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.refreshlayout);
        mRefreshLayout.setEnableRefresh(true);
        // Load-more is off because the whole topic list arrives in one call.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mRefreshLayout.setOnRefreshListener(this);

        RecyclerView mTopicRecycler = findViewById(R.id.rv_select_gambit);
        mTopicRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mTopicRecycler.addItemDecoration(new MaterialDivideLine(this, 0, (int) getResources().getDimension(R.dimen.lib_widgets_dp_1), getResources().getColor(R.color.module_material_base_F2F4F6)));

        mTopicAdapter = new TopicAdapter(0);
        mTopicRecycler.setAdapter(mTopicAdapter);

        mTopicAdapter.setOnItemClickListener((itemView, position) -> {
            // The position indexes the adapter's data, which is the filtered type-2 list, not the
            // full server list.
            MaterialTopicBean.Entity data = mTopicAdapter.getData().get(position);

            Intent intent = new Intent();
            intent.putExtra(RESULT_SELECT_NAME_KEY, data.name);
            intent.putExtra(RESULT_SELECT_ID_KEY, data.tagId);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getPresenter().getMaterialTopic();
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
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.iv_gambit_back) {
            onBackPressed();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh repeats the same single request as initData, and getTopicList ends the refresh
        // indicator.
        getPresenter().getMaterialTopic();
    }

    @Override
    public void getTopicList(List<MaterialTopicBean.Entity> materialTopicList) {
        // The list is cleared first so that a refresh replaces the rows instead of appending
        // duplicates.
        mEntityList.clear();

        //只显示此type的话题
        int type = 2;
        for (MaterialTopicBean.Entity entity : materialTopicList) {
            // Example: topics of types [1, 2, 2] leave two rows.
            if (entity.type == type) {
                mEntityList.add(entity);
            }
        }

        // finishRefresh is also called after the first load, when no refresh is running.
        mRefreshLayout.finishRefresh();
        mTopicAdapter.setData(mEntityList);
    }

    @Override
    public void getListByPageTagTopic(MaterialAllTopicBean materialAllTopicBean) {

    }
}
