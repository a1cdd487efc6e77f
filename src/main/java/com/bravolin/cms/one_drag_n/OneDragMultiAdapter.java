/*
 * Binds a list of OneDragMultiBean items into rows inflated from lib_cms_one_drag_n_layout_item.
 * onCreateViewHolder builds a BoutiqueProjectViewHolder that looks up its four views once, and
 * onBind fills them from the bean at that position in the inherited data list. The learner count
 * is formatted by CmsFormatUtil and suffixed with "人已学", and the teacher avatar is loaded as a
 * rounded image.
 */
package com.bravolin.cms.one_drag_n;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravolin.cms.R;
import com.bravolin.cms.bean.OneDragMultiBean;
import com.bravolin.cms.utils.CmsFormatUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.webimage.transformation.OptionalRoundedCorners;
import com.blankj.utilcode.util.SizeUtils;

public class OneDragMultiAdapter extends BaseAdapter<OneDragMultiBean> {

    /**
     * Context handed to AccessWebImage for avatar loading; onCreateViewHolder inflates with the
     * parent's context instead.
     */
    private Context mContext;

    public OneDragMultiAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof BoutiqueProjectViewHolder) {
            BoutiqueProjectViewHolder boutiqueProjectViewHolder = (BoutiqueProjectViewHolder) holder;
            OneDragMultiBean oneDragMultiBean = data.get(position);

            boutiqueProjectViewHolder.mTvLearnNum.setText(CmsFormatUtil.formatCount(oneDragMultiBean.getLearnNum()) + "人已学");
            boutiqueProjectViewHolder.mTvTitle.setText(oneDragMultiBean.getTitle());

            // The teacher avatar and name are set only when isValidTeacherInfo() is true.
            // Otherwise those views are cleared.
            if (oneDragMultiBean.isValidTeacherInfo()) {
                // The avatar gets 8dp rounding on all four corners and is requested with a WebP
                // suffix at quality 90.
                AccessWebImage.with(mContext)
                        .transformation(new OptionalRoundedCorners(SizeUtils.dp2px(8), new boolean[]{true, true, true, true}))
                        .load(oneDragMultiBean.getTeacherInfo().getImgUrl())
                        .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                        .into(boutiqueProjectViewHolder.mIvTeacherAvatar);

                boutiqueProjectViewHolder.mTvTeacherName.setText(oneDragMultiBean.getTeacherInfo().getName());
            } else {
                // Clearing matters because row views are reused: without it, a row for an item
                // with no valid teacher would keep the avatar and name of an earlier item.
                boutiqueProjectViewHolder.mIvTeacherAvatar.setImageDrawable(null);
                boutiqueProjectViewHolder.mTvTeacherName.setText("");
            }
        }
    }

    @Override
    public BoutiqueProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BoutiqueProjectViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lib_cms_one_drag_n_layout_item, parent, false));
    }

    public static class BoutiqueProjectViewHolder extends ViewHolder {


        private TextView mTvTitle;
        private TextView mTvLearnNum;
        private ImageView mIvTeacherAvatar;
        private TextView mTvTeacherName;

        /**
         * Views are looked up once here, so onBind does not repeat findViewById each time it fills
         * a row.
         */
        public BoutiqueProjectViewHolder(View itemView) {
            super(itemView);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvLearnNum = itemView.findViewById(R.id.tv_learn_num);
            mIvTeacherAvatar = itemView.findViewById(R.id.teacher_avatar);
            mTvTeacherName = itemView.findViewById(R.id.teacher_name);
        }
    }
}
