/*
 * Binds hot-topic rows: each row shows the topic name behind a small topic icon, a view-count
 * line, and one image URL loaded twice, once plain into the icon view and once blurred into the
 * background view. The constructor builds the two request option sets once, and every bind reuses
 * them. onBind reads items from the inherited data list by position. onCreateViewHolder inflates
 * the row layout, and the nested holder looks up its four views once so binds can reuse them.
 */
package com.bravolin.material.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.material.R;
import com.bravolin.material.model.HotTagTopicBean;
import com.bravolin.material.ui.view.BlurTransformation;
import com.bravolin.material.ui.view.OnGlobalLayoutListenerByEllipSize;
import com.bravolin.material.ui.view.VerticalImageSpan;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.bumptech.glide.request.RequestOptions;

public class HotTopicAdapter extends BaseAdapter<HotTagTopicBean.DataBean.TagTopicVOListBean> {
    private Context mContext;
    /**
     * Option set for the icon image; the base default image serves as both placeholder and error
     * image.
     */
    private RequestOptions mRequestOptions;
    /**
     * Option set for the background image; it blurs the picture and falls back to the material
     * pre-load image.
     */
    private RequestOptions mRequestBlurOptions;

    public HotTopicAdapter(Context context) {
        this.mContext = context;
        mRequestOptions = new RequestOptions()
                .error(R.drawable.lib_base_img_default)
                .placeholder(R.drawable.lib_base_img_default);
        mRequestBlurOptions = RequestOptions.bitmapTransform(new BlurTransformation(mContext))
                .error(R.drawable.module_material_home_prestrain)
                .placeholder(R.drawable.module_material_home_prestrain);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        if (holder instanceof HotTopicViewHolder) {
            HotTopicViewHolder hotTopicViewHolder = (HotTopicViewHolder) holder;
            // The title starts with one space so that character 0 is a placeholder. The image span
            // below covers range 0 to 1 and replaces that space. Without it, the icon would cover
            // the first character of the topic name.
            hotTopicViewHolder.tv_hotTopic_title.setText(" ");
            hotTopicViewHolder.tv_hotTopic_title.append(data.get(position).getName());

            String viewCount = data.get(position).getViewCount();
            if (EmptyUtil.isNotEmpty(viewCount)) {
                hotTopicViewHolder.tv_hotTopic_number.setText(viewCount + "人已浏览");
            } else {
                hotTopicViewHolder.tv_hotTopic_number.setText("");
            }

            // A new listener is added to the title on every bind, with a line count of 2.
            hotTopicViewHolder.tv_hotTopic_title.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListenerByEllipSize(hotTopicViewHolder.tv_hotTopic_title, 2));
            // The spannable is built from the finished space-plus-name text, so the span indices
            // line up with the leading space.
            SpannableString spannableString = new SpannableString(hotTopicViewHolder.tv_hotTopic_title.getText());
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.module_material_topic_icon);
            // An ImageSpan draws its drawable at the drawable's bounds, so the icon is set to 14
            // by 16 dp, converted to pixels.
            drawable.setBounds(0, 0, DensityUtil.dipToPx(14), DensityUtil.dipToPx(16));

            ImageSpan imageSpan;
            // ImageSpan.ALIGN_CENTER exists only from Android Q (API 29); older versions use
            // VerticalImageSpan instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_CENTER);
            } else {
                imageSpan = new VerticalImageSpan(drawable);
            }
            spannableString.setSpan(imageSpan, 0, 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            hotTopicViewHolder.tv_hotTopic_title.setText(spannableString);

            // The same URL feeds both image views; only the applied options differ.
            AccessWebImage.with(mContext).load(data.get(position).getUrl()).apply(mRequestOptions).into(hotTopicViewHolder.iv_hotTopic_icon);
            AccessWebImage.with(mContext).load(data.get(position).getUrl()).apply(mRequestBlurOptions).into(hotTopicViewHolder.iv_hotTopic_bg);
        }
    }

    @Override
    public HotTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_hot_topic, parent, false);
        return new HotTopicViewHolder(view);
    }

    public static class HotTopicViewHolder extends ViewHolder {
        private ImageView iv_hotTopic_bg;
        private ImageView iv_hotTopic_icon;
        private TextView tv_hotTopic_title;
        private TextView tv_hotTopic_number;

        public HotTopicViewHolder(View itemView) {
            super(itemView);
            iv_hotTopic_bg = itemView.findViewById(R.id.iv_hotTopic_bg);
            iv_hotTopic_icon = itemView.findViewById(R.id.iv_hotTopic_icon);
            tv_hotTopic_title = itemView.findViewById(R.id.tv_hotTopic_title);
            tv_hotTopic_number = itemView.findViewById(R.id.tv_hotTopic_number);
        }
    }
}
