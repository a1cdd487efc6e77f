/*
 * Renders one picture of a CMS image component. setImageComponentInfo inflates the view if needed,
 * sizes the image view from the caller's LayoutParams, loads the picture URL through
 * AccessWebImage with optional rounded corners, and installs a click handler. The handler uses the
 * details captured by that call, passes navigation to Cms.business and then records a tracking
 * event through BuryUtils for each accepted click. The context is kept in a field that each call
 * overwrites, and both loading and navigation are skipped while it is null.
 */
package com.dalverix.library.cms.component.image;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalverix.library.cms.Cms;
import com.dalverix.library.cms.R;
import com.dalverix.library.cms.model.ComponentBaseConfigBean;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.cms.model.info.ImageComponentInfo;
import com.dalverix.library.cms.utils.BuryUtils;
import com.dalverix.library.utils.DoubleClickCheckUtils;
import com.dalverix.library.webimage.AccessWebImage;
import com.dalverix.library.webimage.data.ImageSuffix;
import com.dalverix.library.webimage.view.WebImageView;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片组件中的单张图片布局，一个单独的组件只承载一组数据 标准单位：dp
 * <p>
 * 图片宽高由外部传入的 LayoutParams 指定
 */
public class ImageComponentLayout extends ConstraintLayout {
    /**
     * Root returned by inflate. Because the layout is attached to this view, it is this layout
     * itself, and its id anchors the image view's four constraints.
     */
    private View parent;
    private WebImageView imgIv;
    private Context mContext;
    /**
     * Neither this constructor nor the two-argument one inflates the layout or stores the context,
     * so imgIv stays null until setImageComponentInfo runs.
     */
    public ImageComponentLayout(Context context) {
        super(context);

    }

    public ImageComponentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor inflates eagerly and stores the context.
     */
    public ImageComponentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        parent = LayoutInflater.from(getContext()).inflate(R.layout.lib_cms_image_component_view, this);
        imgIv = parent.findViewById(R.id.iv);
    }

    /**
     * imageComponentInfo and its details bean must be non-null, since both are dereferenced
     * without checks. Only a null imageComponentBean is tolerated, and it returns before anything
     * changes. Calling again replaces the layout params, the image and the click listener.
     */
    public void setImageComponentInfo(Context context, ImageComponentBean imageComponentBean, ImageComponentInfo imageComponentInfo, ConstraintLayout.LayoutParams lp, int postionCopy, PageConfigBean pageConfigBean) {
        if (imageComponentBean == null) {
            return;
        }
        // Inflates only when not yet inflated, so the image view exists even when this was built
        // with the one- or two-argument constructor.
        if (imgIv == null) {
            initView();
        }
        this.mContext = context;
        ImageComponentBean.DetailsBean detailsBean = imageComponentInfo.getDetailsBean();
        ComponentBaseConfigBean componebtBaseBean = imageComponentInfo.getComponentBaseConfigBean();
        imageComponentBean.getComponentWidth();
        //圆角角度
        int radius = 0;
        if (componebtBaseBean != null) {
            if (componebtBaseBean.getPicture() != null) {
                radius = componebtBaseBean.getPicture().getRadius();
            }
        }
        String url = detailsBean.getPicture();
        //设置ConstraintLayout 的 LayoutParams
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Width and height are copied from the caller's params, so a WRAP_CONTENT or MATCH_PARENT
        // value there carries through unchanged as its negative constant.
        layoutParams.width = (int) Math.ceil(lp.width);
        layoutParams.height = (int) Math.ceil(lp.height);
        layoutParams.startToStart = parent.getId();
        layoutParams.endToEnd = parent.getId();
        layoutParams.topToTop = parent.getId();
        layoutParams.bottomToBottom = parent.getId();
        layoutParams.constrainedWidth = true;
        layoutParams.constrainedHeight = true;

        // FIT_XY stretches the bitmap to exactly the given size, so the picture's own aspect ratio
        // is not kept by the view itself.
        imgIv.setScaleType(ImageView.ScaleType.FIT_XY);
        imgIv.setLayoutParams(layoutParams);
        RequestOptions requestOptions = new RequestOptions();
        if (radius != 0) {
            // dp2px converts the radius to pixels for the current display density before Glide's
            // RoundedCorners transform uses it.
            requestOptions = requestOptions.transform(new RoundedCorners(SizeUtils.dp2px(radius)));
        }
        if (mContext != null) {
            AccessWebImage.with(mContext)
                    .load(url)
                    .apply(requestOptions)
                    .imageSuffix(ImageSuffix.suffixTypeWebp(100))
                    .into(imgIv);
        }
        // The listener closes over detailsBean, imageComponentBean and postionCopy from this call,
        // while mContext is read at click time.
        imgIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps return here, so they neither navigate nor record a tracking
                // event.
                if (DoubleClickCheckUtils.isFastDoubleClick()) return;
                if (mContext != null) {
                    if ((detailsBean.getJumpConfig()) != null &&
                            !TextUtils.isEmpty(detailsBean.getJumpConfig().getUrl())) {
                        String defaultTitle = detailsBean.title;
                        // A linkType of "2" passes an empty default title to the jump instead of
                        // the item title.
                        if ("2".equals(detailsBean.linkType)) {
                            defaultTitle = "";
                        }
                        if (Cms.business != null) {
                            Cms.business.jump(mContext, detailsBean.getLinkType(), detailsBean.getJumpConfig(), defaultTitle);
                        }
                    }
                }
                // Runs after the navigation checks whether or not a jump happened. A null jump
                // config, remark or title is sent as an empty string, and the container id and
                // position are turned into strings.
                BuryUtils.buryImageComponent("access-picture-v2", detailsBean.getJumpConfig() == null ? "" : detailsBean.getJumpConfig().getUrl(), BuryUtils.getLinkTypeName(detailsBean.linkType), imageComponentBean.layoutType,
                        String.valueOf(postionCopy), imageComponentBean.remark == null ? "" : imageComponentBean.remark, detailsBean.title == null ? "" : detailsBean.title, String.valueOf(imageComponentBean.containerId),
                        detailsBean.niceId, detailsBean.nicheLineId, detailsBean.pitPositionId);
            }
        });
    }

    /**
     * Null until inflation when the one- or two-argument constructor was used and
     * setImageComponentInfo has not yet run.
     */
    public WebImageView getImgIv() {
        return imgIv;
    }

}
