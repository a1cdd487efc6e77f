/*
 * Lays out home channels as tiles with an icon and a name and reports tile taps to one
 * OnItemClickListener. onBindViewHolder stores each tile's position in its item view's tag.
 * onClick, which the adapter serves for every tile, reads that tag back and passes it to the
 * listener along with the full list and the tile's name view. The nested ViewHolder finds child
 * views through getView, which caches them by id in a SparseArray.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.base.tools.AbmLogger;
import com.bravolin.material.R;
import com.bravolin.material.model.HomeChannelBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 素材Fragment 频道 适配器
 *
 */
public class ChannelGViewAdapter extends RecyclerView.Adapter<ChannelGViewAdapter.ViewHolder> implements View.OnClickListener {
    private Context mContext;
    private List<HomeChannelBean.DataBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * The pixel size of the lib_widgets_dp_56 dimension, used as the requested image size for
     * every icon.
     */
    private int mChannelIconSize;
    private RequestOptions mRequestOptions;

    /**
     * @param context 上下文
     * @param list    数据集合
     */
    public ChannelGViewAdapter(Context context, List<HomeChannelBean.DataBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        mChannelIconSize = mContext.getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_56);
        //设置Glide数据
        mRequestOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.module_material_home_prestrain)//异常占位图
                .placeholder(R.drawable.module_material_home_prestrain)//加载等待图
                .override(mChannelIconSize)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.module_material_item_gdtitle, parent, false);
        ViewHolder vh = new ViewHolder(view);
        // The adapter itself is the click listener for every tile, so the tapped tile is told
        // apart only by its tag.
        view.setOnClickListener(this);
        return vh;
    }

    /**
     * Each bind rewrites the tag, so a reused row's tag holds the position from its latest bind,
     * which onClick later reads.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //设置图文内容
        HomeChannelBean.DataBean mDataBean = mList.get(position);
        AbmLogger.d("lllll","图片："+mDataBean.getPictureUrl());
        holder.mTv_info.setText(mDataBean.getName());
        AccessWebImage.with(mContext)
                .load(mDataBean.getPictureUrl())
                .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                .apply(mRequestOptions)
                .into(holder.mIv_icon);
        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
    }

    /**
     * 获取集合的元素个数
     * */
    @Override
    public int getItemCount() {
        // Returns mList.size() when EmptyUtil reports that size as non-empty, and 0 otherwise.
        // mList must be non-null, because size() is called first.
        if (EmptyUtil.isNotEmpty(mList.size())) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {

            // A new ViewHolder is built around the clicked view to find its tv_show text view. The
            // tag must hold an Integer for the cast, which onBindViewHolder sets on every bound
            // tile.
            ChannelGViewAdapter.ViewHolder viewHolder = new ViewHolder(v);
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag(), mList,
                    viewHolder.mTv_info);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View mConvertView;//item View
        private SparseArray<View> mViews;
        private ImageView mIv_icon, mIv_chancle_title;
        private TextView mTv_info;


        public ViewHolder(View itemView) {
            super(itemView);

            mViews = new SparseArray<View>();
            mConvertView = itemView;
            mIv_icon = (ImageView) getView(R.id.iv_icon);
            mTv_info = (TextView) getView(R.id.tv_show);
            mIv_chancle_title = (ImageView) getView(R.id.iv_chancle_title);
        }

        /**
         * 通过控件的Id获取对应的控件，如果没有则加入views
         */
        public <T extends View> T getView(int viewId) {
            // A cached null counts as a miss, so an id that is absent from the layout is searched
            // for again on each call.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (T) view;
        }
    }


    /**
     * 设置item点击监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, List<HomeChannelBean.DataBean> datas, TextView tvName);

    }
}
