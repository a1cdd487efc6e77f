/*
 * Shows at most three user head images, and the isBrand flag chosen at construction picks which
 * item layout each holder inflates. onBind only loads the item's head image URL into iv_header
 * through ImageUtils with the adapter's context.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravolin.base.utils.ImageUtils;
import com.bravolin.material.R;
import com.bravolin.material.model.faddish.BrandBarCodeUserTotalBean;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

public class PotentialClientsAdapter extends BaseAdapter<BrandBarCodeUserTotalBean.DataBean.ListBean> {
    private Context mContext;
    /**
     * Stays false when the one-argument constructor is used, which selects the plain layout.
     */
    private boolean isBrand;

    public PotentialClientsAdapter(Context context) {
        this.mContext = context;
    }

    public PotentialClientsAdapter(Context context, boolean isBrand) {
        this.mContext = context;
        this.isBrand = isBrand;
    }

    @Override
    protected void onBind(ViewHolder vh, int position) {
        ImageView iv = (ImageView) vh.findView(R.id.iv_header);
        ImageUtils.loadHeadImage(mContext, getData().get(position).getHeadImage(), iv, true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (isBrand) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_potentialclients_brand, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_potentialclients, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Caps the visible rows at three whatever the list size: five items yield 3, two items
        // yield 2, and an empty list yields 0.
        if (getData().size() > 3) {
            return 3;
        }
        return getData().size();
    }
}
