/*
 * Binds a list of course items to horizontal cards, each with a cover image, a title and a video
 * badge, and reports taps through a settable listener. The constructor stores the owner's list
 * reference, so the owner fills that list and calls notify on this adapter to refresh. Covers load
 * through the shared web image loader, with a default drawable as placeholder and error image,
 * center-cropped with 4dp rounded corners.
 */
package com.bravolin.cms.side_slip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravolin.cms.R;
import com.bravolin.cms.bean.CourseFinalBean;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.OnItemClickListener;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SideSlipAdapter extends RecyclerView.Adapter<SideSlipAdapter.RecommendViewHolder> {

    private List<CourseFinalBean> mCourseList;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private RequestOptions mRequestOptions;

    /**
     * Corner radius is 4dp converted to pixels for the current density; these options are merged
     * into mRequestOptions in the constructor.
     */
    private RequestOptions mRoundedCorners = new RequestOptions().transform(new RoundedCorners(DensityUtil.dipToPx(4f)));

    public SideSlipAdapter(Context context, List<CourseFinalBean> courseList) {
        mContext = context;
        mCourseList = courseList;
        mRequestOptions = new RequestOptions()
                .error(R.drawable.lib_cms_img_default)
                .placeholder(R.drawable.lib_cms_img_default);
        // Crop comes before rounding, so the corners are cut from the image as it fills the view.
        mRoundedCorners.transform(new CenterCrop(), new RoundedCorners(DensityUtil.dipToPx(4f)));


        // Merges the crop and corner transforms into the options used for every cover load.
        mRequestOptions.apply(mRoundedCorners);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lib_cms_side_slip_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        // An empty list or a position past its end leaves the recycled row as it was.
        if (EmptyUtil.isEmpty(mCourseList) || mCourseList.size() <= position) {
            return;
        }
        CourseFinalBean course = mCourseList.get(position);
        if (course == null) {
            return;
        }
        holder.mTvName
                .setText(course.getTitle() == null ? "" : course.getTitle());
        // The badge is set both ways because a recycled row may still show it from a previous
        // course.
        if (course.isVideo()) {
            holder.mIvVideo.setVisibility(View.VISIBLE);
        } else {
            holder.mIvVideo.setVisibility(View.GONE);
        }

        AccessWebImage
                .with(mContext)
                .load(course.getUrl())
                .imageSuffix(ImageSuffix.suffixTypeWebp(95))
                .apply(this.mRequestOptions)
                .into(holder.mIvCover);

        // The lambda captures the bind-time position; each bind sets a fresh listener, so a
        // recycled row reports its current item.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCourseList.size();
    }

    /**
     * Ids are plain positions, which the owning view pairs with stable ids, so a row's id is just
     * its index.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the cover, badge and title views, looked up once per inflated item layout.
     */
    public static class RecommendViewHolder extends ViewHolder {
        private ImageView mIvCover;
        private ImageView mIvVideo;
        private TextView mTvName;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mIvVideo = (ImageView) itemView.findViewById(R.id.iv_video);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
