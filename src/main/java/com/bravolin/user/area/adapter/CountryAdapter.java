/*
 * Fills a letter-indexed country list. The IndexableAdapter base asks for two kinds of rows: index
 * title rows and country rows. This adapter inflates and fills each kind. Title rows show the
 * index string the base passes in, and country rows show an item's name and area code. Each bind
 * method casts the holder back to the type its create method returned, so the create and bind
 * methods for each row kind must change together.
 */
package com.bravolin.user.area.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.user.R;
import com.bravolin.user.bean.CountryInfo;

import me.yokeyword.indexablerv.IndexableAdapter;

public class CountryAdapter extends IndexableAdapter<CountryInfo.ItemBeanX.ItemBean> {

    private LayoutInflater mInflater;

    public CountryAdapter(Context context) {
        // Built once from the constructor's context and reused for every row this adapter
        // inflates.
        mInflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.module_user_item_index_country, parent, false);
        return new IndexVH(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.module_user_item_country, parent, false);
        return new ContentVH(view);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        // The cast holds only because onCreateTitleViewHolder returns IndexVH. Returning another
        // holder type there would make this line throw ClassCastException.
        IndexVH indexVH = (IndexVH) holder;
        indexVH.module_user_tv_country_index.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, CountryInfo.ItemBeanX.ItemBean entity) {
        // The cast relies on onCreateContentViewHolder returning ContentVH.
        ContentVH contentVH = (ContentVH) holder;
        contentVH.module_user_tv_countryName.setText(entity.getName());
        contentVH.module_user_tv_countryCode.setText(entity.getArea_code());
    }


    /**
     * Caches the index TextView so that binding does not repeat findViewById.
     */
    private static class IndexVH extends RecyclerView.ViewHolder {
        TextView module_user_tv_country_index;

        public IndexVH(View itemView) {
            super(itemView);
            module_user_tv_country_index = itemView.findViewById(R.id.module_user_tv_country_index);
        }
    }


    /**
     * Caches the name and code TextViews once per inflated row.
     */
    private static class ContentVH extends RecyclerView.ViewHolder {
        TextView module_user_tv_countryName;
        TextView module_user_tv_countryCode;

        public ContentVH(View itemView) {
            super(itemView);
            module_user_tv_countryName = itemView.findViewById(R.id.module_user_tv_countryName);
            module_user_tv_countryCode = itemView.findViewById(R.id.module_user_tv_countryCode);
        }
    }
}
