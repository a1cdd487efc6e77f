/*
 * Shows a list of medal images in a container, choosing the layout by count. One item gets one
 * large image, two to six get rows of up to three, and seven or more get rows of up to six smaller
 * ones. setDataList replaces the list, empties the container and rebuilds it. Every image gets the
 * same click action: open jumpLink through the router's intent provider, then dismiss the dialog
 * if one was given. With an empty link, a click does nothing.
 */
package com.bravolin.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bravolin.home.R;
import com.bravolin.home.model.ShowMedalBean;
import com.bravolin.home.view.dialog.MedalDialog;
import com.bravolin.router.RouterHelper;
import com.dalverix.library.framework.utils.DensityUtil;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.dalverix.library.router.provider.IMultipleIntentProvider;
import com.dalverix.library.webimage.AccessWebImage;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class ShowMedalView extends FrameLayout {
    private Context mContext;
    private ImageView imageView;
    private LinearLayout mLl_medal;
    /**
     * Holds the items from the last setDataList; row building indexes into it.
     */
    private List<ShowMedalBean> mList = new ArrayList<>();
    private RequestOptions mOptions;
    /**
     * Count of images still to place; addImageView lowers it row by row.
     */
    private int residueNum = 0;//剩余数量、
    private String jumpLink;
    private static final int TYPE_ONE = 1;//只有一张图片
    private static final int TYPE_TWO = 2;//2-6张图片
    private static final int TYPE_THREE = 3;//7张图片以上
    /**
     * May be null, in which case clicks only route and do not dismiss anything.
     */
    private MedalDialog medalDialog;

    public ShowMedalView(Context context) {
        this(context, null);
    }

    public ShowMedalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowMedalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        inflate(mContext, R.layout.lib_home_show_medal_layout, this);
        // One options object is reused for every image, with the same default drawable for
        // placeholder and error.
        mOptions = new RequestOptions().error(R.drawable.lib_base_img_default).placeholder(R.drawable.lib_base_img_default);
    }

    /**
     * data must not be null, since addAll on a null collection throws NullPointerException. The
     * old views are removed before the new ones are added, so repeated calls do not stack images.
     */
    public void setDataList(List<ShowMedalBean> data, String jumpLink, MedalDialog medalDialog) {
        this.medalDialog = medalDialog;
        this.jumpLink = jumpLink;
        mList.clear();
        mLl_medal = findViewById(R.id.ll_medal);
        if (null != mLl_medal) {
            mLl_medal.removeAllViews();
        }
        mList.addAll(data);
        init();
    }

    private void init() {
        // An empty list leaves the already emptied container blank.
        if (EmptyUtil.isEmpty(mList)) {
            return;
        } else if (mList.size() == 1) {
            initView(TYPE_ONE);
        } else if (mList.size() > 1 && mList.size() < 7) {
            initView(TYPE_TWO);

        } else {
            initView(TYPE_THREE);
        }


    }

    private void initView(int type) {
        mLl_medal = findViewById(R.id.ll_medal);

        // The single image is 200 dp square with no margins and goes straight into the container,
        // without a row.
        if (type == TYPE_ONE) {
            //只有一张图片
            ImageView imageView =
                    creteImageView(mList.get(0).getImage(), DensityUtil.dipToPx(200), DensityUtil.dipToPx(200), 0, 0);
            mLl_medal.addView(imageView);
            imageView.setOnClickListener(view -> {
                if (EmptyUtil.isNotEmpty(jumpLink)) {
                    IMultipleIntentProvider multipleIntent = RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                    multipleIntent.executeIntent(mContext, jumpLink);
                    if (null != medalDialog) {
                        medalDialog.dismiss();
                    }
                }
            });
        } else if (type == TYPE_TWO) {
            int imageWidth = getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_80);
            int imageHeight = getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_80);
            int horizontal_margin = getResources().getDimensionPixelSize(R.dimen.lib_sharedlg_dp_6);//每一个imageView之间的的水平间距
            int vertical_margin = getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_10);//每一个imageView之间的的垂直间距
            // Rows are n / 3 rounded up: 5 items give (5 - 1) / 3 + 1 = 2 rows holding 3 and 2.
            addImageView(mList.size(), (mList.size() - 1) / 3 + 1, 3, imageWidth, imageHeight, horizontal_margin, vertical_margin);//TYPE_TWO一行最多三个imageView

        } else if (type == TYPE_THREE) {

            int imageWidth = getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_40);
            int imageHeight = getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_40);
            int horizontal_margin = getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_4);//每一个imageView之间的的水平间距
            int vertical_margin = getResources().getDimensionPixelSize(R.dimen.lib_widgets_dp_8);//每一个imageView之间的的垂直间距
            // Same rule with six per row: 13 items give 12 / 6 + 1 = 3 rows of 6, 6 and 1.
            addImageView(mList.size(), (mList.size() - 1) / 6 + 1, 6, imageWidth, imageHeight, horizontal_margin, vertical_margin);//TYPE_THREE一行最多6个imageView
        }
    }

    //这个方法是用来添加imageView的
    private void addImageView(int residueNum, int level, int maxCounts, int width, int height, int horizontal_margin, int vertical_margin) {
        this.residueNum = residueNum;
        for (int j = 0; j < level; j++) {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            //当剩余数量小于最大数量时就只放置剩余数量
            int currentNumber = this.residueNum;
            // A full row takes maxCounts and leaves the rest for later rows; the last row takes
            // whatever remains.
            if (currentNumber > maxCounts) {
                this.residueNum = currentNumber - maxCounts;
                currentNumber = maxCounts;
            }
            for (int i = 0; i < currentNumber; i++) {
                // The item index is the row number times maxCounts plus the position in the row,
                // so with six per row the first image of the second row is item 6.
                ImageView imageView = creteImageView(mList.get(j * maxCounts + i).getImage(), width, height, horizontal_margin, vertical_margin);
                linearLayout.addView(imageView);
                // The listener reads jumpLink and medalDialog when clicked, not when created.
                imageView.setOnClickListener(view -> {
                    if (EmptyUtil.isNotEmpty(jumpLink)) {
                        IMultipleIntentProvider multipleIntent = RouterHelper.getInstance().findRouterServer(IMultipleIntentProvider.class);
                        multipleIntent.executeIntent(mContext, jumpLink);
                        if (null != medalDialog) {
                            medalDialog.dismiss();
                        }
                    }
                });
            }

            // Rows are built even if the container is missing, but then nothing is shown.
            if (null != mLl_medal) {
                mLl_medal.addView(linearLayout);
            }

        }

    }

    /**
     * Each call overwrites the imageView field, so it only refers to the last image made. The view
     * gets a fixed width and height, with the same margin on left and right and on top and bottom.
     */
    private ImageView creteImageView(String rawImage, int width, int height, int hmargin, int vmargin) {
        imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The loader is asked to size the image to the slot's width and height.
        AccessWebImage.with(mContext)
                .load(rawImage)
                .expectWidth(width)
                .apply(mOptions)
                .override(width, height)
                .into(imageView);

        FrameLayout.LayoutParams imageViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewParams.width = width;
        imageViewParams.height = height;
        imageViewParams.setMargins(hmargin, vmargin, hmargin, vmargin);
        imageView.setLayoutParams(imageViewParams);
        return imageView;
    }

}
