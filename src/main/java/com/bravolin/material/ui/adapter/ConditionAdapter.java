/*
 * Shows filter-condition chips from a list of child labels, marking selected ones and showing a
 * red dot on flagged ones. Selection lives in a set of positions the caller supplies through
 * setMap; binding a selected position styles it highlighted and bold and clears its track flag, so
 * its dot stays off later. Every item view shares this adapter as its click listener, which reads
 * the position from the view's tag and forwards view, position, list and text view to the
 * registered OnItemClickListener.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.material.R;
import com.bravolin.material.model.MaterialLabel;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.widget.reddot.RedDotView;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Describe: 条件筛选适配器
 */
public class ConditionAdapter extends RecyclerView.Adapter<ConditionAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private volatile List<MaterialLabel.ChildsBeanX.ChildsBean> mList;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Positions currently selected; starts empty, so nothing is highlighted until setMap supplies
     * a set.
     */
    private LinkedHashSet<Integer> mHashSet = new LinkedHashSet<>();

    public ConditionAdapter(Context context, List<MaterialLabel.ChildsBeanX.ChildsBean> list) {
        this.context = context;
        this.mList = list;
    }

    /**
     * Keeps the caller's set itself, so the caller can change the selection and then notify the
     * adapter to redraw.
     */
    public void setMap(LinkedHashSet<Integer> map) {
        this.mHashSet = map;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.module_material_item_condition, parent, false);
        ViewHolder viewHolder = new ViewHolder(mView);
        mView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MaterialLabel.ChildsBeanX.ChildsBean data = mList.get(position);
        holder.mTv_condition.setText(data.getName());
        // The dot first follows the model's track flag; the selection check below may override it.
        if (data.isTrackPoint()) {
            holder.mIvRedDot.setVisibility(View.VISIBLE);
        } else {
            holder.mIvRedDot.setVisibility(View.GONE);
        }
        // Selecting clears the flag on the model, so e.g. position 2 selected, then deselected and
        // rebound, shows no dot.
        if (mHashSet.contains(position)) {
            holder.mIvRedDot.setVisibility(View.GONE);
            data.setTrackPoint(false);
            holder.mTv_condition.setBackgroundResource(R.drawable.module_material_condition_select);
            holder.mTv_condition.setTextColor(context.getResources().getColor(R.color.module_material_base_FF4E00));
            TextViewUtils.setBoldTextview(holder.mTv_condition, true);
        } else {
            holder.mTv_condition.setBackgroundResource(R.drawable.module_material_condition_normal);
            holder.mTv_condition.setTextColor(context.getResources().getColor(R.color.module_material_base_111111));
            TextViewUtils.setBoldTextview(holder.mTv_condition, false);
        }
        // The tag is the bind position that onClick reads back.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows instead of a size call.
        if (EmptyUtil.isNotEmpty(mList)) {
            return mList.size();
        } else {
            return 0;
        }

    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // Wrapping the clicked view in a new holder only serves to look up its condition text
            // view.
            ViewHolder viewHolder = new ViewHolder(v);
            //注意这里使用getTag方法获取position
            int position = (Integer) v.getTag();
            mOnItemClickListener.onItemClick(v, position, mList, viewHolder.mTv_condition);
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
        this.mOnItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

}
