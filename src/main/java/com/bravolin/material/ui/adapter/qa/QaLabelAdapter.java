/*
 * Shows a list of label names as a flat RecyclerView, highlighting every row whose position is in
 * a set supplied through setMap. The adapter itself is the click listener of each row view. It
 * reads the row's position from the view tag written during bind and forwards the click, the full
 * list and the row's TextView to an item listener. The adapter never changes the selection set:
 * the caller updates it and refreshes.
 */
package com.bravolin.material.ui.adapter.qa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;
import com.bravolin.material.model.qa.QaLabelRes;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.LinkedHashSet;
import java.util.List;

public class QaLabelAdapter extends RecyclerView.Adapter<QaLabelAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<QaLabelRes.DataBean> list;

    public QaLabelAdapter(Context context, List<QaLabelRes.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_label;

        public ViewHolder(View view) {
            super(view);
            tv_label = (TextView) view.findViewById(R.id.tv_label);
        }
    }

    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Holds row positions, not label ids. setMap swaps in the caller's own set object, so later
     * changes the caller makes to it show up on the next bind.
     */
    private LinkedHashSet<Integer> mHashSet = new LinkedHashSet<>();

    public void setMap(LinkedHashSet<Integer> mHashSet) {
        this.mHashSet = mHashSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_qa_label, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener, the adapter, serves all rows. The row is identified later by the tag set
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (!EmptyUtil.isEmpty(list) && list.size() > position) {
            holder.tv_label.setText(list.get(position).getPropertyName());
            // Selected rows get the gold-tinted background and text colour; all others get the
            // grey style. Both branches set both values so a recycled view never keeps a previous
            // style.
            if (mHashSet.contains(position)) {
                holder.tv_label.setBackgroundResource(R.drawable.module_material_corner_e5bf87_2dp);
                holder.tv_label.setTextColor(context.getResources().getColor(R.color.module_material_base_BD8D52));
            } else {
                holder.tv_label.setBackgroundResource(R.drawable.module_material_corner_f8f8f7_2dp);
                holder.tv_label.setTextColor(context.getResources().getColor(R.color.module_material_base_666666));
            }
            // The tag is written on every bind, so a recycled view always carries its current
            // position for onClick.
            holder.itemView.setTag(position);
        }
    }

    @Override
    public int getItemCount() {
        if (EmptyUtil.isNotEmpty(list))
            return list.size();
        else
            return 0;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            ViewHolder holder = new ViewHolder(v);
            // The Integer tag comes from onBindViewHolder. A fresh ViewHolder wrapper is built
            // only to locate the clicked row's tv_label for the listener.
            int position = (Integer) v.getTag();
            mOnItemClickListener.onItemClick(v, position, list, holder.tv_label);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, List<QaLabelRes.DataBean> list, TextView tv_label);
    }
}
