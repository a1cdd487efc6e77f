/*
 * Lists choosable items with live text filtering. setData stores a full copy in mOldData and hands
 * the list to the base adapter; the filter searches that copy and swaps the result in as the
 * displayed data. Because filtering always starts from mOldData, both narrowing and widening the
 * query work against the complete set. The row whose areaCode equals the id given to setIndexId is
 * drawn bold in the accent colour, and every other row is drawn plain in the base colour. Android
 * runs performFiltering off the main thread, so mOldData is locked while it is read or refilled.
 */
package com.bravolin.community.ui.adapter;

import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.bravolin.community.model.ChooseItemEntity;
import com.bravolin.material.R;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ChooseItemAdapter<T extends ChooseItemEntity> extends BaseAdapter<T> implements Filterable {

    private ChooseItemFilter chooseItemFilter;
    private List<T> mOldData = new ArrayList<>();
    /**
     * Compared with each item's areaCode in onBind; a new value shows only after the rows are
     * bound again.
     */
    private String indexId = "";

    public void setIndexId(String indexId) {
        this.indexId = indexId;
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        ChooseItemEntity typeEntity = getData().get(position);
        TextView tvItemChooseContent = holder.itemView.findViewById(R.id.tv_item_choose_content);
        tvItemChooseContent.setText(typeEntity.name);
        // 设置字体加粗
        TextPaint paint = tvItemChooseContent.getPaint();
        // Both branches set weight and colour because a recycled row keeps the paint state of the
        // row it last showed.
        if (TextUtils.equals(indexId, typeEntity.areaCode)) {
            paint.setFakeBoldText(true);
            tvItemChooseContent.setTextColor(tvItemChooseContent.getContext().getResources().getColor(R.color.module_material_color_86230C));
        } else {
            paint.setFakeBoldText(false);
            tvItemChooseContent.setTextColor(tvItemChooseContent.getContext().getResources().getColor(R.color.module_material_base_333333));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.module_material_item_community_choose, parent, false));
    }

    @Override
    public Filter getFilter() {
        // Created on first request and reused for every later call.
        if (chooseItemFilter == null) {
            chooseItemFilter = new ChooseItemFilter();
        }
        return chooseItemFilter;
    }

    private class ChooseItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            String prefixString;
            int i;
            ChooseItemEntity chooseItemEntity;
            ChooseItemEntity lvChooseItemConfig;

            if (mOldData == null) {
                mOldData = new ArrayList<T>();
            }

            List<T> filterList = new ArrayList<T>();

            synchronized (mOldData) {
            if (TextUtils.isEmpty(constraint))// 当过滤的关键字为空的时候，我们则显示所有的数据
            {
                filterList.addAll(mOldData);
            } else {
                // Matching ignores case and accepts the query anywhere in the name. For example,
                // "an" matches both "Banana" and "Andes".
                prefixString = constraint.toString().toLowerCase();

                for (i = 0;i < mOldData.size();i++) {
                    chooseItemEntity = mOldData.get(i);
                    lvChooseItemConfig = chooseItemEntity;
                    String name = lvChooseItemConfig.name.toLowerCase();
                    if (name.startsWith(prefixString) || name.contains(prefixString))
                    {
                        filterList.add((T) chooseItemEntity);
                    }
                }
            }
            }
            results.count = filterList.size();// 将数据和数量返回给Filter
            results.values = filterList;

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      Filter.FilterResults results) {
            if (results == null) {
                return;
            }
            // Runs on the main thread and replaces the displayed list reference, so the rows show
            // the filtered list until the next filter pass or setData call.
            List<T> lvChooseItemConfigs = (List<T>) results.values;
            data.clear();
            // Show the filtered list without touching the unfiltered copy
            data = lvChooseItemConfigs;
            notifyDataSetChanged();
        }
    }

    @Override
    public void setData(List<T> data) {
        // The snapshot is taken before the base adapter receives the list, so later filtering
        // reads this copy. A null argument leaves the previous snapshot in place.
        setFilterData(data);
        super.setData(data);
    }

    /**
     * Returns the unfiltered snapshot, not the list currently displayed.
     */
    public List<T> getAllData() {
        return mOldData;
    }

    private void setFilterData(List<T> filterData) {
        if (filterData != null) {
            synchronized (mOldData) {
                mOldData.clear();
                mOldData.addAll(filterData);
            }
        }
    }
}
