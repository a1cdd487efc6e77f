/*
 * Binds a hot spot component to a view that shows one picture with clickable zones, and reports
 * clicks and exposure for tracking. postDataToUI takes the first image zone of the bean, scales
 * each zone rectangle from a 375-unit design width to the screen width, and hands the picture, the
 * scaled rectangles and a click handler to the view. performExposure reuses the zone list kept by
 * postDataToUI, so exposure reports the zones of the most recently bound bean. A click jumps
 * through Cms.business and then sends a click tracking event; both are skipped when no business is
 * set.
 */
package com.dalverix.library.cms.component.hotspot;

import android.view.View;
import android.view.ViewGroup;

import com.dalverix.library.cms.Cms;
import com.dalverix.library.cms.adapter.holder.CMSBaseViewHolder;
import com.dalverix.library.cms.bury.BuryInfo;
import com.dalverix.library.cms.component.bury.CMSBuryType;
import com.dalverix.library.cms.component.hotspot.bean.ImgZonesBean;
import com.dalverix.library.cms.model.HotComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.cms.model.info.JumpConfigInfo;
import com.dalverix.library.cms.utils.BuryUtils;
import com.dalverix.library.cms.view.HotComponentsView;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.framework.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热区组件
 */
public class HotComponentsViewHolder extends CMSBaseViewHolder<HotComponentBean> {

    /**
     * Last bound bean; performExposure reads its remark and containerId.
     */
    private HotComponentBean hotComponentBean; //组件bean
    private HotComponentsView hotComponentsView;
    /**
     * Unscaled zones of the first image zone from the last postDataToUI, or null when it had none;
     * indexes match click positions and exposure area locations.
     */
    private List<HotComponentBean.ImgZone.HotZones> hotZones;

    /**
     * Creates the view in code with full parent width and wrap-content height.
     */
    public static HotComponentsViewHolder newInstance(ViewGroup parent) {
        HotComponentsView hotComponentsView = new HotComponentsView(parent.getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        hotComponentsView.setLayoutParams(layoutParams);
        return new HotComponentsViewHolder(hotComponentsView);
    }

    public HotComponentsViewHolder(View itemView) {
        super(itemView);
        // The cast requires the item view to be a HotComponentsView; any other view throws
        // ClassCastException here.
        hotComponentsView = (HotComponentsView) itemView;
    }

    @Override
    public void postDataToUI(HotComponentBean hotComponentBean) {
        this.hotComponentBean = hotComponentBean;
        // Cleared first so a reused holder never keeps the previous bean's zones for the fallback
        // below or for performExposure.
        hotZones = null;
        //屏幕适配：热区坐标按375宽度换算到屏幕宽度
        if (EmptyUtil.isNotEmpty(hotComponentBean.getImgZone())) {
            int screenWidth = ScreenUtil.getScreenWidth();
            // Only the first image zone is used; any further entries are ignored.
            if (EmptyUtil.isNotEmpty(hotComponentBean.getImgZone().get(0))){
                hotZones = hotComponentBean.getImgZone().get(0).getHotZones();
                if (EmptyUtil.isNotEmpty(hotZones)){
                    int hotZonesSize = hotZones.size();
                    List<ImgZonesBean> imgZonesList = new ArrayList<>(hotZonesSize);
                    for (int i = 0; i < hotZonesSize; i++) {
                        HotComponentBean.ImgZone.HotZones hotZonesBean = hotZones.get(i);
                        // Every coordinate is scaled by screenWidth/375, vertical ones too,
                        // keeping the zone's shape. Example: screen 1080, left 75, width 150 gives
                        // left 75*1080/375 = 216 and right 225*1080/375 = 648.
                        float left = (float) (hotZonesBean.getLeft() * screenWidth / 375D);
                        float right = (float) ((hotZonesBean.getLeft() + hotZonesBean.getWidth()) * screenWidth / 375D);
                        float top = (float) (hotZonesBean.getTop() * screenWidth / 375D);
                        float bottom = (float) ((hotZonesBean.getTop() + hotZonesBean.getHeight()) * screenWidth / 375D);
                        ImgZonesBean imgZonesBean = new ImgZonesBean(left, right, top, bottom);
                        imgZonesList.add(imgZonesBean);
                    }
                    // Scaled rectangles and raw zones go in the same order, so one click position
                    // indexes both lists alike.
                    bindHotPlace(hotComponentBean, hotComponentBean.getImgZone().get(0).getPicture(), imgZonesList, hotZones);
                }
            }
        }
        // Reached when there is no image zone, the first is empty or it has no hot zones; the view
        // then gets an empty URL and empty lists instead of the previous item's data.
        if (!EmptyUtil.isNotEmpty(hotZones)) {
            bindHotPlace(hotComponentBean, "", new ArrayList<>(), new ArrayList<>());
        }
    }

    private void bindHotPlace(HotComponentBean cMSComponentBean, String imageUrl, List<ImgZonesBean> list, List<HotComponentBean.ImgZone.HotZones> hotZonesBeanList) {
        if (hotComponentsView != null) {
            // The listener is replaced on every bind, so clicks resolve against the latest zone
            // list; a position outside it throws inside the try and is only printed.
            hotComponentsView.setOnPointClickListener((position) -> {
                try {
                    HotComponentBean.ImgZone.HotZones hotZonesBean = hotZonesBeanList.get(position);
                    JumpConfigInfo jumpConfigInfo = hotZonesBean.getJumpConfig();
                    if (Cms.business != null) {
                        // The jump runs before the tracking event and uses only the zone's jump
                        // config; the other arguments are null or empty.
                        Cms.business.jump(null, "", jumpConfigInfo, "");
                        String url = hotZonesBean.getJumpConfig() == null ? "" : hotZonesBean.getJumpConfig().getUrl();
                        String linkType = BuryUtils.getLinkTypeName(hotZonesBean.getLinkType());
                        // Zero-based zone index, the same numbering performExposure uses.
                        String areaLocation = String.valueOf(position);
                        String remark = cMSComponentBean.remark == null ? "" : cMSComponentBean.remark;
                        String title = hotZonesBean.getTitle() == null ? "" : hotZonesBean.getTitle();
                        String content = "";
                        // The container id serves as the location code in both click and exposure
                        // events.
                        String locationCode = String.valueOf(cMSComponentBean.containerId);
                        BuryUtils.buryHotComponents(linkType, url, title, remark, content, areaLocation, "", locationCode);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            hotComponentsView.setUrlData(imageUrl);
            hotComponentsView.setImgZones(list);
        }
    }

    @Override
    public void performExposure(PageConfigBean pageConfigBean) {
        super.performExposure(pageConfigBean);
        try {
            // One entry per zone in list order; with no zones an empty list is still reported.
            List<BuryInfo> buryInfoList = new ArrayList<>();

            if (EmptyUtil.isNotEmpty(hotZones)) {
                for (int i = 0; i < hotZones.size(); i++) {
                    HotComponentBean.ImgZone.HotZones hotZonesBean = hotZones.get(i);

                    String content = null;
                    String actionType = null;
                    String actionTitle = null;
                    String cmsType = null;
                    String locationCode = null;
                    String areaLocation = null;

                    areaLocation = String.valueOf(i);

                    // A null zone still yields an entry, carrying only its index and the component
                    // fields.
                    if (hotZonesBean != null) {
                        String url = hotZonesBean.getJumpConfig() == null ? "" : hotZonesBean.getJumpConfig().getUrl();
                        String linkType = BuryUtils.getLinkTypeName(hotZonesBean.getLinkType());
                        String title = hotZonesBean.getTitle() == null ? "" : hotZonesBean.getTitle();
                        content = url;
                        actionType = linkType;
                        actionTitle = title;
                    }
                    if (hotComponentBean != null) {
                        cmsType = hotComponentBean.remark == null ? "" : hotComponentBean.remark;
                        locationCode = String.valueOf(hotComponentBean.containerId);
                    }

                    // Argument order is content, action type, area location, title, CMS type,
                    // location code; the remark goes in as the CMS type.
                    BuryInfo buryInfo = new BuryInfo(content, actionType, areaLocation, actionTitle, cmsType, locationCode);
                    buryInfoList.add(buryInfo);
                }
            }
            // Exposure is sent only when Cms.business is set; exceptions here are caught and
            // printed rather than propagated.
            if (Cms.business != null) {
                Cms.business.buryExpComponent(CMSBuryType.CMS_BURY_MARKETING_PICTURE, buryInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
