/*
 * Lays out three image slots as one two-column block, with one tall image on one side and two
 * half-height images stacked on the other, chosen by the bean's layout type "left1_right2" or
 * "left2_right1". setImageComponentBean wraps each of the three detail entries into an info object
 * and records the tall image's pixel size. It then sizes this container and positions the three
 * inflated slots using that size's aspect ratio. performExposure later checks which slots sit
 * inside the screen's exposure band and reports a bury record for each one that does. data,
 * maxH/maxW, componentPadding and layoutType are shared state filled by initData and read by the
 * layout and exposure steps, so exposure reports nothing until a valid bean has been set.
 */
package com.dalverix.library.cms.component.image.imagenn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.dalverix.library.cms.Cms;
import com.dalverix.library.cms.R;
import com.dalverix.library.cms.bury.BuryInfo;
import com.dalverix.library.cms.component.image.ImageComponentLayout;
import com.dalverix.library.cms.component.image.ImageComponentUtils;
import com.dalverix.library.cms.model.ComponentBaseConfigBean;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.cms.model.info.ImageComponentInfo;
import com.dalverix.library.cms.utils.BuryUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片组件 nn组合
 */
public class ImagennCL extends ConstraintLayout {

    /**
     * inflate with this as parent and attachToRoot true returns the parent, so root is this view;
     * its id anchors the slots' start, end, top and bottom constraints.
     */
    private View root;
    private ImageComponentLayout icl1, icl2, icl3;
    /**
     * maxH/maxW are the pixel height and width of the image that spans the full height, index 0
     * for left1_right2 and index 1 otherwise; their ratio sets every slot height.
     */
    private float maxH = 0;
    private float maxW = 0;
    /**
     * Stored in px after dp conversion; used as the outer left/right margin and subtracted twice
     * from the total width.
     */
    private float componentPadding = 0;//左右间距
    private int componentW = 0;//组件总宽度
    private String layoutType;
    /**
     * One entry per detail, in detail order; entry i feeds slot icl(i+1), and layout and exposure
     * proceed only when it holds exactly three.
     */
    private List<ImageComponentInfo> data = new ArrayList<>();
    private Context mContext;
    private ImageComponentBean imageComponentBean;
    private PageConfigBean pageConfigBean;

    /**
     * Read when the slots are configured, so it must be set before setImageComponentBean for the
     * slots to receive it.
     */
    public void setPageConfigBean(PageConfigBean bean) {
        this.pageConfigBean = bean;
    }

    public ImagennCL(@NonNull Context context) {
        // Both shorter constructors funnel into the three-argument one, so inflation runs exactly
        // once per instance.
        this(context, null);
    }

    public ImagennCL(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ImagennCL(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflating in the constructor means the three slot views exist before any bean arrives.
        initView();
    }

    private void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout.lib_cms_image_nn_layout, this);
        // Slot constraints reference root.getId(), so the root is given a generated id when it has
        // none.
        if (root.getId() == View.NO_ID) root.setId(View.generateViewId());
        icl1 = root.findViewById(R.id.icl1);
        icl2 = root.findViewById(R.id.icl2);
        icl3 = root.findViewById(R.id.icl3);
    }

    public void setImageComponentBean(ImageComponentBean bean) {
        imageComponentBean = bean;
        // Clearing first makes a repeated call rebuild from scratch instead of appending to the
        // previous entries.
        data.clear();
        initData();
    }

    private void initData() {
        // Any missing piece, or a detail count other than three, leaves data empty and the view
        // unsized, so getGroupHeight then returns 0.
        if (mContext == null || imageComponentBean == null || imageComponentBean.getLayoutType() == null || imageComponentBean.getDetails() == null || imageComponentBean.getDetails().size() != 3) {
            return;
        }
        componentW = imageComponentBean.getComponentWidth();
        layoutType = imageComponentBean.getLayoutType();
        // Every type other than the exact "left1_right2" string selects the left2_right1 base
        // config; initImageView positions slots only for the two exact strings.
        boolean isFlag = imageComponentBean.getLayoutType().equals("left1_right2");
        ComponentBaseConfigBean baseConfigBean = isFlag ? imageComponentBean.getComponentBaseConfig_left1_right2() : imageComponentBean.getComponentBaseConfig_left2_right1();
        if (baseConfigBean == null) {
            componentPadding = 0;
        } else {
            // Padding comes in dp and is converted, e.g. 12dp at density 3 gives 36px; a missing
            // component block gives 0.
            componentPadding = SizeUtils.dp2px(baseConfigBean.getComponent() == null ? 0 : baseConfigBean.getComponent().getPadding());
        }
        List<ImageComponentBean.DetailsBean> details = imageComponentBean.getDetails();
        for (int i = 0; i < details.size(); i++) {
            ImageComponentBean.DetailsBean detailsBean = details.get(i);
            ImageComponentInfo imageComponentInfo = new ImageComponentInfo();
            // A null detail or image leaves initData at once, so layout is skipped and data holds
            // fewer than three entries.
            if (detailsBean == null || detailsBean.getPicture_imgData() == null) {
                return;
            }
            // Only the tall image's size is kept, and the half-height slots derive their height
            // from it too.
            if (isFlag) {
                if (i == 0) {
                    maxH = detailsBean.getPicture_imgData().getHeight();
                    maxW = detailsBean.getPicture_imgData().getWidth();
                }
            } else {
                if (i == 1) {
                    maxH = detailsBean.getPicture_imgData().getHeight();
                    maxW = detailsBean.getPicture_imgData().getWidth();
                }
            }
            imageComponentInfo.setComponentBaseConfigBean(baseConfigBean);
            imageComponentInfo.setDetailsBean(detailsBean);
            imageComponentInfo.setComponentWidth(componentW);
            data.add(imageComponentInfo);
        }
        if (data == null || data.size() != 3) {
            return;
        }
        // The container is sized first because getGroupHeight needs the filled data; the children
        // are positioned afterwards.
        initConstraintLayout();//初始化图片功能主体布局
        initImageView();
    }

    private void initConstraintLayout() {
        // Replaces this view's own params with the fixed width componentW and the group height
        // from ImageComponentUtils.
        LayoutParams params = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.width = componentW;
        params.height = getGroupHeight();
        setLayoutParams(params);
    }

    private void initImageView() {
        // left1_right2: icl1 is the tall left column, and icl2 and icl3 stack on the right.
        if (layoutType.equals("left1_right2")) { //左1右2 icl1 icl2 icl3
            LayoutParams params1 = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each column is half of the width left after both paddings, e.g. componentW 1080 and
            // padding 36 gives (1080 - 72) / 2 = 504.
            params1.width = (int) ((componentW - componentPadding * 2) / 2);
            // The tall slot keeps the tall image's ratio, rounded up: a 600x900 image gives
            // ceil(504 * 900 / 600) = 756.
            params1.height = (int) Math.ceil(params1.width * maxH / maxW);
            params1.leftMargin = (int) componentPadding;
            params1.startToStart = root.getId();
            params1.endToStart = icl2.getId();
            params1.bottomToBottom = root.getId();
            params1.topToTop = root.getId();
            params1.constrainedWidth = true;
            params1.constrainedHeight = true;
            icl1.setLayoutParams(params1);
            // The slot receives the same params, its data entry and its index, which matches the
            // position used for its bury record.
            icl1.setImageComponentInfo(mContext, imageComponentBean, data.get(0), params1, 0, pageConfigBean);
            // CENTER_CROP fills the fixed box and crops any part of the image whose ratio differs
            // from the box.
            if (icl1.getImgIv() != null)
                icl1.getImgIv().setScaleType(ImageView.ScaleType.CENTER_CROP);

            LayoutParams params2 = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params2.width = (int) ((componentW - componentPadding * 2) / 2);
            // Half of the tall height, e.g. ceil(504 * 900 / 600 / 2) = 378, so the two stacked
            // slots together match the tall column.
            params2.height = (int) Math.ceil(params2.width * maxH / maxW / 2);
            params2.rightMargin = (int) componentPadding;
            params2.startToEnd = icl1.getId();
            params2.endToEnd = root.getId();
            params2.topToBottom = icl3.getId();
            params2.topToTop = root.getId();
            params2.constrainedWidth = true;
            params2.constrainedHeight = true;
            icl2.setLayoutParams(params2);
            icl2.setImageComponentInfo(mContext, imageComponentBean, data.get(1), params2, 1, pageConfigBean);
            if (icl2.getImgIv() != null)
                icl2.getImgIv().setScaleType(ImageView.ScaleType.CENTER_CROP);

            LayoutParams params3 = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params3.width = (int) ((componentW - componentPadding * 2) / 2);
            params3.height = (int) Math.ceil(params3.width * maxH / maxW / 2);
            params3.rightMargin = (int) componentPadding;
            params3.startToEnd = icl1.getId();
            params3.endToEnd = root.getId();
            params3.bottomToBottom = root.getId();
            params3.topToBottom = icl2.getId();
            params3.constrainedWidth = true;
            params3.constrainedHeight = true;
            icl3.setLayoutParams(params3);
            icl3.setImageComponentInfo(mContext, imageComponentBean, data.get(2), params3, 2, pageConfigBean);
            if (icl3.getImgIv() != null)
                icl3.getImgIv().setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (layoutType.equals("left2_right1")) {// icl3 icl1 icl2
            LayoutParams params1 = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params1.width = (int) ((componentW - componentPadding * 2) / 2);
            // Half-height slot, computed like the short slots of the other layout.
            params1.height = (int) Math.ceil(params1.width * maxH / maxW / 2);
            params1.leftMargin = (int) componentPadding;
            params1.startToStart = root.getId();
            params1.endToStart = icl2.getId();
            params1.topToBottom = icl3.getId();
            params1.topToTop = root.getId();
            params1.constrainedWidth = true;
            params1.constrainedHeight = true;
            icl1.setLayoutParams(params1);
            icl1.setImageComponentInfo(mContext, imageComponentBean, data.get(0), params1, 0, pageConfigBean);
            if (icl1.getImgIv() != null)
                icl1.getImgIv().setScaleType(ImageView.ScaleType.CENTER_CROP);

            LayoutParams params2 = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params2.width = (int) ((componentW - componentPadding * 2) / 2);
            // The tall slot uses the full ratio, matching the combined height of icl1 and icl3.
            params2.height = (int) Math.ceil(params2.width * maxH / maxW);
            params2.rightMargin = (int) componentPadding;
            params2.startToEnd = icl1.getId();
            params2.endToEnd = root.getId();
            params2.topToBottom = root.getId();
            params2.topToTop = root.getId();
            params2.constrainedWidth = true;
            params2.constrainedHeight = true;
            icl2.setLayoutParams(params2);
            icl2.setImageComponentInfo(mContext, imageComponentBean, data.get(1), params2, 1, pageConfigBean);
            if (icl2.getImgIv() != null)
                icl2.getImgIv().setScaleType(ImageView.ScaleType.CENTER_CROP);

            LayoutParams params3 = new Constraints.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params3.width = (int) ((componentW - componentPadding * 2) / 2);
            params3.height = (int) Math.ceil(params3.width * maxH / maxW / 2);
            params3.leftMargin = (int) componentPadding;
            params3.startToEnd = icl2.getId();
            params3.startToStart = root.getId();
            params3.bottomToBottom = root.getId();
            params3.topToBottom = icl1.getId();
            params3.constrainedWidth = true;
            params3.constrainedHeight = true;
            icl3.setLayoutParams(params3);
            icl3.setImageComponentInfo(mContext, imageComponentBean, data.get(2), params3, 2, pageConfigBean);
            if (icl3.getImgIv() != null)
                icl3.getImgIv().setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

    }

    /**
     * 布局可能是 左2右1，也可能是左1右2。 左1右2：icl1高度是整体；左2右1：icl2的高度为整体
     */
    public int getGroupHeight() {
        // Returns 0 before a valid bean has been set; otherwise the height depends on the layout
        // type.
        if (data == null || data.isEmpty()) return 0;
        return ImageComponentUtils.getImageComponentHeight(data, layoutType);
    }

    public void performExposure(PageConfigBean pageConfigBean) {
        // The config passed here replaces any page config set earlier.
        this.pageConfigBean = pageConfigBean;
        buryExp();
    }

    private void buryExp() {
        // Nothing is reported while data holds fewer than three entries, which is the case before
        // a valid bean.
        if (data == null || data.size() != 3) return;// 这个嵌套组件必须是3个才曝光
        List<BuryInfo> buryInfoList = new ArrayList<>();
        int[] location = new int[2];
        // getLocationOnScreen fills the x and y position; only y, the slot's top edge on screen,
        // is tested.
        icl1.getLocationOnScreen(location);
        if (judgeViewInExposureArea(icl1, location[1])) {
            ImageComponentInfo imageComponentInfo = data.get(0);
            BuryInfo buryInfo = BuryUtils.getImageComponentBuryInfo(imageComponentBean, imageComponentInfo, 0);
            if (buryInfo != null) {
                buryInfoList.add(buryInfo);
            }
        }
        int[] location1 = new int[2];
        icl2.getLocationOnScreen(location1);
        if (judgeViewInExposureArea(icl2, location1[1])) {
            ImageComponentInfo imageComponentInfo = data.get(1);
            BuryInfo buryInfo = BuryUtils.getImageComponentBuryInfo(imageComponentBean, imageComponentInfo, 1);
            if (buryInfo != null) {
                buryInfoList.add(buryInfo);
            }
        }
        int[] location2 = new int[2];
        icl3.getLocationOnScreen(location2);
        if (judgeViewInExposureArea(icl3, location2[1])) {
            ImageComponentInfo imageComponentInfo = data.get(2);
            BuryInfo buryInfo = BuryUtils.getImageComponentBuryInfo(imageComponentBean, imageComponentInfo, 2);
            if (buryInfo != null) {
                buryInfoList.add(buryInfo);
            }
        }
        // The list is sent even when empty, i.e. no slot is in view; nothing is sent while
        // Cms.business is null.
        if (Cms.business != null) {
            Cms.business.buryExpComponent("access-picture-v2", buryInfoList);
        }
    }

    /**
     * 判断是否在曝光范围内
     *
     * @param view
     * @param topY view距离屏幕顶部的y方向距离
     * @return true 在 false 不在
     */
    private boolean judgeViewInExposureArea(View view, int topY) {
        if (view == null) return false;
        // Half the view's height is the tolerance. With height 400 on a 2400px screen, a top at
        // -150 or 2100 counts as exposed, while -250 or 2300 does not.
        int height = view.getHeight();
        height = (int) (height / 2.0f);
        // A top exactly at the screen's top edge counts as exposed whatever the height.
        if (topY == 0) return true;

        //判断在父布局之上
        if (topY < 0 && topY > -height) {
            // The top has scrolled above the screen by less than half the view's height.
            return true;
        }

        //判断在父布局之下
        if (topY > 0 && topY < ScreenUtils.getScreenHeight() - height) {
            // The top is high enough on screen for at least half of the view to show.
            return true;
        }

        return false;
    }

    public ConstraintLayout getConstraintLayout() {
        // Returns this view itself, which is already a ConstraintLayout.
        return this;
    }

}
