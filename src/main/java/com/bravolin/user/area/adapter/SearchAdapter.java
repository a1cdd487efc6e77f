/*
 * Shows country search results as a flat list, using the same row layout as the indexed list's
 * country rows. The base adapter holds the data list. onBind reads the item for the holder and
 * writes its name and area code into two text views looked up by id.
 */
package com.bravolin.user.area.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.user.R;
import com.bravolin.user.bean.CountryInfo;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

import java.util.List;

public class SearchAdapter extends BaseAdapter<CountryInfo.ItemBeanX.ItemBean> {


    @Override
    protected void onBind(ViewHolder holder, int RealPosition) {
        final List<CountryInfo.ItemBeanX.ItemBean> data = getData();
        // If no data has been set, the row is left unfilled instead of failing on a null list.
        if (data == null) {
            return;
        }

        // The item is taken from the holder's layout position; the RealPosition argument is not
        // used here.
        final CountryInfo.ItemBeanX.ItemBean bean = data.get(holder.getLayoutPosition());

        TextView module_user_tv_countryName = holder.findView(R.id.module_user_tv_countryName, TextView.class);
        module_user_tv_countryName.setText(bean.getName());
        TextView module_user_tv_countryCode = holder.findView(R.id.module_user_tv_countryCode, TextView.class);
        module_user_tv_countryCode.setText(bean.getArea_code());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        // The row is inflated with the parent for layout params but not attached, because the
        // RecyclerView attaches it itself.
        final View mRootView = LayoutInflater.from(context).inflate(R.layout.module_user_item_country, parent, false);
        return new ViewHolder(mRootView);
    }
}
