/*
 * Holds one CMS image component: its layout type, its image entries and one layout config per
 * layout, all filled from JSON by Gson through the SerializedName keys. Two paths decide which
 * entries are shown and whether the component is visible. With placement off, preProcessCMSData
 * filters the static entries. With placement on, parseResourceToDetail rebuilds the entries from
 * resource responses matched by niche id. getItemType and getItemHeight then turn layoutType into
 * a view type and a height, and the bean and its entries are Parcelable so they can cross Android
 * component boundaries.
 */
package com.dalverix.library.cms.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.component.constants.CmsConstants;
import com.dalverix.library.cms.component.image.ImageComponentUtils;
import com.dalverix.library.cms.model.info.ImageComponentInfo;
import com.dalverix.library.cms.model.info.JumpConfigInfo;
import com.dalverix.library.cms.model.info.ViewInfo;
import com.dalverix.library.cms.model.resource.RespResourceContentInfo;
import com.dalverix.library.cms.model.resource.RespResourceItemInfo;
import com.dalverix.library.cms.model.resource.RespResourcePitItemInfo;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Recognised layoutType values are "1", "2", "3", "4", "left1_right2", "left2_right1", "scroll"
 * and "banner", and each one pairs with the componentBaseConfig_ field of the same suffix; other
 * values fall through to defaults in every method.
 */
public class ImageComponentBean extends BaseCMSComponentBean {

    /**
     * layoutType : 1
     * details : [{"picture":"xxxx","linkType":"weburl","title":"","jumpConfig":{"pageName":"区域专享","book":"8播放数","area":"vip","bbb":"我被点击了"},"pictureName":"xxxx","picture_imgData":{"width":"1080","height":"400"}}]
     * componentBaseConfig_1 : {"picture":{"bgColor":"#FFFFFF","opacity":"1","padding_top":0,"padding_right":0,"padding_bottom":0,"padding_left":0,"height":200}}
     * componentBaseConfig_2 : {"picture":{"gap":0,"bgColor":"#FFFFFF","opacity":"0.3","padding_top":0,"padding_right":0,"padding_bottom":0,"padding_left":0,"itemHeight":264,"heightPercent":"50%"}}
     * componentBaseConfig_3 : {"picture":{"gap":0,"bgColor":"#FFFFFF","opacity":"1","padding_top":0,"padding_right":0,"padding_bottom":0,"padding_left":0,"itemHeight":200,"heightPercent":"100%"}}
     * componentBaseConfig_4 : {"picture":{"gap":0,"bgColor":"#FFFFFF","opacity":"0.5","padding_top":0,"padding_right":0,"padding_bottom":0,"padding_left":0,"itemHeight":250,"heightPercent":""}}
     * componentBaseConfig_left1_right2 : {"picture":{"gap":0,"bgColor":"#FFFFFF","opacity":"1","padding_top":0,"padding_right":0,"padding_bottom":0,"padding_left":0,"height":164,"width":"50%"}}
     * componentBaseConfig_left2_right1 : {"picture":{"gap":0,"bgColor":"#FFFFFF","opacity":"1","padding_top":0,"padding_right":0,"padding_bottom":0,"padding_left":0,"height":164,"width":""}}
     */
// 是否显示该组件
    private boolean isShowComponent = false;

    /**
     * Overwrites the visibility flag directly; a later run of parseResourceToDetail, or of
     * preProcessCMSData on a branch that assigns it, replaces the value set here.
     */
    public void setShowComponent(boolean showComponent) {
        isShowComponent = showComponent;
    }

    /**
     * Entries in display order; Gson leaves this null when the key is absent, preProcessCMSData
     * filters it in place, and parseResourceToDetail swaps in a new list.
     */
    @SerializedName("details")
    public List<DetailsBean> details;
    /**
     * Only the config whose suffix matches layoutType is ever read, chosen in
     * getCtmComponentBaseConfigBean; any of these may be null when missing from the JSON.
     */
    @SerializedName("componentBaseConfig_1")
    public ComponentBaseConfigBean componentBaseConfig_1;
    @SerializedName("componentBaseConfig_2")
    public ComponentBaseConfigBean componentBaseConfig_2;
    @SerializedName("componentBaseConfig_3")
    public ComponentBaseConfigBean componentBaseConfig_3;
    @SerializedName("componentBaseConfig_4")
    public ComponentBaseConfigBean componentBaseConfig_4;
    @SerializedName("componentBaseConfig_left1_right2")
    public ComponentBaseConfigBean componentBaseConfig_left1_right2;
    @SerializedName("componentBaseConfig_left2_right1")
    public ComponentBaseConfigBean componentBaseConfig_left2_right1;
    /**
     * For the scroll layout getItemHeight reads this config's item height directly instead of
     * measuring the entries.
     */
    @SerializedName("componentBaseConfig_scroll")
    public ComponentBaseConfigBean componentBaseConfig_scroll;
    @SerializedName("componentBaseConfig_banner")
    public ComponentBaseConfigBean componentBaseConfig_banner;


    /**
     * Resource data is wanted exactly when placement is enabled; with it off, the entries come
     * only from the static JSON.
     */
    @Override
    public boolean isNeedLoadResourceData() {
        return nicheEnable;
    }

    /**
     * With placement on, the answer is the flag computed from the resource data; with it off, this
     * returns true.
     */
    @Override
    public boolean isShowComponent() {
        if (nicheEnable) {
            return isShowComponent;
        } else {
            return true;
        }
    }

    /**
     * Runs the base step first, then validates static entries against the layout. An entry counts
     * as usable only if it is non-null, has a non-empty picture, and has picture_imgData with
     * non-zero width and height.
     */
    @Override
    public void preProcessCMSData() {
        super.preProcessCMSData();
        // 配置了投放才需要做解析
        if (nicheEnable) { // 投放数据
            // 解析后再处理
        } else { // 非投放数据
            // A missing layout or an empty or null entry list hides the component before any
            // per-entry check.
            if (TextUtils.isEmpty(layoutType) || details == null || details.isEmpty()) {
                isShowComponent = false;
            } else {
                // scroll banner 组图组件只要数据不为空就显示
                if ("1".equals(layoutType) || "banner".equals(layoutType) || "scroll".equals(layoutType)) {
                    // 判断宽高
                    List<DetailsBean> newDetails = new ArrayList<>();
                    // Inside this loop the variable shadows the details field; the clear and
                    // addAll after the loop act on the field itself.
                    for (DetailsBean details : details) {
                        // For example, entries whose widths are 1080, 0 and 720 keep the first and
                        // third, so a banner goes on to show two images.
                        if (details == null || TextUtils.isEmpty(details.picture) || details.getPicture_imgData() == null || details.getPicture_imgData().getWidth() == 0 || details.getPicture_imgData().getHeight() == 0) {
                            continue;
                        }
                        newDetails.add(details);
                    }
                    if (newDetails.isEmpty()) {
                        isShowComponent = false;
                    } else {
                        // Filters in place rather than assigning a new list, so any other holder
                        // of the same list instance sees only the kept entries.
                        details.clear();
                        details.addAll(newDetails);
                        isShowComponent = true;
                    }
                } else if ("2".equals(layoutType) || "3".equals(layoutType) || "4".equals(layoutType) || "left1_right2".equals(layoutType) || "left2_right1".equals(layoutType)) {
                    // 数据存在且都完整才显示
                    for (DetailsBean details : details) {
                        // Grid layouts need every entry complete: the first bad entry hides the
                        // whole component and ends the method at once.
                        if (details == null || TextUtils.isEmpty(details.picture) || details.getPicture_imgData() == null || details.getPicture_imgData().getWidth() == 0 || details.getPicture_imgData().getHeight() == 0) {
                            isShowComponent = false;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the entries from placement responses by matching each sub-niche of nicheInfo to the
     * response item with the same nicheId, then sets visibility. With merge splitting, entries
     * come from several pit positions of one item, or from all contents of the first pit position
     * for scroll and banner. With split splitting, only the first content of the first pit
     * position is used.
     */
    @Override
    public synchronized void parseResourceToDetail(List<RespResourceItemInfo> respResourceItemInfos) {
        // Starts from an empty list on every call, so entries from an earlier parse never survive,
        // even when nothing matches.
        details = new ArrayList<>();
        // Without niche info, a split type, or any response items, the component ends up hidden
        // with no entries.
        if (nicheInfo != null && nicheInfo.nicheSplitType != null && !respResourceItemInfos.isEmpty()) {
            // Target entry count per layout: 2, 3 or 4 for the grids and 1 for the single image;
            // scroll and banner start at 0 and take their count from the data further down.
            int needShowItemCount = 0;
            if ("2".equals(layoutType)) {
                needShowItemCount = 2;
            } else if ("3".equals(layoutType) || "left1_right2".equals(layoutType) || "left2_right1".equals(layoutType)) {
                needShowItemCount = 3;
            } else if (layoutType.equals("4")) {
                needShowItemCount = 4;
            } else if (layoutType.equals("1")) {
                needShowItemCount = 1;
            }
            // 获取切割方式
            String nicheSplitType = nicheInfo.nicheSplitType;
            // 遍历所有位置处理
            for (NicheInfo.SubNicheInfo subNicheInfo : nicheInfo.getNicheList()) {
                // 找到响应的数据
                String nicheId = subNicheInfo.nicheId;
                // A sub-niche without an id cannot match any response item, so it is skipped.
                if (TextUtils.isEmpty(nicheId)) {
                    continue;
                }
                // Each handled match ends with a break out of this loop, so a sub-niche uses at
                // most one item; a continue instead goes on to look for a later item with the same
                // id.
                for (RespResourceItemInfo respResourceItemInfo : respResourceItemInfos) {
                    if (nicheId.equals(respResourceItemInfo.nicheId)) {
                        // 匹配到了
                        // 替换对应数据
                        if ("merge".equals(nicheSplitType)) {// 整合型
                            // 获取资源位集合
                            if (respResourceItemInfo.pitPositionList.isEmpty()) {
                                continue;
                            }
                            // scroll 滚动组件，需要从资源位获取其内容数量
                            if (("scroll".equals(layoutType) || "banner".equals(layoutType)) && respResourceItemInfo.pitPositionList.get(0) != null && !respResourceItemInfo.pitPositionList.get(0).pitPositionContents.isEmpty()) {
                                // For scroll and banner the target becomes the number of contents
                                // in the first pit position; five contents give 5, even if some
                                // are dropped as invalid later.
                                needShowItemCount = respResourceItemInfo.pitPositionList.get(0).pitPositionContents.size();
                            }
                            // A zero target at this point means the layout has no count to fill,
                            // so this item is passed over.
                            if (needShowItemCount == 0) {
                                continue;
                            }
                            // Scroll and banner read every content of the first pit position, and
                            // every valid one is kept and tagged with that pit position's id.
                            if ("scroll".equals(layoutType) || "banner".equals(layoutType)) {
                                List<RespResourcePitItemInfo> realPitPositionList = respResourceItemInfo.pitPositionList;
                                List<RespResourceContentInfo> pitPositionContents = realPitPositionList.get(0).pitPositionContents;
                                String pitPositionId = realPitPositionList.get(0).pitPositionId;
                                for (RespResourceContentInfo resourceContentInfo : pitPositionContents) {
                                    if (resourceContentInfo == null||pitPositionContents.isEmpty()) {
                                        continue;
                                    }
                                    // Each content is a JSON string parsed into an entry. A null
                                    // result, an empty picture, or a missing or non-positive size
                                    // drops only that entry, not the whole component.
                                    DetailsBean resourceCtmDetail = GsonUtils.fromJson(resourceContentInfo.content, DetailsBean.class);
                                    if (resourceCtmDetail == null || TextUtils.isEmpty(resourceCtmDetail.picture) || resourceCtmDetail.getPicture_imgData() == null) {
                                        continue;
                                    }
                                    // 宽高为0的不需要显示
                                    if (resourceCtmDetail.getPicture_imgData().getWidth() <= 0 || resourceCtmDetail.getPicture_imgData().getHeight() <= 0) {
                                        continue;
                                    }
                                    // 记录区域id，资源位id,内容id
                                    resourceCtmDetail.setNiceId(nicheId);
                                    resourceCtmDetail.setPitPositionId(pitPositionId);
                                    resourceCtmDetail.setNicheLineId(resourceContentInfo.nicheLineId);
                                    details.add(resourceCtmDetail);
                                }
                                // Stops searching items for this sub-niche once its contents are
                                // used; later sub-niches can still append more entries.
                                break;
                            } else {
                                // 如果投放数据没有达到需要替代的数量，则不显示组件
                                if (respResourceItemInfo.pitPositionList.size() < needShowItemCount) {
                                    // Grids need at least as many pit positions as target entries;
                                    // layout 3 with only two pit positions gets nothing from this
                                    // item.
                                    continue;
                                }
                                // 只取前面的需要的资源位
                                List<RespResourcePitItemInfo> realPitPositionList = respResourceItemInfo.pitPositionList.subList(0, needShowItemCount);
                                // 替换数据
                                for (RespResourcePitItemInfo respResourcePitItemInfo : realPitPositionList) {
                                    // Each pit position gives at most one entry, taken from its
                                    // first content. A skipped position leaves the count short,
                                    // and the final size check then hides the component.
                                    List<RespResourceContentInfo> pitPositionContents = respResourcePitItemInfo.pitPositionContents;
                                    // 取第一个内容
                                    if (pitPositionContents == null || pitPositionContents.isEmpty()) {
                                        continue;
                                    }
                                    RespResourceContentInfo respResourceContentInfo = pitPositionContents.get(0);

                                    DetailsBean resourceCtmDetail = GsonUtils.fromJson(respResourceContentInfo.content, DetailsBean.class);
                                    if (resourceCtmDetail == null || TextUtils.isEmpty(resourceCtmDetail.picture) || resourceCtmDetail.getPicture_imgData() == null) {
                                        continue;
                                    }
                                    // 宽高为0的不需要显示
                                    if (resourceCtmDetail.getPicture_imgData().getWidth() <= 0 || resourceCtmDetail.getPicture_imgData().getHeight() <= 0) {
                                        continue;
                                    }
                                    // 记录区域id，资源位id,内容id
                                    resourceCtmDetail.setNiceId(nicheId);
                                    resourceCtmDetail.setPitPositionId(respResourcePitItemInfo.pitPositionId);
                                    resourceCtmDetail.setNicheLineId(respResourceContentInfo.nicheLineId);
                                    details.add(resourceCtmDetail);
                                }
                            }
                        } else if ("split".equals(nicheSplitType)) {// 拆分型
                            // 获取资源位集合
                            if (respResourceItemInfo.pitPositionList == null || respResourceItemInfo.pitPositionList.isEmpty()) {
                                // An item without usable pit positions is passed over, and the
                                // search continues to a later item with the same id.
                                continue;
                            }
                            if (respResourceItemInfo.pitPositionList.get(0) == null) {
                                continue;
                            }
                            // 拆分型默认一个区域一个坑位
                            // 只需要显示chunk[0]的内容
                            List<RespResourceContentInfo> pitPositionContents = respResourceItemInfo.pitPositionList.get(0).pitPositionContents;
                            if (pitPositionContents == null || pitPositionContents.isEmpty()) {
                                // Unlike the merge path, these exits use break: an empty or
                                // invalid first content ends this sub-niche outright, so each
                                // sub-niche adds at most one entry.
                                break;
                            }
                            RespResourceContentInfo respResourceContentInfo = pitPositionContents.get(0);
                            DetailsBean resourceCtmDetail = GsonUtils.fromJson(respResourceContentInfo.content, DetailsBean.class);
                            if (resourceCtmDetail == null || TextUtils.isEmpty(resourceCtmDetail.picture) || resourceCtmDetail.getPicture_imgData() == null) {
                                break;
                            }
                            // 宽高为0的不需要显示
                            if (resourceCtmDetail.getPicture_imgData().getWidth() <= 0 || resourceCtmDetail.getPicture_imgData().getHeight() <= 0) {
                                break;
                            }
                            // 记录区域id，资源位id,内容id
                            resourceCtmDetail.setNiceId(nicheId);
                            resourceCtmDetail.setPitPositionId(respResourceItemInfo.pitPositionList.get(0).pitPositionId);
                            resourceCtmDetail.setNicheLineId(respResourceContentInfo.nicheLineId);
                            details.add(resourceCtmDetail);
                        }
                        // Also ends the search when the split type is neither merge nor split; in
                        // that case the match adds no entry.
                        break;
                    }
                }
            }
            // The final count decides visibility. Scroll and banner need a non-zero count and at
            // least one detail. With the split type, scroll and banner never set
            // the count, so it stays 0 and they always end up hidden here.
            if (needShowItemCount > 0) {
                // scroll banner 可以部分数据显示，要保证数据不为空。
                if ("scroll".equals(layoutType) || "banner".equals(layoutType)) {
                    // Here the final count only gates the branch; the number of entries kept does
                    // not have to match it.
                    isShowComponent = !details.isEmpty();
                } else {
                    // 数据需要完整
                    if (details.size() == needShowItemCount) {
                        // Grids show only on an exact match. Layout 3 with three valid merged
                        // entries shows; if one has height 0 the size is 2 and the component
                        // hides. Two sub-niches each giving three entries make 6, which also hides
                        // it.
                        isShowComponent = true;
                    } else {
                        isShowComponent = false;
                    }
                }
            } else {
                isShowComponent = false;
            }
        } else {
            isShowComponent = false;
        }
    }

    /**
     * layoutType is inherited, not declared here; every layout-dependent method below compares it
     * with string literals.
     */
    public String getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(String layoutType) {
        this.layoutType = layoutType;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    public ComponentBaseConfigBean getComponentBaseConfig_1() {
        return componentBaseConfig_1;
    }

    public ComponentBaseConfigBean getComponentBaseConfig_2() {
        return componentBaseConfig_2;
    }

    public ComponentBaseConfigBean getComponentBaseConfig_3() {
        return componentBaseConfig_3;
    }

    public ComponentBaseConfigBean getComponentBaseConfig_4() {
        return componentBaseConfig_4;
    }

    public ComponentBaseConfigBean getComponentBaseConfig_left1_right2() {
        return componentBaseConfig_left1_right2;
    }

    public ComponentBaseConfigBean getComponentBaseConfig_left2_right1() {
        return componentBaseConfig_left2_right1;
    }

    public ComponentBaseConfigBean getComponentBaseConfig_scroll() {
        return componentBaseConfig_scroll;
    }

    public ComponentBaseConfigBean getComponentBaseConfig_banner() {
        return componentBaseConfig_banner;
    }

    /**
     * This accessor and those after it down to setContentId expose fields inherited from the base
     * class, unchanged.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public long getContainerId() {
        return containerId;
    }

    public void setContainerId(long containerId) {
        this.containerId = containerId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Maps layoutType to a view item type constant and returns 0 for an unrecognised value; it
     * calls equals on layoutType, so layoutType must be non-null.
     */
    @Override
    public int getItemType() {
        if (layoutType.equals("1"))
            return CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_1;
        if (layoutType.equals("2"))
            return CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_2;
        if (layoutType.equals("3"))
            return CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_3;
        if (layoutType.equals("4"))
            return CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_4;
        if (layoutType.equals("left1_right2"))
            return CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_12;
        if (layoutType.equals("left2_right1"))
            return CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_21;
        if (layoutType.equals("scroll"))
            return CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_SCROLL;
        if (layoutType.equals("banner"))
            return CmsConstants.CmsItemType.CMS_ITEM_TYPE_IMG_BANNER;
        return 0;
    }

    /**
     * Gives the component's display height: a fixed configured value for scroll, otherwise a value
     * measured from the entries.
     */
    @Override
    public int getItemHeight() {
        List<ImageComponentInfo> imageComponentInfos = new ArrayList<>();
        if (layoutType.equals("scroll")) {
            // scroll 滚动组件需要 componentBaseConfig_scroll 的配置信息
            if (componentBaseConfig_scroll == null || componentBaseConfig_scroll.getPicture() == null) {
                // A scroll component without its config, or whose config has no picture settings,
                // gets height 0.
                return 0;
            }
            return getComponentBaseConfig_scroll().getPicture().getItemHeight();
        }

        // Every other layout pairs each entry with the layout's config and the component width,
        // then lets ImageComponentUtils combine them by layoutType; with no entries it receives an
        // empty list.
        if (details != null && !details.isEmpty()) {
            for (int i = 0; i < details.size(); i++) {
                DetailsBean detailsBean = details.get(i);
                // First and last flags are set on the entries' own picture_imgData, and only when
                // there are two or more entries. Three entries mark index 0 as first and index 2
                // as last, while a single entry gets neither. This code only ever sets the flags
                // to true.
                if (details.size() > 1) {
                    if (i == 0) {
                        detailsBean.getPicture_imgData().setFirst(true);
                    }
                    if (i == details.size() - 1) {
                        detailsBean.getPicture_imgData().setLast(true);
                    }
                }
                ImageComponentInfo imageComponentInfo = new ImageComponentInfo();
                imageComponentInfo.setComponentBaseConfigBean(getCtmComponentBaseConfigBean());
                imageComponentInfo.setDetailsBean(detailsBean);
                imageComponentInfo.setComponentWidth(getComponentWidth());
                imageComponentInfos.add(imageComponentInfo);
            }
        }
        return ImageComponentUtils.getImageComponentHeight(imageComponentInfos, layoutType);
    }

    /**
     * Picks the config that matches layoutType and falls back to a new default config when the
     * layout is unknown or its config is absent, so the result is never null.
     */
    private ComponentBaseConfigBean getCtmComponentBaseConfigBean() {
        ComponentBaseConfigBean ctmComponentBaseConfig = null;
        if (layoutType.equals("1")) {
            ctmComponentBaseConfig = componentBaseConfig_1;
        } else if (layoutType.equals("2")) {
            ctmComponentBaseConfig = componentBaseConfig_2;
        } else if (layoutType.equals("3")) {
            ctmComponentBaseConfig = componentBaseConfig_3;
        } else if (layoutType.equals("4")) {
            ctmComponentBaseConfig = componentBaseConfig_4;
        } else if (layoutType.equals("left1_right2")) {
            ctmComponentBaseConfig = componentBaseConfig_left1_right2;
        } else if (layoutType.equals("left2_right1")) {
            ctmComponentBaseConfig = componentBaseConfig_left2_right1;
        } else if (layoutType.equals("scroll")) {
            ctmComponentBaseConfig = componentBaseConfig_scroll;
        } else if (layoutType.equals("banner")) {
            ctmComponentBaseConfig = componentBaseConfig_banner;
        }
        if (ctmComponentBaseConfig == null) {
            ctmComponentBaseConfig = new ComponentBaseConfigBean();
        }
        return ctmComponentBaseConfig;
    }

    /**
     * Adds nothing to the base width; getItemHeight passes this value for every entry.
     */
    @Override
    public int getComponentWidth() {
        return super.getComponentWidth();
    }

    /**
     * One image entry. The picture, link, title, jump config and size come from JSON, and
     * parseResourceToDetail sets the three id fields on entries it builds from placement data.
     */
    public static class DetailsBean implements Parcelable {
        /**
         * picture : xxxx
         * linkType : weburl
         * title :
         * jumpConfig : {"pageName":"区域专享","book":"8播放数","area":"vip","bbb":"我被点击了"}
         * pictureName : xxxx
         * picture_imgData : {"width":"1080","height":"400"}
         */

        @SerializedName("picture")
        public String picture;
        @SerializedName("linkType")
        public String linkType;
        @SerializedName("title")
        public String title;
        @SerializedName("jumpConfig")
        public JumpConfigInfo jumpConfig;
        /**
         * Holds the picture size that both filter paths check, plus the first and last flags that
         * getItemHeight sets.
         */
        @SerializedName("picture_imgData")
        public ViewInfo picture_imgData;
        @SerializedName("pictureName")
        public String pictureName;

        public String niceId; // 区域id
        public String pitPositionId; // 资源位id
        public String nicheLineId; // 内容id
        public String getNiceId() {
            return niceId;
        }

        public void setNiceId(String niceId) {
            this.niceId = niceId;
        }

        public String getPitPositionId() {
            return pitPositionId;
        }

        public void setPitPositionId(String pitPositionId) {
            this.pitPositionId = pitPositionId;
        }

        public String getNicheLineId() {
            return nicheLineId;
        }

        public void setNicheLineId(String nicheLineId) {
            this.nicheLineId = nicheLineId;
        }

        public String getPictureName() {
            return pictureName;
        }

        public void setPictureName(String pictureName) {
            this.pictureName = pictureName;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getLinkType() {
            return linkType;
        }

        public void setLinkType(String linkType) {
            this.linkType = linkType;
        }

        public JumpConfigInfo getJumpConfig() {
            return jumpConfig;
        }

        public void setJumpConfig(JumpConfigInfo jumpConfig) {
            this.jumpConfig = jumpConfig;
        }


        public ViewInfo getPicture_imgData() {
            return picture_imgData;
        }

        public void setPicture_imgData(ViewInfo picture_imgData) {
            this.picture_imgData = picture_imgData;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public DetailsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order must match readFromParcel and the Parcel constructor exactly, because Parcel
         * values are read back by position.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.picture);
            dest.writeString(this.linkType);
            dest.writeString(this.title);
            dest.writeParcelable(this.jumpConfig, flags);
            dest.writeParcelable(this.picture_imgData, flags);
            dest.writeString(this.pictureName);
            dest.writeString(this.niceId);
            dest.writeString(this.pitPositionId);
            dest.writeString(this.nicheLineId);
        }

        /**
         * Reads in the same order as writeToParcel and duplicates the Parcel constructor, so a new
         * field must be added to all three.
         */
        public void readFromParcel(Parcel source) {
            this.picture = source.readString();
            this.linkType = source.readString();
            this.title = source.readString();
            this.jumpConfig = source.readParcelable(JumpConfigInfo.class.getClassLoader());
            this.picture_imgData = source.readParcelable(ViewInfo.class.getClassLoader());
            this.pictureName = source.readString();
            this.niceId = source.readString();
            this.pitPositionId = source.readString();
            this.nicheLineId = source.readString();
        }

        protected DetailsBean(Parcel in) {
            this.picture = in.readString();
            this.linkType = in.readString();
            this.title = in.readString();
            this.jumpConfig = in.readParcelable(JumpConfigInfo.class.getClassLoader());
            this.picture_imgData = in.readParcelable(ViewInfo.class.getClassLoader());
            this.pictureName = in.readString();
            this.niceId = in.readString();
            this.pitPositionId = in.readString();
            this.nicheLineId = in.readString();
        }

        /**
         * Lets Android rebuild entries from a Parcel, including when they are read back through
         * the outer bean's readList.
         */
        public static final Parcelable.Creator<DetailsBean> CREATOR = new Parcelable.Creator<DetailsBean>() {
            @Override
            public DetailsBean createFromParcel(Parcel source) {
                return new DetailsBean(source);
            }

            @Override
            public DetailsBean[] newArray(int size) {
                return new DetailsBean[size];
            }
        };
    }

    public ImageComponentBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base fields first, then the entries and the eight configs in a fixed order that
     * both read paths repeat. The private visibility flag is not written, so a rebuilt bean starts
     * with it false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.details);
        dest.writeParcelable(this.componentBaseConfig_1, flags);
        dest.writeParcelable(this.componentBaseConfig_2, flags);
        dest.writeParcelable(this.componentBaseConfig_3, flags);
        dest.writeParcelable(this.componentBaseConfig_4, flags);
        dest.writeParcelable(this.componentBaseConfig_left1_right2, flags);
        dest.writeParcelable(this.componentBaseConfig_left2_right1, flags);
        dest.writeParcelable(this.componentBaseConfig_scroll, flags);
        dest.writeParcelable(this.componentBaseConfig_banner, flags);
    }

    @Override
    public void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        // readList appends into an existing list, so a fresh one is created first; this also
        // discards whatever entries the bean held before.
        this.details = new ArrayList<DetailsBean>();
        source.readList(this.details, DetailsBean.class.getClassLoader());
        this.componentBaseConfig_1 = source.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_2 = source.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_3 = source.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_4 = source.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_left1_right2 = source.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_left2_right1 = source.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_scroll = source.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_banner = source.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
    }

    /**
     * Mirrors readFromParcel step for step; the two must stay identical and must match
     * writeToParcel's order.
     */
    protected ImageComponentBean(Parcel in) {
        super(in);
        this.details = new ArrayList<DetailsBean>();
        in.readList(this.details, DetailsBean.class.getClassLoader());
        this.componentBaseConfig_1 = in.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_2 = in.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_3 = in.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_4 = in.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_left1_right2 = in.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_left2_right1 = in.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_scroll = in.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
        this.componentBaseConfig_banner = in.readParcelable(ComponentBaseConfigBean.class.getClassLoader());
    }

    /**
     * Creates beans through the protected Parcel constructor, which runs the base constructor
     * before reading this class's fields.
     */
    public static final Parcelable.Creator<ImageComponentBean> CREATOR = new Parcelable.Creator<ImageComponentBean>() {
        @Override
        public ImageComponentBean createFromParcel(Parcel source) {
            return new ImageComponentBean(source);
        }

        @Override
        public ImageComponentBean[] newArray(int size) {
            return new ImageComponentBean[size];
        }
    };
}
