/*
 * Serves a ListView from the list the caller passed in, kept as that same list object, so the
 * caller's later changes show once the adapter is notified. getView hands each row to the
 * subclass's onGetView. get(id, row) keeps a SparseArray in the row's tag, so each findViewById
 * runs once per row.
 */
package com.dt.abm.ui.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list of models; subclasses make the row (onGetView) and find its views
 * with get(id, row), which remembers them per row.
 */
public abstract class SDBaseAdapter<T> extends android.widget.BaseAdapter {

    protected List<T> mListModel;
    protected Activity mActivity;
    protected LayoutInflater mInflater;

    public SDBaseAdapter(List<T> list, Activity activity) {
        // A null list becomes an empty one, so getCount never meets null.
        mListModel = list == null ? new ArrayList<>() : list;
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return mListModel.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return position >= 0 && position < mListModel.size() ? mListModel.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return onGetView(position, convertView, parent);
    }

    protected abstract View onGetView(int position, View convertView, ViewGroup parent);

    /** the view with id inside the row convertView */
    @SuppressWarnings("unchecked")
    public View get(int id, View convertView) {
        // The row's tag must be unset or this cache; any other tag object makes the cast fail.
        SparseArray<View> holder = (SparseArray<View>) convertView.getTag();
        if (holder == null) {
            holder = new SparseArray<>();
            convertView.setTag(holder);
        }
        View view = holder.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            // A missing id is stored as null, so it is looked up again on the next call.
            holder.put(id, view);
        }
        return view;
    }
}
