/*
 * Binds a list of BoutiqueProjectBean items into rows that show a title and a formatted learner
 * count. onCreateViewHolder inflates one row layout for each item and wraps it in the nested
 * holder, which looks up its two TextViews once. onBind then reads the item at the given position
 * from the inherited data list and fills those two views.
 */
package com.bravolin.resources.widget.view.boutiqueproject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravolin.resources.R;
import com.bravolin.resources.widget.model.BoutiqueProjectBean;
import com.bravolin.resources.widget.utils.FormatUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

/**
 * 经典项目adapter
 */
public class BoutiqueProjectAdapter extends BaseAdapter<BoutiqueProjectBean> {
    private Context mContext;

    public BoutiqueProjectAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected void onBind(ViewHolder holder, final int position) {
        // Holders of any other type are skipped, so such rows are left unbound.
        if (holder instanceof BoutiqueProjectViewHolder) {
            BoutiqueProjectViewHolder boutiqueProjectViewHolder = (BoutiqueProjectViewHolder) holder;
            // FormatUtil.formatCount shapes the raw learner number before the fixed learner suffix
            // is appended. The item is fetched from data again for each view.
            boutiqueProjectViewHolder.mTvLearnNum.setText(FormatUtil.formatCount(data.get(position).getLearnNum()) + "人已学");
            boutiqueProjectViewHolder.mTvTitle.setText(data.get(position).getTitle());
        }
    }


    @Override
    public BoutiqueProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the RecyclerView attach the row itself, while the parent still
        // supplies the layout params.
        return new BoutiqueProjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_resources_boutique_project_layout_item, parent, false));
    }


    public static class BoutiqueProjectViewHolder extends ViewHolder {
        /**
         * 标题
         */
        private TextView mTvTitle;
        /**
         * 学习人数
         */
        private TextView mTvLearnNum;


        public BoutiqueProjectViewHolder(View itemView) {
            super(itemView);
            // Both views are looked up once here, so onBind never searches the row again.
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvLearnNum = (TextView) itemView.findViewById(R.id.tv_learn_num);
        }


    }


}
