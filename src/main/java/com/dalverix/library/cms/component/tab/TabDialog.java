/*
 * Shows a centered, full-width popup that lays out extra tabs as a grid of image buttons over a
 * background image, and reports which one was tapped. A caller stores the tab list, the selected
 * index and a click callback through bindDataAndShow. Each time the dialog appears, show builds
 * the grid from those fields, after onCreate has inflated the views. Tapping an item does three
 * things in order: it passes the item's index to the callback, dismisses the dialog, and sends a
 * tracking event built from the component bean set through setTabComponentBean.
 */
package com.dalverix.library.cms.component.tab;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.component.tab.bean.TabComponentBean;
import com.dalverix.library.cms.component.tab.bean.TabNavConfigBean;
import com.dalverix.library.cms.utils.BuryUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.view.WebImageView;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

public class TabDialog extends Dialog {
    private LinearLayout container;
    private ImageView closeImage;
    private FrameLayout mainFrame;
    private WebImageView bgImage;
    private ITabClick tabClick;
    private int currentIndex;
    private TabComponentBean.MoreConfigBean moreConfigBean;
    /**
     * Only read inside the item click handler, without a null check, so it must be set before any
     * grid item can be tapped.
     */
    private TabComponentBean tabComponentBean;
    /**
     * One listener is shared by every grid item and recreated on each show; it finds which item
     * was tapped from the view tag, not from the view itself.
     */
    private View.OnClickListener imageClick;

    public void setTabComponentBean(TabComponentBean tabComponentBean) {
        this.tabComponentBean = tabComponentBean;
    }

    public TabDialog(Context context) {
        this(context, R.style.lib_cms_tab_dialog);
    }

    public TabDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog(getContext());
    }

    /**
     * The layout is inflated without a parent, so the window size is set explicitly afterwards:
     * full width, with the height wrapping the content.
     */
    private void initDialog(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.lib_cms_image_dialog, null, false);

        mainFrame = rootView.findViewById(R.id.lib_cms_dialog_frame);
        bgImage = rootView.findViewById(R.id.lib_cms_dialog_bg_img);
        container = rootView.findViewById(R.id.lib_cms_dialog_linear);
        closeImage = rootView.findViewById(R.id.lib_cms_dialog_close);

        setContentView(rootView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabDialog.this.dismiss();
            }
        });
    }

    /**
     * Stores the data for the next build. When the dialog is already showing, show is not called,
     * so the grid keeps its old content until the dialog is shown again.
     */
    public void bindDataAndShow(TabComponentBean.MoreConfigBean moreConfigBean, int currentIndex, ITabClick tabClick) {
        this.moreConfigBean = moreConfigBean;
        this.currentIndex = currentIndex;
        this.tabClick = tabClick;
        if (!isShowing()) {
            show();
        }
    }

    /**
     * The first Dialog.show call runs onCreate, so the views exist before processUiWithData
     * touches them; the grid is rebuilt on every show.
     */
    @Override
    public void show() {
        super.show();
        processUiWithData();
    }

    /**
     * Nothing is built when no moreConfigBean has been bound, which leaves the views as inflated.
     */
    private void processUiWithData() {
        if (moreConfigBean == null) {
            return;
        }
        imageClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the Integer index stored while building the grid, recovered here
                // through its string form.
                int position = Integer.parseInt(v.getTag(R.id.lib_cms_image_key).toString());
                if (tabClick != null) {
                    tabClick.onTabClick(position);
                }
                TabDialog.this.dismiss();

                String navType = tabComponentBean.getTabConfig() == null ? "" : tabComponentBean.getTabConfig().navType;
                String tabStyleClassification = tabComponentBean.layoutType;
                String moduleName = tabComponentBean.remark == null ? "" : tabComponentBean.remark;
                String indexInTab = String.valueOf(position);
                String hotImg = "";
                String tabName = "";
                // The name and image of the tapped entry go into the event; both stay empty
                // strings when there is no list.
                if (moreConfigBean != null && moreConfigBean.moreTabList != null) {
                    TabNavConfigBean.TabInfo info = moreConfigBean.moreTabList.get(position);
                    hotImg = info.defaultImage;
                    tabName = info.text;
                }
                BuryUtils.buryTabLevel2Component(
                        "access-nav-tab-dialog-item",
                        navType, tabStyleClassification, indexInTab, moduleName, hotImg, tabName
                );
            }
        };
        // The left, right and bottom margins all take the same configured dp padding; the top
        // margin is left as inflated.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
        int padding = SizeUtils.dp2px(moreConfigBean.padding);
        params.leftMargin = padding;
        params.rightMargin = padding;
        params.bottomMargin = padding;

        // The content width is the screen width minus 32dp, and both the background image and the
        // grid are sized from it.
        int containerWidth = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(32f);

        // The background keeps the source image's aspect ratio: for a 750x300 image and a 1000px
        // width, the height becomes 1000*300/750 = 400px. Without positive sizes the inflated
        // height is kept.
        if (moreConfigBean.toastImageData != null && moreConfigBean.toastImageData.width > 0
                && moreConfigBean.toastImageData.height > 0) {
            ViewGroup.LayoutParams bgParams = bgImage.getLayoutParams();
            bgParams.height = (int) (1f * containerWidth * (moreConfigBean.toastImageData.height)
                    / (moreConfigBean.toastImageData.width));
        }
        bgImage.loadWithDestWidth(moreConfigBean.toastBackgroundImage, 0, 0, null, containerWidth);

        // 重构每一行的数据
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        if (moreConfigBean.moreTabList != null && moreConfigBean.moreTabList.size() > 0) {
            // rowNum is the number of items per row and is never allowed below 2.
            int rowCount = moreConfigBean.rowNum < 2 ? 2 : moreConfigBean.rowNum;
            int space = SizeUtils.dp2px(moreConfigBean.space);
            int innerWidth = containerWidth - padding * 2;
            // For example, a 1000px width, 20px padding and 12px space at 3 per row give an inner
            // width of 960 and an item width of (960-24)/3 = 312.
            int itemWidth = (innerWidth - (rowCount - 1) * space) / rowCount;
            TabNavConfigBean.TabInfo info1 = moreConfigBean.moreTabList.get(0);
            // + 增加宽高的比例
            int itemHeight;
            // Every item takes the first tab's image ratio: a 200x100 image at 312px wide gives a
            // height of 156. Without sizes the items are square.
            if (info1.getImgWidth() > 0 && info1.getImgHeight() > 0) {
                itemHeight = (int) (itemWidth * 1f * info1.getImgHeight() / info1.getImgWidth());
            } else {
                itemHeight = itemWidth;
            }
            // The row count rounds up: 7 tabs at 3 per row give 3 rows, and the last row holds
            // 7-2*3 = 1 item.
            int row = (int) Math.ceil(moreConfigBean.moreTabList.size() * 1d / rowCount);
            for (int i = 0; i < row; i++) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams linParam =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                if (i > 0) {
                    linParam.topMargin = space;
                }
                int count;
                if (i == row - 1) {
                    count = moreConfigBean.moreTabList.size() - i * rowCount;
                } else {
                    count = rowCount;
                }
                int width = itemWidth;
                // With partsRule 2, a row's items share the whole inner width. The single item in
                // the last row of the example above becomes 960px wide instead of 312px.
                if (moreConfigBean.partsRule == 2) {
                    width = (innerWidth - (count - 1) * space) / count;
                }
                for (int j = 0; j < count; j++) {
                    ImageView imageView = new ImageView(getContext());
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            width,
                            itemHeight
                    );
                    if (j > 0) {
                        params1.leftMargin = space;
                    }
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(params1);
                    // This is the index in the full list, counted row by row; the click handler
                    // uses it both for the callback and for the list lookup.
                    int position = i * rowCount + j;
                    TabNavConfigBean.TabInfo info = moreConfigBean.moreTabList.get(position);
                    imageView.setTag(R.id.lib_cms_image_key, position);
                    String url = info.defaultImage;
                    // Only the currently selected tab shows its active image; every other tab
                    // shows its default image.
                    if (position == currentIndex) {
                        url = info.activeImage;
                    }
                    AccessWebImage.with(getContext())
                            .load(url)
                            .expectWidth(width)
                            .into(imageView);
                    linearLayout.addView(imageView);
                    imageView.setOnClickListener(imageClick);
                }
                container.addView(linearLayout, linParam);
            }
        }
    }
}
