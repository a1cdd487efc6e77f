/*
 * Hosts one image-style component that IvComponentFactory creates for a layout type. The
 * component's root view becomes the row view, and the holder forwards binding, exposure and
 * hidden-state changes to the component. Both postDataToUI and setImageComponentBean store the
 * bean and then call resetData, which pushes it into the component.
 */
package com.dalverix.library.cms.adapter.holder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalverix.library.cms.component.image.IIvComponent;
import com.dalverix.library.cms.component.image.IvComponentFactory;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;

/**
 * 通用图片holder
 */
public class ImageComponentHolder extends CMSBaseViewHolder<ImageComponentBean> {

    private ImageComponentBean imageComponentBean;
    /**
     * Null-checked before each use. When it is null, binding is skipped and the height reads as 0.
     */
    private IIvComponent ivComponent;

    public ImageComponentHolder(@NonNull ConstraintLayout itemView, IIvComponent component) {
        super(itemView);
        this.ivComponent = component;
    }

    public static ImageComponentHolder newInstance(Context context, int type) {
        IvComponentFactory factory = new IvComponentFactory();
        // A new factory is made per holder, and type is one of the ImageComponentConstants.TYPE
        // values that the adapter passes.
        IIvComponent imageView = factory.create(context, type);
        // The component's root must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException.
        ConstraintLayout component = (ConstraintLayout) imageView.getComponent();
        return new ImageComponentHolder(component, imageView);
    }

    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        this.imageComponentBean = imageComponentBean;
        resetData();
    }

    public void resetData() {
        if (null == ivComponent) {
            return;
        }
        // Pushes the currently stored bean, which is null if none has been set yet.
        ivComponent.setImageComponentBean(imageComponentBean);
    }

    public int getComponentHeight() {
        if (ivComponent == null) {
            return 0;
        }
        return ivComponent.getComponentHeight();
    }

    @Override
    public void postDataToUI(ImageComponentBean imageComponentBean) {
        this.imageComponentBean = imageComponentBean;
        resetData();
    }

    @Override
    public void performExposure(PageConfigBean PageConfigBean) {
        if (ivComponent != null) {
            ivComponent.performExposure(PageConfigBean);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (ivComponent != null) {
            ivComponent.onHiddenChange(hidden);
        }
    }

}
