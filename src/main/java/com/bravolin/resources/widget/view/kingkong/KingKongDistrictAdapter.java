/*
 * Binds a list of image URL strings into grid cells and shows a corner badge for each cell. Each
 * icon loads with a webp suffix at quality 95 and full disk caching. A successful icon load stores
 * its Drawable in mDrawableCache under the item's url, so a later bind of the same url uses that
 * Drawable as placeholder and error image while it reloads. The badge comes from kingkongList at
 * the same position as the url. When kingkongList is not empty, it must therefore hold at least as
 * many entries as the url data.
 */
package com.bravolin.resources.widget.view.kingkong;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravolin.resources.R;
import com.bravolin.resources.widget.model.KingKongBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.ScreenUtil;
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
    private int     spanCount;
    private RequestOptions mRequestOptions;
    /**
     * Url-to-Drawable map that lives as long as the adapter. It fills only from successful icon
     * loads and is never cleared here.
     */
    private final Map<String, Drawable> mDrawableCache = new HashMap<>();

    private List<KingKongBean> kingkongList;//金刚区数据源，角标数据

    public KingKongDistrictAdapter(Context context, int spanCount, List<KingKongBean> kingkongList) {
        this.context = context;
        this.spanCount = spanCount;
        this.kingkongList =kingkongList;
    }

    /**
     * A null argument is ignored, so an earlier value stays in place.
     */
    public void setRequestOptions(RequestOptions requestOptions) {
        if (requestOptions != null) {
            mRequestOptions = requestOptions;
        }
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        if (holder instanceof KingKongViewHolder) {
            KingKongViewHolder KingKongViewHolder = (KingKongViewHolder) holder;
            String url = data.get(position);
            // The same map object is captured by the anonymous listener below, so a load that
            // finishes after this bind still writes into the adapter's cache.
            final Map<String, Drawable> map = mDrawableCache;
            // For a url that has never loaded, both the error and placeholder lookups return null.
            AccessWebImage.with(context)
                    .load(url)
                    .error(map.get(url))
                    .placeholder(map.get(url))
                    .imageSuffix(ImageSuffix.suffixTypeWebp(95))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            // Returning false lets the image library carry on with its default
                            // failure handling on the target view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            // Keyed by the item's url as looked up above: the model is the url
                            // with its image-process suffix.
                            map.put(url, resource);
                            return false;
                        }
                    })
                    .into(KingKongViewHolder.mIv_icon);


            // Hidden first because holders are recycled, and a badge left visible by a previous
            // item must not carry over to this one.
            KingKongViewHolder.mIv_angle.setVisibility(View.GONE);
            if (EmptyUtil.isNotEmpty(kingkongList)){
                KingKongBean bean = kingkongList.get(position);
                // The badge image loads only when the bean enables it, with webp quality 90 rather
                // than the icon's 95.
                if (bean.isOpenAngle()) {
                    KingKongViewHolder.mIv_angle.setVisibility(View.VISIBLE);
                    AccessWebImage.with(context)
                            .load(bean.getAngleUrl())
                            .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                            .into(KingKongViewHolder.mIv_angle);
                }else{
                    KingKongViewHolder.mIv_angle.setVisibility(View.GONE);
                }
            }else{
                KingKongViewHolder.mIv_angle.setVisibility(View.GONE);
            }



        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = null;

        // Only a span count of exactly 5 uses the five-column item layout; every other value, 4
        // included, inflates the four-column one.
        if (spanCount == 5) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lib_resources_item_kingkong_five, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.lib_resources_item_kingkong_four, parent, false);
        }

        // Cell width is the screen width minus 12dp on each side, divided by the span count, plus
        // 2px. For example, a 1080px screen with a 36px margin and 5 spans gives (1080 - 72) / 5 =
        // 201 (integer division), so the width is 203. Other span counts keep the layout's own
        // width.
        if (spanCount == 4 || spanCount == 5) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int margin = context.getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_12);
            int above = (ScreenUtil.getScreenWidth() - margin * 2) / spanCount;
            layoutParams.width = above + 2;
            view.setLayoutParams(layoutParams);
        }

        if (spanCount == 4 || spanCount == 5) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int margin = context.getResources().getDimensionPixelSize(R.dimen.lib_resources_dp_12);
            int above = (ScreenUtil.getScreenWidth() - margin * 2) / spanCount;
            layoutParams.width = above + 2;
            view.setLayoutParams(layoutParams);
        }

        return new KingKongViewHolder(view);
    }

    /**
     * Looks up the icon and badge views once per inflated item, so onBind can reuse them.
     */
    private static class KingKongViewHolder extends ViewHolder {
        private ImageView mIv_icon;
        private ImageView mIv_angle;

        private KingKongViewHolder(View itemView) {
            super(itemView);
            mIv_icon = itemView.findViewById(R.id.iv_icon);
            mIv_angle = itemView.findViewById(R.id.iv_angle);//角标
        }
    }

}
