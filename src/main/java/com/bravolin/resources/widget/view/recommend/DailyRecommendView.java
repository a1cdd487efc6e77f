/*
 * Hosts a horizontally scrolling list of daily recommendations inside a FrameLayout. Every
 * constructor inflates the layout and runs initView, which finds the RecyclerView, gives it a
 * horizontal layout manager and creates the adapter. The adapter is only attached when setAdapter
 * is called with the data and the click listener.
 */
package com.bravolin.resources.widget.view.recommend;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.resources.R;
import com.bravolin.resources.widget.model.DailyRecommendBean;
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener;

import java.util.List;

public class DailyRecommendView extends FrameLayout {
    private Context mContext;

    public DailyRecommendView(Context context) {
        this(context, null);
    }

    public DailyRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflates straight into this view, so rv_recommend is a child that findViewById in
        // initView can reach.
        inflate(context, R.layout.lib_resources_daily_recommend_layout, this);
        initView();
    }

    private RecyclerView mRv_recommend;
    private DailyRecommendAdapter mDailyRecommendAdapter;

    private void initView() {
        mRv_recommend = findViewById(R.id.rv_recommend);
        // The third argument, false, keeps the normal start-to-end order rather than reversing the
        // list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false);
        mRv_recommend.setLayoutManager(layoutManager);
        mDailyRecommendAdapter = new DailyRecommendAdapter(mContext);
    }

    /**
     * Each call replaces the adapter's data and attaches the adapter again, so this can also
     * refresh the list.
     */
    public void setAdapter(List<DailyRecommendBean> list, OnItemClickListener onItemClickListener) {
        if (mDailyRecommendAdapter == null) {
            mDailyRecommendAdapter = new DailyRecommendAdapter(mContext);
        }
        mDailyRecommendAdapter.setData(list);
        mRv_recommend.setAdapter(mDailyRecommendAdapter);
        mDailyRecommendAdapter.setOnItemClickListener(onItemClickListener);
    }

}
