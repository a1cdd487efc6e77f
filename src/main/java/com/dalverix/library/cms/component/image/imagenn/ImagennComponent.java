/*
 * Adapts ImagennCL to the IvAbstractComponent contract: create builds and keeps the view, and the
 * bean, height and exposure calls reach it after the base class handles them. Before create, these
 * calls leave the view untouched and the height reads 0.
 */
package com.dalverix.library.cms.component.image.imagenn;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalverix.library.cms.component.image.IvAbstractComponent;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;

public class ImagennComponent extends IvAbstractComponent<ImagennCL> {

    /**
     * Set by create and null until then, which each method checks.
     */
    ImagennCL imagennCL;

    @Override
    public ConstraintLayout create(Context context) {
        imagennCL = new ImagennCL(context);
        return imagennCL;
    }

    @Override
    public ImagennCL getComponent() {
        return imagennCL;
    }

    @Override
    public int getComponentHeight() {
        return imagennCL == null ? 0 : imagennCL.getGroupHeight();
    }

    @Override
    public void setImageComponentBean(ImageComponentBean bean) {
        super.setImageComponentBean(bean);
        // The base class gets the bean first, then the view rebuilds its three slots from it.
        if (imagennCL != null) imagennCL.setImageComponentBean(bean);
    }


    @Override
    public void performExposure(PageConfigBean pageConfigBean) {
        super.performExposure(pageConfigBean);
        if (imagennCL != null) {
            imagennCL.performExposure(pageConfigBean);
        }
    }

}
