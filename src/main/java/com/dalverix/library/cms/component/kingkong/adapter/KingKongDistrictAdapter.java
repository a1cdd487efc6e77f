/*
 * Binds one image URL per position into an icon view and shows or hides a corner badge taken from
 * the KingKongBean at the same position. onCreateViewHolder picks a five-column or a four-column
 * item layout from spanCount. onBind loads the icon and remembers each loaded Drawable by URL in
 * mDrawableMap. A later bind of the same URL uses that Drawable as both placeholder and error
 * image, so the icon stays filled while it reloads or if the reload fails.
 */
package com.dalverix.library.cms.component.kingkong.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.component.kingkong.bean.KingKongBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KingKongDistrictAdapter extends BaseAdapter<String> {
    private Context context;
    private int spanCount;
    private List<KingKongBean> kingkongList;
    private RequestOptions mRequestOptions;
    /**
     * Holds the last Drawable loaded for each URL; the entry is replaced every time that URL loads
     * again.
     */
    private final Map<String, Drawable> mDrawableMap = new HashMap<>();

    public KingKongDistrictAdapter(Context context, int spanCount, List<KingKongBean> kingkongList) {
        this.context = context;
        this.spanCount = spanCount;
        this.kingkongList = kingkongList;
    }

    /**
     * A null argument keeps the previous options.
     */
    public void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions != null) {
            mRequestOptions = requestOptions;
        }
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // Only the private holder built by onCreateViewHolder is bound; other holder types are
        // left as they are.
        if (holder instanceof KingKongViewHolder) {
            KingKongViewHolder kingKongViewHolder = (KingKongViewHolder) holder;
            String url = data.get(position);
            Map<String, Drawable> drawableMap = mDrawableMap;
            AccessWebImage.with(context)
                    .load(url)
                    .error(drawableMap.get(url))
                    .placeholder(drawableMap.get(url))
                    .imageSuffix(ImageSuffix.suffixTypeWebp(95))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on and apply the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // 加载完成后,保存Drawable对象, keyed by the item's url as looked up above
                            // (the model is the url with its image-process suffix)
                            drawableMap.put(url, resource);
                            // Returning false lets Glide still set the resource into the icon
                            // after it has been cached here.
                            return false;
                        }
                    })
                    .into(kingKongViewHolder.mIv_icon);

            //1、默认都不展示小红角标
            kingKongViewHolder.mIv_angle.setVisibility(View.GONE);
            if(EmptyUtil.isNotEmpty(kingkongList)){
                // kingkongList needs an entry for every data position, or get throws
                // IndexOutOfBoundsException.
                KingKongBean kingKongBean = kingkongList.get(position);
                if(kingKongBean.isOpenAngle()){
                    //展示并加载小红角标图片
                    kingKongViewHolder.mIv_angle.setVisibility(View.VISIBLE);
                    AccessWebImage.with(context).load(kingKongBean.getAngleUrl())
                            .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                            .into(kingKongViewHolder.mIv_angle);
                }else{
                    //2、将小红角标设置隐藏（都不显示）
                    kingKongViewHolder.mIv_angle.setVisibility(View.GONE);
                }
            }else {
                //3、将小红角标设置隐藏
                kingKongViewHolder.mIv_angle.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Only a spanCount of exactly 5 uses the five layout; every other value uses the four
        // layout.
        if (spanCount == 5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_cms_item_kingkong_five, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_cms_item_kingkong_four, parent, false);
        }
        return new KingKongViewHolder(view);
    }

    /**
     * Looks up the icon and badge views once per inflated item.
     */
    private static class KingKongViewHolder extends ViewHolder{
        private ImageView mIv_icon;
        private ImageView mIv_angle;

        private KingKongViewHolder(@NonNull View itemView) {
            super(itemView);
            mIv_icon = itemView.findViewById(R.id.iv_icon);
            mIv_angle = itemView.findViewById(R.id.iv_angle);
        }
    }
}
