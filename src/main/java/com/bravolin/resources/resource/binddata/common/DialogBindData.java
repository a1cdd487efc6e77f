/*
 * Fills a resource dialog with a single picture. bindModelComp makes the container visible and
 * creates one ImageComponentsView with 2dp corners on the first call. It then lays the view out
 * for the dialog from the detail's picture and reports an exposure. A click dismisses the dialog
 * given to the constructor, then follows the jump link and reports. The listener reads mDetails
 * when the click happens, so a rebind updates the target.
 */
package com.bravolin.resources.resource.binddata.common;

import android.content.Context;
import android.view.View;

import com.bravolin.resources.entity.ComponentDataEntity;
import com.bravolin.resources.resource.binddata.base.BaseBindData;
import com.bravolin.resources.resource.view.ResourceNativeView;
import com.bravolin.resources.resource.view.base.BaseResourceDlg;
import com.bravolin.resources.widget.view.ImageComponentsView;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

public class DialogBindData extends BaseBindData<ResourceNativeView, ImageComponentsView> {

    private ImageComponentsView mImageComponentsView;
    /**
     * May be null; the click handler then skips dismissal and still jumps and reports.
     */
    private BaseResourceDlg mResourceDlg;
    private ComponentDataEntity.ComponentData.Details mDetails;

    public DialogBindData(Context context, ResourceNativeView resourceView, BaseResourceDlg dlg) {
        super(context, resourceView);
        mResourceDlg = dlg;
    }

    @Override
    public void showLoading(CharSequence tip, int loadingSize, int tipSize) {
    }

    @Override
    public ImageComponentsView getHostView() {
        return mImageComponentsView;
    }

    public void bindModelComp(ComponentDataEntity.ComponentData.Details details) {
        if (emptySafeCheck(details)) return;
        // Only GONE is lifted to VISIBLE; an INVISIBLE container is left as it is.
        if (mResourceView.getVisibility() == View.GONE) {
            mResourceView.setVisibility(View.VISIBLE);
        }
        mDetails = details;
        if (mImageComponentsView == null) {
            mImageComponentsView = new ImageComponentsView(mContext);
            mImageComponentsView.setRoundingRadius(DensityUtil.dipToPx(2f));
            mResourceView.addView(mImageComponentsView);
            mImageComponentsView.setOnImageClickListener(v -> {
                if (EmptyUtil.isNotEmpty(mDetails)) {
                    // Dismissed first, then the jump link and the click report run, in that order.
                    if (mResourceDlg != null) mResourceDlg.dismiss();
                    goJumpLink(mDetails.getJumpConfig());
                    reportResourcesClkBigData();
                }
            });
        }
        mImageComponentsView.setLayoutTypeForDialog(mContext, details.getPicture());
        reportResourcesExpBigData();
    }
}
