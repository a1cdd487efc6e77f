/*
 * Shows top-level label chips in the popup item layout with flex-style backgrounds, using its own
 * pair of text color resources for selected and normal chips. Selection is a caller-supplied set
 * of positions; a selected chip gets the select background and color and has its track flag
 * cleared on the model, which hides its red dot on every later bind. One shared click listener
 * reads the position from the item view's tag and reports it with the list and text view to the
 * registered OnItemClickListener.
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
public class FlexboxAdapter2 extends RecyclerView.Adapter<FlexboxAdapter2.ViewHolder> implements View.OnClickListener{
    private Context context;
    private List<MaterialLabel.ChildsBeanX> list;
    private OnItemClickListener mOnItemClickListener=null;
    /**
     * Selected positions, empty by default.
     */
    private LinkedHashSet<Integer> mHashset = new LinkedHashSet<>();

    public FlexboxAdapter2(Context context, List<MaterialLabel.ChildsBeanX> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Replaces the selection with the caller's own set object, so edits by the caller show after
     * the next bind.
     */
    public void setMap(LinkedHashSet<Integer> map){
        this.mHashset = map;
    }

    @Override
    public FlexboxAdapter2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.module_material_item_condition_pop, parent, false);
        FlexboxAdapter2.ViewHolder viewHolder = new FlexboxAdapter2.ViewHolder(mView);
        mView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FlexboxAdapter2.ViewHolder holder, int position) {
        holder.mTv_condition.setText(list.get(position).getName());
        MaterialLabel.ChildsBeanX data = list.get(position);
        // The selection branch below can override this dot state.
        if (data.isTrackPoint()) {
            holder.mIvRedDot.setVisibility(View.VISIBLE);
        } else {
            holder.mIvRedDot.setVisibility(View.GONE);
        }
        if (mHashset.contains(position)) {
            holder.mIvRedDot.setVisibility(View.GONE);
            // E.g. position 0 selected with its flag set: the dot is hidden and the flag becomes
            // false, so it stays hidden once deselected.
            data.setTrackPoint(false);
            holder.mTv_condition.setBackgroundResource(R.drawable.module_material_condition_flex_select);
            holder.mTv_condition.setTextColor(context.getResources().getColor(R.color.module_material_base_BD8C55));
        } else {
            holder.mTv_condition.setBackgroundResource(R.drawable.module_material_condition_flex_normal);
            holder.mTv_condition.setTextColor(context.getResources().getColor(R.color.module_material_base_666666));
        }
        // onClick relies on this tag holding the bind position.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // A null list would fail here, so one must be supplied.
        return list.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null){
            // New holder only to reach the clicked item's text view.
            FlexboxAdapter2.ViewHolder viewHolder = new FlexboxAdapter2.ViewHolder(v);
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


}
