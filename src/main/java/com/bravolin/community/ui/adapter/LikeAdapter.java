/*
 * Shows the avatars of users who liked a post, drawn from the list EssayAdapter builds and
 * patches, and never more than MAX_COUNT of them, even when the list is longer.
 */
package com.bravolin.community.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravolin.base.utils.ImageUtils;
import com.bravolin.community.model.LikeData;
import com.bravolin.material.R;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

import java.util.List;

/**
 * description：用户点赞展示头像item
 */

public class LikeAdapter extends BaseAdapter<LikeData.Entity> {
    private final int MAX_COUNT = 3;

    public LikeAdapter(List<LikeData.Entity> data) {
        super(data);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        LikeData.Entity entity = data.get(position);
        ImageView likeIv = holder.itemView.findViewById(R.id.iv_item_like_avatar);
        // An empty head image URL gets the default photo instead of a network load.
        if (TextUtils.isEmpty(entity.headImage)) {
            likeIv.setImageResource(R.drawable.icon_empty_photo);
        } else {
            ImageUtils.loadHeadImage(likeIv.getContext(), entity.headImage, likeIv,likeIv.getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_17),true);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.module_material_item_like, parent, false));
    }

    @Override
    public int getItemCount() {
        // Caps the rows at MAX_COUNT; for example, 5 likers show 3, and an entry inserted at
        // position 0 pushes the oldest visible one past the cap.
        return data.size() > MAX_COUNT ? MAX_COUNT : data.size();
    }
}
