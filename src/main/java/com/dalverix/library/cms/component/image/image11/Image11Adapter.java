/*
 * Shows one image component's pictures stacked top to bottom, one per row, with each row's size
 * taken from the component width and the picture's original aspect ratio. Image11CL builds the
 * item list and sets the shared ImageComponentBean here. The PageConfigBean only arrives through
 * setPageConfigBean when exposure runs, so rows bound before that get whatever value was last
 * stored, possibly null. onBind computes width, height, vertical margins and constraints, then
 * passes the same layout params on to ImageComponentLayout.
 */
package com.dalverix.library.cms.component.image.image11;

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

/**
 * 1🔛1 的Adapter
 */
public class Image11Adapter extends BaseAdapter<ImageComponentInfo> {

    private Context context;
    private ImageComponentBean imageComponentBean;//基础内容
    /**
     * Stored by the owning layout's performExposure and passed unchanged to each row at bind time;
     * rows already bound keep the value they were given.
     */
    private PageConfigBean pageConfigBean;

    public void setPageConfigBean(PageConfigBean pageConfigBean) {
        this.pageConfigBean = pageConfigBean;
    }

    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        this.imageComponentBean = imageComponentBean;
    }

    public Image11Adapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lib_cms_image_11_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBind(final ViewHolder holder, int position) {
        ImageComponentInfo imageComponentInfo = data.get(position);
        // Binding stops early when the hosting page is finishing or the info fails the utility's
        // emptiness check, so the recycled view keeps the params it already had.
        if(CommonUtil.pageIsFinished(context) || ImageComponentUtils.isImageComponentBeanIsNul(imageComponentInfo)){
            //页面已结束或数据为空时不再加载
            return;
        }

        int componentW = imageComponentInfo.getComponentWidth();
        ConstraintLayout container = (ConstraintLayout) holder.findView(R.id.container);
        ImageComponentLayout icv = (ImageComponentLayout) holder.findView(R.id.icv);

        ImageComponentBean.DetailsBean detailsBean = imageComponentInfo.getDetailsBean();
        ComponentBaseConfigBean componentBaseConfigBean = imageComponentInfo.getComponentBaseConfigBean();
        // Padding and spacing stay 0 px when the config or its sub-objects are absent; dp values
        // are converted to px so they can be combined with the pixel component width.
        int componentPadding = 0;
        int componentSpace = 0;
        if (componentBaseConfigBean != null) {
            componentPadding = SizeUtils.dp2px(
                    componentBaseConfigBean.getComponent()==null?0f:componentBaseConfigBean.getComponent().getPadding());
            componentSpace = SizeUtils.dp2px(
                    componentBaseConfigBean.getPicture()==null?0f:componentBaseConfigBean.getPicture().getSpace());
        }

        //热区原始数据
        ViewInfo vi = detailsBean.getPicture_imgData();
        float originW = vi.getWidth();//热区原始宽度
        float originH = vi.getHeight();//热区原始高度

        //创建布局参数
        ConstraintLayout.LayoutParams lpH = new ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // The row width is the component width minus padding on both sides, e.g. 1080 - 2*30 =
        // 1020 px.
        lpH.width = componentW - componentPadding * 2;//组件的宽度
        // The height keeps the original aspect ratio and is rounded up: a 750x300 original at
        // width 1020 gives 1020*300/750 = 408. An originW of 0 gives infinity, which casts to
        // Integer.MAX_VALUE, or NaN, which casts to 0 when originH is also 0.
        lpH.height = (int) Math.ceil(lpH.width * originH / originW);

        //设置margin
        lpH.topMargin = vi.isFirst()?0:componentSpace / 2;
        // Each gap between neighbours is split in half, so two adjacent rows add up to one full
        // space: 20 px spacing gives 10 below one row and 10 above the next. The first row has no
        // top gap and the last has no bottom gap; Image11CL.initData sets these flags.
        lpH.bottomMargin = vi.isLast()?0:componentSpace / 2;

        //设置绑定关系
        lpH.startToStart = container.getId();
        lpH.endToEnd = container.getId();
        lpH.topToTop = container.getId();
        lpH.bottomToBottom = container.getId();

        //设置布局属性
        icv.setLayoutParams(lpH);
        // The same lpH object is handed over, so the component lays out its content against the
        // size computed above.
        icv.setImageComponentInfo(context, imageComponentBean, imageComponentInfo, lpH, position,pageConfigBean);

    }

    @Override
    public int getItemCount() {
        // A null data list reports zero items instead of throwing.
        return getData() == null ? 0 : getData().size();
    }



}
