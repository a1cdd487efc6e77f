/*
 * Shows filter-condition chips for a list of top-level labels, using the same item layout as the
 * child-label adapter. Selected positions come from a caller-supplied set; a selected chip gets
 * the select background and highlight color and has its track flag cleared, which hides its red
 * dot from then on. A single click listener on all item views reads the bound position from the
 * view tag and forwards it with the list and text view to the registered OnItemClickListener.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;
import com.bravolin.material.model.MaterialLabel;
import com.dalverix.library.widget.reddot.RedDotView;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Describe: 条件筛选适配器
 */
public class ConditionAdapter2 extends RecyclerView.Adapter<ConditionAdapter2.ViewHolder> implements View.OnClickListener{
    private Context context;
    private List<MaterialLabel.ChildsBeanX> list;
    private OnItemClickListener mOnItemClickListener=null;
    /**
     * Selected positions; empty by default, so every chip starts in the normal style.
     */
    private LinkedHashSet<Integer> mHashset = new LinkedHashSet<>();
    public ConditionAdapter2(Context context, List<MaterialLabel.ChildsBeanX> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Stores the caller's set by reference, so later edits to it apply on the next bind.
     */
    public void setMap(LinkedHashSet<Integer> map){
        this.mHashset = map;
    }

    @Override
    public ConditionAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.module_material_item_condition, parent, false);
        ConditionAdapter2.ViewHolder viewHolder = new ConditionAdapter2.ViewHolder(mView);
        mView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ConditionAdapter2.ViewHolder holder, int position) {
        holder.mTv_condition.setText(list.get(position).getName());
        MaterialLabel.ChildsBeanX data = list.get(position);
        // The red dot follows the track flag unless the position is selected below.
        if (data.isTrackPoint()) {
            holder.mIvRedDot.setVisibility(View.VISIBLE);
        } else {
            holder.mIvRedDot.setVisibility(View.GONE);
        }
        if (mHashset.contains(position)) {
            holder.mIvRedDot.setVisibility(View.GONE);
            // Clearing the flag on the model keeps the dot hidden even after the chip is
            // deselected and rebound.
            data.setTrackPoint(false);
            holder.mTv_condition.setBackgroundResource(R.drawable.module_material_condition_select);
            holder.mTv_condition.setTextColor(context.getResources().getColor(R.color.module_material_base_FF4E00));
        } else {
            holder.mTv_condition.setBackgroundResource(R.drawable.module_material_condition_normal);
            holder.mTv_condition.setTextColor(context.getResources().getColor(R.color.module_material_base_111111));
        }
        // onClick turns this tag back into the position.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // No null check here, so the list given to the constructor must not be null.
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            ConditionAdapter2.ViewHolder viewHolder = new ConditionAdapter2.ViewHolder(v);
            //注意这里使用getTag方法获取position
            int position=(Integer) v.getTag();
            mOnItemClickListener.onItemClick(v, position, list, viewHolder.mTv_condition);
        }
    }

    // 创建ViewHolder
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTv_condition;
        private RedDotView mIvRedDot;

        public ViewHolder(View view) {
            super(view);
            mTv_condition = view.findViewById(R.id.tv_condition);
            mIvRedDot = view.findViewById(R.id.ivRedDot);
        }
    }


    /**
     * item 点击事件回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int i, List<MaterialLabel.ChildsBeanX> list, TextView textView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener=onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

}
