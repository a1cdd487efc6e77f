/*
 * Base RecyclerView adapter that keeps items in a public list and leaves drawing each row to
 * subclasses through onBind. onBindViewHolder sets a row click listener that reports the bound
 * position, then calls onBind. The add and remove helpers change the list in place and send the
 * matching fine-grained notifications. setData swaps in a new list and redraws everything.
 */
package com.bravolin.community.ui.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommunityVHolderAdapter<T, VH extends ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * 负责处理数据，将数据data与Item中的子View进行绑定
     *
     * @param holder   条目的ViewHolder
     * @param position 数据的位置
     */
    protected abstract void onBind(VH holder, int position) ;

    /**
     * Holds whatever list the caller passed, not a copy, so edits made through this adapter also
     * change the caller's list.
     */
    public List<T> data;

    private OnItemClickListener onItemClickListener;

    public BaseCommunityVHolderAdapter() {
        // Starts with an empty list that can be changed, so addData and remove work before setData.
        this(new ArrayList<T>());
    }

    public BaseCommunityVHolderAdapter(List<T> data) {
        this.data = data;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        // The listener keeps the position from this bind, so a row must be rebound after rows
        // above it move; remove does this.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(v, position);
                }
            }
        });
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Stores the given list itself and redraws all rows; addData and remove then change that list.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * 添加数据
     *
     * @param data 要添加的单条数据
     */
    public void addData(T data) {
        this.data.add(data);
        // Runs after the add, so the new item's index is size minus one; for example 3 items
        // become 4 and index 3 is announced.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 添加数据
     *
     * @param data 要添加的数据列表
     */
    public void addData(List<T> data) {
        // Taken before addAll so the inserted range starts at the old end; 3 existing plus 2 new
        // gives range (3, 2). The parameter hides the field, so data.size() counts only the new
        // items.
        int pos = getItemCount();
        this.data.addAll(data);
        notifyItemRangeInserted(pos, data.size());
    }

    public void remove(int position) {
        // Out-of-range positions are ignored rather than thrown.
        if (position >= 0 && position < getItemCount()) {
            data.remove(position);
            notifyItemRemoved(position);
            // Rebinds every row from the removed index to the end, so their click listeners pick
            // up their new positions.
            notifyItemRangeChanged(position, getItemCount() - position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
