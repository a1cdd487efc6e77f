/*
 * Holds one row view and caches the child views found in it by id, so binding a recycled row
 * reuses earlier lookups. setText returns the holder so calls can be chained.
 */
package com.dt.abm.ui.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The row holder of BaseQuickAdapter: the row (convertView) and its views by id, looked up once.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public final View convertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: V is whatever the caller expects, so a wrong type fails where the
        // result is used. An id not in the row gives null.
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}
