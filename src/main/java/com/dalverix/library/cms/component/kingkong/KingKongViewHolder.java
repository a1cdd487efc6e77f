/*
 * Binds a KingKongComponentBean into a KingKongView and reports clicks and exposure for it.
 * postDataToUI stores the bean and its details, builds badge settings and picture URLs in details
 * order, and applies margin and background. It then passes both lists to the view with a click
 * callback and a callback that reruns exposure reporting. dealPlaceExposure reports the details on
 * the page the view currently shows. It is reached from performExposure and from that callback,
 * and both use the fields set by the last postDataToUI call.
 */
package com.dalverix.library.cms.component.kingkong;

import android.view.View;
import android.view.ViewGroup;

import com.dalverix.library.cms.Cms;
import com.dalverix.library.cms.adapter.holder.CMSBaseViewHolder;
import com.dalverix.library.cms.bury.BuryInfo;
import com.dalverix.library.cms.component.kingkong.bean.KingKongBean;
import com.dalverix.library.cms.model.KingKongComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.cms.model.info.JumpConfigInfo;
import com.dalverix.library.cms.utils.BuryUtils;
import com.dalverix.library.cms.view.KingKongView;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class KingKongViewHolder extends CMSBaseViewHolder<KingKongComponentBean> {
    /**
     * Last bound bean; the click callback and dealPlaceExposure read its remark and containerId.
     */
    private KingKongComponentBean kingKongComponentBean ;
    private KingKongView kingKongView;
    /**
     * Details of the last bound bean; click positions and exposure slices index into this list.
     */
    private List<KingKongComponentBean.Details> detailsList;
    public static KingKongViewHolder newInstance(ViewGroup parent) {
        KingKongView kingKongView = new KingKongView(parent.getContext());
        kingKongView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new KingKongViewHolder(kingKongView);
    }

    public KingKongViewHolder(View convertView) {
        super(convertView);
        // The view must be a KingKongView, or this cast throws ClassCastException.
        kingKongView = (KingKongView) convertView;
    }

    @Override
    public void postDataToUI(KingKongComponentBean kingKongComponentBean) {
        this.kingKongComponentBean = kingKongComponentBean;
        detailsList = kingKongComponentBean.getDetails();
        //配置列表
        List<KingKongBean> kingkongList = new ArrayList<>(detailsList.size());
        // kingkongList gets one entry per detail in the same order, so entry i is the badge for
        // position i.
        if(EmptyUtil.isNotEmpty(detailsList)){
            for(KingKongComponentBean.Details details : detailsList){
                boolean openAngle = details.isOpenAngle();
                String angleUrl = details.getAngleUrl();
                KingKongBean kingKongBean = new KingKongBean(openAngle,angleUrl);
                kingkongList.add(kingKongBean);
            }
        }
        //组件边距配置
        int padding = kingKongComponentBean.getPadding();
        // A negative padding leaves the margins unchanged. Otherwise the value is taken as dp and
        // set on left and right only; for example, 12 gives dipToPx(12) pixels on each side and no
        // vertical margin.
        if (padding >= 0) {
            kingKongView.setMargin(
                    DensityUtil.dipToPx(padding), 0,
                    DensityUtil.dipToPx(padding), 0);
        }
        //背景色配置
        String backgroundColor = kingKongComponentBean.getBackgroundColor();
        kingKongView.setKingKongBgColor(backgroundColor);
        //背景图配置
        String backgroundImage = kingKongComponentBean.getBackgroundImage();
        kingKongView.setKingKongBg(backgroundImage, 0);
        int count = detailsList.size();
        List<String> data = new ArrayList<>(count);
        // Picture URLs in details order, so data, kingkongList and detailsList share indices.
        for (int i = 0; i < count; i++) {
            KingKongComponentBean.Details details = detailsList.get(i);
            String picture = details.getPicture();
            data.add(picture);
        }
        // layoutType is parsed as an int; a non-numeric value throws NumberFormatException.
        String layoutType = kingKongComponentBean.layoutType;
        // The last callback ignores its argument and reports whichever page the view shows when it
        // is called.
        kingKongView.setAdapter(data,
                kingkongList,
                 Integer.parseInt(layoutType),
                p -> {
                    KingKongComponentBean.Details details = detailsList.get(p);
                    if(details != null){
                        JumpConfigInfo jumpConfig = details.getJumpConfig();
                        // The jump and the click report both run only when Cms.business is set.
                        if (Cms.business != null) {
                            Cms.business.jump(null, "", jumpConfig, "");

                            // A missing jump config, remark or title becomes an empty string. pNum
                            // is the clicked index as text, so p 3 gives "3".
                            String linkUrl = details.getJumpConfig() == null ? "" : details.getJumpConfig().getUrl();
                            String linkType = BuryUtils.getLinkTypeName(details.getLinkType());
                            String pNum = String.valueOf(p);
                            String remark = kingKongComponentBean.remark == null ? "" : kingKongComponentBean.remark;
                            String name = (details.getTitle() == null ? "" : details.getTitle());
                            String coverId = "";
                            String blockId = String.valueOf(kingKongComponentBean.containerId);
                            //点击上报
                            BuryUtils.buryKingKong(linkType, linkUrl,name,remark,coverId,pNum,"",blockId);
                        }
                    }

                },
                i -> dealPlaceExposure());
    }

    @Override
    public void performExposure(PageConfigBean pageConfigBean) {
        // The base exposure handling runs before the per-item report.
        super.performExposure(pageConfigBean);
        dealPlaceExposure();
    }

    /**
     * With pageCount items per page, page pagePos covers indices from pagePos*pageCount up to
     * (pagePos+1)*pageCount, cut off at the list end.
     */
    private void dealPlaceExposure() {
        int pagePos = kingKongView.getPagePos();
        int pos = pagePos + 1;
        int pageCount = kingKongView.getPageCount();
        if(EmptyUtil.isNotEmpty(detailsList)){
            List<KingKongComponentBean.Details> subList;
            int end = pos * pageCount;
            // For example, pageCount 8, pagePos 1 and 10 details give end 16, which is past the
            // size, so the slice holds indices 8 and 9.
            if (end <= detailsList.size()) {
                subList = detailsList.subList(pagePos * pageCount, end);
            } else {
                subList = detailsList.subList(pagePos * pageCount, detailsList.size());
            }
            List<BuryInfo> mBuryInfoList = new ArrayList<>();
            for (int i = 0; i < subList.size(); i++) {
                KingKongComponentBean.Details details = subList.get(i);
                JumpConfigInfo jumpConfig = details.getJumpConfig();
                String linkUrl = jumpConfig == null ? "" : details.getJumpConfig().getUrl();
                String linkType = BuryUtils.getLinkTypeName(details.getLinkType());
                String pNum;
                //组件页滑动上报
                if(pos > 0){
                    pNum = String.valueOf(i + pagePos * pageCount);
                }else {
                    pNum = String.valueOf(i);
                }

                String remark = kingKongComponentBean.remark == null ? "" : kingKongComponentBean.remark;
                String name = (details.getTitle() == null ? "" : details.getTitle());
                String blockId = String.valueOf(kingKongComponentBean.containerId);
                BuryInfo buryInfo = new BuryInfo(linkUrl, linkType, pNum, name,remark,blockId);
                mBuryInfoList.add(buryInfo);
            }
            // The list is sent only when Cms.business is set.
            if(Cms.business != null){
                //曝光上报
                Cms.business.buryExpComponent("access-marketing-hotplace", mBuryInfoList);
            }
        }

    }
}
