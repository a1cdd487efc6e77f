package com.dalverix.library.framework.widgets.recyclerview;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over {@link #data}: subclasses create the row holders and bind one row in
 * onBind; a tap on a row goes to the OnItemClickListener with its position.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    public List<T> data;

    private OnItemClickListener mOnItemClickListener;

    public BaseAdapter() {
        this(new ArrayList<T>());
    }

    public BaseAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Shows a new list; null shows an empty one.
     */
    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Appends one row.
     */
    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    /**
     * Appends rows, e.g. the next page of a list.
     */
    public void addData(List<T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    protected abstract void onBind(ViewHolder holder, int position);

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = holder.getAdapterPosition();
                if (mOnItemClickListener != null && current != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onClick(v, current);
                }
            }
        });
        onBind(holder, position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
