/*
 * Describes a hot-zone component: a list of images, each with a picture path, an aspect ratio,
 * measured picture data and a list of tappable rectangles carrying link and jump settings. Only
 * layoutType "4" is recognized: it then reports the hot-spot view type and a height derived from
 * the first image's size. Any other layout gives type 0 and height 0. The members are plain
 * getters and setters that return and store the lists as given.
 */
package com.dalverix.library.cms.model;

import com.dalverix.library.cms.component.bean.BaseCMSComponentBean;
import com.dalverix.library.cms.component.constants.CmsConstants;
import com.dalverix.library.cms.model.info.JumpConfigInfo;
import com.dalverix.library.cms.model.info.ViewInfo;
import com.dalverix.library.framework.utils.EmptyUtil;

import java.util.List;

/**
 * CMS热区组件
 */
public class HotComponentBean extends BaseCMSComponentBean {

    private long pageGap;

    /**
     * 热区里的图片列表
     */
    private List<ImgZone> imgZone;

    public long getPageGap() {
        return pageGap;
    }

    public void setPageGap(long pageGap) {
        this.pageGap = pageGap;
    }

    public List<ImgZone> getImgZone() {
        return imgZone;
    }

    public void setImgZone(List<ImgZone> imgZone) {
        this.imgZone = imgZone;
    }

    /**
     * 返回CMS组件view的高度，按第一张图片的宽高比计算
     */
    @Override
    public int getItemHeight() {
        // layoutType must be non-null here because equals is called on it; the first image entry
        // is checked before it is read.
        if (this.layoutType.equals("4")
                && EmptyUtil.isNotEmpty(imgZone)
                && EmptyUtil.isNotEmpty(imgZone.get(0))) {
            // Only the first image's measured data decides the height; later images never affect
            // it.
            ViewInfo pictureImgData = imgZone.get(0).getPicture_imgData();
            if (EmptyUtil.isNotEmpty(pictureImgData)) {
                int width = pictureImgData.getWidth();
                int height = pictureImgData.getHeight();
                // Scales the first image's aspect ratio to the component width using integer math.
                // For example, a 360x180 image at component width 1080 gives 1080 * 180 / 360 =
                // 540. Multiplying before dividing keeps precision. A zero image width falls
                // through and returns 0.
                if (width != 0) {
                    return getComponentWidth() * height / width;
                }
            }
        }
        // Reached for any other layout, no images, no picture data on the first image, or a zero
        // width.
        return 0;
    }


    /**
     * 返回CMS组件类型
     */
    @Override
    public int getItemType() {
        // Same non-null layoutType precondition as getItemHeight; any layout other than "4" maps
        // to type 0.
        if (this.layoutType.equals("4")) {
            return CmsConstants.CmsItemType.CMS_ITEM_TYPE_HOT_SPOT;
        }
        return 0;
    }


    /**
     * One image of the hot area; imgRatio is stored apart from picture_imgData, and getItemHeight
     * reads only the latter's width and height.
     */
    public static class ImgZone {

        /**
         * 图片路径
         */
        private String picture;
        /**
         * 图片宽高比
         */
        private float imgRatio;
        /**
         * 热点区域列表，可以点击的区域
         */
        private List<HotZones> hotZones;

        private ViewInfo picture_imgData;

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public float getImgRatio() {
            return imgRatio;
        }

        public void setImgRatio(float imgRatio) {
            this.imgRatio = imgRatio;
        }

        public List<HotZones> getHotZones() {
            return hotZones;
        }

        public void setHotZones(List<HotZones> hotZones) {
            this.hotZones = hotZones;
        }

        public ViewInfo getPicture_imgData() {
            return picture_imgData;
        }

        public void setPicture_imgData(ViewInfo picture_imgData) {
            this.picture_imgData = picture_imgData;
        }

        /**
         * A tappable rectangle on its image, placed by top and left and sized by width and height,
         * all stored as doubles. It carries a link type and id, a title, a jump config and a
         * clicked flag.
         */
        public static class HotZones {
            private double top;
            private double left;
            private double width;
            private double height;
            private String linkType;
            private String linkId;
            private String title;
            /**
             * Has its own setter, so a zone's clicked state can change after the bean is filled.
             */
            private boolean clicked;
            /**
             * Typed as Object, so callers must check the runtime type before using the id.
             */
            private Object id;
            private JumpConfigInfo jumpConfig;

            public JumpConfigInfo getJumpConfig() {
                return jumpConfig;
            }

            public void setJumpConfig(JumpConfigInfo jumpConfig) {
                this.jumpConfig = jumpConfig;
            }

            public double getTop() {
                return top;
            }

            public void setTop(double top) {
                this.top = top;
            }

            public double getLeft() {
                return left;
            }

            public void setLeft(double left) {
                this.left = left;
            }

            public double getWidth() {
                return width;
            }

            public void setWidth(double width) {
                this.width = width;
            }

            public double getHeight() {
                return height;
            }

            public void setHeight(double height) {
                this.height = height;
            }

            public String getLinkType() {
                return linkType;
            }

            public void setLinkType(String linkType) {
                this.linkType = linkType;
            }

            public String getLinkId() {
                return linkId;
            }

            public void setLinkId(String linkId) {
                this.linkId = linkId;
            }

            public boolean isClicked() {
                return clicked;
            }

            public void setClicked(boolean clicked) {
                this.clicked = clicked;
            }

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
