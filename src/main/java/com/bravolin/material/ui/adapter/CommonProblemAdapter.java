/*
 * Shows a list of question-and-answer records where each row holds its own vertical RecyclerView
 * of items. Binding a row builds a fresh CommonProblemItemAdapter, hands it the record's content
 * list plus the record id and apm value as strings, and attaches it to the row's nested list.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;
import com.bravolin.material.model.faddish.LanguageSkillListBean;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

public class CommonProblemAdapter extends BaseAdapter<LanguageSkillListBean.DataBean.RecordsBean> {
    private Context mContext;
    /**
     * Holds only the inner adapter created by the most recent bind; each row keeps its own through
     * its RecyclerView.
     */
    private CommonProblemItemAdapter commonProblemItemAdapter;

    public CommonProblemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // Holders come from onCreateViewHolder below, which always returns this type, so the check
        // passes for them.
        if (holder instanceof CommonProblemViewHolder) {
            CommonProblemViewHolder viewHolder = (CommonProblemViewHolder) holder;
            // A new layout manager and adapter are set on every bind, replacing whatever a
            // recycled row showed before.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
            viewHolder.mRvItemCommon.setLayoutManager(linearLayoutManager);
            commonProblemItemAdapter = new CommonProblemItemAdapter(mContext);
            commonProblemItemAdapter.setData(data.get(position).getContent());
            commonProblemItemAdapter.setBigDataParam(String.valueOf(data.get(position).getId()));
            commonProblemItemAdapter.setBigDataApm(String.valueOf(data.get(position).getApm()));
            viewHolder.mRvItemCommon.setAdapter(commonProblemItemAdapter);
        }
    }

    @Override
    public CommonProblemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_common_problem, parent, false);
        return new CommonProblemViewHolder(view);
    }

    public static class CommonProblemViewHolder extends ViewHolder {
        private RecyclerView mRvItemCommon;

        public CommonProblemViewHolder(View view) {
            super(view);
            mRvItemCommon = view.findViewById(R.id.rv_item_common);
        }
    }
}
