/*
 * Builds and drives a horizontally scrolling strip of images for one image component. On
 * construction it inflates the layout and wires a horizontal CustomRecyclerView to an
 * ImageScrollAdapter. Each call to setImageComponentBean rebuilds the item list from the bean's
 * details, then sizes the list and an optional background image. The list is a single ArrayList
 * reused between loads and also read by the exposure reporting. Exposure is reported for the items
 * currently on screen whenever scrolling settles and whenever performExposure is called.
 */
package com.dalverix.library.cms.component.image.scroll;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalverix.library.cms.Cms;
import com.dalverix.library.cms.R;
import com.dalverix.library.cms.bury.BuryInfo;
import com.dalverix.library.cms.model.ComponentBaseConfigBean;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.cms.model.info.ImageComponentInfo;
import com.dalverix.library.cms.utils.BuryUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.webimage.view.WebImageView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageScrollCL extends ConstraintLayout {
    private WebImageView bgIv;
    private CustomRecyclerView rv;
    private LinearLayoutManager llm;
    /**
     * Cleared and refilled on every bean change. Exposure reporting indexes it by adapter
     * position, so it must stay in adapter order.
     */
    private List<ImageComponentInfo> data = new ArrayList<>();
    private ImageScrollAdapter adapter;
    private Context mContext;
    private View root;
    /**
     * Horizontal inset in pixels on each side of the list. It keeps its last value when a later
     * config has no component section.
     */
    private float componentPadding = 0;
    private int componentW = 0;
    private ImageComponentBean imageComponentBean;

    public ImageScrollCL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    public ImageScrollCL(Context context) {
        this(context, null);
    }

    public ImageScrollCL(Context context, AttributeSet attrs) {
        // A defStyleAttr of -1 is passed up to ConstraintLayout unchanged.
        this(context, attrs, -1);
    }

    private void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout.lib_cms_image_rv_merge, this);
        // The root needs a real id because the list's and background's constraints refer to it.
        if (root.getId() == View.NO_ID) root.setId(View.generateViewId());
        bgIv = root.findViewById(R.id.bg_iv);
        bgIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        rv = root.findViewById(R.id.rv);
        llm = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(llm);

        adapter = new ImageScrollAdapter(mContext);
        rv.setAdapter(adapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@androidx.annotation.NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is measured only after a scroll settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    buryExp();
                }

            }

            @Override
            public void onScrolled(@androidx.annotation.NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * The cleared list is pushed to the adapter first, so an early return in initData leaves an
     * empty strip rather than stale items.
     */
    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        this.imageComponentBean = imageComponentBean;
        data.clear();
        adapter.setData(data);
        initData();
    }

    private void initData() {
        // Loading needs a context, a layout type and a details list. Otherwise nothing is built
        // and the strip stays empty.
        if (mContext == null || imageComponentBean == null || imageComponentBean.getLayoutType() == null
                || imageComponentBean.getDetails() == null) return;

        //图片模块最外层宽
        componentW = imageComponentBean.getComponentWidth();

        adapter.setImageComponentBean(imageComponentBean);

        String layoutType = imageComponentBean.getLayoutType();
        ComponentBaseConfigBean config_scroll = imageComponentBean.getComponentBaseConfig_scroll();
        List<ImageComponentBean.DetailsBean> details = imageComponentBean.getDetails();


        for (int i = 0; i < details.size(); i++) {
            ImageComponentBean.DetailsBean item = details.get(i);
            if (item == null || item.getPicture_imgData() == null) {
                // Loading stops at the first null item or item without picture data, so later
                // items are dropped, not skipped.
                break;
            }

            // Flags go only to the two ends of a list of two or more. A one-item list leaves both
            // flags as they are.
            if (details.size() > 1) {
                if (i == 0) {
                    item.getPicture_imgData().setFirst(true);
                }
                if (i == (details.size() - 1)) {
                    item.getPicture_imgData().setLast(true);
                }
            }

            ImageComponentInfo bean = new ImageComponentInfo();
            bean.setLayoutType(layoutType);
            bean.setComponentBaseConfigBean(config_scroll);
            bean.setDetailsBean(item);
            bean.setComponentWidth(componentW);

            data.add(bean);
        }

        // The list is never null here, so this returns only when no usable item was found, before
        // any sizing happens.
        if (data == null || data.isEmpty()) {
            return;
        }

        if (config_scroll != null && config_scroll.getComponent() != null) {
            componentPadding = SizeUtils.dp2px(config_scroll.getComponent().getPadding());
        }

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: componentW 1080 with 12dp padding (36px at 3x density) gives 1080 - 72 = 1008
        // px.
        lp.width = (int) (componentW - componentPadding * 2);
        // The height is the raw configured item height, the same value the adapter uses as each
        // item's height, and 0 when it is not configured.
        lp.height = getGroupHeight();
        lp.startToStart = root.getId();
        lp.endToEnd = root.getId();
        lp.topToTop = root.getId();
        lp.bottomToBottom = root.getId();
        lp.leftMargin = (int) componentPadding;
        lp.rightMargin = (int) componentPadding;
        lp.constrainedWidth = true;
        lp.constrainedHeight = true;
        rv.setLayoutParams(lp);

        //背景图
        if (mContext == null || imageComponentBean == null || config_scroll == null || config_scroll.getComponent() == null
                || TextUtils.isEmpty(config_scroll.getComponent().getBackgroundImage())) {
            bgIv.setVisibility(View.GONE);
        } else {
            bgIv.setVisibility(View.VISIBLE);
            String bgImg = config_scroll.getComponent().getBackgroundImage();
            // Copies the list's params so the background covers exactly the list's area.
            bgIv.setLayoutParams(new ConstraintLayout.LayoutParams(lp));
            AccessWebImage.with(mContext)
                    .load(bgImg)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(100))
                    .into(bgIv);
        }

        // The data is set last, after the list and background have their final params.
        adapter.setData(data);
    }

    /**
     * Also serves as the component height reported to the page. It is 0 until a bean with a scroll
     * picture config is set.
     */
    public int getGroupHeight() {
        return imageComponentBean != null && imageComponentBean.getComponentBaseConfig_scroll() != null
                && imageComponentBean.getComponentBaseConfig_scroll().getPicture() != null ?
                imageComponentBean.getComponentBaseConfig_scroll().getPicture().getItemHeight() : 0;
    }


    /**
     * 埋点曝光
     */
    public void performExposure(PageConfigBean pageConfigBean) {
        // The page config is handed to the adapter before reporting, so items bound after this
        // call receive it.
        if (adapter != null) {
            adapter.setPageConfigBean(pageConfigBean);
        }
        buryExp();
    }

    /**
     * 每个item的埋点
     **/
    private void buryExp() {
        try {
            List<BuryInfo> dataBuryBean = new ArrayList<>();
            int[] locations = new int[2];
            // Both positions are -1 when nothing is visible. The loop then runs once with i = -1,
            // which fails the index check, and an empty list is reported.
            final int firstPosition = llm.findFirstVisibleItemPosition();
            final int lastPosition = llm.findLastVisibleItemPosition();
            for (int i = firstPosition; i <= lastPosition; i++) {
                // Layout manager children are counted from the first visible item, so the child
                // index is the position minus firstPosition.
                final View child = llm.getChildAt(i - firstPosition);
                if (child == null) continue;
                child.getLocationOnScreen(locations);
                // Only the x coordinate on screen is tested; vertical visibility is not
                // considered.
                if (judgeViewInExposureArea(child, locations[0])) {
                    if (data != null && i >= 0 && i < data.size()) {
                        ImageComponentInfo bean = data.get(i);
                        BuryInfo buryInfo = BuryUtils.getImageComponentBuryInfo(imageComponentBean, bean, i);
                        if (buryInfo != null) {
                            dataBuryBean.add(buryInfo);
                        }
                    }
                }
            }
            if (Cms.business != null) {
                // The report is sent even when no item qualified, as an empty list.
                Cms.business.buryExpComponent("access-picture-v2", dataBuryBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否处于曝光区域
     *
     * @param scrollX 相对屏幕X坐标
     * @return true：满足条件，可以上传
     **/
    private boolean judgeViewInExposureArea(View child, int scrollX) {
        if (child == null) return false;

        int threshold = child.getWidth() / 2;
        if (scrollX == 0) {
            return true;
        } else if (scrollX < 0 && scrollX > -threshold) {
            return true;
        } else
            return scrollX > 0 && scrollX < (ScreenUtils.getScreenWidth() - threshold);
    }


    public ConstraintLayout getConstraintLayout() {
        return this;
    }
}
