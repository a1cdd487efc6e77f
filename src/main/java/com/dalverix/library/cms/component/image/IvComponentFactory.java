/*
 * Maps an image type code to a new component instance and calls create with the Context before
 * returning it. Types without a branch here, such as IMAGE_2 or IMAGE_12, get no new instance.
 */
package com.dalverix.library.cms.component.image;

import android.content.Context;

import com.dalverix.library.cms.component.image.banner.ImageBannerComponent;
import com.dalverix.library.cms.component.image.image11.Image11Component;
import com.dalverix.library.cms.component.image.image1n.Image1nComponent;
import com.dalverix.library.cms.component.image.imagenn.ImagennComponent;
import com.dalverix.library.cms.component.image.scroll.ImageScrollComponent;

public class IvComponentFactory implements IIvComponentFactory {
    /**
     * Keeps the most recent component between calls, so an unmatched type returns whatever the
     * previous call built, or null if there was none; the factory therefore holds state across
     * calls.
     */
    IIvComponent ivComponent = null;

    @Override
    public IIvComponent create(Context context, int ivType) {
        if (ivType == ImageComponentConstants.TYPE.IMAGE_1) {
            ivComponent = new Image11Component();
            // The layout that create returns is ignored here; only the component itself is
            // returned.
            ivComponent.create(context);
        } else if (ivType == ImageComponentConstants.TYPE.IMAGE_1N) {
            ivComponent = new Image1nComponent();
            ivComponent.create(context);
        } else if (ivType == ImageComponentConstants.TYPE.IMAGE_NN) {
            ivComponent = new ImagennComponent();
            ivComponent.create(context);
        }else if (ivType == ImageComponentConstants.TYPE.IMAGE_SCROLL) {
            ivComponent = new ImageScrollComponent();
            ivComponent.create(context);
        }  else if (ivType == ImageComponentConstants.TYPE.IMAGE_BANNER) {
            ivComponent = new ImageBannerComponent();
            ivComponent.create(context);
        }

        return ivComponent;
    }


}
