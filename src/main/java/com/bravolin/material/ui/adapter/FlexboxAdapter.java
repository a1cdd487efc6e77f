/*
 * Shows child-label filter chips in the popup item layout with flex-style backgrounds. Selected
 * positions come from a set the caller supplies through setMap; a selected chip gets the flex
 * select background and highlight color and has its model's track flag cleared, so its red dot
 * stays off afterwards. All item views share this adapter as click listener, which recovers the
 * position from the view tag and passes view, position, list and text view to the registered
 * OnItemClickListener.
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
 * Describe: 条件筛选适配器 流式布局
 */
public class FlexboxAdapter extends RecyclerView.Adapter<FlexboxAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    private List<MaterialLabel.ChildsBeanX.ChildsBean> list;
    private OnItemClickListener mOnItemClickListener=null;
    /**
     * Selected positions; empty until setMap runs, so all chips start unselected.
     */
    private LinkedHashSet<Integer> mHashset = new LinkedHashSet<>();

    public FlexboxAdapter(Context context, List<MaterialLabel.ChildsBeanX.ChildsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The set is kept by reference, so the caller's later changes take effect on the next bind.
     */
    public void setMap(LinkedHashSet<Integer> map){
        this.mHashset = map;
    }

    @Override
    public FlexboxAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.module_material_item_condition_pop, parent, false);
        FlexboxAdapter.ViewHolder viewHolder = new FlexboxAdapter.ViewHolder(mView);
        mView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FlexboxAdapter.ViewHolder holder, int position) {
        holder.mTv_condition.setText(list.get(position).getName());
        MaterialLabel.ChildsBeanX.ChildsBean data = list.get(position);
        // Dot visibility starts from the track flag and may be turned off by the selection branch.
        if (data.isTrackPoint()) {
            holder.mIvRedDot.setVisibility(View.VISIBLE);
        } else {
            holder.mIvRedDot.setVisibility(View.GONE);
        }
        if (mHashset.contains(position)) {
            holder.mIvRedDot.setVisibility(View.GONE);
            // The flag is cleared on the model, not just hidden, so e.g. a chip selected once
            // keeps no dot when rebound unselected.
            data.setTrackPoint(false);
            holder.mTv_condition.setBackgroundResource(R.drawable.module_material_condition_flex_select);
            holder.mTv_condition.setTextColor(context.getResources().getColor(R.color.module_material_base_FF4E00));
        } else {
            holder.mTv_condition.setBackgroundResource(R.drawable.module_material_condition_flex_normal);
            holder.mTv_condition.setTextColor(context.getResources().getColor(R.color.module_material_base_111111));
        }
        // Position tag read back by onClick.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // The list must not be null; there is no empty check here.
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null){
            // A throwaway holder just finds the text view inside the clicked item.
            FlexboxAdapter.ViewHolder viewHolder = new FlexboxAdapter.ViewHolder(v);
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
        void onItemClick(View view, int i, List<MaterialLabel.ChildsBeanX.ChildsBean> list, TextView textView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener=onItemClickListener;
    }


}
