/*
 * Shows topics as a title wrapped in # marks plus a rounded image loaded as WebP at quality 90.
 * The from value chosen at construction decides which image field of each entity is shown.
 */
package com.bravolin.material.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.model.MaterialTopicBean;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class TopicAdapter extends BaseAdapter<MaterialTopicBean.Entity> {

    private int from;

    /**
     * Built once and reused for every bind: corners rounded by 4 pixels, with the same drawable as
     * both placeholder and error image.
     */
    private final RequestOptions mOptions;

    public TopicAdapter(int from) {
        this.from = from;
        this.mOptions = RequestOptions.bitmapTransform(new RoundedCorners(4))
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain);
    }

    @Override
    protected void onBind(ViewHolder viewHolder, int i) {
        ImageView ivGambit = (ImageView) viewHolder.findView(R.id.iv_select_gambit);
        TextView title = (TextView) viewHolder.findView(R.id.tv_select_gambit_title);
        // Reads from getData(), the list held by BaseAdapter.
        MaterialTopicBean.Entity entity = getData().get(i);
        title.setText("#" + entity.name + "#");
        String iv = entity.url;
        // A from value of 1 shows the entity's icon; any other value keeps its url.
        if (from == 1) {
            iv = entity.icon;
        }
        AccessWebImage.with(ivGambit)
                .load(iv)
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(mOptions)
                .into(ivGambit);
        // Stores the position on the row; this adapter attaches no click handling of its own.
        viewHolder.itemView.setTag(i);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.module_material_item_select_gambit, viewGroup, false);
        return new ViewHolder(view);
    }
}
