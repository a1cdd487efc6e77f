/*
 * Plain RecyclerView holder that finds a lock icon, a title and a number text once when it is
 * built. It exposes them as public fields, so an adapter can fill them on each bind without
 * looking them up again.
 */
package com.bravolin.material.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;

public class SelectCollectViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_collect_lock;
    public TextView tv_select_collect_title, tv_select_collect_number;

    public SelectCollectViewHolder(View itemView) {
        super(itemView);
        iv_collect_lock = itemView.findViewById(R.id.iv_collect_lock);
        tv_select_collect_title = itemView.findViewById(R.id.tv_select_collect_title);
        tv_select_collect_number = itemView.findViewById(R.id.tv_select_collect_number);
    }
}
