/*
 * Binds each topic entry from the inherited data list to a row with a rounded image, a title and a
 * view count. onCreateViewHolder inflates the row and wraps it in AllTopicViewHolder, which looks
 * up its three views once. onBind then fills those views for the row's position. A single
 * RequestOptions object, built in the constructor, is reused for every image load, so all rows get
 * the same corner rounding and default drawable.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.model.MaterialAllTopicBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 素材中心 二级页面全部合集适配器
 */
public class AllTopicAdapter extends BaseAdapter<MaterialAllTopicBean.DataBean.ListBean> {
    private Context mContext = null;
    /**
     * Built once and shared by every bind. RoundedCorners(6) rounds the corners by 6 pixels, and
     * the same default drawable serves as both the loading and the failure image.
     */
    private final RequestOptions mRequestOptions;


    public AllTopicAdapter(Context mContext) {
        this.mContext = mContext;
        mRequestOptions = RequestOptions.bitmapTransform(new RoundedCorners(6))
                .placeholder(R.drawable.lib_base_img_default)
                .error(R.drawable.lib_base_img_default);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // Only holders created by onCreateViewHolder are filled; any other ViewHolder type is left
        // untouched.
        if (holder instanceof AllTopicViewHolder) {
            AllTopicViewHolder mHolder = (AllTopicViewHolder) holder;
            MaterialAllTopicBean.DataBean.ListBean listBean = data.get(position);
            if (EmptyUtil.isNotEmpty(listBean)) {
                String name = listBean.getName();
                String url = listBean.getUrl();
                String viewCount = listBean.getViewCount();
                mHolder.tv_topic_title.setText(name);
                // The empty case clears the text because rows are recycled and would otherwise
                // keep the previous topic's count. For example, a viewCount of "120" shows
                // "120人已浏览".
                if (EmptyUtil.isNotEmpty(viewCount)) {
                    mHolder.tv_topic_number.setText(viewCount + "人已浏览");
                } else {
                    mHolder.tv_topic_number.setText("");
                }
                AccessWebImage.with(mContext).apply(mRequestOptions)
                        .load(url).into(mHolder.iv_topic_icon);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout's own size
        // attributes and leaves attaching the row to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_all_topic, parent, false);
        return new AllTopicViewHolder(view);
    }

    public static class AllTopicViewHolder extends ViewHolder {

        private ImageView iv_topic_icon;
        private TextView tv_topic_title;
        private TextView tv_topic_number;

        public AllTopicViewHolder(View itemView) {
            super(itemView);
            iv_topic_icon = itemView.findViewById(R.id.iv_topic_icon);//图标
            tv_topic_title = itemView.findViewById(R.id.tv_topic_title);//标题
            tv_topic_number = itemView.findViewById(R.id.tv_topic_number);//浏览人数
        }
    }

}
