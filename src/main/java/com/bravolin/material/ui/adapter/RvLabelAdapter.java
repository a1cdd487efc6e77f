/*
 * Binds tag names as labels and styles each one as selected or unselected by checking whether its
 * position is in a set of positions. The set starts empty, so every label renders unselected until
 * a caller supplies one through setHashSet.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.base.utils.TextViewUtils;
import com.bravolin.material.R;
import com.bravolin.material.model.faddish.LanguageSkillTagsBean;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

import java.util.LinkedHashSet;

public class RvLabelAdapter extends BaseAdapter<LanguageSkillTagsBean.DataBean.ChildTagsBean> {

    /**
     * Positions of selected labels; a LinkedHashSet keeps insertion order, but only membership is
     * read here.
     */
    private LinkedHashSet<Integer> mHashSet = new LinkedHashSet<>();
    private Context mContext;

    public RvLabelAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected void onBind(ViewHolder viewHolder, int position) {
        // Only holders of the label type get styled; any other holder is left unchanged.
        if (viewHolder instanceof RvLabelViewHolder) {
            ((RvLabelViewHolder) viewHolder).mTvLabel.setText(data.get(position).getName());
            // Both branches set background, text colour and weight, so a recycled row never keeps
            // the previous row's selected look.
            if (mHashSet.contains(position)) {
                ((RvLabelViewHolder) viewHolder).mTvLabel.setBackgroundResource(R.drawable.module_material_bg_fcf5eb_select);
                ((RvLabelViewHolder) viewHolder).mTvLabel.setTextColor(mContext.getResources().getColor(R.color.lib_widgets_color_BD8C55));
                TextViewUtils.setBoldTextview(((RvLabelViewHolder) viewHolder).mTvLabel, true);
            } else {
                ((RvLabelViewHolder) viewHolder).mTvLabel.setBackgroundResource(R.drawable.module_material_bg_f5f5f5_normal);
                ((RvLabelViewHolder) viewHolder).mTvLabel.setTextColor(mContext.getResources().getColor(R.color.module_material_base_666666));
                TextViewUtils.setBoldTextview(((RvLabelViewHolder) viewHolder).mTvLabel, false);
            }
        }
    }

    /**
     * Keeps the caller's set by reference rather than copying it, so later edits to that set are
     * read on the next bind; rows already on screen change only when rebound.
     */
    public void setHashSet(LinkedHashSet<Integer> hashSet) {
        this.mHashSet = hashSet;
    }

    @Override
    public RvLabelViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RvLabelViewHolder(
                LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.module_material_item_condition, viewGroup, false));
    }

    public static class RvLabelViewHolder extends ViewHolder {

        private TextView mTvLabel;

        public RvLabelViewHolder(View itemView) {
            super(itemView);
            mTvLabel = itemView.findViewById(R.id.tv_condition);
        }
    }
}
