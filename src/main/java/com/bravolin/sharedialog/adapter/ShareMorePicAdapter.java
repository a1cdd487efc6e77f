/*
 * Drives a RecyclerView list of shareable images, each with a checkbox and a shade overlay, where
 * every item starts selected. setData seeds selectMap with true for every index. onBind loads the
 * image, restores the checkbox and shade from that map, and writes user toggles back into it
 * before notifying an optional MoreImgCheckListener. Callers read the current choices through
 * getSelectMap, keyed by adapter position.
 */
package com.bravolin.sharedialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bravolin.sharedialog.R;
import com.bravolin.sharedialog.bean.MaterialShareBean;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareMorePicAdapter extends BaseAdapter<MaterialShareBean> {
    private Context mContext;
    /**
     * Position-to-checked map shared between binds and callers; a missing key reads as unchecked
     * in onBind.
     */
    private Map<Integer, Boolean> selectMap = new HashMap<>();
    private final RequestOptions mRequestOptions;

    public ShareMorePicAdapter(Context context) {
        mContext = context;
        // Center-crop runs before RoundedCorners(6), so the corners are rounded on the cropped
        // bitmap; the same default drawable serves as both placeholder and error image.
        mRequestOptions = new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(6))
                .error(R.drawable.lib_base_img_default)// 错误图
                .placeholder(R.drawable.lib_base_img_default);// 加载中图
    }

    public Map<Integer, Boolean> getSelectMap() {
        return selectMap;
    }

    @Override
    public void setData(List<MaterialShareBean> data) {
        // Every index of the new list is marked true, so for three items the map becomes {0=true,
        // 1=true, 2=true} and all start checked; a null or empty list adds nothing.
        super.setData(data);
        if (EmptyUtil.isNotEmpty(data)) {
            for (int i = 0; i < data.size(); i++) {
                selectMap.put(i, true);
            }
        }
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        if (holder instanceof ShareMorePicViewHolder) {
            ShareMorePicViewHolder viewHolder = (ShareMorePicViewHolder) holder;
            MaterialShareBean bean = data.get(position);
            AccessWebImage.with(mContext)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .load(bean.getUrl())
                    .apply(mRequestOptions)
                    .into(viewHolder.ivMorePic);
            // Detaching the old listener first keeps setChecked below from firing a listener left
            // over from this holder's previous position on a recycled view.
            viewHolder.cbMorePic.setOnCheckedChangeListener(null);
            // Boolean.TRUE.equals turns a missing entry into false rather than failing on unboxing
            // null.
            boolean selected = Boolean.TRUE.equals(selectMap.get(position));
            viewHolder.cbMorePic.setChecked(selected);
            viewHolder.viewShade.setVisibility(selected ? View.VISIBLE : View.GONE);
            // The lambda captures the bind-time position; it shows or hides the shade, updates the
            // map, and only then tells the listener.
            viewHolder.cbMorePic.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    viewHolder.viewShade.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.viewShade.setVisibility(View.GONE);
                }
                selectMap.put(position, b);
                if (mCheckListener != null) {
                    mCheckListener.onCheck(viewHolder.cbMorePic, position, b);
                }
            });
            // Tapping anywhere on the item flips the checkbox, which runs the listener above, so
            // item taps and checkbox taps share one path.
            viewHolder.itemView.setOnClickListener(v -> {
                viewHolder.cbMorePic.setChecked(!viewHolder.cbMorePic.isChecked());
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_sharedlg_share_more_pic_item,
                parent, false);
        return new ShareMorePicViewHolder(view);
    }

    public static class ShareMorePicViewHolder extends ViewHolder {
        public ImageView ivMorePic;
        public CheckBox cbMorePic;
        public View viewShade;

        public ShareMorePicViewHolder(View view) {
            super(view);
            ivMorePic = (ImageView) findView(R.id.iv_morePic);
            viewShade = findView(R.id.view_shade);
            cbMorePic = (CheckBox) findView(R.id.cb_morePic);
            // Replaces the CheckBox's default indicator with the module's own checked and
            // unchecked drawable.
            cbMorePic.setButtonDrawable(R.drawable.lib_sharedlg_share_morepic_check_bg);
        }
    }

    /**
     * Optional; when null, toggles still update selectMap but nothing is notified.
     */
    private MoreImgCheckListener mCheckListener;

    public void setCheckListener(MoreImgCheckListener checkListener) {
        mCheckListener = checkListener;
    }

    public interface MoreImgCheckListener {
        void onCheck(CheckBox view, int position, boolean isCheck);
    }
}
