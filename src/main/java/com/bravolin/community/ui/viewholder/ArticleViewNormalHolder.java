/*
 * Renders a text-only community post and shares its intro text. The constructor applies the
 * card-background and option-only footer switches, and the share icon copies contentIntro to the
 * clipboard before offering two share targets through the share builder.
 */
package com.bravolin.community.ui.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bravolin.community.buriedpoint.event.CommunityClickEvent;
import com.bravolin.community.model.EssayEntity;
import com.bravolin.material.R;
import com.bravolin.material.ui.dialog.ShareCustomPopup;
import com.bravolin.material.utils.Utils;
import com.dalverix.sdk.wechat.sharekit.reconstruction.WXManager;

public class ArticleViewNormalHolder extends BaseArticleViewHolder implements View.OnClickListener {

    private ConstraintLayout normalItemBg;

    /**
     * showOption leaves only the header option icon; the footer icons become INVISIBLE, so the row
     * keeps its layout.
     */
    public ArticleViewNormalHolder(@NonNull View itemView, boolean showBg, boolean showOption, boolean hasLine) {
        super(itemView, hasLine, showOption);
        if (showBg) {
            normalItemBg = itemView.findViewById(R.id.constraint_item_essay);
            normalItemBg.setBackgroundResource(R.drawable.module_material_essay_card_bg);
        }
        if (showOption) {
            //只展示option
            headerOptionIv.setVisibility(View.VISIBLE);
            footerLikeIv.setVisibility(View.INVISIBLE);
            footerCommentIv.setVisibility(View.INVISIBLE);
            footerShareIv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base click handler runs first; only the share icon adds behaviour here.
        super.onClick(v);
        if (v.getId() == R.id.iv_footer_share) {
            runShareOnlyWod(mBean);
            shareBuriedPoint(CommunityClickEvent.ABM_SHEQU_FEEDSHARE_1);
        }
    }

    /**
     * 文本分享 - 分享到朋友圈、微信
     *
     * @param data 素材
     */
    private void runShareOnlyWod(EssayEntity data) {
        //分享的是contentIntro这个字段值
        Utils.clipboard(mContext, data.contentIntro);
        ShareCustomPopup shareCustomPopup = new ShareCustomPopup(mContext, ((view, position) -> {
            // Desc and title both carry contentIntro with share type 4098; positions 0 and 1
            // differ only in setWXType and the tracking event, and any other position does
            // nothing.
            WXManager.Builder builder = WXManager.getInstance().builder().setDesc(data.contentIntro).setTitle(data.contentIntro).setShareType(4098);
            switch (position) {
                case 0:
                    builder.setWXType(4352);
                    builder.share();
                    shareBuriedPoint(CommunityClickEvent.ABM_SHEQU_FEEDSHARE_2);
                    break;
                case 1:
                    builder.setWXType(4353);
                    builder.share();
                    shareBuriedPoint(CommunityClickEvent.ABM_SHEQU_FEEDSHARE_3);
                    break;
            }
        }));
        shareCustomPopup.setOnlyShare(true).show();
    }

}
