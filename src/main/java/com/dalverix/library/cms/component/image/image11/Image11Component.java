/*
 * Wraps Image11CL as an IvAbstractComponent. create builds the view, and the bean and exposure
 * calls are forwarded to it after the base class has handled them. Calls made before create reach
 * only the base class, and the height reads 0 until then.
 */
package com.dalverix.library.cms.component.image.image11;

import android.content.Context;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalverix.library.cms.component.image.IvAbstractComponent;
import com.dalverix.library.cms.model.ImageComponentBean;
import com.dalverix.library.cms.model.PageConfigBean;

/**
 * 1🔛1 的
 */
public class Image11Component extends IvAbstractComponent<Image11CL> {


    /**
     * Null until create runs; each call to create replaces it with a new view.
     */
    Image11CL image11CL;

    @Override
    public ConstraintLayout create(Context context) {
        image11CL = new Image11CL(context);
        return image11CL;
    }

    @Override
    public Image11CL getComponent() {
        return image11CL;
    }

    @Override
    public int getComponentHeight() {
        return image11CL==null?0:image11CL.getGroupHeight();
    }

    @Override
    public void setImageComponentBean(ImageComponentBean imageComponentBean) {
        // The base class sees the bean first; the view then rebuilds its rows from it.
        super.setImageComponentBean(imageComponentBean);
        if(image11CL!=null){
            image11CL.setImageComponentBean(imageComponentBean);
        }
    }

    @Override
    public void performExposure(PageConfigBean pageConfigBean) {
        super.performExposure(pageConfigBean);
        if(image11CL!=null){
            // Forwarded only when the view exists, so exposure before create reports nothing from
            // the rows.
            image11CL.performExposure(pageConfigBean);
        }
    }
}
