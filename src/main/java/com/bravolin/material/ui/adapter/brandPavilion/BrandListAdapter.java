/*
 * Lists brands mixed with section headings, choosing a row layout from each item's own view type.
 * TYPE_LINEAR items inflate the linear layout and show only a heading text. Any other type
 * inflates the grid layout, which shows a name, a material count badge and a rounded icon. Grid
 * rows get a click handler, set on each bind, that hands the bound item to the registered
 * listener.
 */
package com.bravolin.material.ui.adapter.brandPavilion;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.base.utils.FormatUtil;
import com.bravolin.material.R;
import com.bravolin.material.model.brand_pavilion.BrandPavilionRequest;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class BrandListAdapter extends BaseAdapter<BrandPavilionRequest.BrandPavilionList> {

    /**
     * Compared against each item's getViewType(); anything other than TYPE_LINEAR is treated as a
     * grid row, so TYPE_GRIDE is never tested directly.
     */
    public static final int TYPE_GRIDE = 0;
    public static final int TYPE_LINEAR = 1;

    private Context context;
    private RequestOptions mOptions;

    public BrandListAdapter(Context context) {
        super();
        this.context = context;
        /*
         * 设置默认图和错误图
         */
        this.mOptions = RequestOptions.bitmapTransform(new RoundedCorners(8))
                                      .error(R.drawable.module_material_home_prestrain)
                                      .placeholder(R.drawable.module_material_home_prestrain);
    }

    @Override
    protected void onBind(ViewHolder viewHolder, int position) {
        // Heading rows fill only their title and return early, so none of the grid views below are
        // looked up for them.
        if (TYPE_LINEAR == getData().get(position).getViewType()) {
            viewHolder.findView(R.id.tv_brand_title, TextView.class).setText(getData().get(position).getTypeName());
            return;
        }

        BrandPavilionRequest.BrandPavilionList list = getData().get(position);
        TextView texName = viewHolder.findView(R.id.tv_brandName, TextView.class);
        // A null or empty name is shown as blank text.
        texName.setText(TextUtils.isEmpty(list.getName()) ? "" : list.getName());

        TextView textMaterialNum = (TextView) viewHolder.findView(R.id.tv_materialNum);
        // The badge appears only for positive counts, formatted by FormatUtil with a leading plus;
        // zero or a negative count hides it with GONE, freeing its space.
        if (list.getMaterialNum() > 0) {
            textMaterialNum.setVisibility(View.VISIBLE);
            textMaterialNum.setText("+" + FormatUtil.formatBrandMaterialCount(list.getMaterialNum()));
        } else {
            textMaterialNum.setVisibility(View.GONE);
        }

        ImageView icon = viewHolder.findView(R.id.iv_brandIcon, ImageView.class);
        // Only null skips the network load; an empty string is still passed to the loader.
        if (list.getPicUrl() != null) {
            AccessWebImage.with(context).load(list.getPicUrl()).imageSuffix(ImageSuffix.suffixTypeWebp(90))
                          .apply(mOptions)
                          .into(icon);
        } else {
            // Clears any request still tied to this recycled view, so a late image from an earlier
            // item cannot land here, then shows the default drawable.
            Glide.with(context).clear(icon);
            icon.setImageResource(R.drawable.module_material_home_prestrain);
        }

        // A new listener is set on each bind so that it captures the item now at this position.
        viewHolder.itemView.setOnClickListener(view -> {
            if (mItemListener != null) {
                mItemListener.onItemClick(list);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Passes each item's own type to onCreateViewHolder to pick the layout.
        return getData().get(position).getViewType();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        if (type == TYPE_LINEAR) {
            View view = LayoutInflater.from(context).inflate(R.layout.module_material_item_brand_list_linear, parent, false);
            return new BrandLinearViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.module_material_item_brand_list, parent, false);
            return new BrandViewHolder(view);
        }
    }

    /********************************************************************************
     * item点击事件
     ********************************************************************************/
    private OnItemListener mItemListener;

    public interface OnItemListener {
        void onItemClick(BrandPavilionRequest.BrandPavilionList pavilionList);
    }

    public void setOnItemClickListener(OnItemListener mItemListener) {
        this.mItemListener = mItemListener;
    }

    /********************************************************************************
     * ViewHolder
     ********************************************************************************/
    static class BrandViewHolder extends ViewHolder {

        public BrandViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class BrandLinearViewHolder extends ViewHolder {

        public BrandLinearViewHolder(View itemView) {
            super(itemView);
        }
    }
}
