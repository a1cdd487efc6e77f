/*
 * Fills rows with a brand channel's name and picture from the inherited data list.
 * onCreateViewHolder inflates a row, and BrandChannelViewHolder looks up its image and text views
 * once. onBind then sets the name text and loads the picture URL through AccessWebImage without
 * applying any request options.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.model.BrandAggregationDetailInfoBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;

public class BrandChannelAdapter extends BaseAdapter<BrandAggregationDetailInfoBean.DataBean.BrandChannelListBean> {
    private Context mContext = null;


    public BrandChannelAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // Holders of other types, and entries that EmptyUtil reports as empty, are skipped; those
        // rows keep whatever they showed before.
        if (holder instanceof BrandChannelViewHolder){
            BrandChannelViewHolder mHolder=(BrandChannelViewHolder) holder;
            BrandAggregationDetailInfoBean.DataBean.BrandChannelListBean channelListBean = data.get(position);
            if (EmptyUtil.isNotEmpty(channelListBean)){
                mHolder.ivChannelName.setText(channelListBean.getName());
                AccessWebImage.with(mContext)
                        .load(channelListBean.getPictureUrl())
                        .into(mHolder.ivChannelIcon);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With no parent given, the layout's root layout_ attributes are not turned into layout
        // parameters at inflation.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_brand_channel,null);
        return new BrandChannelViewHolder(view);
    }


    public static class BrandChannelViewHolder extends ViewHolder{

        private ImageView ivChannelIcon;
        private TextView ivChannelName;

        public BrandChannelViewHolder(View itemView) {
            super(itemView);
            ivChannelIcon=itemView.findViewById(R.id.iv_channel_icon);
            ivChannelName=itemView.findViewById(R.id.iv_channel_name);
        }
    }
}
