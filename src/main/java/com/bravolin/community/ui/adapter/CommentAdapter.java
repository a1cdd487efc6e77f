/*
 * Binds comment rows. Each row shows the avatar, nickname, comment text, formatted comment time
 * and a level badge chosen by how long ago the commenter registered. The registration time arrives
 * in seconds and is scaled to milliseconds before getUserLevelIcon compares it with the current
 * clock through DateUtil. getLastData exposes the final loaded item.
 */
package com.bravolin.community.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.base.utils.DateUtil;
import com.bravolin.base.utils.FormatUtil;
import com.bravolin.base.utils.ImageUtils;
import com.bravolin.community.model.CommentListResponse;
import com.bravolin.material.R;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;

import java.util.Date;
import java.util.List;

public class CommentAdapter extends BaseAdapter<CommentListResponse.CommentData> {

    @Override
    protected void onBind(ViewHolder holder, int position) {
        ImageView ivHeader = holder.itemView.findViewById(R.id.iv_comment_avatar);
        TextView tvName = holder.itemView.findViewById(R.id.tv_comment_name);
        ImageView ivLevel = holder.itemView.findViewById(R.id.iv_comment_level);
        TextView tvContent = holder.itemView.findViewById(R.id.tv_comment_content);
        TextView tvTime = holder.itemView.findViewById(R.id.tv_comment_time);
        CommentListResponse.CommentData data = this.data.get(position);
        // Converts seconds to milliseconds.
        final long regDate = data.userRegTime * 1000L;
        int imgRes = getUserLevelIcon(regDate, System.currentTimeMillis());
        ivLevel.setImageResource(imgRes);
        // With no avatar URL the placeholder drawable is set explicitly, which also replaces any
        // image left on a recycled row.
        if (!TextUtils.isEmpty(data.headImage)) {
            ImageUtils.loadHeadImage(ivHeader.getContext(), data.headImage, ivHeader, ivHeader.getResources()
                    .getDimensionPixelSize(R.dimen.lib_sharedlg_dp_32), true);
        } else {
            ivHeader.setImageResource(R.drawable.icon_empty_photo);
        }
        tvName.setText(data.nickname);
        tvContent.setText(data.comment);
        // commentTime is passed unchanged to the feed-time formatter.
        tvTime.setText(FormatUtil.formatFeedsTime(data.commentTime));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.module_material_item_comment, parent, false));
    }

    /**
     * Maps membership length to a badge. Fewer than 365 days gives the beginner icon, each further
     * 365-day band gives levels one to five, and from 2190 days on the beginner icon is returned
     * again. Example: 800 days falls in the band from 730 to 1094 and gives level two. Any
     * exception during the date calculation leaves the beginner default in place.
     */
    private int getUserLevelIcon(long regTime, long currTime) {
        int iconResId = R.drawable.module_material_icon_user_level_beginner;
        try {
            Date curDate = new Date(currTime);
            Date registerDate = new Date(regTime);
            int days = DateUtil.getDistanceOfTwoDate(registerDate, curDate);
            if (days < 365) {
                iconResId = R.drawable.module_material_icon_user_level_beginner;
            } else if (days < 365 * 2) {
                iconResId = R.drawable.module_material_icon_user_level_one;
            } else if (days < 365 * 3) {
                iconResId = R.drawable.module_material_icon_user_level_two;
            } else if (days < 365 * 4) {
                iconResId = R.drawable.module_material_icon_user_level_three;
            } else if (days < 365 * 5) {
                iconResId = R.drawable.module_material_icon_user_level_four;
            } else if (days < 365 * 6) {
                iconResId = R.drawable.module_material_icon_user_level_five;
            } else {
                iconResId = R.drawable.module_material_icon_user_level_beginner;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconResId;
    }

    /**
     * Returns null when the list is null or empty; otherwise returns the bottom item.
     */
    public CommentListResponse.CommentData getLastData() {
        List<CommentListResponse.CommentData> list = getData();
        if (list != null && list.size() > 0) {
            return list.get(list.size() - 1);
        }
        return null;
    }
}
