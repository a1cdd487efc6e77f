/*
 * Card holder for materials that mix text and images. The constructor casts the item view to its
 * card and takes the nine-grid and the header's more-icon. bindData passes the options plus the
 * header-image and gambit flags to the card. A click on the share area shares one or several
 * pictures with the flag set to true.
 */
package com.bravolin.material.ui.viewholder;

import android.app.Activity;
import android.view.View;

import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.ui.view.NineGridView;
import com.bravolin.material.ui.view.cardview.WordAndImgCardView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 图文混排的视图处理
 */
public class WordAndImagesViewHolder extends BaseMaterialViewHolder implements View.OnClickListener {
    private static final String TAG = "WordAndImagesViewHolder";
    private WordAndImgCardView mCardView;
    public NineGridView mNineGridView;

    public WordAndImagesViewHolder(Activity activity, View itemView) {
        super(activity, itemView);
        mCardView = (WordAndImgCardView) itemView;
        mNineGridView = mCardView.getNineGridView();
        mMoreIv = mCardView.getHeaderCardView().getMoreIv();
    }

    /**
     * 数据绑定
     */
    public void bindData(MaterialBean mBean, RequestOptions requestOption, boolean isDetail) {
        this.mCardView.bindData(mBean, requestOption, isDetail, isHeaderImageCheck(), isGambitCheck());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ll_shareHot) {
            // A missing bean or an empty image list returns before any sharing, so gatherData is
            // not called in that case either.
            if (EmptyUtil.isEmpty(mBean) || EmptyUtil.isEmpty(mBean.getImageUrls())) return;
            List<MaterialImgBean> imageUrls = mBean.getImageUrls();
            // A single image uses the one-picture share with the list; more than one uses the
            // multi-picture share.
            if (imageUrls.size() == 1) runShareOnePic(mBean, imageUrls, true);
            else if (imageUrls.size() > 1) runShareMorePic(mBean, true);
            gatherData(mBean.getMaterialId());
        }
    }
}
