/*
 * Backs a RecyclerView with its own mDataList. Each row is inflated from the one layout
 * getLayoutId names and wrapped in a BaseViewHolder, and onBindItemHolder then fills it for its
 * position. setDataList and addAll copy the given rows into that list and send the matching change
 * notice.
 */
package com.dt.abm.ui.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over mDataList with one row layout (getLayoutId); subclasses bind a row in
 * onBindItemHolder.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mDataList = new ArrayList<>();

    public BaseQuickAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(BaseViewHolder holder, int position);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against parent but not attached to it, so its root gets layout
        // params from the RecyclerView while the RecyclerView adds the view itself.
        View itemView = mInflater.inflate(getLayoutId(), parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        // Returns the live list; changes made through it send no notice.
        return mDataList;
    }

    /** replaces the rows with list */
    public void setDataList(Collection<T> list) {
        // The list is cleared first, so null or empty input leaves no rows; a full refresh notice
        // follows in every case.
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /** appends list's rows */
    public void addAll(Collection<T> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = mDataList.size();
        mDataList.addAll(list);
        // Only the new range is notified, e.g. 10 rows plus 5 gives an insert of 5 rows at
        // position 10.
        notifyItemRangeInserted(start, list.size());
    }
}
