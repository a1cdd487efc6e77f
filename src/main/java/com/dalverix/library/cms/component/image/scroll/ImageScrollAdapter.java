/*
 * Binds each image entry of a horizontally scrolling image component to an item view. Each item's
 * pixel size is computed from the picture's natural aspect ratio and a fixed item height, and its
 * side margins come from the shared scroll config. The whole component bean and the page config
 * are set from outside before binding. Both are then handed, with the computed layout params and
 * position, to the item's ImageComponentLayout.
 */
package com.dalverix.library.cms.component.image.scroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalverix.library.cms.R;
import com.dalverix.library.cms.component.image.ImageComponentLayout;
import com.dalverix.library.cms.component.image.ImageComponentUtils;
import com.dalverix.library.cms.model.ComponentBaseConfigBean;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;
import com.dalverix.library.cms.model.info.ImageComponentInfo;
import com.dalverix.library.cms.model.info.ViewInfo;
import com.dalverix.library.framework.utils.CommonUtil;
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.blankj.utilcode.util.SizeUtils;

public class ImageScrollAdapter extends BaseAdapter<ImageComponentInfo> {

    private Context context;
    private ImageComponentBean imageComponentBean;
    private PageConfigBean pageConfigBean;

    public void setPageConfigBean(PageConfigBean pageConfigBean) {
        this.pageConfigBean = pageConfigBean;
    }

    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        this.imageComponentBean = imageComponentBean;
    }

    /**
     * The context is used to inflate items and to check whether the hosting page has finished.
     */
    public ImageScrollAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_cms_image_11_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBind(ViewHolder holder, int position) {
        // The entry is read before the guards, so the position must be within the data list.
        ImageComponentInfo icBean = data.get(position);
        // Skips binding once the hosting page is finishing, so no images are loaded into a dead
        // screen.
        if (CommonUtil.pageIsFinished(context)) return;
        if (ImageComponentUtils.isImageComponentBeanIsNul(icBean)) return;

        //图片模块最外层宽
        int componentW = icBean.getComponentWidth();

        ConstraintLayout container = holder.findView(R.id.container);
        ImageComponentLayout icv = holder.findView(R.id.icv);
        ImageComponentBean.DetailsBean detailsBean = icBean.getDetailsBean();

        float componentH, itemPadding = 0, lSpace = 0, rSpace = 0;
        ComponentBaseConfigBean componentBaseConfigBean = icBean.getComponentBaseConfigBean();
        if (componentBaseConfigBean != null) {
            float spaceDp = 0;
            if (componentBaseConfigBean.getPicture() != null)
                spaceDp = componentBaseConfigBean.getPicture().getSpace();
            // The picture gap is converted from dp to pixels. Each side of an inner item later
            // gets half of it.
            itemPadding = SizeUtils.dp2px(spaceDp);

            float leftSpaceDp = 0;
            if (componentBaseConfigBean.getComponent() != null)
                leftSpaceDp = componentBaseConfigBean.getComponent().getLeftSpace();
            //左间距
            lSpace = SizeUtils.dp2px(leftSpaceDp);

            float rightSpaceDp = 0;
            if (componentBaseConfigBean.getComponent() != null)
                rightSpaceDp = componentBaseConfigBean.getComponent().getRightSpace();
            //右间距
            rSpace = SizeUtils.dp2px(rightSpaceDp);

            //图片高
            componentH = componentBaseConfigBean.getPicture() != null
                    ? componentBaseConfigBean.getPicture().getItemHeight() : 0;
        } else {
            componentH = 0;
        }

        //原图宽高
        ViewInfo viewInfo = detailsBean.getPicture_imgData();
        int imgW = viewInfo.getWidth();
        int imgH = viewInfo.getHeight();

        //方式一，设置固定高度
        if (componentH == 0) {
            // With no configured height, the picture's natural width becomes the height. An
            // 800x400 picture then becomes 1600 wide and 800 high.
            componentH = imgW;
        }

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
//        方式一，设置固定高度
        lp.width = (int) ((float) imgW * componentH / imgH);
        lp.height = (int) componentH;
        // The first/last flags are set by ImageScrollCL only when there are two or more pictures.
        // A single picture therefore gets half the gap on both sides instead of the component
        // spaces.
        if (detailsBean.getPicture_imgData().isFirst()) {
            lp.leftMargin = (int) lSpace;
        } else {
            // Inner edges each take half the gap, so two neighbours together leave the full gap.
            // For example, a 10dp gap gives 5dp on each side.
            lp.leftMargin = (int) (itemPadding / 2);
        }
        if (detailsBean.getPicture_imgData().isLast()) {
            lp.rightMargin = (int) rSpace;
        } else {
            lp.rightMargin = (int) (itemPadding / 2);
        }
        // Constraining all four sides to the container centres the sized view inside the item.
        lp.startToStart = container.getId();
        lp.endToEnd = container.getId();
        lp.topToTop = container.getId();
        lp.bottomToBottom = container.getId();
        icv.setLayoutParams(lp);
        // The same params object that was just applied is passed along, together with the position
        // and page config, for the layout's own use.
        icv.setImageComponentInfo(context, imageComponentBean, icBean, lp, position, pageConfigBean);

    }

    @Override
    public int getItemCount() {
        // A null data list counts as empty rather than throwing.
        return getData() == null ? 0 : getData().size();
    }


}
