/*
 * Binds each ImageComponentInfo page of the carousel to an inflated item view and sizes the
 * ImageComponentLayout inside it. The hosting view must call setGroupH and setImageComponentBean,
 * and setPageConfigBean if it uses one, before the banner binds pages. onBindView reads these
 * fields as they stand at bind time, and groupH stays 0 until it is set. Each bind derives the
 * child's width from the item's component width minus padding and side spaces converted from dp to
 * px. It then hands the same layout params, page config and component bean to the child layout,
 * which does its own rendering.
 */
package com.dalverix.library.cms.component.image.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.component.image.ImageComponentLayout;
import com.dalverix.library.cms.component.image.ImageComponentUtils;
import com.dalverix.library.cms.model.ComponentBaseConfigBean;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.cms.model.info.ImageComponentInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/*
 * 图片组件 - 轮播图
 * */
public class ImageBannerAdapter extends BannerAdapter<ImageComponentInfo, ImageBannerItemHolder> {

    /**
     * Used both to inflate item views and as the context handed on to the child layout.
     */
    private Context context;
    /**
     * Height in px applied to every page, copied from the host's computed group height.
     */
    private int groupH = 0;
    private PageConfigBean pageConfigBean;
    private ImageComponentBean imageComponentBean;

    public ImageBannerAdapter(List datas, Context context) {
        super(datas);
        this.context = context;
    }

    public void setPageConfigBean(PageConfigBean pageConfigBean) {
        this.pageConfigBean = pageConfigBean;
    }

    public void setGroupH(int groupH) {
        this.groupH = groupH;
    }

    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        this.imageComponentBean = imageComponentBean;
    }

    @Override
    public ImageBannerItemHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lib_cms_image_banner_item, parent, false);
        return new ImageBannerItemHolder(view);
    }

    @Override
    public void onBindView(ImageBannerItemHolder holder, ImageComponentInfo info, int position, int size) {
        // The item is read again from the adapter's list by position, and the bind stops early,
        // leaving the views untouched, when the utility check rejects it.
        ImageComponentInfo data = getData(position);
        if (ImageComponentUtils.isImageComponentBeanIsNul(data)) {
            return;
        }
        int componentWidth = data.getComponentWidth();
        ConstraintLayout imageBanner = holder.findView(R.id.container);
        ImageComponentLayout imageComponentLayout = holder.findView(R.id.icv);
        ComponentBaseConfigBean componentBaseConfigBean = data.getComponentBaseConfigBean();
        // Padding and side spaces come from the item's base config and are converted from dp to
        // px; each falls back to 0 when the config or its component is missing.
        float componentPadding;
        float leftSpace = 0;
        float rightSpace = 0;
        if (componentBaseConfigBean != null) {
            componentPadding = SizeUtils.dp2px((componentBaseConfigBean.getComponent() == null) ? 0 : componentBaseConfigBean.getComponent().getPadding());
            leftSpace = SizeUtils.dp2px((data.getComponentBaseConfigBean().getComponent() == null) ? 0 : data.getComponentBaseConfigBean().getComponent().getLeftSpace());
            rightSpace = SizeUtils.dp2px((data.getComponentBaseConfigBean().getComponent() == null) ? 0 : data.getComponentBaseConfigBean().getComponent().getRightSpace());
        } else {
            componentPadding = 0;
        }
        ConstraintLayout.LayoutParams layoutParams = new Constraints.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Example: width 1080, padding 10 px, left and right 20 px gives 1080 - 20 - 40 = 1020,
        // and the params width becomes 1021. ceil rounds up any fractional px left by the dp
        // conversion before the extra pixel is added.
        int componentW = (int) Math.ceil(componentWidth - (componentPadding * 2) - leftSpace - rightSpace);
        layoutParams.width = componentW + 1;
        layoutParams.height = groupH;

        layoutParams.leftMargin = (int) leftSpace;
        layoutParams.rightMargin = (int) rightSpace;
        // Only start, end and top are constrained, so the height comes from groupH alone.
        layoutParams.startToStart = imageBanner.getId();
        layoutParams.endToEnd = imageBanner.getId();
        layoutParams.topToTop = imageBanner.getId();
        imageComponentLayout.setLayoutParams(layoutParams);

        // The same params object is passed along so the child can size its content from it.
        imageComponentLayout.setImageComponentInfo(context, imageComponentBean, info, layoutParams, position, pageConfigBean);
    }

}
