/*
 * Backs the candidate list for one level, with one row highlighted by id and a case-insensitive
 * name filter. setData keeps a full copy in mOldData before showing the list. The filter reads
 * that copy on Filter's worker thread and publishes the matches as the shown data on the main
 * thread, so an empty query brings back the full list.
 */
package com.bravolin.mine.ui.address.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bravolin.mine.R;
import com.bravolin.mine.ui.address.AddressItemEntity;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddressItemAdapter<T extends AddressItemEntity> extends BaseAdapter<T> implements Filterable {
    private ChooseItemFilter chooseItemFilter;
    /**
     * Unfiltered copy of the last list passed to setData; the filter always searches this copy,
     * not the shown data.
     */
    private List<T> mOldData = new ArrayList<>();
    /**
     * Id of the highlighted row as text; a value that no item id matches, such as "-1", highlights
     * nothing.
     */
    private String indexId = "";

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        T itemData = getData().get(position);
        TextView textView = holder.itemView.findViewById(R.id.tv_item_choose_content);
        textView.setText(itemData.name);
        TextPaint tp = textView.getPaint();
        // Compared as strings because indexId is set from String.valueOf(id).
        if (TextUtils.equals(indexId, String.valueOf(itemData.id))) {
            tp.setFakeBoldText(true);
            textView.setBackgroundColor(Color.parseColor("#FFFCF5EB"));
            textView.setTextColor(Color.parseColor("#C2935F"));
        } else {
            // Every style is reset here, since a recycled row may still carry the highlight.
            tp.setFakeBoldText(false);
            textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_mine_item_choose, parent, false));
    }

    @Override
    public Filter getFilter() {
        if (chooseItemFilter == null) {
            chooseItemFilter = new ChooseItemFilter();
        }
        return chooseItemFilter;
    }

    @Override
    public void setData(List<T> data) {
        // The copy is taken before the base class stores the list, so the filter source matches
        // what is shown.
        setFilterData(data);
        super.setData(data);
    }

    public List<T> getAllData() {
        return mOldData;
    }

    private void setFilterData(List<T> datas) {
        if (datas != null) {
            // Locks on the adapter, the same lock the filter takes to copy this list from its
            // worker thread.
            synchronized (this) {
                mOldData.clear();
                mOldData.addAll(datas);
            }
        }
    }

    private class ChooseItemFilter extends Filter {

        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if (mOldData == null) {
                mOldData = new ArrayList<>();
            }
            List<T> source;
            synchronized (AddressItemAdapter.this) {
                // Snapshot, so a concurrent setData cannot change the list during the loop.
                source = new ArrayList<>(mOldData);
            }
            List<T> values = new ArrayList<>();
            // An empty query returns everything; otherwise names containing the lowercased query
            // match, e.g. "an" matches "Anhui" and "Hunan".
            if (TextUtils.isEmpty(constraint)) {
                values.addAll(source);
            } else {
                String text = constraint.toString();
                text = text.toLowerCase();
                for (int i = 0; i < source.size(); i++) {
                    T entity = source.get(i);
                    String name = entity.name;
                    name = name.toLowerCase();
                    if (name.startsWith(text) || name.contains(text)) {
                        values.add(entity);
                    }
                }
            }
            results.count = values.size();
            results.values = values;
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results == null) {
                return;
            }
            List<T> values = (List<T>) results.values;
            // Replaces only the shown list; mOldData keeps the full list for the next query.
            data = values;
            notifyDataSetChanged();
        }

    }

}
