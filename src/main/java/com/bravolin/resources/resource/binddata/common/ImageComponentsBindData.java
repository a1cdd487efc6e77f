/*
 * Binds marketing pictures in two forms: a single picture from one detail, or a multi-image layout
 * from a URL list with per-index details. Both overloads share one ImageComponentsView, created on
 * first use, and re-register its click listener on each call. Each skips reloading when the same
 * images are already bound. mImgUrl and mImgUrls record which form was bound last, and each
 * overload clears the other's record, so switching forms always reloads.
 */
package com.bravolin.resources.resource.binddata.common;

import android.content.Context;

import com.bravolin.resources.entity.ComponentDataEntity;
import com.bravolin.resources.resource.binddata.base.BaseBindData;
import com.bravolin.resources.resource.view.ResourceNativeView;
import com.bravolin.resources.widget.view.ImageComponentsView;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageComponentsBindData extends BaseBindData<ResourceNativeView, ImageComponentsView> {

    private ImageComponentsView mImageComponentsView;
    /**
     * Picture URL of the last single-image bind; null after a list bind.
     */
    private String mImgUrl;
    /**
     * URLs of the last list bind; empty after a single-image bind.
     */
    private List<String> mImgUrls = new ArrayList<>(3);
    private ComponentDataEntity.ComponentData.Details mDetails;
    private List<ComponentDataEntity.ComponentData.Details> mDetailList;

    public ImageComponentsBindData(Context context, ResourceNativeView resourceView) {
        super(context, resourceView);
    }

    @Override
    public void showLoading(CharSequence tip, int loadingSize, int tipSize) {
    }

    @Override
    public ImageComponentsView getHostView() {
        return mImageComponentsView;
    }

    public void bindMarketingPicture(ComponentDataEntity.ComponentData.Details details) {
        if (emptySafeCheck(details)) return;
        showResourceView();
        mDetails = details;
        if (mImageComponentsView == null) {
            mImageComponentsView = new ImageComponentsView(mContext);
            mImageComponentsView.setRoundingRadius(DensityUtil.dipToPx(2f));
        }
        // Registered on every call, replacing any list-form listener the other overload set on the
        // shared view.
        mImageComponentsView.setOnImageClickListener(view -> {
            if (EmptyUtil.isNotEmpty(mDetails)) {
                goJumpLink(mDetails.getJumpConfig());
                reportResourcesClkBigData();
            }
        });
        // details.getPicture() must be non-null, or equals throws. When that picture is already
        // bound, only the container's first child is checked and restored.
        if (details.getPicture().equals(mImgUrl) && mResourceView.getChildCount() > 0) {
            if (mResourceView.getChildAt(0) instanceof ImageComponentsView) {
                return;
            }
            mResourceView.removeAllViews();
            mResourceView.addView(mImageComponentsView);
            return;
        }
        mImgUrl = details.getPicture();
        // Clearing the list record makes a later list bind with the old URLs reload instead of
        // matching.
        mImgUrls.clear();
        mImageComponentsView.setLayoutType(mContext, mImgUrl);
        addWidget(mImageComponentsView);
    }

    public void bindMarketingPicture(List<String> imgUrls, int layoutType, List<ComponentDataEntity.ComponentData.Details> details) {
        if (emptySafeCheck(imgUrls)) return;
        showResourceView();
        mDetailList = details;
        if (mImageComponentsView == null) {
            mImageComponentsView = new ImageComponentsView(mContext);
            mImageComponentsView.setRoundingRadius(DensityUtil.dipToPx(2f));
        }
        // position indexes mDetailList, so details is expected to line up with imgUrls by index.
        mImageComponentsView.setOnImageClickListener(position -> {
            if (EmptyUtil.isNotEmpty(mDetailList)) {
                goJumpLink(mDetailList.get(position).getJumpConfig());
                reportResourcesClkBigData(position);
            }
        });
        // Compares element by element. Any differing URL breaks out to a full reload, and reaching
        // the last index means nothing changed. E.g. old [a,b] and new [a,b] reach i=1 and return;
        // new [a,c] breaks at i=1. With an empty container the loop ends and falls through to a
        // reload.
        if (EmptyUtil.isNotEmpty(mImgUrls) && mImgUrls.size() == imgUrls.size()) {
            String url;
            for (int i = 0; i < mImgUrls.size(); i++) {
                url = mImgUrls.get(i);
                if (!url.equals(imgUrls.get(i))) break;
                if (i == mImgUrls.size() - 1) {
                    if (mResourceView.getChildCount() > 0) {
                        if (mResourceView.getChildAt(0) instanceof ImageComponentsView) {
                            return;
                        }
                        mResourceView.removeAllViews();
                        mResourceView.addView(mImageComponentsView);
                        return;
                    }
                }
            }
        }
        mImgUrls.clear();
        mImgUrls.addAll(imgUrls);
        // Clears the single-image record so a later single bind with any picture reloads.
        mImgUrl = null;
        mImageComponentsView.setLayoutType(mContext, layoutType, imgUrls, 0);
        addWidget(mImageComponentsView);
    }
}
