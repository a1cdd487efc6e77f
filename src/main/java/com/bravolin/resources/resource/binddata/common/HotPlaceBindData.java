/*
 * Binds an image with clickable hot zones. bindHotPlace shows the container and creates one
 * HotComponentsView, whose point clicks map by index into mHotZoneList. It then loads the image
 * and the zone layout. A repeat call with the same URL skips reloading and only makes sure the
 * view is the container's first child.
 */
package com.bravolin.resources.resource.binddata.common;

import android.content.Context;

import com.bravolin.resources.entity.ComponentDataEntity;
import com.bravolin.resources.resource.binddata.base.BaseBindData;
import com.bravolin.resources.resource.view.ResourceNativeView;
import com.bravolin.resources.widget.model.ImgZonesBean;
import com.bravolin.resources.widget.view.HotComponentsView;

import java.util.List;

public class HotPlaceBindData extends BaseBindData< ResourceNativeView, HotComponentsView> {

    private HotComponentsView mHotComponentsView;
    private String mImgUrl;
    /**
     * Replaced on every bind, even when the image is unchanged, so clicks always use the newest
     * zone list.
     */
    private List<ComponentDataEntity.ComponentData.ImgZone.HotZones> mHotZoneList;

    public HotPlaceBindData(Context context,  ResourceNativeView resourceView) {
        super(context, resourceView);
    }

    @Override
    public void showLoading(CharSequence tip, int loadingSize, int tipSize) {
    }

    @Override
    public HotComponentsView getHostView() {
        return mHotComponentsView;
    }

    public void bindHotPlace(String url, List<ImgZonesBean> imgZonesBeans, List<ComponentDataEntity.ComponentData.ImgZone.HotZones> hotZoneList) {
        if (emptySafeCheck(url)) return;
        showResourceView();
        mHotZoneList = hotZoneList;
        if (mHotComponentsView == null) {
            mHotComponentsView = new HotComponentsView(mContext);
            mHotComponentsView.setOnPointClickListener(position -> {
                // Errors such as a position outside the list or a null list are caught and
                // printed, so such a tap has no effect.
                try {
                    goJumpLink(mHotZoneList.get(position).getJumpConfig());
                    reportResourcesClkBigData(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
        // Same URL and a non-empty container: the loaded image is kept. If another widget holds
        // the first slot, the hot-zone view is swapped back in without reloading.
        if (url.equals(mImgUrl) && mResourceView.getChildCount() > 0) {
            if (mResourceView.getChildAt(0) instanceof HotComponentsView) {
                return;
            }
            mResourceView.removeAllViews();
            mResourceView.addView(mHotComponentsView);
            return;
        }
        // Recorded only on the full path, so the same URL with an empty container still loads and
        // adds the view.
        mImgUrl = url;
        mHotComponentsView.setUrlData(mContext, url);
        mHotComponentsView.setImgZones(imgZonesBeans);
        addWidget(mHotComponentsView);
    }
}
