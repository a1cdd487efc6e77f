/*
 * Binds an access-slicing image widget into a ResourceNativeView. bindAccessSlicing checks the
 * slice type and the inherited widget type, then shows the container. It creates one
 * ImageComponentsView on first use, lays it out for the slice type with the given margins, and
 * reports an exposure. The click listener reads mDetails when the click happens, so each rebind
 * changes the jump target without registering a new listener.
 */
package com.bravolin.resources.resource.binddata.common;

import android.content.Context;
import android.view.View;

import com.bravolin.resources.entity.ComponentDataEntity;
import com.bravolin.resources.resource.binddata.base.BaseBindData;
import com.bravolin.resources.resource.view.ResourceNativeView;
import com.bravolin.resources.widget.view.ImageComponentsView;
import com.dalverix.library.framework.utils.EmptyUtil;

public class AccessSlicingBindData extends BaseBindData<ResourceNativeView, ImageComponentsView> {

    private ImageComponentsView mImageComponentsView;
    private ComponentDataEntity.ComponentData.Details mDetails;

    public AccessSlicingBindData(Context context, ResourceNativeView resourceView) {
        super(context, resourceView);
    }

    @Override
    public void showLoading(CharSequence tip, int loadingSize, int tipSize) {
    }

    @Override
    public ImageComponentsView getHostView() {
        return mImageComponentsView;
    }

    public void bindAccessSlicing(String sliceType, int[] margin, ComponentDataEntity.ComponentData.Details details) {
        if (emptySafeCheck(sliceType)) return;
        // Any widget type other than "access-slicing" hides the whole container instead of
        // binding. mWidgetType must be non-null here, or equals throws.
        if (!mWidgetType.equals("access-slicing")){
            mResourceView.setVisibility(View.GONE);
            return;
        }
        showResourceView();
        mDetails = details;
        // The view is created and added only once; later calls reuse it, so the container never
        // gets a second copy.
        if (mImageComponentsView == null) {
            mImageComponentsView = new ImageComponentsView(mContext);
            mResourceView.addView(mImageComponentsView);
            mImageComponentsView.setOnImageClickListener(view -> {
                if (EmptyUtil.isNotEmpty(mDetails)) {
                    goJumpLink(mDetails.getJumpConfig());
                    reportResourcesClkBigData();
                }
            });
        }
        mImageComponentsView.setLayoutSliceType(mContext, sliceType, true);
        // margin needs at least two entries: index 0 and 1 feed the third and fourth setMargin
        // arguments, while the first two stay 0.
        mImageComponentsView.setMargin(0,0,margin[0],margin[1]);
        reportResourcesExpBigData();
    }
}
