/*
 * Computes the pixel height an image component needs so its pictures keep their aspect ratio at
 * the available width, choosing the formula by layout type string. Each branch subtracts paddings
 * and spacings, converted from dp with SizeUtils, from the component width, scales by the
 * picture's height over width and rounds up. An entry that is missing, or whose details or image
 * data are missing or whose width or height is zero, makes the result 0, as does an unknown layout
 * type. isImageComponentBeanIsNul is a separate, looser completeness check on one entry.
 */
package com.dalverix.library.cms.component.image;

import com.dalverix.library.cms.model.ComponentBaseConfigBean;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.info.ImageComponentInfo;
import com.dalverix.library.framework.utils.ScreenUtil;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

public class ImageComponentUtils {
    /**
     * 计算图片组件高度，数据不完整时返回 0
     *
     * @param imageComponentInfos
     * @param layoutType          layout 类型：
     *                            "1" 单图纵向排列
     *                            "2"、"3"、"4" 一排几个
     *                            "left1_right2"、"left2_right1" 大小图组合
     *                            "banner" 轮播图
     * @return
     */
    public static int getImageComponentHeight(List<ImageComponentInfo> imageComponentInfos, String layoutType) {
        int height = 0;
        // Single column: every entry is stacked vertically, so the heights are summed.
        if (layoutType.equals("1")) {
            // 一个
            for (ImageComponentInfo imageComponentInfo : imageComponentInfos) {
                if (imageComponentInfo != null && imageComponentInfo.getDetailsBean() != null
                        && imageComponentInfo.getDetailsBean().getPicture_imgData() != null
                        && imageComponentInfo.getDetailsBean().getPicture_imgData().getWidth() != 0
                        && imageComponentInfo.getDetailsBean().getPicture_imgData().getHeight() != 0) {
                    ImageComponentBean.DetailsBean detailsBean = imageComponentInfo.getDetailsBean();
                    int detailsWidth = detailsBean.getPicture_imgData().getWidth();
                    int detailsHeight = detailsBean.getPicture_imgData().getHeight();
                    ComponentBaseConfigBean componebtBaseBean = imageComponentInfo.getComponentBaseConfigBean();
                    //左右边距
                    int gapPadding = 0;
                    //本组件中每个的间隔
                    int gapSpacing = 0;
                    if (componebtBaseBean != null) {
                        gapPadding = SizeUtils.dp2px(componebtBaseBean.getComponent() == null ? 0 : componebtBaseBean.getComponent().getPadding());
                        gapSpacing = SizeUtils.dp2px(componebtBaseBean.getPicture() == null ? 0 : componebtBaseBean.getPicture().getSpace());
                    }

                    //左右边距*2
                    float componentWidth = imageComponentInfo.getComponentWidth() - (gapPadding * 2);

                    // Each picture gets half the spacing on every side that touches a neighbour.
                    // With spacing 8dp = 24px at density 3, a middle picture adds 12 + 12 = 24,
                    // the first or last adds only 12, and a lone first-and-last picture adds 0.
                    // Integer division drops the half pixel for odd spacings.
                    float totalGap = (detailsBean.getPicture_imgData().isFirst() ? 0 : (gapSpacing / 2)) + (detailsBean.getPicture_imgData().isLast() ? 0 : (gapSpacing / 2));
                    //向上取整
                    height += (int) Math.ceil(componentWidth * detailsHeight / detailsWidth) + totalGap;
                } else {
                    // One incomplete entry discards the whole sum, including heights already
                    // added.
                    return 0;
                }
            }
        } else if (layoutType.equals("2") || layoutType.equals("3") || layoutType.equals("4")) {

            // 只按第一张图计算
            for (ImageComponentInfo imageComponentInfo : imageComponentInfos) {
                if (imageComponentInfo != null && imageComponentInfo.getDetailsBean() != null
                        && imageComponentInfo.getDetailsBean().getPicture_imgData() != null
                        && imageComponentInfo.getDetailsBean().getPicture_imgData().getWidth() != 0
                        && imageComponentInfo.getDetailsBean().getPicture_imgData().getHeight() != 0) {
                    int boxNumber = Integer.parseInt(layoutType);
                    ImageComponentBean.DetailsBean detailsBean = imageComponentInfo.getDetailsBean();
                    //图片宽 高
                    float detailsWidth = detailsBean.getPicture_imgData().getWidth();
                    float detailsHeight = detailsBean.getPicture_imgData().getHeight();
                    ComponentBaseConfigBean componebtBaseBean = imageComponentInfo.getComponentBaseConfigBean();
                    //左右边距
                    float gapLeftRightSpacing = 0;
                    //本组件中每个的间隔
                    float gapSpacing = 0;
                    if (componebtBaseBean != null) {
                        gapLeftRightSpacing = (float) SizeUtils.dp2px(componebtBaseBean.getComponent() == null ? 0 : componebtBaseBean.getComponent().getPadding());
                        gapSpacing = (float) SizeUtils.dp2px(componebtBaseBean.getPicture() == null ? 0 : componebtBaseBean.getPicture().getSpace());
                    }

                    //左右边距*2
                    float componentWidth = imageComponentInfo.getComponentWidth() - (gapLeftRightSpacing * 2) - (gapSpacing * (boxNumber - 1));
                    //组件大小被norNumBer等分后，每个宽度
                    componentWidth = componentWidth / boxNumber;
                    //跟随组件宽度计算后高度
                    height = (int) (height + Math.ceil(componentWidth * detailsHeight / detailsWidth));
                    break;
                } else {
                    // If the first entry is incomplete, 0 is returned before any later entry is
                    // looked at.
                    return 0;
                }
            }
        } else if (layoutType.equals("left1_right2") || layoutType.equals("left2_right1")) {
            //大小不一样
            float boxNumber = ScreenUtil.getScreenWidth();
            //左右边距
            float gapSpacing = 0;
            float width = 0;
            float height1 = 0;
            for (int i = 0; i < imageComponentInfos.size(); i++) {
                ImageComponentInfo imageComponentInfo = imageComponentInfos.get(i);
                if (imageComponentInfo != null && imageComponentInfo.getDetailsBean() != null
                        && imageComponentInfo.getDetailsBean().getPicture_imgData() != null
                        && imageComponentInfo.getDetailsBean().getPicture_imgData().getWidth() != 0
                        && imageComponentInfo.getDetailsBean().getPicture_imgData().getHeight() != 0) {
                    boxNumber = imageComponentInfo.getComponentWidth();
                    ImageComponentBean.DetailsBean detailsBean = imageComponentInfo.getDetailsBean();
                    ComponentBaseConfigBean componebtBaseBean = imageComponentInfo.getComponentBaseConfigBean();
                    // Padding likewise comes from the last entry that has a config. Picture
                    // spacing is not subtracted in this branch.
                    if (componebtBaseBean != null) {
                        gapSpacing = (float) SizeUtils.dp2px(componebtBaseBean.getComponent() == null ? 0 : componebtBaseBean.getComponent().getPadding());
                    }
                    if (layoutType.equals("left1_right2") && i == 0) {
                        //图片宽 高
                        height1 = detailsBean.getPicture_imgData().getHeight();
                        width = detailsBean.getPicture_imgData().getWidth();
                    } else if (layoutType.equals("left2_right1") && i == 1) {
                        //图片宽 高
                        height1 = detailsBean.getPicture_imgData().getHeight();
                        width = detailsBean.getPicture_imgData().getWidth();
                    }

                } else {
                    // Every entry must be complete, even those whose ratio is not used.
                    return 0;
                }
            }
            //左右边距*2
            float componentWidth = (boxNumber - (gapSpacing * 2));
            //组件大小被2等分后，每个宽度
            componentWidth = componentWidth / 2;
            height = (int) Math.ceil(componentWidth * height1 / width);
        } else if (layoutType.equals("banner")) {
            float boxNumber = ScreenUtil.getScreenWidth();
            float gapLeftRightSpacing = 0;
            float leftSpacing = 0;
            float rightSpacing = 0;
            float width = 0;
            float height1 = 0;
            if (imageComponentInfos.size() > 0) {
                ImageComponentInfo imageComponentInfo = imageComponentInfos.get(0);
                if (imageComponentInfo != null && imageComponentInfo.getDetailsBean() != null
                        && imageComponentInfo.getDetailsBean().getPicture_imgData() != null
                        && imageComponentInfo.getDetailsBean().getPicture_imgData().getWidth() != 0
                        && imageComponentInfo.getDetailsBean().getPicture_imgData().getHeight() != 0) {
                    boxNumber = imageComponentInfo.getComponentWidth();
                    ImageComponentBean.DetailsBean detailsBean = imageComponentInfo.getDetailsBean();
                    ComponentBaseConfigBean componebtBaseBean = imageComponentInfo.getComponentBaseConfigBean();

                    //左右边距
                    if (componebtBaseBean != null) {
                        gapLeftRightSpacing = (float) SizeUtils.dp2px(componebtBaseBean.getComponent() == null ? 0 : componebtBaseBean.getComponent().getPadding());
                        leftSpacing = (float) SizeUtils.dp2px(componebtBaseBean.getComponent() == null ? 0 : componebtBaseBean.getComponent().getLeftSpace());
                        // Left and right space are each subtracted once, on top of the padding
                        // that is subtracted on both sides.
                        rightSpacing = (float) SizeUtils.dp2px(componebtBaseBean.getComponent() == null ? 0 : componebtBaseBean.getComponent().getRightSpace());
                    }
                    //图片宽 高
                    height1 = detailsBean.getPicture_imgData().getHeight();
                    width = detailsBean.getPicture_imgData().getWidth();
                } else {
                    return 0;
                }
            }
            //左右边距*2
            float componentWidth = (boxNumber - (gapLeftRightSpacing * 2) - (leftSpacing) - (rightSpacing));
            //计算后高度，没有图片宽度时按组件宽度计算
            height = (int) Math.ceil(componentWidth * height1 / (width == 0 ? boxNumber : width));
        }
        // Layout types matched by no branch reach here with height still 0.
        return height;
    }

    /**
     * 判断数据
     *
     * @param imageComponentInfo
     * @return
     */
    public static boolean isImageComponentBeanIsNul(ImageComponentInfo imageComponentInfo) {
        // True when the entry, its details, its image data or its picture URL is null. Unlike the
        // height checks, it does not reject a zero width or height.
        if (imageComponentInfo == null
                || imageComponentInfo.getDetailsBean() == null
                || imageComponentInfo.getDetailsBean().getPicture_imgData() == null
                || imageComponentInfo.getDetailsBean().getPicture() == null) {
            return true;
        }
        return false;

    }


}
