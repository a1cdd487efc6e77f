/*
 * Card holder for image-only materials. The constructor casts the item view to its card and takes
 * the nine-grid and the header's more-icon. bindData passes the bean, the image options and the
 * header-image flag on to the card. A click on the share area chooses a one-picture or
 * many-picture share by image count, then reports the material id through gatherData.
 */
package com.bravolin.material.ui.viewholder;

import android.app.Activity;
import android.view.View;

import com.bravolin.material.R;
import com.bravolin.material.model.MaterialBean;
import com.bravolin.material.model.MaterialImgBean;
import com.bravolin.material.ui.view.NineGridView;
import com.bravolin.material.ui.view.cardview.OnlyImgCardView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 仅图片的视图处理
 */
public class OnlyImagesViewHolder extends BaseMaterialViewHolder implements View.OnClickListener {
    private static final String TAG = "OnlyImagesViewHolder";
    private OnlyImgCardView mCardView;
    public NineGridView mNineGridView;

    public OnlyImagesViewHolder(Activity activity, View itemView) {
        super(activity, itemView);
        // The item view must be an OnlyImgCardView, or this cast throws ClassCastException.
        mCardView = (OnlyImgCardView) itemView;
        mNineGridView = mCardView.getNineGridView();
        mMoreIv = mCardView.getHeaderCardView().getMoreIv();
    }

    /**
     * 数据绑定
     */
    public void bindData(MaterialBean mBean, RequestOptions requestOption, boolean isDetail) {
        this.mCardView.bindData(mBean, requestOption, isDetail, isHeaderImageCheck());
    }

    @Override
    public void onClick(View v) {
        // The superclass handles every click first; only the share area adds behaviour here.
        super.onClick(v);
        if (v.getId() == R.id.ll_shareHot) {
            // onClick reads the inherited mBean field, not the parameter given to bindData.
            shareOnlyImage(mBean);
            gatherData(mBean.getMaterialId());
        }
    }

    /**
     * 仅图片
     */
    private void shareOnlyImage(MaterialBean materialBean) {
        if (!EmptyUtil.isEmpty(materialBean)) {
            List<MaterialImgBean> imageUrls = materialBean.getImageUrls();  //有图片
            if (!EmptyUtil.isEmpty(imageUrls)) {
                int imgSize = imageUrls.size();
                // One image goes to the single-picture share together with the list, and two or
                // more go to the multi-picture share. The false flag here contrasts with the
                // text-and-image holder, which passes true.
                if (imgSize == 1)
                    runShareOnePic(materialBean, imageUrls, false);
                else if (imgSize > 1)
                    runShareMorePic(materialBean, false);
            }
        }
    }
}
