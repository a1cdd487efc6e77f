/*
 * Shows daily recommendation items as cards, each with a title, a cover image loaded from a URL
 * and a play badge only for video items. The constructor builds one shared set of image options
 * (default placeholder and error image, center crop, corners rounded by 4 dp), and every bind
 * reuses it. onCreateViewHolder inflates the card layout and builds a holder that caches the three
 * child views, and onBind fills those views from the item at the given position.
 */
package com.bravolin.resources.widget.view.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.resources.R;
import com.bravolin.resources.widget.model.DailyRecommendBean;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class DailyRecommendAdapter extends BaseAdapter<DailyRecommendBean> {

    /**
     * Options shared by every image load: default image while loading or on failure, with the crop
     * and rounded corners merged in by the constructor.
     */
    private RequestOptions mRequestOptions;
    private RequestOptions mRoundedCorners = new RequestOptions().transform(new RoundedCorners(DensityUtil.dipToPx(4.0F)));
    private Context mContext;

    public DailyRecommendAdapter(Context mContext) {
        this.mContext = mContext;
        mRequestOptions = new RequestOptions()
                .error(R.drawable.lib_resources_img_default)
                .placeholder(R.drawable.lib_resources_img_default);
        // Crop comes before rounding so the corners are cut from the already cropped image; the
        // result is not assigned, so this depends on the call changing mRoundedCorners itself.
        mRoundedCorners.transform(new CenterCrop(), new RoundedCorners(DensityUtil.dipToPx(4.0F)));
        mRequestOptions.apply(mRoundedCorners);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof DailyRecommendViewHolder) {
            DailyRecommendViewHolder recommendViewHolder = (DailyRecommendViewHolder) holder;
            recommendViewHolder.mTvName.setText(data.get(position).getTitle());
            // The badge is set in both branches because holders are recycled; GONE also frees the
            // badge's layout space.
            if (data.get(position).isVideo()) {
                recommendViewHolder.mIvVideo.setVisibility(View.VISIBLE);
            } else {
                recommendViewHolder.mIvVideo.setVisibility(View.GONE);
            }
            AccessWebImage.with(mContext)
                    .load(data.get(position).getUrl())
                    .imageSuffix(ImageSuffix.suffixTypeWebp(95))
                    .apply(mRequestOptions)
                    .into(recommendViewHolder.mIvCover);
        }
    }

    @Override
    public DailyRecommendViewHolder onCreateViewHolder(ViewGroup p, int viewType) {
        // Passing the parent with attachToRoot false gives the item its layout params from the
        // parent, while RecyclerView adds the view itself.
        View view = LayoutInflater.from(p.getContext()).inflate(R.layout.lib_resources_daily_recommend_layout_item, p, false);
        return new DailyRecommendViewHolder(view);
    }

    public static class DailyRecommendViewHolder extends ViewHolder {
        private ImageView mIvCover;
        private ImageView mIvVideo;
        private TextView mTvName;

        public DailyRecommendViewHolder(View itemView) {
            super(itemView);
            mIvCover = itemView.findViewById(R.id.iv_cover);
            mIvVideo = itemView.findViewById(R.id.iv_video);
            mTvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
