/*
 * Caches child views of a row by id in a SparseArray, so repeated binds of a recycled holder call
 * findViewById once per id.
 */
package com.dalverix.library.framework.widgets.recyclerview;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder of BaseAdapter; findView looks a child up once and keeps it.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A null result is stored too, but get returns null for it again, so a missing id is
            // searched on every call.
            mViews.put(id, view);
        }
        return (V) view;
    }

    public <V extends View> V findView(int id, Class<V> viewClass) {
        return viewClass.cast(findView(id));
    }
}
