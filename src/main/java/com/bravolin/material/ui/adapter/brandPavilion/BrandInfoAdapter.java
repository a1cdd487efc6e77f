/*
 * Lists channels as name tiles whose background cycles through six drawables by position. The
 * adapter is the click listener for every created tile. Binding stores the position in the tile's
 * tag, and onClick reads it back to report it with the whole list to the registered listener.
 */
package com.bravolin.material.ui.adapter.brandPavilion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.material.R;
import com.bravolin.material.model.HomeChannelBean;

import java.util.List;

public class BrandInfoAdapter extends RecyclerView.Adapter<BrandInfoAdapter.ViewHolder>
        implements View.OnClickListener {

    private Context context;

    /**
     * Held by reference; this same list is passed to the click listener.
     */
    private List<HomeChannelBean.DataBean> list;

    public BrandInfoAdapter(Context context,List<HomeChannelBean.DataBean> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public BrandInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_brandinfo, parent, false);
        BrandInfoAdapter.ViewHolder holder = new BrandInfoAdapter.ViewHolder(view);
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(BrandInfoAdapter.ViewHolder holder, int position) {
        // Backgrounds repeat every six positions: position 7 gives 7 % 6 = 1, so the second
        // background is used. Adapter positions are never negative, so one of the six branches
        // always matches.
        int number = position % 6;
        if (number == 0 ){
            holder.rl_brandInfo.setBackgroundResource(R.drawable.home_channel_brand1);
        }else if (number == 1 ){
            holder.rl_brandInfo.setBackgroundResource(R.drawable.home_channel_brand2);
        }else if (number == 2 ){
            holder.rl_brandInfo.setBackgroundResource(R.drawable.home_channel_brand3);
        }else if (number == 3 ){
            holder.rl_brandInfo.setBackgroundResource(R.drawable.home_channel_brand4);
        }else if (number == 4 ){
            holder.rl_brandInfo.setBackgroundResource(R.drawable.home_channel_brand5);
        }else if (number == 5){
            holder.rl_brandInfo.setBackgroundResource(R.drawable.home_channel_brand6);
        }

        HomeChannelBean.DataBean dataBean = list.get(position);
        holder.tv_brandinfo.setText(dataBean.getName());
        // onClick casts this tag back to int, so it is set on every bind to match a recycled
        // view's new position.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the tile's background container and name text, looked up once per inflated view.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rl_brandInfo;
        private TextView tv_brandinfo;

        public ViewHolder(View view) {
            super(view);
            rl_brandInfo = view.findViewById(R.id.rl_brandInfo);
            tv_brandinfo = view.findViewById(R.id.tv_brandinfo);
        }
    }

    //define interface
    public interface OnItemClickListener{
        void onItemClick(View view, int posttion, List<HomeChannelBean.DataBean> list);
    }

    /**
     * Null until set; clicks are ignored meanwhile.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null){
            int po = (int) view.getTag();
            mOnItemClickListener.onItemClick(view,po,list);
        }
    }
}
