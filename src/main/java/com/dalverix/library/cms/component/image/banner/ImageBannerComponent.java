/*
 * Wraps a single ImageBannerCL as an image component and forwards the bean, hidden state and
 * height query to it. create must run before setImageComponentBean for the bean to reach the view;
 * a bean set earlier is not forwarded. Until the view exists the height reads 0 and hidden changes
 * reach only the superclass.
 */
package com.dalverix.library.cms.component.image.banner;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalverix.library.cms.component.image.IvAbstractComponent;
import com.dalverix.library.cms.model.ImageComponentBean;

public class ImageBannerComponent extends IvAbstractComponent<ImageBannerCL> {

    ImageBannerCL imageBannerCL;

    public ImageBannerComponent() {
    }

    @Override
    public ConstraintLayout create(Context context) {
        imageBannerCL = new ImageBannerCL(context);
        return imageBannerCL;
    }

    @Override
    public ImageBannerCL getComponent() {
        return imageBannerCL;
    }

    @Override
    public int getComponentHeight() {
        // Delegates to the view's group height, which is also 0 while its page list is empty.
        return imageBannerCL == null ? 0 : imageBannerCL.getGroupHeight();
    }

    @Override
    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        super.setImageComponentBean(imageComponentBean);
        if (imageBannerCL != null) {
            imageBannerCL.setImageComponentBean(imageComponentBean);
        }
    }

    @Override
    public void onHiddenChange(boolean hidden) {
        super.onHiddenChange(hidden);
        if (imageBannerCL != null) {
            imageBannerCL.onHiddenChange(hidden);
        }
    }
}
