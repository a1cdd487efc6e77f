/*
 * Wraps Image1nCL as an IvAbstractComponent. create builds the view, and bean and exposure calls
 * go to the base class first and then to the view. Calls made before create reach only the base
 * class, and the height reads 0 until then.
 */
package com.dalverix.library.cms.component.image.image1n;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalverix.library.cms.component.image.IvAbstractComponent;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;

/**
 * 1🔛N 的组件
 */
public class Image1nComponent extends IvAbstractComponent<Image1nCL> {

    /**
     * Null until create runs; each call to create replaces it with a new view.
     */
    Image1nCL image1nCL;

    @Override
    public ConstraintLayout create(Context context) {
        image1nCL = new Image1nCL(context);
        return image1nCL;
    }

    @Override
    public Image1nCL getComponent() {
        return image1nCL;
    }

    @Override
    public int getComponentHeight() {
        return image1nCL==null?0:image1nCL.getGroupHeight();
    }

    @Override
    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        // The base class sees the bean first; the view then rebuilds its row and checks the item
        // count.
        super.setImageComponentBean(imageComponentBean);
        if(image1nCL!=null){
            image1nCL.setImageComponentBean(imageComponentBean);
        }
    }

    @Override
    public void performExposure(PageConfigBean pageConfigBean) {
        super.performExposure(pageConfigBean);
        if(image1nCL!=null){
            // Forwarded only when the view exists, so exposure before create reports no items.
            image1nCL.performExposure(pageConfigBean);
        }
    }
}
