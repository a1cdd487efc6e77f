/*
 * Card holder for text-only materials. It casts the item view to its card and takes the header's
 * more-icon. Binding goes to the card with both the header-image and gambit flags. A click on the
 * share area shares the text through runShareOnlyWod, then reports the material id.
 */
package com.bravolin.material.ui.viewholder;

import android.app.Activity;
import android.view.View;

import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.ui.view.cardview.OnlyWordCardView;

/**
 * 仅文字的视图处理
 */
public class OnlyWordViewHolder extends BaseMaterialViewHolder implements View.OnClickListener {
    private OnlyWordCardView mCardView;

    public OnlyWordViewHolder(Activity activity, View itemView) {
        super(activity, itemView);
        mCardView = (OnlyWordCardView) itemView;
        mMoreIv = mCardView.getHeaderCardView().getMoreIv();
    }

    /**
     * 数据绑定
     */
    public void bindData(MaterialBean mBean, boolean isDetail) {
        this.mCardView.bindData(mBean, isDetail, isHeaderImageCheck(), isGambitCheck());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_shareHot) {
            runShareOnlyWod(mBean);
            gatherData(mBean.getMaterialId());
        }
    }
}
