/*
 * Binds a list of common search words into rows, where the first two positions use the hot-word
 * layout and the rest use the normal layout, and both layouts hold a keyword text view with the
 * same id. getItemViewType picks a type from the position, onCreateViewHolder turns that type into
 * the matching holder class, and onBind casts the holder back by the same type. The three methods
 * must agree on the type constants, or the casts in onBind fail.
 */
package com.bravolin.material.ui.adapter.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.model.search.SearchHotWordBean;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

/**
 * 大家都在搜的词
 */
public class EveryBodySearchAdapter extends BaseAdapter<SearchHotWordBean.DataBean> {

    /**
     * View type values returned by getItemViewType; any value other than 2 falls to the normal
     * layout and holder in both onCreateViewHolder and onBind.
     */
    private static final int SEARCH_TYPE_HOT = 2;//热搜词
    private static final int SEARCH_TYPE_NORMAL = 1;//普通搜索词

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder having built the hot holder for this same type;
        // the two branches differ only in holder class and set the same word.
        if (holder.getItemViewType() == SEARCH_TYPE_HOT) {
            EveryBodySearchHotViewHolder everyBodySearchHotViewHolder = (EveryBodySearchHotViewHolder) holder;
            everyBodySearchHotViewHolder.tv_everybody_keyword.setText(data.get(position).getCommonSearchWord());
        } else {
            EveryBodySearchViewHolder everyBodySearchViewHolder = (EveryBodySearchViewHolder) holder;
            everyBodySearchViewHolder.tv_everybody_keyword.setText(data.get(position).getCommonSearchWord());
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SEARCH_TYPE_HOT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_search_everybody_hot, parent, false);
            return new EveryBodySearchHotViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_search_everybody, parent, false);
            return new EveryBodySearchViewHolder(view);
        }
    }

    /**
     * Positions 0 and 1 use the hot-word layout and every later position uses the normal one.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == 1) {
            return SEARCH_TYPE_HOT;
        }
        return SEARCH_TYPE_NORMAL;
    }


    /**
     * Looks up the keyword view once when the row is created, so onBind does not search the row
     * each time.
     */
    private static class EveryBodySearchViewHolder extends ViewHolder {

        private TextView tv_everybody_keyword;

        private EveryBodySearchViewHolder(View itemView) {
            super(itemView);
            tv_everybody_keyword = (TextView) itemView.findViewById(R.id.tv_everybody_keyword);
        }
    }

    /**
     * Same lookup as the normal holder, run against the hot-word layout.
     */
    private static class EveryBodySearchHotViewHolder extends ViewHolder {

        private TextView tv_everybody_keyword;

        private EveryBodySearchHotViewHolder(View itemView) {
            super(itemView);
            tv_everybody_keyword = (TextView) itemView.findViewById(R.id.tv_everybody_keyword);
        }
    }

}
