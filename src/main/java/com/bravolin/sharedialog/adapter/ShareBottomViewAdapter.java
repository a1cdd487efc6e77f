/*
 * Binds the list of share targets: each ShareBottomBean.ShareBarItems becomes an icon, a title and
 * up to three overlay badges. One flag, isClickable, set through setClickable, drives the
 * greyed-out look: the title colour, the WeChat icon variants, the limit badge on the WeChat items
 * and whether the auto badge may appear. onCreateViewHolder stretches cells to share the screen
 * width when there are fewer than five items. onBind resets and re-decides every badge each time,
 * because a holder may be bound again to another item.
 */
package com.bravolin.sharedialog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bravolin.sharedialog.R;
import com.dalverix.library.framework.utils.ScreenUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.dalverix.library.sharewidget.bean.ShareBottomBean;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.bumptech.glide.request.RequestOptions;

public class ShareBottomViewAdapter extends BaseAdapter<ShareBottomBean.ShareBarItems> {

    private Context mContext;

    /**
     * This only stores the flag; rows already bound keep their look until they are bound again.
     */
    public void setClickable(boolean clickable) {
        isClickable = clickable;
    }

    private boolean isClickable = true;

    public ShareBottomViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // A holder that is not a ShareBottomViewHolder is left unbound.
        if (holder instanceof ShareBottomViewHolder) {
            ShareBottomViewHolder shareBottomViewHolder = (ShareBottomViewHolder) holder;
            ShareBottomBean.ShareBarItems shareBarItems = data.get(position);
            showView(shareBottomViewHolder.ivIcon, shareBottomViewHolder.tvName, shareBarItems);
            // The badge is hidden first so a holder bound earlier to a badged item does not keep
            // that badge.
            shareBottomViewHolder.ivProgram.setVisibility(View.GONE);//角标显示
            if ("miniProgram".equals(shareBarItems.getShareContentType())) {//是否是小程序
                shareBottomViewHolder.ivProgram.setVisibility(View.VISIBLE);//角标显示
                shareBottomViewHolder.ivProgram.setImageResource(R.drawable.lib_sharedlg_share_small_routine);
            }

            // Checked after the mini program case, so a positive subscript icon replaces the mini
            // program badge on the same item.
            if (shareBarItems.getSubscriptIcon() > 0) {
                shareBottomViewHolder.ivProgram.setVisibility(View.VISIBLE);//角标显示
                shareBottomViewHolder.ivProgram.setImageResource(shareBarItems.getSubscriptIcon());
            }

            // The limit badge shows only for the two WeChat items when not clickable, and the auto
            // badge only for the timeline item when clickable and flagged, so the two never show
            // together.
            shareBottomViewHolder.ivLimit.setVisibility(View.GONE);
            shareBottomViewHolder.ivAuto.setVisibility(View.GONE);
            if ("icon_share_to_wechat_session".equals(shareBarItems.getItemIcon()) ||
                    "icon_share_to_wechat_timeline".equals(shareBarItems.getItemIcon())) {
                if (!isClickable) {
                    shareBottomViewHolder.ivLimit.setVisibility(View.VISIBLE);
                    shareBottomViewHolder.ivLimit.setImageResource(R.drawable.lib_sharedlg_wechat_limit);
                }
            }

            if ("icon_share_to_wechat_timeline".equals(shareBarItems.getItemIcon())
                    && shareBarItems.isShowAutoIcon()) {
                if (isClickable) {
                    shareBottomViewHolder.ivAuto.setVisibility(View.VISIBLE);
                    shareBottomViewHolder.ivAuto.setImageResource(R.drawable.lib_sharedlg_share_auto);
                }
            }

        }

    }

    private void showView(ImageView imageView, TextView textView, ShareBottomBean.ShareBarItems item) {
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.lib_sharedlg_color_333333));
        textView.setText(item.getItemTitle());
        // This second call sets the final colour: grey when not clickable, the normal dark colour
        // otherwise.
        textView.setTextColor(!isClickable ? ContextCompat.getColor(mContext, R.color.lib_sharedlg_color_d2d2d2) : ContextCompat.getColor(mContext, R.color.lib_sharedlg_color_333333));

        String itemIcon = item.getItemIcon();
        if (itemIcon.startsWith("http://") || itemIcon.startsWith("https://")) {
            AccessWebImage.with(mContext).load(itemIcon)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(90))
                    .apply(new RequestOptions()
                            .error(R.drawable.lib_base_img_default))
                    .into(imageView);
        } else {
            //加载本地icon
            if (itemIcon.equals("icon_share_to_wechat_session")) {
                // The two WeChat icons switch to their unused variants when not clickable, while
                // the other local icons ignore the flag; an unknown name sets no image, so the
                // view keeps what it already showed.
                imageView.setImageResource(isClickable ? R.drawable.lib_sharedlg_share_wechat_session : R.drawable.lib_sharedlg_share_wechat_session_unused);
            } else if (itemIcon.equals("icon_share_to_wechat_timeline")) {
                imageView.setImageResource(isClickable ? R.drawable.lib_sharedlg_share_wechat_moment : R.drawable.lib_sharedlg_share_wechat_moment_unused);
            } else if (itemIcon.equals("icon_copy_to_clipboard")) {
                imageView.setImageResource(R.drawable.lib_sharedlg_share_copy_url);
            } else if (itemIcon.equals("icon_save_to_album")) {
                imageView.setImageResource(R.drawable.lib_sharedlg_share_save_image);
            } else if ("icon_share_to_whatsapp".equals(itemIcon)) {
                imageView.setImageResource(R.drawable.lib_sharedlg_menu_whats_app);
            }
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.lib_sharedlg_dialog_share_bottom_layout_item, group, false);
        // With fewer than five items, each cell gets an equal share of the screen width minus the
        // spacing on both sides, e.g. (1080 - 2 * 36) / 4 = 252 for four items; with five or more,
        // the width from the layout is kept.
        if (getItemCount() < 5) {
            ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
            int screenWidth = ScreenUtil.getScreenWidth();//获取屏幕宽度

            int dimensionPixelSize = mContext.getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_12);

            layoutParams.width = (screenWidth - dimensionPixelSize * 2) / getItemCount();//实际-两边间距/实际数量
        }
        return new ShareBottomViewHolder(inflate);
    }

    public static class ShareBottomViewHolder extends ViewHolder {
        public ImageView ivProgram, ivLimit, ivIcon,ivAuto;//ivProgram：角标图；ivLimit:屏蔽图
        public TextView tvName;

        public ShareBottomViewHolder(View view) {
            super(view);
            ivProgram = findView(R.id.iv_program);
            ivLimit = findView(R.id.iv_limit);
            ivIcon = findView(R.id.iv_icon);
            tvName = findView(R.id.tv_name);
            ivAuto = findView(R.id.iv_auto);
        }
    }
}
