/*
 * Plugs the scrolling image strip into the generic image-component framework. create makes the
 * view, and later bean and exposure calls go first to the parent class and then to that view. If
 * create has not run yet, the view calls are skipped and the height is 0.
 */
package com.dalverix.library.cms.component.image.scroll;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalverix.library.cms.component.image.IvAbstractComponent;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;

public class ImageScrollComponent extends IvAbstractComponent<ImageScrollCL> {
    ImageScrollCL imageScrollCL;

    @Override
    public ConstraintLayout create(Context context) {
        this.imageScrollCL = new ImageScrollCL(context);
        return this.imageScrollCL;
    }

    @Override
    public ImageScrollCL getComponent() {
        return this.imageScrollCL;
    }

    @Override
    public int getComponentHeight() {
        return this.imageScrollCL == null ? 0 : this.imageScrollCL.getGroupHeight();
    }

    @Override
    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        super.setImageComponentBean(imageComponentBean);
        if (this.imageScrollCL != null) {
            // A bean set before create reaches only the parent class. The new view is not loaded
            // with it later by this class.
            this.imageScrollCL.setImageComponentBean(imageComponentBean);
        }
    }

    @Override
    public void performExposure(PageConfigBean pageConfigBean) {
        super.performExposure(pageConfigBean);
        if (this.imageScrollCL != null) {
            this.imageScrollCL.performExposure(pageConfigBean);
        }
    }
}
