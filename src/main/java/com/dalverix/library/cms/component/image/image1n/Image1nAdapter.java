/*
 * Lays out ImageComponentInfo entries side by side in one row. Each item gets the same width,
 * which is the row width minus padding and inner spacing, divided by the item count, and the group
 * height that Image1nCL sets. Neighbours are separated by half-gaps, and the outer edges of the
 * first and last items are left flush. The bean and page config are stored on the adapter and
 * passed to each ImageComponentLayout when it binds.
 */
package com.dalverix.library.cms.component.image.image1n;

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
import com.dalverix.library.framework.widgets.recyclerview.BaseAdapter;
import com.dalverix.library.framework.widgets.recyclerview.ViewHolder;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 1🔛N 的Adapter
 */
public class Image1nAdapter extends BaseAdapter<ImageComponentInfo> {

    private Context context;
    /**
     * The pixel height given to every item; it stays 0 until Image1nCL calls setGroupH.
     */
    private int groupH = 0;//排列组的总高度
    private ImageComponentBean imageComponentBean;//基础内容
    private PageConfigBean pageConfigBean;

    public void setPageConfigBean(PageConfigBean pageConfigBean) {
        this.pageConfigBean = pageConfigBean;
    }

    public Image1nAdapter(Context context) {
        this.context = context;
    }

    public void setGroupH(int groupH) {
        this.groupH = groupH;
    }

    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        this.imageComponentBean = imageComponentBean;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_cms_image_11_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBind(final ViewHolder holder, int position) {
        ImageComponentInfo imageComponentInfo = data.get(position);
        // Only the emptiness check guards binding here; page state is not checked.
        if(ImageComponentUtils.isImageComponentBeanIsNul(imageComponentInfo)){
            return;
        }

        int componentW = imageComponentInfo.getComponentWidth();
        ConstraintLayout container = (ConstraintLayout) holder.findView(R.id.container);
        ImageComponentLayout icv = (ImageComponentLayout) holder.findView(R.id.icv);

        // The item count is the divisor for the width; it is at least 1 whenever onBind runs for a
        // position.
        int size = data.size();
        ImageComponentBean.DetailsBean detailsBean = imageComponentInfo.getDetailsBean();
        ComponentBaseConfigBean componentBaseConfigBean = imageComponentInfo.getComponentBaseConfigBean();
        // Floats keep the fractional px until the width is floored and the margins are cast.
        float componentPadding = 0;
        float componentSpace = 0;
        if (componentBaseConfigBean != null) {
            componentPadding = SizeUtils.dp2px(
                    componentBaseConfigBean.getComponent()==null?0f:componentBaseConfigBean.getComponent().getPadding());
            componentSpace = SizeUtils.dp2px(
                    componentBaseConfigBean.getPicture()==null?0f:componentBaseConfigBean.getPicture().getSpace());
        }

        //热区原始数据
        ViewInfo vi = detailsBean.getPicture_imgData();
        //创建布局参数
        ConstraintLayout.LayoutParams lpH = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Width is the row minus padding and inner gaps, split evenly and rounded down. For example,
        // (1080 - 2*30 - 2*20) / 3 = 326.67, which becomes 326.
        lpH.width = (int)Math.floor((componentW- componentPadding * 2 - (size - 1)*componentSpace) / size);//宽度=（总宽度-左右padding-小于等于每张图margin的和）/个数
        //只有1个时宽度=总宽度-左右padding
        lpH.height = groupH;//排列组的高度

        //设置margin
        lpH.leftMargin = vi.isFirst()?0:(int) (componentSpace / 2);
        // The left margin above and this right margin each take half the spacing, cut to int,
        // except on the outer edges. With 3 items and 20 px spacing the middle item gets 10 and
        // 10, and the first gets 0 and 10. A lone item is neither first nor last, because
        // Image1nCL only sets the flags for two or more, so it gets half a space on both sides.
        lpH.rightMargin = vi.isLast()?0:(int) (componentSpace / 2);

        //设置绑定关系
        lpH.startToStart = container.getId();
        // All four edges are constrained to the container so the image view sits centred in the
        // item.
        lpH.endToEnd = container.getId();
        lpH.topToTop = container.getId();
        lpH.bottomToBottom = container.getId();

        //设置布局属性
        icv.setLayoutParams(lpH);
        // The same lpH is passed on, so the component lays out against the width and height
        // computed here.
        icv.setImageComponentInfo(context, imageComponentBean, imageComponentInfo, lpH, position,pageConfigBean);
    }

    @Override
    public int getItemCount() {
        // A null data list reports zero items instead of throwing.
        return getData() == null ? 0 : getData().size();
    }

}
